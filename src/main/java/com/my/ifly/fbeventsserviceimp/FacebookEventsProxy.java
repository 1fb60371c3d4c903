/*
 * Implements IFacebookEventsProxy on top of the Facebook SDK's AppEventsLogger, which Init creates
 * from the given Context. Each log method does nothing until Init has produced a logger, and the
 * event methods pick the SDK overload with or without parameters depending on whether the Bundle
 * is null.
 */
package com.my.ifly.fbeventsserviceimp;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.facebook.appevents.AppEventsLogger;
import com.my.ifly.appservicesinterfaces.IFacebookEventsProxy;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventsProxy implements IFacebookEventsProxy {
    private AppEventsLogger mLogger;
    private static String TAG = "FacebookEventsProxy";
    public FacebookEventsProxy(){
        Log.d(TAG,"FacebookEventsProxy created");
    }

    @Override
    public boolean IsPrefferedImplementation() {
        // Always true, so the loaders' preference check selects this class as soon as it is
        // iterated.
        return true;
    }
    @Override
    public void Init(Context appContext) {
        mLogger = AppEventsLogger.newLogger(appContext);
        if( mLogger == null)
        Log.w(TAG,"Can't init logger");
    }
    public void LogEvent(String eventName, Bundle parameters) {
        if(mLogger!=null) {
            if (parameters != null)
                mLogger.logEvent(eventName, parameters);
            else
                mLogger.logEvent(eventName);
        }
    }
    @Override
    public void LogEventWithValue(String eventName, Bundle parameters, double valueToSum){
        if(mLogger!=null) {
            if (parameters != null)
                mLogger.logEvent(eventName, valueToSum,parameters);
            else
                mLogger.logEvent(eventName, valueToSum);
        }
    }
    @Override
    public void LogPurchase(double value, String currencyCode){
        if(mLogger!=null) {
            // BigDecimal.valueOf goes through Double.toString, so 9.99 becomes exactly 9.99;
            // Currency.getInstance throws for a code that is not a valid ISO 4217 currency, while
            // a code such as "USD" works.
            mLogger.logPurchase(BigDecimal.valueOf(value),Currency.getInstance(currencyCode));
        }
    }
    @Override
    public void LogPurchaseWithParameters(double value, String currencyCode, Bundle parameters){
        if(mLogger!=null) {
            mLogger.logPurchase(BigDecimal.valueOf(value),Currency.getInstance(currencyCode), parameters);
        }
    }


}
