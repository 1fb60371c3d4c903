package com.my.ifly.obbdownloaderimpl;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class ObbDownloaderService extends DownloaderService {
    // You must use the public key belonging to your publisher account
    private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    // You should also modify this salt
    private static final byte[] SALT = new byte[]{
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
            0, 0, 0, 0
    };

    @Override
    public String getPublicKey() {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT() {
        return SALT;
    }

    /**
     * Names the receiver the downloader uses for its alarms.
     */
    @Override
    public String getAlarmReceiverClassName() {
        return ObbAlarmReceiver.class.getName();
    }
}
