/*
 * Handles PackageInstaller status broadcasts and turns each into a step the user sees. A pending
 * confirmation launches the system's own confirm screen. Success, or any other status, opens
 * DialogActivity with a message.
 */
package net.garvalor.app.openxapk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;

public class MyBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing status extra defaults to STATUS_FAILURE, so it falls into the failure branch.
        int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);

        switch (status) {
            case PackageInstaller.STATUS_PENDING_USER_ACTION:
                // Ask the user to confirm the installation
                Intent confirmIntent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirmIntent != null) {
                    // NEW_TASK is needed to start an activity from a receiver's context, which is
                    // not an activity.
                    confirmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirmIntent);
                }
                break;
            case PackageInstaller.STATUS_SUCCESS:
                Intent dialogIntent = new Intent(context, DialogActivity.class);
                dialogIntent.putExtra("message", "Installation successful.");
                dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(dialogIntent);
                break;
            default:
                // Handle failure
                Intent errorIntent = new Intent(context, DialogActivity.class);
                // The status message extra may be absent, in which case the text ends with null.
                errorIntent.putExtra("message", "Installation failed: " + message);
                errorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(errorIntent);
                break;
        }
    }

}
