// Run by gmavenplus at generate-sources: unpacks each AAR, puts its classes.jar on the classpath,
// builds the resources with aapt and writes the test config through which Robolectric finds them.
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import java.util.zip.ZipFile

def base = project.basedir
def target = new File(project.build.directory)
def handler = new DefaultArtifactHandler('aar')
handler.addedToClasspath = true
def resDirs = []
def packages = []
project.artifacts.findAll { it.type == 'aar' }.each { artifact ->
    def dir = new File(target, "aar/${artifact.groupId}.${artifact.artifactId}")
    if (!dir.exists()) {
        new ZipFile(artifact.file).withCloseable { zip ->
            zip.entries().findAll { !it.directory }.each { entry ->
                def out = new File(dir, entry.name)
                out.parentFile.mkdirs()
                out.bytes = zip.getInputStream(entry).bytes
            }
        }
    }
    artifact.file = new File(dir, 'classes.jar')
    artifact.artifactHandler = handler
    if (new File(dir, 'res').exists()) {
        resDirs << new File(dir, 'res').path
        packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    }
}

def gen = new File(target, 'generated-sources/aapt')
gen.mkdirs()
def apk = new File(target, 'resources.ap_')
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--min-sdk-version', '21',
           '--target-sdk-version', '34', '-M', manifest.path, '-I', project.properties['framework.res'],
           '-S', new File(base, 'src/main/res').path]
resDirs.each { cmd += ['-S', it] }
cmd += ['--extra-packages', packages.join(':'), '-J', gen.path, '-F', apk.path]
def proc = cmd.execute()
proc.consumeProcessErrorStream(System.err)
proc.consumeProcessOutputStream(System.out)
if (proc.waitFor() != 0) {
    throw new IllegalStateException('aapt failed: ' + cmd.join(' '))
}
// The first commit's R.java, with its numeric ids, is the app's R.
new File(gen, 'net/garvalor/app/R.java').delete()

def assets = new File(target, 'assets')
assets.mkdirs()
def config = new File(target, 'test-config/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
def props = new Properties()
props['android_merged_manifest'] = manifest.path
props['android_resource_apk'] = apk.path
props['android_merged_assets'] = assets.path
props['android_custom_package'] = 'net.garvalor.app'
config.withWriter { props.store(it, null) }
