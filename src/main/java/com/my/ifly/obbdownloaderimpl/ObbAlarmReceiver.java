package com.my.ifly.obbdownloaderimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Receives the downloader's alarms and starts the download service again if a download is still
 * required.
 */
public class ObbAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Starts ObbDownloaderService only if the marshaller finds that a download is still
            // required. A missing package is only printed, so the broadcast itself never fails.
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, ObbDownloaderService.class);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
