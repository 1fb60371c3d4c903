/*
 * A walkthrough of the game's Java surface in one test. Host.startGame returns the started
 * activity, and its class name is printed. The test then calls MrgsWrapper, MCSocialWrapper and
 * FBEventsProxy the way the game's scripts would, printing each answer with a [game] prefix. Each
 * queued call is followed by Host.idle so its callback prints before the next step. Nothing is
 * asserted: the printed lines are the outcome.
 */
package com.my.ifly;

import android.os.Bundle;
import android.util.Log;

import com.my.ifly.appservicesinterfaces.IMrgsProxy;
import com.my.ifly.appservicesinterfaces.ISocialProxy;
import com.my.ifly.appservicesinterfaces.NotificationInfo;
import com.my.ifly.fbevents.FBEventsProxy;
import com.my.ifly.mcsocial.MCSocialWrapper;
import com.my.ifly.mrgs.MrgsWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import ru.mail.mrgservice.MRGService;

/**
 * The example: Robolectric plays Android's part (an expansion file in place, the launcher started,
 * then the game's activity it starts), and this class plays the game scripts' part, calling the
 * facades and printing what comes back. Run it with: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    @Test
    public void play() throws Exception {
        print("the launcher started", Host.startGame().getClass().getSimpleName());

        // GetBilling is null before InitMrgs, as GameServicesTest checks, so the billing calls
        // below wait for this call and the idle after it.
        MrgsWrapper.InitMrgs("example-app", "example-secret", new IMrgsProxy.BillingCallbacks() {
            @Override
            public void OnProductsLoaded(boolean status, String json) {
                print("OnProductsLoaded", status + " " + json);
            }

            @Override
            public void OnProductBuyCompleted(boolean status, String payload) {
                print("OnProductBuyCompleted", status + " " + payload);
            }
        });
        Host.idle();
        print("GetMrgsUserId", MrgsWrapper.GetMrgsUserId());
        print("GetCountry", MrgsWrapper.GetCountry());

        MrgsWrapper.GetBilling().LoadListWrapper(new ArrayList<String>(Arrays.asList("gold_pack", "no_ads")));
        Host.idle();
        // The purchase answer comes back with status false here, as BillingTest shows for unpaid
        // purchases.
        MrgsWrapper.GetBilling().BuyProductWrapper("gold_pack", "order-1");
        Host.idle();

        // Social network 1 is used for both the login and the profile request.
        MCSocialWrapper.Login(1, new ISocialProxy.LoginCallbacks() {
            @Override
            public void OnLoginCallback(boolean status, String statusText) {
                print("Login", status + " " + statusText);
            }
        });
        Host.idle();
        MCSocialWrapper.RequestProfile(1, new ISocialProxy.ProfileCallbacks() {
            @Override
            public void OnProfileCallback(boolean status, String token, String profile) {
                print("RequestProfile", status + " " + token + " " + profile);
            }
        });
        Host.idle();

        // Schedules local push 7 with a JSON payload; nothing waits for it to fire, and the tap
        // below is simulated instead.
        MrgsWrapper.AddLocalPush(7, "Your energy is full", 3600, "{\"reward\":5}");
        Host.idle();
        // The player taps the notification: Android starts the game's activity again.
        MainActivity tapped = Robolectric.buildActivity(MainActivity.class,
                new android.content.Intent(Host.app(), MainActivity.class).putExtra(MRGService.EXTRA_LOCAL_PUSH_ID, 7)).setup().get();
        // Null callbacks are accepted here; this InitMrgs after the new activity's start is what
        // makes the clicked notification readable.
        MrgsWrapper.InitMrgs("example-app", "example-secret", null);
        Host.idle();
        NotificationInfo clicked = MrgsWrapper.GetClickedNotification();
        print("GetClickedNotification", clicked.Id + " " + clicked.Title + " / " + clicked.Msg + " / " + clicked.Info + " local=" + clicked.IsLocal);

        Bundle parameters = FBEventsProxy.GetBundle();
        parameters.putInt("level", 3);
        FBEventsProxy.LogEvent("level_up", parameters);
        FBEventsProxy.LogPurchase(0.99, "USD");
        // Prints the lines the events proxy produced under the FacebookAppEvents tag, in the
        // format AppEventsTest checks.
        for (String event : Host.logs("FacebookAppEvents")) {
            print("Facebook app event sent", event);
        }
    }

    private static void print(String call, String answer) {
        System.out.println("[game] " + call + ": " + answer);
    }
}
