/*
 * Stand-in for Firebase (com.google.firebase): keeps the options of the named Firebase apps of
 * this process.
 */
package com.google.firebase;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class FirebaseApp {
    private static final HashMap<String, FirebaseOptions> sApps = new HashMap<String, FirebaseOptions>();

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        sApps.put(name, options);
        Log.i("FirebaseApp", "initialized " + name + " for " + context.getPackageName() + ": " + options);
        return new FirebaseApp();
    }
}
