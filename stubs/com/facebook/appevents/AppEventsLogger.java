/*
 * Stand-in for Facebook's app-events analytics (com.facebook.appevents): each event is written to
 * android.util.Log as the record of what would be sent.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    private static final String TAG = "FacebookAppEvents";
    private final String mPackageName;

    private AppEventsLogger(String packageName) {
        mPackageName = packageName;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public void logEvent(String eventName) {
        send(eventName, null, null, null);
    }

    public void logEvent(String eventName, Bundle parameters) {
        send(eventName, null, null, parameters);
    }

    public void logEvent(String eventName, double valueToSum) {
        send(eventName, valueToSum, null, null);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        send(eventName, valueToSum, null, parameters);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        send("fb_mobile_purchase", amount, currency, null);
    }

    public void logPurchase(BigDecimal amount, Currency currency, Bundle parameters) {
        send("fb_mobile_purchase", amount, currency, parameters);
    }

    /**
     * Logs at once and never reaches the network; Facebook's logger queues events and sends them
     * to its servers in batches.
     */
    private void send(String eventName, Object value, Currency currency, Bundle parameters) {
        StringBuilder text = new StringBuilder(mPackageName).append(' ').append(eventName);
        if (value != null) {
            text.append(" value=").append(value);
        }
        if (currency != null) {
            text.append(" currency=").append(currency.getCurrencyCode());
        }
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                text.append(' ').append(key).append('=').append(parameters.get(key));
            }
        }
        Log.i(TAG, text.toString());
    }
}
