/*
 * Stand-in for Google Play's expansion-file downloader
 * (com.google.android.vending.expansion.downloader): what a client asks of the download service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
    int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

    void requestPauseDownload();
    void requestContinueDownload();
    void setDownloadFlags(int flags);
    void onClientUpdated(Messenger clientMessenger);
}
