/*
 * Robolectric tests of MrgsWrapper as the game's scripts use it. Each test resets the facades,
 * starts MainActivity through a kept controller and usually calls InitMrgs. It then checks
 * billing, showcases, adverts, analytics, local notifications, support, feedback, consent or
 * country. Loading after InitMrgs is queued until Host.idle, and tests use the gap before idle to
 * see what happens to requests made while loading.
 */
package com.my.ifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.my.ifly.appservicesinterfaces.IMrgsProxy;
import com.my.ifly.appservicesinterfaces.NotificationInfo;
import com.my.ifly.mrgs.MrgsWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ru.mail.mrgservice.MRGService;

@RunWith(RobolectricTestRunner.class)
public class GameServicesTest {
    /**
     * Advert callback lines, '<name> open' and '<name> finished', compared as one string to check
     * their order.
     */
    private final List<String> mAnswers = new ArrayList<String>();
    /**
     * Kept so tests can drive the same activity through pause, stop, restart and destroy.
     */
    private ActivityController<MainActivity> mActivity;

    @Before
    public void startTheGame() throws Exception {
        Host.resetFacades();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void initMrgs() {
        MrgsWrapper.InitMrgs("app-1", "secret", null);
    }

    /**
     * Tags each line with name, so answers from several opens can be told apart in mAnswers.
     */
    private IMrgsProxy.MrgsWrapperAdvertisingCallback advertisingCallback(final String name) {
        return new IMrgsProxy.MrgsWrapperAdvertisingCallback() {
            @Override
            public void OnAdvertisingOpen() {
                mAnswers.add(name + " open");
            }

            @Override
            public void OnAdvertisingFinished() {
                mAnswers.add(name + " finished");
            }
        };
    }

    @Test
    public void startUpRegistersTheUserAndLoadsTheAdverts() {
        assertNull(MrgsWrapper.GetBilling());
        assertNull(MrgsWrapper.GetMrgsUserId());

        initMrgs();
        Host.idle();

        assertNotNull(MrgsWrapper.GetBilling());
        // After InitMrgs and idle, the user id is non-empty and all four advert kinds report
        // loaded.
        assertFalse(MrgsWrapper.GetMrgsUserId().isEmpty());
        assertTrue(MrgsWrapper.IsShowcaseLoaded());
        assertTrue(MrgsWrapper.IsNewShowcaseLoaded());
        assertTrue(MrgsWrapper.isMrgsAdvertisingLoaded());
        assertTrue(MrgsWrapper.isMrgsVideoAdvertisingLoaded());
    }

    @Test
    public void startWithoutGooglePlayServicesShowsTheirDialog() {
        // The dialog comes from setup alone, before any InitMrgs call.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Google Play services"));
    }

    @Test
    public void stopClosesTheShowcaseAndFullscreenAdverts() {
        initMrgs();
        Host.idle();
        MrgsWrapper.OpenShowcase();
        Dialog showcase = ShadowDialog.getLatestDialog();
        MrgsWrapper.OpenFullscreen();
        Host.idle();
        Dialog fullscreen = ShadowDialog.getLatestDialog();
        // The showcase shows at once, but the fullscreen advert only after idle, and the two are
        // separate dialogs.
        assertTrue(showcase.isShowing() && fullscreen.isShowing() && showcase != fullscreen);

        // Stopping the activity closes both dialogs.
        mActivity.pause().stop();
        assertFalse(showcase.isShowing());
        assertFalse(fullscreen.isShowing());
    }

    @Test
    public void destroyReleasesBilling() {
        initMrgs();
        mActivity.pause().stop().destroy();
        // Destroy clears the billing object, so GetBilling is null again as before InitMrgs.
        assertNull(MrgsWrapper.GetBilling());
    }

    @Test
    public void showcaseAndInterstitialOpenedWhileLoadingOpenWhenLoaded() {
        ShadowDialog.reset();
        initMrgs();
        // Both opens come before idle, while loading is still queued, and nothing shows yet. After
        // idle both appear: one titled with the more_games string, the other INTERSTITIAL.
        MrgsWrapper.OpenShowcase();
        MrgsWrapper.OpenNewShowcase();
        assertNull(ShadowDialog.getLatestDialog());

        Host.idle();
        List<String> titles = new ArrayList<String>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        }
        assertEquals(2, titles.size());
        assertTrue(titles.contains(mActivity.get().getString(com.my.ifly.mrgsserviceimpl.R.string.more_games)));
        assertTrue(titles.contains("INTERSTITIAL"));
    }

