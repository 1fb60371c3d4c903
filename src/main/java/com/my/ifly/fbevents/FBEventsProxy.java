/*
 * Static front end for event logging: Init picks one IFacebookEventsProxy via ServiceLoader and
 * initializes it with the application Context, then each Log method forwards to it. Before Init,
 * or if no implementation was found, the Log methods do nothing.
 */
package com.my.ifly.fbevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.my.ifly.appservicesinterfaces.IFacebookEventsProxy;

import java.util.Iterator;
import java.util.ServiceLoader;

public class FBEventsProxy {
    private static IFacebookEventsProxy mProxy;
    public static void Init(Context appContext){
        // Once an implementation is held, repeated calls are ignored, even when they pass a
        // different Context.
        if(mProxy!=null)
            return;
        ServiceLoader<IFacebookEventsProxy> implementations = ServiceLoader.load(IFacebookEventsProxy.class);
        Iterator<IFacebookEventsProxy> iterator = implementations.iterator();

        // The first implementation that reports itself preferred wins; if none does, the last one
        // iterated stays selected.
        while (iterator.hasNext()) {
            mProxy = iterator.next();
            if (mProxy.IsPrefferedImplementation()) {
                break;
            }
        }
        if (mProxy != null){
            mProxy.Init(appContext);
        }
        else
        {
            Log.e("FBEventsProxy", "Can't find IFacebookEventsProxy implementation");
            return;
        }
    }

    /**
     * Helper so callers can build a parameter Bundle to pass to LogEvent.
     */
    public static Bundle GetBundle() {
        return new Bundle();
    }

    public static void LogEvent(String eventName, Bundle parameters) {
        if(mProxy!=null)
            mProxy.LogEvent(eventName, parameters);
    }

    public static void LogEventWithValue(String eventName, Bundle parameters, double valueToSum) {
        if(mProxy!=null)
            mProxy.LogEventWithValue(eventName,parameters, valueToSum);
    }

    public static void LogPurchase(double value, String currencyCode){
        if(mProxy!=null)
            mProxy.LogPurchase(value, currencyCode);
    }

    public static void LogPurchaseWithParameters(double value, String currencyCode, Bundle parameters){
        if(mProxy!=null)
            mProxy.LogPurchaseWithParameters(value, currencyCode, parameters);
    }
}
