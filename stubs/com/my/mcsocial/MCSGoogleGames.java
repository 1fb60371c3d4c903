/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): Google Play Games, network 7,
 * with its achievements and leaderboards. Its screens need an attached game activity.
 */
package com.my.mcsocial;

import android.app.Activity;

public class MCSGoogleGames extends MCSGooglePlus {
    private static final MCSGoogleGames sInstance = new MCSGoogleGames();
    private final MCSGoogleGamesAchievements mAchievements = new MCSGoogleGamesAchievements(this);
    private final MCSGoogleGamesLeaderboards mLeaderboards = new MCSGoogleGamesLeaderboards(this);
    private Activity mGameActivity;

    public static MCSGoogleGames instance() {
        return sInstance;
    }

    @Override
    public int socialId() {
        return 7;
    }

    public void attachGameActivity(Activity activity) {
        mGameActivity = activity;
    }

    public void detachGameActivity() {
        mGameActivity = null;
    }

    public MCSGoogleGamesAchievements achievements() {
        return mAchievements;
    }

    public MCSGoogleGamesLeaderboards leaderboards() {
        return mLeaderboards;
    }

    /**
     * Why a Games screen can't show now, or null when it can.
     */
    MCSocialException screenProblem() {
        if (mGameActivity == null) {
            return new MCSocialException(MCSocialException.NO_GAME_ACTIVITY, "No game activity is attached");
        }
        return notLoggedIn();
    }
}
