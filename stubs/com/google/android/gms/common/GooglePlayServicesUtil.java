/*
 * Stand-in for Google Play services (com.google.android.gms.common): answers from the package
 * manager whether Google Play services are installed, and offers their store page in a plain
 * dialog when they are not.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlayServicesUtil {
    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public static Dialog getErrorDialog(int errorCode, final Activity activity, final int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("This game needs Google Play services, which are missing (code " + errorCode + ").")
                .setPositiveButton("Get Google Play services", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivityForResult(storePage(), requestCode);
                    }
                })
                .create();
    }

    /**
     * The store page of Google Play services.
     */
    public static Intent storePage() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + GOOGLE_PLAY_SERVICES_PACKAGE));
    }
}
