/*
 * Stand-in for Google Play's expansion-file downloader
 * (com.google.android.vending.expansion.downloader): the service side of the connection. Its
 * proxy sends each request to the download service's messenger as a message.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class DownloaderServiceMarshaller {
    public static final int MSG_REQUEST_PAUSE_DOWNLOAD = 1;
    public static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 2;
    public static final int MSG_SET_DOWNLOAD_FLAGS = 3;
    public static final int MSG_REQUEST_CLIENT_UPDATE = 4;

    public static IDownloaderService CreateProxy(final Messenger service) {
        return new IDownloaderService() {
            @Override
            public void requestPauseDownload() {
                send(Message.obtain(null, MSG_REQUEST_PAUSE_DOWNLOAD));
            }

            @Override
            public void requestContinueDownload() {
                send(Message.obtain(null, MSG_REQUEST_CONTINUE_DOWNLOAD));
            }

            @Override
            public void setDownloadFlags(int flags) {
                send(Message.obtain(null, MSG_SET_DOWNLOAD_FLAGS, flags, 0));
            }

            @Override
            public void onClientUpdated(Messenger clientMessenger) {
                Message msg = Message.obtain(null, MSG_REQUEST_CLIENT_UPDATE);
                msg.replyTo = clientMessenger;
                send(msg);
            }

            private void send(Message msg) {
                try {
                    service.send(msg);
                } catch (RemoteException e) {
                    Log.e("DownloaderService", "the download service is gone", e);
                }
            }
        };
    }
}
