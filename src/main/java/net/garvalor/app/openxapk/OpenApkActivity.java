package net.garvalor.app.openxapk;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.garvalor.app.R;
import net.garvalor.app.adapter.BackgroundTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Installs an XAPK: its APKs go into one PackageInstaller session, whose result reaches
 * MyBroadcastReceiver, and its OBB is copied under external storage.
 */
public class OpenApkActivity extends AppCompatActivity {
    static final int PICK_XAPK = 1;
    /** The chosen XAPK, copied into the cache; null until a file is chosen. */
    String xapkPath;
    TextView tvObbPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_apk);
        tvObbPath = findViewById(R.id.tvObbPath);

        findViewById(R.id.btnSelectFile).setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            startActivityForResult(intent, PICK_XAPK);
        });
        findViewById(R.id.btXAPK).setOnClickListener(v -> {
            if (xapkPath == null) {
                Toast.makeText(this, "Select an XAPK file first", Toast.LENGTH_SHORT).show();
            } else {
                new InstallTask().execute();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_XAPK && resultCode == RESULT_OK && data != null) {
            xapkPath = FileUtils.getPath(this, data.getData());
            if (xapkPath == null) {
                Toast.makeText(this, "Could not read the file", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Reads manifest.json: the base split is the main APK, the others are splits. */
    static Manifest readManifest(JSONObject json) throws JSONException {
        Manifest manifest = new Manifest();
        List<String> splits = new ArrayList<>();
        JSONArray splitApks = json.optJSONArray("split_apks");
        if (splitApks == null) {
            manifest.mainApk = json.getString("package_name") + ".apk";
        }
        for (int i = 0; splitApks != null && i < splitApks.length(); i++) {
            JSONObject split = splitApks.getJSONObject(i);
            if (split.getString("id").equals("base")) {
                manifest.mainApk = split.getString("file");
            } else {
                splits.add(split.getString("file"));
            }
        }
        manifest.splitApks = splits.toArray(new String[0]);
        JSONArray expansions = json.optJSONArray("expansions");
        if (expansions != null && expansions.length() > 0) {
            manifest.obbFile = expansions.getJSONObject(0).getString("file");
        }
        return manifest;
    }

    private static InputStream open(ZipFile xapk, String name) throws IOException {
        ZipEntry entry = name == null ? null : xapk.getEntry(name);
        if (entry == null) {
            throw new FileNotFoundException(name + " is not in the XAPK");
        }
        return xapk.getInputStream(entry);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int length;
        while ((length = in.read(buffer)) != -1) {
            out.write(buffer, 0, length);
        }
    }

    /** Installs the XAPK and returns the OBB's path, or the error that stopped it. */
    String install(String path) {
        try (ZipFile xapk = new ZipFile(path)) {
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            copy(open(xapk, "manifest.json"), json);
            Manifest manifest = readManifest(new JSONObject(json.toString("UTF-8")));
            List<String> apks = new ArrayList<>(Arrays.asList(manifest.splitApks));
            apks.add(0, manifest.mainApk);

            PackageInstaller installer = getPackageManager().getPackageInstaller();
            int sessionId = installer.createSession(
                    new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL));
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                for (String apk : apks) {
                    try (InputStream in = open(xapk, apk); OutputStream out = session.openWrite(apk, 0, -1)) {
                        copy(in, out);
                    }
                }
                // Mutable, so that the installer can add the session's status to the broadcast.
                PendingIntent result = PendingIntent.getBroadcast(this, sessionId,
                        new Intent(this, MyBroadcastReceiver.class), PendingIntent.FLAG_MUTABLE);
                session.commit(result.getIntentSender());
            }

            if (manifest.obbFile == null) {
                return "No OBB file";
            }
            File obb = new File(Environment.getExternalStorageDirectory(), manifest.obbFile);
            obb.getParentFile().mkdirs();
            try (InputStream in = open(xapk, manifest.obbFile); OutputStream out = new FileOutputStream(obb)) {
                copy(in, out);
            }
            return obb.getAbsolutePath();
        } catch (IOException | JSONException e) {
            return "Error: " + e.getMessage();
        }
    }

    class InstallTask extends BackgroundTask {
        AlertDialog dialog;
        String result;

        @Override
        public void onPreExecute() {
            dialog = new AlertDialog.Builder(OpenApkActivity.this)
                    .setView(R.layout.progress_dialog_layout)
                    .setCancelable(false)
                    .show();
        }

        @Override
        public void doInBackground() {
            result = install(xapkPath);
        }

        @Override
        public void onPostExecute() {
            dialog.dismiss();
            tvObbPath.setText(result);
        }
    }
}
