/*
 * Declares the contract for a pluggable social-network layer: login state, auth info, profiles,
 * friends, invites and wall posts, plus achievements and leaderboards. Per-network calls take an
 * int network selector, and most requests take a caller-supplied callback that reports a success
 * flag with its data. Init takes the Activity, and the On* methods mirror Activity lifecycle
 * events so an implementation can track them.
 */
package com.my.ifly.appservicesinterfaces;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

public interface ISocialProxy {

    /**
     * GenericStatusCallbacks and GenericDataCallbacks serve the achievement calls; the status
     * variant reports a numeric code and a message, and the data variant reports an id, an int
     * state and an info string.
     */
    interface GenericStatusCallbacks {
        void OnCompleted(boolean status, int statusCode, String msg);
    }
    interface GenericDataCallbacks {
        void OnCompleted(boolean status, String id,int state, String info);
    }
    interface AuthInfoCallbacks {
        void OnAuthInfoCallback(boolean status, String AuthInfo);
    }

    interface LoginCallbacks {
        void OnLoginCallback(boolean status, String statusText);
    }
    /**
     * LoggedInCallback is shared by Logout and IsLoggedIn, so the same handler receives the
     * resulting logged-in flag from either call.
     */
    interface LoggedInCallback {
        void OnLoggedInResult(boolean loggedIn);
    }
    interface ProfileCallbacks {
        void OnProfileCallback(boolean status, String token, String profile);
    }
    interface PostCallbacks {
        void OnPostOnWallCompleted(boolean status, String statusText);
    }
    interface InviteCallbacks {
        void OnInviteCompleted(boolean status, String requestId, String statusText);
    }

    void Init(Activity activity);
    boolean IsPrefferedImplementation();
    void OnStart();
    void OnStop();
    void OnPause();
    void OnResume();
    void OnDestroy();
    void OnActivityResult(int requestCode, int responseCode, Intent data);
    void Login(int network,LoginCallbacks loginCallbacks);
    void Logout(int network,LoggedInCallback loggedInCallback);
    void IsLoggedIn(int network, LoggedInCallback loggedInCallback);
    void GetAuthInfo(int network, AuthInfoCallbacks authInfoCallback);
    void RequestProfile(int network,ProfileCallbacks profileCallbacks);
    void RequrestOtherProfile(int network,String cloudId, ProfileCallbacks profileCallbacks);
    void RequestOtherProfiles(int network,List<String>  playerIds, ProfileCallbacks profileCallbacks);
    void RequestFriends(int network,ProfileCallbacks profileCallbacks);
    /**
     * Returns an int directly instead of using a callback, unlike the other per-network queries.
     */
    int GetSocialId(int network);
    void InviteUsers(int network,String message, String data, InviteCallbacks inviteCallbacks);
    void PostOnWall(int network,String url, String description, String imageUrl, String name, String caption, String title, PostCallbacks postCallbacks);

    void ShowAchievements();
    void LoadAchievements(GenericDataCallbacks genericDataCallbacks);
    void IncrementAchievement(String achievementId, int steps, GenericStatusCallbacks genericStatusCallbacks);
    void SetAchievementSteps(String achievementId, int steps, GenericStatusCallbacks genericStatusCallbacks);
    void UnlockAchievement(String id, GenericStatusCallbacks genericStatusCallbacks);

    void ShowLeaderboards();
    void ShowLeaderboard(String leaderboardId);
    void SubmitScore(String leaderboardId, int score);
}
