/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): keeps the scheduled local
 * notifications by id (the same id replaces) and the delegates that a tapped one is reported to.
 */
package ru.mail.mrgservice;

import android.util.Log;

import java.util.LinkedHashMap;

public class MRGSLocalPushService {
    private static final String TAG = "MRGSLocalPushService";
    private static final LinkedHashMap<Integer, MRGSPushNotification> sPushes = new LinkedHashMap<Integer, MRGSPushNotification>();
    private static MRGSPushNotificationHandler.MRGSPushNotificationExDelegate sDelegate;

    public static void addLocalPush(MRGSPushNotification push) {
        Log.i(TAG, "schedule " + push.getId() + " at " + push.getUnixTimeStamp() + ": " + push.getMessage());
        sPushes.put(push.getId(), push);
    }

    public static void removeLocalPush(int id) {
        sPushes.remove(id);
    }

    /**
     * A copy, so the caller may remove pushes while it iterates.
     */
    public static MRGSList getAllLocalPushes() {
        MRGSList list = new MRGSList();
        list.addAll(sPushes.values());
        return list;
    }

    public static void setDelegateEx(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
        sDelegate = delegate;
    }

    /**
     * No notification groups are made here, so the group delegate is never called.
     */
    public static void setGroupDelegate(MRGSPushNotificationHandler.MRGSPushNotificationGroupDelegate delegate) {
    }

    static MRGSPushNotification take(int id) {
        return sPushes.remove(id);
    }

    static MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate() {
        return sDelegate;
    }
}
