/*
 * Drives MCSocialWrapper through Robolectric for networks 1 and 7 and an unknown network 3, with
 * callbacks that record each answer as one string in mAnswers, so each check is a string
 * comparison. Each test starts from a fresh facade, a running MainActivity, no dialogs, both
 * networks signed out and no answers. Network 7 only signs in after a package named
 * com.google.android.gms is installed in the shadow package manager. What would be sent out is
 * checked through the messages logged under the tags MCSocial and MCSGoogleGames.
 */
package com.my.ifly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.my.ifly.appservicesinterfaces.ISocialProxy;
import com.my.ifly.mcsocial.MCSocialWrapper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
    /**
     * Network ids passed as the first argument; socialIdIsTheNetworksNumber checks that
     * GetSocialId gives back the same numbers.
     */
    private static final int FACEBOOK = 1;
    private static final int GOOGLE_GAMES = 7;

    /**
     * Answers in order of arrival. Each callback joins its arguments with single spaces, so an
     * empty argument shows as a double space: "false  No social at 3" is status false, an empty
     * token and the text as profile.
     */
    private final List<String> mAnswers = new ArrayList<String>();
    /**
     * Kept as the controller, not just the activity, so gamesScreensNeedTheGameActivity can pause,
     * stop and destroy it.
     */
    private ActivityController<MainActivity> mActivity;

    private final ISocialProxy.LoginCallbacks mLogin = new ISocialProxy.LoginCallbacks() {
        @Override
        public void OnLoginCallback(boolean status, String statusText) {
            mAnswers.add("login " + status + " " + statusText);
        }
    };
    private final ISocialProxy.LoggedInCallback mLoggedIn = new ISocialProxy.LoggedInCallback() {
        @Override
        public void OnLoggedInResult(boolean loggedIn) {
            mAnswers.add("logged in " + loggedIn);
        }
    };
    private final ISocialProxy.ProfileCallbacks mProfile = new ISocialProxy.ProfileCallbacks() {
        @Override
        public void OnProfileCallback(boolean status, String token, String profile) {
            mAnswers.add(status + " " + token + " " + profile);
        }
    };
    private final ISocialProxy.GenericStatusCallbacks mStatus = new ISocialProxy.GenericStatusCallbacks() {
        @Override
        public void OnCompleted(boolean status, int statusCode, String msg) {
            mAnswers.add(status + " " + statusCode + " " + msg);
        }
    };

    /**
     * The facades are reset before anything touches them, so no proxy from an earlier test is
     * reused. Idling before clearing lets any answers to the two logouts still queued on the main
     * looper arrive first; the other way round, they would land in mAnswers and be read by the
     * test.
     */
    @Before
    public void startTheGame() throws Exception {
        Host.resetFacades();
        mActivity = Robolectric.buildActivity(MainActivity.class).setup();
        // So that getLatestAlertDialog sees only dialogs from the current test.
        ShadowAlertDialog.reset();
        MCSocialWrapper.Logout(FACEBOOK, mLoggedIn);
        MCSocialWrapper.Logout(GOOGLE_GAMES, mLoggedIn);
        Host.idle();
        mAnswers.clear();
    }

    /**
     * Runs the main looper's queued tasks so posted answers arrive, then gives the newest; with no
     * answer at all the get throws IndexOutOfBoundsException.
     */
    private String last() {
        Host.idle();
        return mAnswers.get(mAnswers.size() - 1);
    }

    /**
     * A bare PackageInfo with that package name is enough here: without it, network 7 refuses to
     * log in and offers the install dialog.
     */
    private static void installGooglePlayServices() {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(Host.app().getPackageManager()).installPackage(services);
    }

    private void login(int network) {
        MCSocialWrapper.Login(network, mLogin);
        // Status true with empty status text, hence the trailing space.
        assertEquals("login true ", last());
    }

    @Test
    public void loginAndLogout() {
        MCSocialWrapper.IsLoggedIn(FACEBOOK, mLoggedIn);
        assertEquals("logged in false", last());
        login(FACEBOOK);
        MCSocialWrapper.IsLoggedIn(FACEBOOK, mLoggedIn);
        assertEquals("logged in true", last());

        // Logout answers through the same LoggedInCallback, with false.
        MCSocialWrapper.Logout(FACEBOOK, mLoggedIn);
        assertEquals("logged in false", last());
        MCSocialWrapper.IsLoggedIn(FACEBOOK, mLoggedIn);
        assertEquals("logged in false", last());
    }

    @Test
    public void unknownNetworkAnswersFalseWithItsReason() {
        // 3 is neither constant. The whole list is compared without idling, so the failure answer
        // must arrive during the Login call itself and be the only one.
        MCSocialWrapper.Login(3, mLogin);
        assertEquals("[login false No social for 3]", mAnswers.toString());
        MCSocialWrapper.RequestProfile(3, mProfile);
        // Read by index, again without idling: the second answer, with an empty token.
        assertEquals("false  No social at 3", mAnswers.get(1));
        MCSocialWrapper.IsLoggedIn(3, mLoggedIn);
        assertEquals("logged in false", last());
        // Unlike 1 and 7, which GetSocialId returns unchanged.
        assertEquals(0, MCSocialWrapper.GetSocialId(3));
    }

    @Test
    public void googleGamesWithoutPlayServicesOffersThem() {
        MCSocialWrapper.Login(GOOGLE_GAMES, mLogin);
        assertEquals("login false Google Play services are not installed", last());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message comes from the string resource in the mcsocialserviceimpl module's R class.
        assertEquals(mActivity.get().getString(com.my.ifly.mcsocialserviceimpl.R.string.mcsocial_google_services_problem),
                shadowOf(dialog).getMessage().toString());
        // Tapping the positive button must start an activity aimed at the store page of the
        // services package, checked by its market URI.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent store = shadowOf(mActivity.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
    }

    @Test
    public void authInfoHoldsTheTokenWhileLoggedIn() throws Exception {
        ISocialProxy.AuthInfoCallbacks authInfo = new ISocialProxy.AuthInfoCallbacks() {
            @Override
            public void OnAuthInfoCallback(boolean status, String info) {
                mAnswers.add(status + " " + info);
            }
        };
        MCSocialWrapper.GetAuthInfo(FACEBOOK, authInfo);
        // Signed out, the answer is false with an empty JSON object.
        assertEquals("false {}", last());

        installGooglePlayServices();
        for (int network : new int[]{FACEBOOK, GOOGLE_GAMES}) {
            login(network);
            MCSocialWrapper.GetAuthInfo(network, authInfo);
            // Drops the "true " prefix and parses the rest. expirationDate is in milliseconds, as
            // System.currentTimeMillis is, and must lie in the future.
            JSONObject json = new JSONObject(last().substring("true ".length()));
            assertFalse(json.getString("accessToken").isEmpty());
            assertFalse(json.getString("socialId").isEmpty());
            assertTrue(json.getLong("expirationDate") > System.currentTimeMillis());
        }
    }

    @Test
    public void profilesCarryTheIdsAskedFor() throws Exception {
        MCSocialWrapper.RequestProfile(FACEBOOK, mProfile);
        // The double space is the empty token; the text names the network asked for.
        assertEquals("false  Nobody is signed in to network 1", last());

        login(FACEBOOK);
        MCSocialWrapper.RequestProfile(FACEBOOK, mProfile);
        // split(" ")[1] is the token slot, where this profile's JSON comes; the JSON must hold no
        // space or the split would cut it. Its socialId is the network number.
        JSONObject me = new JSONObject(last().split(" ")[1]);
        assertEquals(FACEBOOK, me.getInt("socialId"));
        assertFalse(me.getString("userId").isEmpty());

        // RequrestOtherProfile is called by its name as it stands; the profile's userId echoes the
        // id asked for.
        MCSocialWrapper.RequrestOtherProfile(FACEBOOK, "friend-1", mProfile);
        assertEquals("friend-1", new JSONObject(last().split(" ")[1]).getString("userId"));

        // The array keeps the order of the ids passed in.
        MCSocialWrapper.RequestOtherProfiles(FACEBOOK, Arrays.asList("a", "b"), mProfile);
        JSONArray others = new JSONArray(last().split(" ")[1]);
        assertEquals("a", others.getJSONObject(0).getString("userId"));
        assertEquals("b", others.getJSONObject(1).getString("userId"));

        MCSocialWrapper.RequestFriends(FACEBOOK, mProfile);
        // Token "[]" and an empty profile: the list of friends is empty.
        assertEquals("true [] ", last());
    }

    @Test
    public void socialIdIsTheNetworksNumber() {
        assertEquals(1, MCSocialWrapper.GetSocialId(FACEBOOK));
        assertEquals(7, MCSocialWrapper.GetSocialId(GOOGLE_GAMES));
    }

    @Test
    public void inviteGoesToNoFriendsAndSendsEmptyDataAsAnObject() {
        ISocialProxy.InviteCallbacks invite = new ISocialProxy.InviteCallbacks() {
            @Override
            public void OnInviteCompleted(boolean status, String requestId, String statusText) {
                mAnswers.add(status + " " + requestId + " " + statusText);
            }
        };
        login(FACEBOOK);
        // An empty data string is logged as {} while a JSON string passes as given; each log
        // line's recipient list is empty, and each invite answers true with requestId "[]" and
        // empty text.
        MCSocialWrapper.InviteUsers(FACEBOOK, "Play with me", "", invite);
        assertEquals("true [] ", last());
        MCSocialWrapper.InviteUsers(FACEBOOK, "Join my clan", "{\"clan\":4}", invite);
        assertEquals("true [] ", last());
        assertEquals(Arrays.asList("game request on 1: Play with me {} to []", "game request on 1: Join my clan {\"clan\":4} to []"),
                Host.logs("MCSocial"));
    }

    @Test
    public void postOnWallPutsEachArgumentInItsField() {
        ISocialProxy.PostCallbacks post = new ISocialProxy.PostCallbacks() {
            @Override
            public void OnPostOnWallCompleted(boolean status, String statusText) {
                mAnswers.add(status + " " + statusText);
            }
        };
        // Argument order is url, description, imageUrl, name, caption, title; the expected log
        // below shows which field each lands in, with title as the message.
        MCSocialWrapper.PostOnWall(FACEBOOK, "url", "description", "imageUrl", "name", "caption", "title", post);
        assertEquals("false Nobody is signed in to network 1", last());

        login(FACEBOOK);
        MCSocialWrapper.PostOnWall(FACEBOOK, "url", "description", "imageUrl", "name", "caption", "title", post);
        assertEquals("true ", last());
        // Empty description and caption and a null imageUrl all show as null in the second log
        // line, so an empty string is logged like a missing one.
        MCSocialWrapper.PostOnWall(FACEBOOK, "url", "", null, "name", "", "title", post);
        assertEquals("true ", last());
        assertEquals(Arrays.asList(
                "post on 1: message=title, name=name, caption=caption, description=description, link=url, imageURL=imageUrl",
                "post on 1: message=title, name=name, caption=null, description=null, link=url, imageURL=null"),
                Host.logs("MCSocial"));
    }

    @Test
    public void achievementsAreKeptPerId() throws Exception {
        ISocialProxy.GenericDataCallbacks list = new ISocialProxy.GenericDataCallbacks() {
            @Override
            public void OnCompleted(boolean status, String id, int state, String info) {
                // The id comes last, so for a listing the JSON arrives in the id argument after an
                // empty info, giving the double space before it.
                mAnswers.add(status + " " + state + " " + info + " " + id);
            }
        };
        // The achievement calls take no network; the failure names network 7. mStatus answers code
        // 1 with the reason on failure and "true 0 ", code 0 with empty text, on success.
        MCSocialWrapper.IncrementAchievement("first_win", 1, mStatus);
        assertEquals("false 1 Nobody is signed in to network 7", last());
        MCSocialWrapper.LoadAchievements(list);
        assertEquals("false 1 Nobody is signed in to network 7 ", last());

        installGooglePlayServices();
        login(GOOGLE_GAMES);
        // The ids carry this instance's hash code to tell them apart from ids other tests may have
        // left, and the loop below searches the listing instead of expecting an exact list.
        MCSocialWrapper.IncrementAchievement("steps_" + this.hashCode(), 2, mStatus);
        assertEquals("true 0 ", last());
        // Steps are set to 5 after an increment of 2, and the listing must show 5, so setting
        // replaces the count rather than adding. This answer is not read; last() below sees the
        // unlock's.
        MCSocialWrapper.SetAchievementSteps("steps_" + this.hashCode(), 5, mStatus);
        MCSocialWrapper.UnlockAchievement("unlock_" + this.hashCode(), mStatus);
        assertEquals("true 0 ", last());

        MCSocialWrapper.LoadAchievements(list);
        assertTrue(last().startsWith("true 0  "));
        JSONArray achievements = new JSONArray(last().substring("true 0  ".length()));
        boolean foundSteps = false;
        boolean foundUnlocked = false;
        for (int i = 0; i < achievements.length(); i++) {
            JSONObject a = achievements.getJSONObject(i);
            if (a.getString("achievementId").equals("steps_" + this.hashCode())) {
                foundSteps = a.getInt("currentSteps") == 5 && a.getBoolean("isIncremental");
            } else if (a.getString("achievementId").equals("unlock_" + this.hashCode())) {
                // An unlocked achievement reports state 0 and 100 percent.
                foundUnlocked = a.getInt("state") == 0 && a.getInt("completionPercent") == 100;
            }
        }
        assertTrue(foundSteps);
        assertTrue(foundUnlocked);

        MCSocialWrapper.ShowAchievements();
        Host.idle();
        // The screen request is only seen through its log line under MCSGoogleGames.
        assertTrue(Host.logs("MCSGoogleGames").get(0).startsWith("achievements screen: "));
    }

    @Test
    public void leaderboardsShowTheBestScore() {
        MCSocialWrapper.ShowLeaderboards();
        Host.idle();
        // Signed out, the screen request logs nothing under that tag.
        assertTrue(Host.logs("MCSGoogleGames").isEmpty());

        installGooglePlayServices();
        login(GOOGLE_GAMES);
        String board = "board_" + this.hashCode();
        // 300 then 200 to the same board; the screen must show 300, so the lower later score does
        // not replace the higher one.
        MCSocialWrapper.SubmitScore(board, 300);
        MCSocialWrapper.SubmitScore(board, 200);
        Host.idle();
        MCSocialWrapper.ShowLeaderboard(board);
        MCSocialWrapper.ShowLeaderboards();
        Host.idle();
        List<String> shown = Host.logs("MCSGoogleGames");
        // Entry 0 is from ShowLeaderboard, entry 1 from ShowLeaderboards, which lists each board
        // with its score.
        assertEquals("leaderboard screen " + board + ": 300", shown.get(0));
        assertTrue(shown.get(1).contains(board + "=300"));
    }

    @Test
    public void gamesScreensNeedTheGameActivity() {
        installGooglePlayServices();
        login(GOOGLE_GAMES);
        // Destroying the activity leaves the facade with no game activity to show screens on.
        mActivity.pause().stop().destroy();

        MCSocialWrapper.ShowAchievements();
        Host.idle();
        assertEquals("No game activity is attached", ShadowToast.getTextOfLatestToast());
        MCSocialWrapper.ShowLeaderboard("board");
        Host.idle();
        // The count covers every toast of this test, so the leaderboard request must raise it to 2
        // too.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