    @Test
    public void fullscreenIsLoadedAgainForEachOpen() {
        initMrgs();
        Host.idle();
        // Over two rounds, each open after a dismissed fullscreen advert loads and shows a new
        // one; the reset makes each round see only its own dialog.
        for (int i = 0; i < 2; i++) {
            MrgsWrapper.OpenFullscreen();
            Host.idle();
            AlertDialog fullscreen = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("FULLSCREEN", shadowOf(fullscreen).getTitle().toString());
            fullscreen.dismiss();
            ShadowAlertDialog.reset();
        }
    }

    @Test
    public void advertIsShownOnceThenFinishes() {
        initMrgs();
        Host.idle();
        assertTrue(MrgsWrapper.CanShowMrgsAdvertising());

        // Open answers open at once and uses the advert up, so CanShowMrgsAdvertising turns false.
        // Finished arrives after idle, and a second open gets no answer at all.
        MrgsWrapper.OpenMrgsAdvertising(advertisingCallback("advert"));
        assertEquals("[advert open]", mAnswers.toString());
        assertFalse(MrgsWrapper.CanShowMrgsAdvertising());
        Host.idle();
        assertEquals("[advert open, advert finished]", mAnswers.toString());

        MrgsWrapper.OpenMrgsAdvertising(advertisingCallback("again"));
        Host.idle();
        assertEquals(2, mAnswers.size());
    }

    @Test
    public void advertsOpenedWhileLoadingAreShownWhenLoaded() {
        initMrgs();
        // Of two advert opens while loading, only the later one is answered, and 'dropped' gets
        // nothing. After idle the order is advert open, video open, then both finished.
        MrgsWrapper.OpenMrgsAdvertising(advertisingCallback("dropped"));
        MrgsWrapper.OpenMrgsAdvertising(advertisingCallback("advert"));
        MrgsWrapper.OpenMrgsVideoAdvertising(advertisingCallback("video"));
        assertFalse(MrgsWrapper.CanShowMrgsVideoAdvertising());
        assertTrue(mAnswers.isEmpty());

        Host.idle();
        assertEquals("[advert open, video open, advert finished, video finished]", mAnswers.toString());
    }

    @Test
    public void advertsOpenedBeforeInitMrgsAreDropped() {
        // Opens before InitMrgs are not kept: even after init and idle nobody is answered.
        MrgsWrapper.OpenMrgsAdvertising(advertisingCallback("advert"));
        MrgsWrapper.OpenMrgsVideoAdvertising(advertisingCallback("video"));
        initMrgs();
        Host.idle();
        assertTrue(mAnswers.isEmpty());
    }

    @Test
    public void analyticsAreSentWithTheirValues() {
        initMrgs();
        MrgsWrapper.SendGAEvent("battle", "won", "level 3", 12);
        MrgsWrapper.SendGAScreen("shop");
        MrgsWrapper.SendGASocEvent("facebook", "share", "score");
        MrgsWrapper.SendGATimings("loading", 1500, "map", "cold");
        MrgsWrapper.MarkAsCheater(2, 7, "speed hack");
        // The expected lines show each GA format: fields joined by ' / ' and any number after ' =
        // '.
        List<String> sent = Host.logs("MRGService");
        assertTrue(sent.contains("GA event battle / won / level 3 = 12"));
        assertTrue(sent.contains("GA screen shop"));
        assertTrue(sent.contains("GA social facebook / share / score"));
        assertTrue(sent.contains("GA timing loading / map / cold = 1500"));
        assertTrue(sent.contains("cheater 2 / 7: speed hack"));

        MrgsWrapper.AddMetric0(1);
        MrgsWrapper.AddMetric1(2, 10);
        MrgsWrapper.AddMetric2(3, 10, 20);
        MrgsWrapper.AddMetric3(4, 10, 20, 30);
        // AddMetricN takes a metric id and N values, each logged as 'metric <id>' followed by its
        // values, under the MRGSMetrics tag.
        assertEquals("[metric 1, metric 2 10, metric 3 10 20, metric 4 10 20 30]", Host.logs("MRGSMetrics").toString());
    }

    /**
     * The player taps a local notification: Android starts the game's activity again, and the
     * game's scripts set the services up.
     */
    private NotificationInfo tap(int pushId) {
        // Starts a fresh activity with the push id in its intent; the InitMrgs after it reads that
        // start.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(Host.app(), MainActivity.class).putExtra(MRGService.EXTRA_LOCAL_PUSH_ID, pushId)).setup();
        initMrgs();
        return MrgsWrapper.GetClickedNotification();
    }

