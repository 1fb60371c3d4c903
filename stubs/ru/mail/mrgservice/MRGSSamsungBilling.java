/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): Samsung's store. The stand-in
 * billing is the Google store's, so the project never reaches these; they only log.
 */
package ru.mail.mrgservice;

import android.content.Context;
import android.util.Log;

public class MRGSSamsungBilling {
    public interface IapListener {
        void onError(boolean notExist, boolean notValid);
        void needUpgrade(String url);
    }

    private static final String TAG = "MRGSSamsungBilling";
    private static final MRGSSamsungBilling sInstance = new MRGSSamsungBilling();

    public static MRGSSamsungBilling instance() {
        return sInstance;
    }

    public static boolean isInstalledIapPackage(Context context) {
        return MRGSBilling.isInstalled(context, "com.sec.android.iap");
    }

    public static void installIAP() {
        Log.i(TAG, "installIAP");
    }

    public static void installOrUpdateIAP(String url) {
        Log.i(TAG, "installOrUpdateIAP " + url);
    }

    public void setIapListener(IapListener listener) {
        Log.d(TAG, "setIapListener");
    }

    public void stop() {
        Log.d(TAG, "stop");
    }
}
