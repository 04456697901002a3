/*
 * Shows the text from the "message" intent extra in a titled alert that back presses and outside
 * touches cannot dismiss; pressing OK finishes the activity.
 */
package net.garvalor.app.openxapk;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class DialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = getIntent().getStringExtra("message");
        new AlertDialog.Builder(this)
                .setTitle("XAPK")
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> finish())
                .setCancelable(false)
                .show();
    }

}
