/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): keeps the activity in front.
 */
package com.my.mcsocial;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class MCSLifecycle {
    private static Activity sActivity;

    public static void onCreate(Activity activity) {
        sActivity = activity;
    }

    public static void onStart(Activity activity) {
        sActivity = activity;
    }

    public static void onStop(Activity activity) {
        if (sActivity == activity) {
            sActivity = null;
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d("MCSLifecycle", "onActivityResult " + requestCode + " " + resultCode);
    }

    static Activity currentActivity() {
        return sActivity;
    }
}
