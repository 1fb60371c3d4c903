/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): the signed-in player's best
 * Google Play Games score on each leaderboard, kept in memory.
 */
package com.my.mcsocial;

import android.util.Log;

import java.util.HashMap;

public class MCSGoogleGamesLeaderboards {
    public interface ShowLeaderboardCallback {
        void onError(String leaderboardId, MCSocialException ex);
    }

    public interface SubmitScoreCallback {
        void onSuccess(String leaderboardId, long bestScore);
        void onError(String leaderboardId, MCSocialException ex);
    }

    private final MCSGoogleGames mGames;
    private final HashMap<String, Long> mBestScores = new HashMap<String, Long>();

    MCSGoogleGamesLeaderboards(MCSGoogleGames games) {
        mGames = games;
    }

    public void submitScore(final String id, final long score, final SubmitScoreCallback callback) {
        MCSocial.post(new Runnable() {
            @Override
            public void run() {
                MCSocialException problem = mGames.notLoggedIn();
                if (problem != null) {
                    callback.onError(id, problem);
                    return;
                }
                Long best = mBestScores.get(id);
                if (best == null || score > best) {
                    mBestScores.put(id, score);
                }
                callback.onSuccess(id, mBestScores.get(id));
            }
        });
    }

    public void show(String id, ShowLeaderboardCallback callback) {
        showScreen(id, callback);
    }

    public void showAll(ShowLeaderboardCallback callback) {
        showScreen(null, callback);
    }

    private void showScreen(final String id, final ShowLeaderboardCallback callback) {
        MCSocial.post(new Runnable() {
            @Override
            public void run() {
                MCSocialException problem = mGames.screenProblem();
                if (problem != null) {
                    callback.onError(id, problem);
                } else {
                    Log.i("MCSGoogleGames", "leaderboard screen " + (id != null ? id + ": " + mBestScores.get(id) : mBestScores));
                }
            }
        });
    }
}