    @Test
    public void tappedLocalNotificationIsReportedAfterInitMrgs() {
        initMrgs();
        // Seconds since the epoch, taken before AddLocalPush; the reported Time must fall within
        // five seconds after it.
        int now = (int) (System.currentTimeMillis() / 1000);
        MrgsWrapper.AddLocalPush(101, "Energy is full", 600, "{\"reward\":5}");

        NotificationInfo clicked = tap(101);
        assertEquals(101, clicked.Id);
        assertEquals("Energy is full", clicked.Msg);
        assertEquals("{\"reward\":5}", clicked.Info);
        // A local push's title is the app's package name, not text passed to AddLocalPush.
        assertEquals(Host.app().getPackageName(), clicked.Title);
        assertTrue(clicked.IsLocal);
        assertTrue(clicked.Time >= now && clicked.Time <= now + 5);

        // A second InitMrgs does not replay the start.
        MrgsWrapper.AddLocalPush(101, "Energy is full again", 600, "{}");
        // The message keeps its first text because it comes from the tapped start, not from the
        // push list as it stands now.
        initMrgs();
        assertEquals("Energy is full", MrgsWrapper.GetClickedNotification().Msg);
    }

    @Test
    public void notificationTappedWhileTheServicesRunIsReportedAtTheNextStart() {
        initMrgs();
        MrgsWrapper.AddLocalPush(102, "Come back", 60, "{}");
        mActivity.pause().stop();
        // The intent is set on the stopped activity; restart and start alone, without another
        // InitMrgs, make the next start report push 102.
        mActivity.get().setIntent(new Intent().putExtra(MRGService.EXTRA_LOCAL_PUSH_ID, 102));
        mActivity.restart().start();

        assertEquals(102, MrgsWrapper.GetClickedNotification().Id);
    }

    @Test
    public void removedLocalNotificationsAreNotReported() {
        initMrgs();
        MrgsWrapper.AddLocalPush(103, "One", 60, "{}");
        MrgsWrapper.AddLocalPush(104, "Two", 60, "{}");
        MrgsWrapper.AddLocalPush(105, "Three", 60, "{}");
        MrgsWrapper.RemoveLocalPush(103);
        // A tap on a removed push is reported with Id -1; RemoveAllLocalPush does the same for 104
        // and 105.
        assertEquals(-1, tap(103).Id);

        MrgsWrapper.RemoveAllLocalPush();
        assertEquals(-1, tap(104).Id);
        assertEquals(-1, tap(105).Id);
    }

    @Test
    public void supportDialogShowsTheErrorWithoutASupportServer() {
        initMrgs();
        MrgsWrapper.ShowSupportDialog("support-key", "No connection", "Try again later", "Close", "billing");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No connection", shadowOf(dialog).getTitle().toString());
        // The dialog's content view holds the message text as child 0 and the close button as
        // child 1.
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        TextView message = (TextView) content.getChildAt(0);
        Button button = (Button) content.getChildAt(1);
        assertEquals("Try again later", message.getText().toString());
        assertEquals("Close", button.getText().toString());
        button.performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void feedbackOpensTheFeedbackScreen() {
        initMrgs();
        MrgsWrapper.OpenFeedback();
        Intent started = shadowOf(Host.app()).getNextStartedActivity();
        // The feedback screen is found among the activities started on the application.
        assertEquals("ru.mail.mrgservice.MRGSSendFeedbackActivity", started.getComponent().getClassName());
    }

    @Test
    public void consentReportsAnAnswerAndAnErrorWhenItCanNotShow() {
        final List<Boolean> results = new ArrayList<Boolean>();
        IMrgsProxy.GdprCallback callback = new IMrgsProxy.GdprCallback() {
            @Override
            public void OnGdprResult(boolean showAdverts) {
                results.add(showAdverts);
            }
        };
        // First the negative button still reports true, then the positive one reports true. A
        // third call on a finishing activity cannot show and reports false.
        MrgsWrapper.ShowGdpr(mActivity.get(), "app-1", callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        MrgsWrapper.ShowGdpr(mActivity.get(), "app-1", callback);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        mActivity.get().finish();
        MrgsWrapper.ShowGdpr(mActivity.get(), "app-1", callback);

        assertEquals("[true, true, false]", results.toString());
    }

    @Test
    public void countryIsTheDevicesCountry() {
        Locale before = Locale.getDefault();
        try {
            // The country is the default Locale's country: FR for Locale.FRANCE. The finally block
            // restores the old default for other tests.
            Locale.setDefault(Locale.FRANCE);
            assertEquals("FR", MrgsWrapper.GetCountry());
        } finally {
            Locale.setDefault(before);
        }
    }
}
