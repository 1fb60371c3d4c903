/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): a local notification, its
 * message, id, time (seconds since the epoch) and developer payload.
 */
package ru.mail.mrgservice;

public class MRGSPushNotification {
    private final String mMessage;
    private final int mId;
    private final long mUnixTimeStamp;
    private MRGSMap mPayload = new MRGSMap();

    private MRGSPushNotification(String message, int id, long unixTimeStamp) {
        mMessage = message;
        mId = id;
        mUnixTimeStamp = unixTimeStamp;
    }

    public static MRGSPushNotification create(String message, int id, long unixTimeStamp) {
        return new MRGSPushNotification(message, id, unixTimeStamp);
    }

    public void setDeveloperPayload(MRGSMap payload) {
        mPayload = payload;
    }

    public int getId() {
        return mId;
    }

    public long getUnixTimeStamp() {
        return mUnixTimeStamp;
    }

    String getMessage() {
        return mMessage;
    }

    MRGSMap getDeveloperPayload() {
        return mPayload;
    }
}
