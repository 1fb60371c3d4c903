/*
 * Stand-in for Google Play's expansion-file downloader
 * (com.google.android.vending.expansion.downloader): the client's end of the connection.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
    Messenger getMessenger();
    void connect(Context context);
    void disconnect(Context context);
}
