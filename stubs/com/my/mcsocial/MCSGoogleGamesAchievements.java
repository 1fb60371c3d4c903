/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): the signed-in player's Google
 * Play Games achievements, kept in memory by id.
 */
package com.my.mcsocial;

import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class MCSGoogleGamesAchievements {
    public interface ShowAchievementsCallback {
        void onError(MCSocialException ex);
    }

    public interface AchievementListCallback {
        void onSuccess(List<MCSAchievement> achievements);
        void onError(MCSocialException ex);
    }

    public interface AchievementCallback {
        void onSuccess(String achievementId);
        void onError(String achievementId, MCSocialException ex);
    }

    private final MCSGoogleGames mGames;
    private final LinkedHashMap<String, MCSAchievement> mAchievements = new LinkedHashMap<String, MCSAchievement>();

    MCSGoogleGamesAchievements(MCSGoogleGames games) {
        mGames = games;
    }

    public void showAll(final ShowAchievementsCallback callback) {
        MCSocial.post(new Runnable() {
            @Override
            public void run() {
                MCSocialException problem = mGames.screenProblem();
                if (problem != null) {
                    callback.onError(problem);
                } else {
                    Log.i("MCSGoogleGames", "achievements screen: " + mAchievements.keySet());
                }
            }
        });
    }

    public void getList(boolean forceReload, final AchievementListCallback callback) {
        MCSocial.post(new Runnable() {
            @Override
            public void run() {
                MCSocialException problem = mGames.notLoggedIn();
                if (problem != null) {
                    callback.onError(problem);
                } else {
                    callback.onSuccess(new ArrayList<MCSAchievement>(mAchievements.values()));
                }
            }
        });
    }

    public void increment(final String id, final int steps, AchievementCallback callback) {
        update(id, callback, new Runnable() {
            @Override
            public void run() {
                MCSAchievement a = mAchievements.get(id);
                a.mIncremental = true;
                a.mSteps += steps;
            }
        });
    }

    /**
     * Steps never go down: a smaller count leaves them as they are.
     */
    public void setSteps(final String id, final int steps, AchievementCallback callback) {
        update(id, callback, new Runnable() {
            @Override
            public void run() {
                MCSAchievement a = mAchievements.get(id);
                a.mIncremental = true;
                a.mSteps = Math.max(a.mSteps, steps);
            }
        });
    }

    public void unlock(final String id, AchievementCallback callback) {
        update(id, callback, new Runnable() {
            @Override
            public void run() {
                mAchievements.get(id).mUnlocked = true;
            }
        });
    }

    private void update(final String id, final AchievementCallback callback, final Runnable change) {
        MCSocial.post(new Runnable() {
            @Override
            public void run() {
                MCSocialException problem = mGames.notLoggedIn();
                if (problem != null) {
                    callback.onError(id, problem);
                    return;
                }
                if (!mAchievements.containsKey(id)) {
                    mAchievements.put(id, new MCSAchievement(id));
                }
                change.run();
                callback.onSuccess(id);
            }
        });
    }
}
