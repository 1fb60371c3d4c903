package com.my.target;

import android.util.Log;

/**
 * Log output of the icon helpers.
 */
public final class Logger
{
  /**
   * Every icon-helper message goes out at debug level under this one tag.
   */
  private static final String TAG = "MyTarget";

  public static void log(String message)
  {
    Log.d(TAG, message);
  }
}
