/*
 * Plain holder for a main APK name, split APK names and an OBB file.
 */
package net.garvalor.app.openxapk;

public class Manifest {
    public String mainApk;
    public String[] splitApks;
    public String obbFile;

    public Manifest() {
    }

}
