/*
 * Robolectric tests of the Facebook events path through FBEventsProxy. Before each test the
 * facades are reset and a fully set-up MainActivity is built, whose onCreate initialises the
 * proxy. The tests then log events and compare the lines Host.logs gives for the FacebookAppEvents
 * tag. They pin the line format: package name, event name, optional value and currency, then the
 * bundle's parameters, with purchases sent as fb_mobile_purchase.
 */
package com.my.ifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.my.ifly.fbevents.FBEventsProxy;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppEventsTest {
    @Before
    public void startTheGame() throws Exception {
        Host.resetFacades();
        Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void eventsAndPurchasesAreSent() {
        Bundle parameters = FBEventsProxy.GetBundle();
        assertTrue(parameters.isEmpty());
        parameters.putString("level", "3");
        FBEventsProxy.LogEvent("level_up", parameters);
        FBEventsProxy.LogEvent("tutorial_done", null);
        FBEventsProxy.LogEventWithValue("spent_gems", parameters, 25);
        FBEventsProxy.LogEventWithValue("spent_coins", null, 7.5);
        FBEventsProxy.LogPurchase(0.99, "USD");
        FBEventsProxy.LogPurchaseWithParameters(4.99, "EUR", parameters);

        // One bundle serves three calls, and each of those lines ends in level=3; null parameters
        // add nothing, and values print as doubles, so 25 becomes 25.0.
        assertEquals(Arrays.asList(
                "com.my.ifly level_up level=3",
                "com.my.ifly tutorial_done",
                "com.my.ifly spent_gems value=25.0 level=3",
                "com.my.ifly spent_coins value=7.5",
                "com.my.ifly fb_mobile_purchase value=0.99 currency=USD",
                "com.my.ifly fb_mobile_purchase value=4.99 currency=EUR level=3"), Host.logs("FacebookAppEvents"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void purchaseNeedsAnIsoCurrencyCode() {
        FBEventsProxy.LogPurchase(0.99, "usd1");
    }
}
