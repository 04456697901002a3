/*
 * Copies the content behind a content Uri into the app's cache directory and returns the absolute
 * path of the copy, so code that needs a real file path can use it. The provider's display name
 * becomes the file name. Any failure, from a missing name to a read error, yields null.
 */
package net.garvalor.app.openxapk;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileUtils {
    public static String getPath(Context context, Uri uri) {
        try {
            String fileName = getFileName(context, uri);
            if (fileName == null) {
                return null;
            }
            File directory = context.getCacheDir();
            // Keep only the last path segment so the copy stays inside the cache directory
            File tempFile = new File(directory, new File(fileName).getName());
            try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
                 FileOutputStream outputStream = new FileOutputStream(tempFile)) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
                return tempFile.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns the DISPLAY_NAME column of the first row. It returns null when the query gives no
     * cursor, no such column or no rows. Each path that gets a cursor closes it.
     */
    private static String getFileName(Context context, Uri uri) {
        Cursor returnCursor = context.getContentResolver().query(uri, null, null, null, null);
        if (returnCursor != null) {
            int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            if (nameIndex != -1 && returnCursor.moveToFirst()) {
                String fileName = returnCursor.getString(nameIndex);
                returnCursor.close();
                return fileName;
            }
            returnCursor.close();
        }
        return null;
    }
}
