/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): the Google networks. They need
 * Google Play services on the device; without them sign-in fails with a service problem, which
 * the services' store page resolves.
 */
package com.my.mcsocial;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public abstract class MCSGooglePlus extends MCSocial {
    public interface IsLoggedInCallback {
        void onResult(boolean isLoggedIn);
    }

    public interface GetAuthInfoCallback {
        void onResult(MCSAuthInfo authInfo);
    }

    @Override
    MCSocialException loginProblem() {
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(sContext) != ConnectionResult.SUCCESS) {
            return new MCSGoogleConnectionException(MCSocialException.SERVICE_MISSING, "Google Play services are not installed", true);
        }
        return null;
    }

    public static void tryResolveServiceProblem(MCSGoogleConnectionException ex) {
        Activity activity = MCSLifecycle.currentActivity();
        if (activity == null) {
            Log.w("MCSGooglePlus", "no activity to resolve " + ex.getDescription());
            return;
        }
        activity.startActivity(GooglePlayServicesUtil.storePage());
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
