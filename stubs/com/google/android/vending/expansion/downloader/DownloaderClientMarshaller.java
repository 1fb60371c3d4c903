/*
 * Stand-in for Google Play's expansion-file downloader
 * (com.google.android.vending.expansion.downloader): the client side. Its stub binds to the
 * download service and hands the state and progress messages that the service sends to the
 * client. Starting the service always answers that a licence check is required.
 */
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

public class DownloaderClientMarshaller {
    public static final int NO_DOWNLOAD_REQUIRED = 0;
    public static final int LVL_CHECK_REQUIRED = 1;

    public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;
    public static final int MSG_ONDOWNLOADPROGRESS = 11;
    public static final String PARAM_NEW_STATE = "newState";
    public static final String PARAM_OVERALL_TOTAL = "overallTotal";
    public static final String PARAM_OVERALL_PROGRESS = "overallProgress";

    public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
        final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
                    client.onDownloadStateChanged(msg.getData().getInt(PARAM_NEW_STATE));
                } else if (msg.what == MSG_ONDOWNLOADPROGRESS) {
                    client.onDownloadProgress(new DownloadProgressInfo(
                            msg.getData().getLong(PARAM_OVERALL_TOTAL),
                            msg.getData().getLong(PARAM_OVERALL_PROGRESS)));
                }
            }
        });
        final ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                client.onServiceConnected(new Messenger(service));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        return new IStub() {
            private boolean mBound;

            @Override
            public Messenger getMessenger() {
                return messenger;
            }

            @Override
            public void connect(Context context) {
                mBound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
            }

            @Override
            public void disconnect(Context context) {
                if (mBound) {
                    context.unbindService(connection);
                    mBound = false;
                }
            }
        };
    }

    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        // notificationClient is dropped here; the library passes it on to the download service.
        return startDownloadService(context, serviceClass);
    }

    public static int startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return startDownloadService(context, serviceClass);
    }

    /**
     * Starts the service and answers LVL_CHECK_REQUIRED even when the expansion file is present;
     * the library returns NO_DOWNLOAD_REQUIRED in that case and starts nothing.
     */
    private static int startDownloadService(Context context, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        Log.i("DownloaderClient", "no expansion file downloaded for version " + versionCode + ": licence check required");
        context.startService(new Intent(context, serviceClass));
        return LVL_CHECK_REQUIRED;
    }
}
