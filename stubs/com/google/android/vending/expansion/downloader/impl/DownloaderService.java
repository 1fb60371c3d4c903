/*
 * Stand-in for Google Play's expansion-file downloader
 * (com.google.android.vending.expansion.downloader.impl): the download service. Before a download
 * it asks Google Play's licence server, whose stand-in here always refuses, so the state becomes
 * "failed, unlicensed" and nothing is downloaded. It answers its clients through messengers.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.IDownloaderClient;

public abstract class DownloaderService extends Service {
    private static final String TAG = "DownloaderService";
    private int mState = IDownloaderClient.STATE_IDLE;
    private int mFlags;
    private Messenger mClient;
    private final Messenger mMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE_DOWNLOAD:
                    setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD:
                    checkLicence();
                    break;
                case DownloaderServiceMarshaller.MSG_SET_DOWNLOAD_FLAGS:
                    // Kept and only logged here; the library's service reads
                    // FLAGS_DOWNLOAD_OVER_CELLULAR from them to allow downloads over a mobile
                    // network.
                    mFlags = msg.arg1;
                    Log.i(TAG, "download flags " + mFlags);
                    break;
                case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
                    mClient = msg.replyTo;
                    setState(mState);
                    break;
            }
        }
    });

    /**
     * Never called in this stub; the library's service uses the key and salt for its licence check
     * and the receiver for retry alarms.
     */
    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        checkLicence();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    /**
     * Google Play's licence server is not reachable from here; its stand-in refuses every request.
     */
    private void checkLicence() {
        Log.i(TAG, "licence check for " + getPackageName() + " refused");
        setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
    }

    private void setState(int state) {
        mState = state;
        if (mClient == null) {
            return;
        }
        Message msg = Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED);
        Bundle data = new Bundle();
        data.putInt(DownloaderClientMarshaller.PARAM_NEW_STATE, state);
        msg.setData(data);
        try {
            mClient.send(msg);
        } catch (RemoteException e) {
            Log.e(TAG, "the client is gone", e);
        }
    }
}
