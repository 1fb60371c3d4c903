/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): metrics are logged as the
 * record of what would be sent.
 */
package ru.mail.mrgservice;

import android.util.Log;

public class MRGSMetrics {
    private static final String TAG = "MRGSMetrics";

    public static void addMetric(int id) {
        Log.i(TAG, "metric " + id);
    }

    public static void addMetric(int id, int value) {
        Log.i(TAG, "metric " + id + " " + value);
    }

    public static void addMetric(int id, int value, int value2) {
        Log.i(TAG, "metric " + id + " " + value + " " + value2);
    }

    public static void addMetric(int id, int value, int value2, int value3) {
        Log.i(TAG, "metric " + id + " " + value + " " + value2 + " " + value3);
    }
}
