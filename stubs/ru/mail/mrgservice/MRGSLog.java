/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): its log, written to
 * android.util.Log.
 */
package ru.mail.mrgservice;

import android.util.Log;

public class MRGSLog {
    public static void vp(String message) {
        Log.v("MRGSLog", message);
    }
}
