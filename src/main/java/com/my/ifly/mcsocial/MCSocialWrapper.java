/*
 * Static facade that selects one ISocialProxy implementation via ServiceLoader when OnCreate runs,
 * then passes lifecycle events and every social, achievement and leaderboard call to it unchanged,
 * callbacks included. The selected proxy is the only state, and all methods share it. OnCreate
 * must run first and must find an implementation, because the forwarding methods do not check for
 * null and throw NullPointerException otherwise.
 */
package com.my.ifly.mcsocial;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.my.ifly.appservicesinterfaces.ISocialProxy;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public class MCSocialWrapper {
    /**
     * Set once by OnCreate and never reset by this class.
     */
    private static ISocialProxy mProxy;
    private static final String TAG = "Unity MCSOCIAL Wrapper";
    public static void OnCreate(Activity activity ){

        // A second OnCreate, for example from a recreated Activity, returns here and keeps the
        // proxy that was initialized with the first Activity.
        if(mProxy!=null)
            return;
        ServiceLoader<ISocialProxy> implementations = ServiceLoader.load(ISocialProxy.class);
        Iterator<ISocialProxy> iterator = implementations.iterator();

        // Keeps iterating until an implementation reports itself preferred; with none preferred
        // the last one found stays selected, and with none at all mProxy stays null.
        while (iterator.hasNext()) {
            mProxy = iterator.next();
            if (mProxy.IsPrefferedImplementation()) {
                break;
            }
        }
        if (mProxy != null){
            mProxy.Init(activity);
        }
        else
        {
            Log.e(TAG, "Can't find ISocialProxy implementation");
            return;
        }
    }

    /**
     * Lifecycle and result methods pass events straight through, so the proxy receives them in the
     * order the caller invokes these methods.
     */
    public static void OnStart(){
        mProxy.OnStart();
    }
    public static void OnStop(){
        mProxy.OnStop();
    }
    public static void OnPause(){
        mProxy.OnPause();
    }
    public static void OnResume(){
        mProxy.OnResume();
    }

    public static void OnDestroy(){
        mProxy.OnDestroy();
    }

    public static void OnActivityResult(int requestCode, int resultCode, Intent data){
        mProxy.OnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Does nothing; setup happens in OnCreate, which needs an Activity.
     */
    public static void Init(){}

    /**
     * network is passed through untouched; the ISocialProxy implementation defines what each value
     * means.
     */
    public static void Login(int network,ISocialProxy.LoginCallbacks loginCallbacks){
        mProxy.Login(network,loginCallbacks);
    }
    public static void Logout(int network,ISocialProxy.LoggedInCallback loggedInCallback){
        mProxy.Logout(network,loggedInCallback);
    }
    public static void IsLoggedIn(int network, ISocialProxy.LoggedInCallback loggedInCallback){
        mProxy.IsLoggedIn(network,loggedInCallback);
    }
    public static void GetAuthInfo(int network, ISocialProxy.AuthInfoCallbacks authInfoCallback){
        mProxy.GetAuthInfo(network,authInfoCallback);
    }
    public static void RequestProfile(int network, ISocialProxy.ProfileCallbacks profileCallbacks){
        mProxy.RequestProfile(network, profileCallbacks);
    }
    public static void RequrestOtherProfile(int network, String cloudId, ISocialProxy.ProfileCallbacks profileCallbacks){
        mProxy.RequrestOtherProfile(network,cloudId,profileCallbacks);
    }
    public static void RequestOtherProfiles(int network, List<String>  playerIds, ISocialProxy.ProfileCallbacks profileCallbacks){
        mProxy.RequestOtherProfiles(network, playerIds, profileCallbacks);
    }
    public static void RequestFriends(int network, ISocialProxy.ProfileCallbacks profileCallbacks){
        mProxy.RequestFriends(network,profileCallbacks);
    }
    /**
     * The only forwarder that returns a value; it yields whatever the proxy reports for the given
     * network.
     */
    public static int GetSocialId(int network){
       return mProxy.GetSocialId(network);
    }
    public static void InviteUsers(int network,String message, String data, ISocialProxy.InviteCallbacks inviteCallbacks){
        mProxy.InviteUsers(network,message,data,inviteCallbacks);
    }
    public static void PostOnWall(int network,String url, String description, String imageUrl, String name, String caption, String title, ISocialProxy.PostCallbacks postCallbacks){
        mProxy.PostOnWall(network,url,description,imageUrl,name,caption,title,postCallbacks);
    }

    /**
     * Achievement and leaderboard calls take no network argument, so the proxy decides which
     * service handles them.
     */
    public  static void ShowAchievements(){
        mProxy.ShowAchievements();
    }
    public  static void LoadAchievements(ISocialProxy.GenericDataCallbacks genericDataCallbacks){
        mProxy.LoadAchievements(genericDataCallbacks);
    }
    public  static void IncrementAchievement(String achievementId, int steps, ISocialProxy.GenericStatusCallbacks genericStatusCallbacks){
        mProxy.IncrementAchievement(achievementId, steps, genericStatusCallbacks);
    }
    public  static void SetAchievementSteps(String achievementId, int steps, ISocialProxy.GenericStatusCallbacks genericStatusCallbacks){
        mProxy.SetAchievementSteps(achievementId, steps, genericStatusCallbacks);
    }
    public  static void UnlockAchievement(String id, ISocialProxy.GenericStatusCallbacks genericStatusCallbacks){
        mProxy.UnlockAchievement(id,genericStatusCallbacks);
    }
    public static void ShowLeaderboards(){
        mProxy.ShowLeaderboards();
    }
    public static void ShowLeaderboard(String leaderboardId){
        mProxy.ShowLeaderboard(leaderboardId);
    }
    public static void SubmitScore(String leaderboardId, int score){
        mProxy.SubmitScore(leaderboardId,score);
    }
}
