/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): the Google networks. They need
 * Google Play services on the device; without them sign-in fails with a service problem, which
 * the services' store page resolves.
 */
package com.my.mcsocial;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public abstract class MCSGooglePlus extends MCSocial {
    public interface IsLoggedInCallback {
        void onResult(boolean isLoggedIn);
    }

    public interface GetAuthInfoCallback {
        void onResult(MCSAuthInfo authInfo);
    }

    private static final String SERVICES_PACKAGE = "com.google.android.gms";

    @Override
    MCSocialException loginProblem() {
        try {
            sContext.getPackageManager().getPackageInfo(SERVICES_PACKAGE, 0);
            return null;
        } catch (PackageManager.NameNotFoundException e) {
            return new MCSGoogleConnectionException(MCSocialException.SERVICE_MISSING, "Google Play services are not installed", true);
        }
    }

    public static void tryResolveServiceProblem(MCSGoogleConnectionException ex) {
        Activity activity = MCSLifecycle.currentActivity();
        if (activity == null) {
            Log.w("MCSGooglePlus", "no activity to resolve " + ex.getDescription());
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SERVICES_PACKAGE)));
    }

    public void isLoggedInAsync(final IsLoggedInCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(isLoggedIn());
            }
        });
    }

    public void getAuthInfoAsync(final GetAuthInfoCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(getAuthInfo());
            }
        });
    }
}
