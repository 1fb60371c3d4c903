/*
 * Contract for a pluggable downloader: Init takes an Activity, an enable flag, the views in
 * OddDownloaderSettings and a Callbacks hook exposing startMainActivity, and permission results
 * and start/stop events are forwarded to it.
 */
package com.my.ifly.appservicesinterfaces;

import android.app.Activity;

public interface IObbDownloader {
    interface Callbacks{
        void startMainActivity();
    }
    void Init(Activity activity, boolean enableDownloader, Callbacks callbacks,OddDownloaderSettings settings);
    boolean IsPrefferedImplementation();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void OnStart();
    void OnStop();
}
