/*
 * Drives the installer activity end to end under Robolectric: the Documents provider serves zip
 * files written to a temporary folder as if the system picker had returned them. RecordingSession
 * stands in for the package installer's session and keeps the bytes written under each name and
 * the receiver handed to commit. install() opens the activity, picks a document, presses Install
 * and waits for the OBB path text. report() then plays the system's install result through that
 * receiver. The recorded statics and the provider's folder outlive each test, so setUp resets them
 * first.
 */
package net.garvalor.app.openxapk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInstaller;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.garvalor.app.Backend;
import net.garvalor.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowToast;

/**
 * The shadow applies to every test here, so no real session I/O happens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = OpenApkActivityTest.RecordingSession.class)
public class OpenApkActivityTest {
    /**
     * One path serves three roles: the zip entry name, the manifest's install_path, and the
     * location under external storage that the first test reads back.
     */
    static final String OBB = "Android/obb/com.example.game/main.1.com.example.game.obb";

    /** The package installer's session as Robolectric plays it, keeping what is written and committed. */
    @Implements(PackageInstaller.Session.class)
    public static class RecordingSession extends ShadowPackageInstaller.ShadowSession {
        /**
         * Maps each name passed to openWrite to the text written under it. The map is static, so
         * it gathers writes from any session instance until setUp clears it.
         */
        static Map<String, String> written = new LinkedHashMap<>();
        /**
         * This stays null until some session commits, which the unreadable-XAPK test relies on.
         */
        static IntentSender committed;

        @Implementation
        protected OutputStream openWrite(String name, long offsetBytes, long lengthBytes) {
            // The offset and length are ignored. A stream is recorded only when closed, and a
            // later stream under the same name replaces the earlier one.
            return new ByteArrayOutputStream() {
                @Override
                public void close() {
                    written.put(name, toString());
                }
            };
        }

        @Implementation
        protected void commit(IntentSender statusReceiver) {
            // Nothing is installed. The tests deliver the result themselves through report().
            committed = statusReceiver;
        }
    }

    /** The system picker's document: a file of the test's folder, under its name. */
    public static class Documents extends ContentProvider {
        static File folder;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // A name with no file in the folder makes ParcelFileDescriptor.open throw
            // FileNotFoundException.
            return ParcelFileDescriptor.open(new File(folder, uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        RecordingSession.written.clear();
        RecordingSession.committed = null;
        // Each test gets a fresh folder, so zips from earlier tests cannot be picked.
        Documents.folder = Files.createTempDirectory("documents").toFile();
        // Registers the provider under the authority "documents", the one in the URIs that
        // install() builds.
        Robolectric.setupContentProvider(Documents.class, "documents");
    }

    private static void zip(String name, String... entries) throws Exception {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(Documents.folder, name)))) {
            // The arguments alternate entry name and UTF-8 text. An odd count reaches past the end
            // at entries[i + 1].
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /** Opens the installer from its launcher entry, chooses the document through the picker and presses Install. */
    private TextView install(String document) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Takes the second launcher activity and asserts it is the installer, so a change in
        // launcher entries fails here rather than in a later step.
        ActivityInfo entry = app.getPackageManager().queryIntentActivities(launcher, 0).get(1).activityInfo;
        assertEquals(OpenApkActivity.class.getName(), entry.name);
        OpenApkActivity activity = Robolectric.buildActivity(OpenApkActivity.class, launcher).setup().get();
        activity.findViewById(R.id.btnSelectFile).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Answers the picker as the user would, with RESULT_OK and a URI that Documents serves.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://documents/" + document)));
        activity.findViewById(R.id.btXAPK).performClick();
        TextView tvObbPath = activity.findViewById(R.id.tvObbPath);
        // The OBB path view is the outcome the tests wait on: a path, "No OBB file" or an error
        // text all appear there.
        Backend.waitFor(() -> tvObbPath.length() > 0);
        return tvObbPath;
    }

    private Intent report(int status, String message, Intent confirm) throws Exception {
        Intent fillIn = new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status)
                .putExtra(PackageInstaller.EXTRA_STATUS_MESSAGE, message).putExtra(Intent.EXTRA_INTENT, confirm);
        // Clearing first means the activity returned below is the one this report started, not an
        // earlier one.
        shadowOf(app).clearNextStartedActivities();
        // The fill-in extras merge into the IntentSender given to commit, as the system's status
        // broadcast would carry them.
        RecordingSession.committed.sendIntent(app, 0, fillIn, null, null);
        Backend.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void installsTheApksInOneSessionAndCopiesTheObb() throws Exception {
        // The manifest lists two split APKs and one expansion, and the zip holds an entry for
        // each.
        zip("game.xapk", "manifest.json", "{\"package_name\": \"com.example.game\", \"split_apks\": ["
                + "{\"file\": \"com.example.game.apk\", \"id\": \"base\"}, {\"file\": \"config.arm64_v8a.apk\", \"id\": \"config.arm64_v8a\"}],"
                + " \"expansions\": [{\"file\": \"" + OBB + "\", \"install_path\": \"" + OBB + "\"}]}",
                "com.example.game.apk", "base apk", "config.arm64_v8a.apk", "split apk", OBB, "obb data");
        TextView tvObbPath = install("game.xapk");

        // The OBB is expected at external storage joined with install_path, and the view shows
        // that absolute path.
        File obb = new File(Environment.getExternalStorageDirectory(), OBB);
        assertEquals(obb.getAbsolutePath(), tvObbPath.getText().toString());
        assertArrayEquals("obb data".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(obb.toPath()));
        // Only the two APKs go into the session, under their file names. The OBB is copied to
        // storage instead.
        assertEquals(Map.of("com.example.game.apk", "base apk", "config.arm64_v8a.apk", "split apk"), RecordingSession.written);
        assertEquals(1, app.getPackageManager().getPackageInstaller().getAllSessions().size());

        Intent dialog = report(PackageInstaller.STATUS_SUCCESS, null, null);
        assertEquals(DialogActivity.class.getName(), dialog.getComponent().getClassName());
        // Building DialogActivity from the started intent is what shows the AlertDialog checked
        // below.
        Robolectric.buildActivity(DialogActivity.class, dialog).setup();
        TextView message = ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(android.R.id.message);
        assertEquals("Installation successful.", message.getText().toString());

        // A failure puts "Installation failed: " plus the status message into the intent's
        // "message" extra.
        dialog = report(PackageInstaller.STATUS_FAILURE_INCOMPATIBLE, "INSTALL_FAILED_OLDER_SDK", null);
        assertEquals("Installation failed: INSTALL_FAILED_OLDER_SDK", dialog.getStringExtra("message"));
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        // When user action is pending, the activity started is the confirmation intent passed in
        // EXTRA_INTENT.
        assertEquals(confirm.getAction(), report(PackageInstaller.STATUS_PENDING_USER_ACTION, null, confirm).getAction());
    }

    @Test
    public void withoutASplitListTheMainApkIsNamedAfterThePackage() throws Exception {
        // With no split_apks, the single APK is looked up as package_name + ".apk", and having no
        // expansions yields "No OBB file".
        zip("app.xapk", "manifest.json", "{\"package_name\": \"com.example.app\"}", "com.example.app.apk", "apk");
        assertEquals("No OBB file", install("app.xapk").getText().toString());
        assertEquals(Map.of("com.example.app.apk", "apk"), RecordingSession.written);
    }

    @Test
    public void unreadableXapkAndMissingChoiceAreReported() throws Exception {
        zip("empty.xapk", "readme.txt", "no manifest");
        assertEquals("Error: manifest.json is not in the XAPK", install("empty.xapk").getText().toString());
        // A missing manifest stops before any session is committed.
        assertEquals(null, RecordingSession.committed);

        // This activity starts without a chosen document, so Install only shows a toast and leaves
        // the path empty.
        OpenApkActivity activity = Robolectric.buildActivity(OpenApkActivity.class).setup().get();
        activity.findViewById(R.id.btXAPK).performClick();
        assertEquals("Select an XAPK file first", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.tvObbPath)).getText().toString());
    }
}
