/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the service entry point. It
 * keeps the app context and the app it was set up for, logs the analytics it would send, and,
 * when an activity that a tapped local notification opened starts, reports that notification to
 * the push delegate.
 */
package ru.mail.mrgservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ru.mail.mrgservice.advertising.MRGSAdvert;

public class MRGService {
    /**
     * Intent extra with the id of the local notification that the user tapped to open the app.
     */
    public static final String EXTRA_LOCAL_PUSH_ID = "ru.mail.mrgservice.LOCAL_PUSH_ID";

    private static final String TAG = "MRGService";
    private static final MRGService sInstance = new MRGService();
    private static Context sAppContext;
    private String mAppId;
    private MRGSAdvert mAdvertising;

    public static class MRGServiceNotInitializedException extends Exception {
        public MRGServiceNotInitializedException() {
            super("MRGService.service() has not been called");
        }
    }

    public static void setAppContext(Context context) {
        sAppContext = context;
    }

    static Context appContext() {
        return sAppContext;
    }

    /**
     * No server answers here, so the server-data delegate is never called.
     */
    public static void service(Activity activity, MRGSServerData.MRGSServerDataDelegate delegate, String appId, String appSecret) {
        Log.i(TAG, "service for app " + appId);
        sInstance.mAppId = appId;
        sInstance.mAdvertising = new MRGSAdvert(false);
    }

    public static MRGService instance() {
        return sInstance;
    }

    public MRGSAdvert getMRGSAdvertising() throws MRGServiceNotInitializedException {
        if (mAppId == null) {
            throw new MRGServiceNotInitializedException();
        }
        return mAdvertising;
    }

    public MRGSAdvert createMRGSAdvertising(boolean video) {
        return new MRGSAdvert(video);
    }

    /**
     * No push server reaches this stand-in, so remote pushes never arrive for this delegate.
     */
    public void initPushEx(MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate) {
    }

    public void onStart(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null || !intent.hasExtra(EXTRA_LOCAL_PUSH_ID)) {
            return;
        }
        int id = intent.getIntExtra(EXTRA_LOCAL_PUSH_ID, 0);
        intent.removeExtra(EXTRA_LOCAL_PUSH_ID);
        MRGSPushNotification push = MRGSLocalPushService.take(id);
        MRGSPushNotificationHandler.MRGSPushNotificationExDelegate delegate = MRGSLocalPushService.delegate();
        if (push != null && delegate != null) {
            String title = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
            delegate.clickOnNotification(id, title, push.getMessage(), push.getDeveloperPayload(), true);
        }
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity.getClass().getName());
    }

    public void sendGAEvent(String category, String action, String label, long value) {
        Log.i(TAG, "GA event " + category + " / " + action + " / " + label + " = " + value);
    }

    public void sendGAScreen(String screen) {
        Log.i(TAG, "GA screen " + screen);
    }

    public void sendGASocEvent(String network, String action, String target) {
        Log.i(TAG, "GA social " + network + " / " + action + " / " + target);
    }

    public void sendGATimings(String category, long interval, String name, String label) {
        Log.i(TAG, "GA timing " + category + " / " + name + " / " + label + " = " + interval);
    }

    public static void markUserAsCheater(int cheaterCategory, int userCategory, String comment) {
        Log.i(TAG, "cheater " + cheaterCategory + " / " + userCategory + ": " + comment);
    }
}
