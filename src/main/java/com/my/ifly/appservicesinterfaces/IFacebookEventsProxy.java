package com.my.ifly.appservicesinterfaces;

import android.content.Context;
import android.os.Bundle;

/**
 * Contract for the Facebook app-events layer; FBEventsProxy picks an implementation through
 * IsPrefferedImplementation and calls Init with the application context before logging.
 */
public interface IFacebookEventsProxy {
    boolean IsPrefferedImplementation();
    void Init(Context appContext);
    void LogEvent(String eventName, Bundle parameters);
    /**
     * valueToSum is logged as a double, so 25 shows as value=25.0.
     */
    void LogEventWithValue(String eventName, Bundle parameters, double valueToSum);
    /**
     * currencyCode must be an ISO code. FBEventsProxy rejects one such as usd1 with
     * IllegalArgumentException.
     */
    void LogPurchase(double value, String currencyCode);
    void LogPurchaseWithParameters(double value, String currencyCode, Bundle parameters);
}
