/*
 * Adapts the MCSocial library to the ISocialProxy interface. Each network-based method turns a
 * numeric network id into an MCSocial instance through SocialById, posts the library call onto the
 * UI thread of the activity stored by Init, and turns the library's success and error callbacks
 * into ISocialProxy callbacks carrying JSON strings. Init must run before anything else, because
 * mActivity is set only there and every other public method except IsPrefferedImplementation and
 * GetSocialId uses it. The achievement and leaderboard methods call MCSGoogleGames.instance()
 * directly, and the show methods and SubmitScore first check login asynchronously. Private static
 * helpers serialize users, achievements and auth info with org.json, and TryHandleGoogleException
 * may show a dialog after some failures.
 */
package com.my.ifly.mcsocialserviceimpl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.my.ifly.appservicesinterfaces.ISocialProxy;
import com.my.mcsocial.MCSAchievement;
import com.my.mcsocial.MCSAuthInfo;
import com.my.mcsocial.MCSFacebook;
import com.my.mcsocial.MCSGoogleConnectionException;
import com.my.mcsocial.MCSGoogleGames;
import com.my.mcsocial.MCSGoogleGamesAchievements;
import com.my.mcsocial.MCSGoogleGamesLeaderboards;
import com.my.mcsocial.MCSGooglePlus;
import com.my.mcsocial.MCSInvite;
import com.my.mcsocial.MCSLifecycle;
import com.my.mcsocial.MCSPost;
import com.my.mcsocial.MCSUser;
import com.my.mcsocial.MCSocial;
import com.my.mcsocial.MCSocialException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is wrapper between MCSocial API and ISocialProxy API
 */
public class MCSocialWrapperImpl implements ISocialProxy {

    /**
     * Log tag shared by logDebug and logError, so every message from this wrapper can be filtered
     * under one name.
     */
    private static final String TAG = "MCSocialWrapperImpl";

    /**
     * Set only by Init and never cleared. Before Init it is null, so any call that reaches
     * runOnUiThread, a Toast or a dialog would throw NullPointerException.
     */
    private Activity mActivity;

    // **************************************************************** //
    // ************************* Common public ************************ //
    // **************************************************************** //

    @Override
    public boolean IsPrefferedImplementation() {
        // Returns true unconditionally; no library or login state is consulted.
        return true;
    }

    /**
     * The order matters: the activity is stored first because the following calls read mActivity.
     * MCSocial.init receives the application context rather than the activity itself, and then
     * MCSLifecycle.onCreate and the game-service attachment get the activity.
     */
    @Override
    public void Init(Activity activity) {
        mActivity = activity;
        MCSocial.init(mActivity.getApplicationContext());
        MCSLifecycle.onCreate(mActivity);

        // Paired with detachGameActivity in OnDestroy, so the MCSGoogleGames singleton holds this
        // activity only between Init and OnDestroy.
        MCSGoogleGames.instance().attachGameActivity(mActivity);
    }

    @Override
    public void OnStart() {
        // OnStart, OnStop and OnActivityResult pass the activity stored by Init, not any activity
        // supplied by the caller.
        MCSLifecycle.onStart(mActivity);
    }

    @Override
    public void OnStop() {
        MCSLifecycle.onStop(mActivity);
    }

    /**
     * Pause and resume do no work; only create, start, stop, destroy and activity results reach
     * the library.
     */
    @Override
    public void OnPause() {
    }

    @Override
    public void OnResume() {
    }

    @Override
    public void OnDestroy() {
        MCSGoogleGames.instance().detachGameActivity();
    }

    /**
     * An unknown network fails at once on the caller's thread with "No social for " plus the id,
     * for example "No social for 3". Otherwise the login call is posted to the UI thread and the
     * result arrives later through the library's callback.
     */
    @Override
    public void Login(final int network, final LoginCallbacks callbacks) {
        logDebug("Try login...");
        final MCSocial social = SocialById(network);
        if(social == null) {
            callbacks.OnLoginCallback(false, "No social for " + network);
        } else {
            // On Android, runOnUiThread runs the Runnable immediately if the caller is already on
            // the UI thread, and otherwise queues it. The callback may therefore fire before or
            // after Login returns.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logDebug("Loggin in...");
                    social.login(new MCSocial.LoginCallback() {
                        @Override
                        public void onSuccess(MCSocial social) {
                            logDebug("Login: Success");
                            callbacks.OnLoginCallback(true, "");
                        }

                        @Override
                        public void onError(MCSocial social, MCSocialException ex) {
                            logDebug("Login: failed " + ex.getMessage());
                            callbacks.OnLoginCallback(false, ex.getMessage());
                            // Runs after the caller's callback has received the failure, so the
                            // caller learns of the error first. Only a Google connection service
                            // problem leads to a dialog.
                            TryHandleGoogleException(ex);
                        }
                    });
                }
            });
        }
    }

    /**
     * Every path reports false to the callback: unknown network, already logged out, or just
     * logged out. The value means "now logged out", not success. The login state is checked first
     * so that logout() is called only on an active session.
     */
    @Override
    public void Logout(final int network, final LoggedInCallback callback) {
        logDebug("Try logout...");
        final MCSocial social = SocialById(network);
        if(social == null) {
            callback.OnLoggedInResult(false);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IsLoggedInAsync(social, new LoggedInCallback() {
                        @Override
                        public void OnLoggedInResult(boolean logged) {
                            if(logged) {
                                logDebug("Log out...");
                                social.logout();
                                callback.OnLoggedInResult(false);
                            } else {
                                logDebug("Already logged out");
                                callback.OnLoggedInResult(false);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Unlike the other methods there is no null check here. A null from SocialById flows into
     * IsLoggedInAsync, which reports false, but still only after a hop to the UI thread.
     */
    @Override
    public void IsLoggedIn(final int network, final LoggedInCallback callback) {
        final MCSocial social = SocialById(network);
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IsLoggedInAsync(social, callback);
            }
        });
    }

    /**
     * The network id is resolved inside GetAuthInfoAsync, so even an unknown network is answered
     * on the UI thread, with (false, "{}").
     */
    @Override
    public void GetAuthInfo(final int network, final AuthInfoCallbacks callback) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GetAuthInfoAsync(network, callback);
            }
        });
    }

    /**
     * The profile payload comes from userToJson. If the library passes a null user, the callback
     * receives true with a null string, not "{}".
     */
    @Override
    public void RequestProfile(final int network, final ProfileCallbacks callbacks) {
        logDebug("Try request profile...");
        final MCSocial social = SocialById(network);
        if(social == null) {
            // The failure message is "No social at " plus the id; RequestProfile,
            // RequrestOtherProfile, RequestOtherProfiles and RequestFriends all use this form,
            // while Login uses "No social for".
            callbacks.OnProfileCallback(false, "", "No social at " + network);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logDebug("Request profile...");
                    social.getCurrentUser(new MCSocial.UserCallback() {
                        @Override
                        public void onSuccess(MCSocial source, MCSUser user) {
                            logDebug("Request profile... SUCCESS");
                            callbacks.OnProfileCallback(true, userToJson(user), "");
                        }

                        @Override
                        public void onError(MCSocial source, MCSocialException ex) {
                            logDebug("Request profile... FAILED: " + ex.getMessage());
                            callbacks.OnProfileCallback(false, "", ex.getMessage());
                            TryHandleGoogleException(ex);
                        }
                    });
                }
            });
        }
    }

    /**
     * Same flow as RequestProfile but fetches the user with the given id. Errors here are not
     * passed to TryHandleGoogleException, so no service-problem dialog can follow.
     */
    @Override
    public void RequrestOtherProfile(final int network, final String id, final ProfileCallbacks callbacks) {
        logDebug("Try request other profile " + id + " ...");
        final MCSocial social = SocialById(network);
        if(social == null) {
            callbacks.OnProfileCallback(false, "", "No social at " + network);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logDebug("Request other profile " + id + "...");
                    social.getUser(id, new MCSocial.UserCallback() {
                        @Override
                        public void onSuccess(MCSocial source, MCSUser user) {
                            logDebug("Request other profile... SUCCESS");
                            callbacks.OnProfileCallback(true, userToJson(user), "");
                        }

                        @Override
                        public void onError(MCSocial source, MCSocialException ex) {
                            logDebug("Request other profile... FAILED: " + ex.getMessage());
                            callbacks.OnProfileCallback(false, "", ex.getMessage());
                        }
                    });
                }
            });
        }
    }

    /**
     * The success payload is a JSON array string from usersToJson, in the order of the returned
     * users. Users that serialize to null are left out, so the array can be shorter than ids.
     */
    @Override
    public void RequestOtherProfiles(final int network, final List<String> ids, final ProfileCallbacks callbacks) {
        logDebug("try request other profiles...");
        final MCSocial social = SocialById(network);
        if(social == null) {
            callbacks.OnProfileCallback(false, "", "No social at " + network);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logDebug("Request other profiles...");
                    social.getUsers(ids, new MCSocial.UserListCallback() {
                        @Override
                        public void onSuccess(MCSocial source, List<MCSUser> users) {
                            logDebug("Request other profiles... SUCCESS");
                            callbacks.OnProfileCallback(true, usersToJson(users), "");
                        }

                        @Override
                        public void onError(MCSocial source, MCSocialException ex) {
                            logDebug("Request other profiles... FAILED: " + ex.getMessage());
                            callbacks.OnProfileCallback(false, "", ex.getMessage());
                        }
                    });
                }
            });
        }
    }

    /**
     * Works in two stages: getFriendsIds fetches the friend ids, then RequestOtherProfiles fetches
     * their profiles. The caller's callbacks object is handed on, so it fires once, with either
     * the first-stage error or the second stage's result.
     */
    @Override
    public void RequestFriends(final int network, final ProfileCallbacks callbacks) {
        logDebug("Try request friends...");
        final MCSocial social = SocialById(network);
        if(social == null) {
            callbacks.OnProfileCallback(false, "", "No social at " + network);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logDebug("Request friends...");
                    social.getFriendsIds(new MCSocial.UserIdsCallback() {
                        @Override
                        public void onSuccess(MCSocial source, List<String> ids) {
                            logDebug("Request friends success, request profiles!");
                            // This posts a second Runnable to the UI thread through
                            // RequestOtherProfiles. Second-stage errors skip
                            // TryHandleGoogleException; only a failure while fetching ids can show
                            // the dialog.
                            RequestOtherProfiles(network, ids, callbacks);
                        }

                        @Override
                        public void onError(MCSocial source, MCSocialException ex) {
                            logDebug("Request friends... FAILED: " + ex.getMessage());
                            callbacks.OnProfileCallback(false, "", ex.getMessage());
                            TryHandleGoogleException(ex);
                        }
                    });
                }
            });
        }
    }

    /**
     * Returns 0 for any network other than 1 or 7, because SocialById yields null for those. For 1
     * or 7 it returns socialId() of the matching instance.
     */
    @Override
    public int GetSocialId(int network) {
        MCSocial social = SocialById(network);
        return social != null ? social.socialId() : 0;
    }

    /**
     * Builds the invite inside the UI-thread Runnable. Frictionless is always set, and missing or
     * empty data becomes "{}", so the library never receives null or "" as data.
     */
    @Override
    public void InviteUsers(final int network, final String message, final String data, final InviteCallbacks callbacks) {
        logDebug("Try invite users...");
        final MCSocial social = SocialById(network);
        if(social == null) {
            callbacks.OnInviteCompleted(false, "", "No social at " + network);
        } else {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logDebug("Invite users...");
                    MCSInvite invite = new MCSInvite();
                    invite.message = message;
                    invite.frictionless = true;
                    if(data != null && !data.isEmpty()) {
                        invite.data = data;
                    } else {
                        // "{}" is an empty JSON object, so the invite data is still valid JSON
                        // when the caller supplies nothing.
                        invite.data = "{}";
                    }

                    social.sendGameRequest(invite, new MCSocial.InviteCallback() {
                        @Override
                        public void onSuccess(MCSocial source, MCSInvite invite) {
                            logDebug("Invite users... SUCCESS");
                            // This invite is the parameter passed to onSuccess, which shadows the
                            // outer local, so the ids come from the library's result object. A
                            // result of ids "a" and "b" is reported as ["a","b"].
                            List<String> invited = invite.invitedUserIds();

                            JSONArray array = new JSONArray();
                            for(String id:invited) array.put(id);

                            callbacks.OnInviteCompleted(true, array.toString(), "");
                        }

                        @Override
                        public void onError(MCSocial source, MCSocialException ex) {
                            logDebug("Invite users... FAILED: " + ex.getMessage());
                            callbacks.OnInviteCompleted(false, "", ex.getMessage());
                        }
                    });
                }
            });
        }
    }

    /**
     * Only the network lookup and the callback parameter need to be final, because the post is
     * built on the calling thread before the Runnable is posted. The Runnable captures the
     * finished MCSPost rather than the individual strings.
     */
    @Override
    public void PostOnWall(int network, String link, String description, String imageUrl, String name, String caption, String message, final PostCallbacks callbacks) {
        final MCSocial social = SocialById(network);
        if(social == null) {
            callbacks.OnPostOnWallCompleted(false, "No social at " + network);
        } else {
            final MCSPost post = new MCSPost();
            // Each field is copied only when non-null and non-empty; otherwise the MCSPost keeps
            // whatever value its constructor gave it.
            if(message != null && !message.isEmpty()) post.message = message;
            if(name != null && !name.isEmpty()) post.name = name;
            if(caption != null && !caption.isEmpty()) post.caption = caption;
            if(description != null && !description.isEmpty()) post.description = description;
            if(link != null && !link.isEmpty()) post.link = link;
            if(imageUrl != null && !imageUrl.isEmpty()) post.imageURL = imageUrl;

            logDebug("Try post on wall...");

            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    logDebug("Post on wall...");
                    // The post goes through the library's wall-post dialog, so completion is
                    // reported only when that flow ends in onSuccess or onError.
                    social.postOnWallDialog(post, new MCSocial.PostOnWallCallback() {
                        @Override
                        public void onSuccess(MCSocial source, MCSPost post) {
                            logDebug("Post on wall... COMPLETED");
                            callbacks.OnPostOnWallCompleted(true, "");
                        }

                        @Override
                        public void onError(MCSocial source, MCSocialException ex) {
                            logDebug("Post on wall... ERROR: " + ex.getMessage());
                            callbacks.OnPostOnWallCompleted(false, ex.getMessage());
                        }
                    });
                }
            });
        }
    }

    // **************************************************************** //
    // ****************************** GPS ***************************** //
    // **************************************************************** //

    @Override
    public void ShowAchievements() {
        // Opens the achievements UI only after an asynchronous login check. When the user is not
        // logged in, only a debug line is written, with no toast and no callback, since this
        // method has none.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCSGoogleGames.instance().isLoggedInAsync(new MCSGooglePlus.IsLoggedInCallback() {
                    @Override
                    public void onResult(boolean isLoggedIn) {
                        if(isLoggedIn) {
                            logDebug("Show achievements list...");
                            MCSGoogleGames.instance().achievements().showAll(new MCSGoogleGamesAchievements.ShowAchievementsCallback() {
                                @Override
                                public void onError(MCSocialException ex) {
                                    logDebug("Show achievements list... ERROR: " + ex.getMessage());
                                    // Errors are shown to the user as a long Toast with the
                                    // exception's description, while the log gets its message.
                                    Toast.makeText(mActivity, ex.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            logDebug("Not logged in");
                        }
                    }
                });
            }
        });
    }

    /**
     * No login check is made here; any failure, including one caused by not being logged in,
     * arrives through onError. The false passed to getList is the library's own argument and is
     * forwarded unchanged.
     */
    @Override
    public void LoadAchievements(final ISocialProxy.GenericDataCallbacks callback) {
        logDebug("Try load achievements...");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logDebug("Load achievements...");
                MCSGoogleGames.instance().achievements().getList(false, new MCSGoogleGamesAchievements.AchievementListCallback() {
                    @Override
                    public void onSuccess(List<MCSAchievement> achievements) {
                        JSONArray ret = achievementsToJsonArray(achievements);
                        logDebug("Achievements list: " + ret.toString());
                        // On success the payload is the achievements JSON array, the code is 0 and
                        // the message is empty. On failure the payload is empty and the library's
                        // error code and message are passed through.
                        callback.OnCompleted(true, ret.toString(), 0, "");
                    }

                    @Override
                    public void onError(MCSocialException e) {
                        logError("Can't load achievements: " + e.getMessage());
                        callback.OnCompleted(false, "", e.getCode(), e.getMessage());
                    }
                });
            }
        });
    }

    /**
     * count goes unchanged to the library's increment call. Success reports code 0 and an empty
     * message, and failure reports the exception's code and message. The String passed to each
     * library callback is ignored.
     */
    @Override
    public void IncrementAchievement(final String id, final int count, final ISocialProxy.GenericStatusCallbacks callback) {
        logDebug("Try increment achievement " + id + " up to " + count + " steps...");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logDebug("Increment achievement " + id + " up to " + count + " steps...");
                MCSGoogleGames.instance().achievements().increment(id, count, new MCSGoogleGamesAchievements.AchievementCallback() {
                    @Override
                    public void onSuccess(String s) {
                        logDebug("Increment achievement " + id + " up to " + count + " steps... DONE");
                        callback.OnCompleted(true, 0, "");
                    }

                    @Override
                    public void onError(String s, MCSocialException ex) {
                        logError("Increment achievement " + id + " up to " + count + " steps error: " + ex.getCode() + " / " + ex.getMessage());
                        callback.OnCompleted(false, ex.getCode(), ex.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Same pattern as IncrementAchievement, but steps is passed to setSteps instead of increment.
     */
    @Override
    public void SetAchievementSteps(final String id, final int steps, final ISocialProxy.GenericStatusCallbacks callback) {
        logDebug("Try set achievement " + id + " steps to " + steps + "...");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logDebug("Set achievement " + id + " steps to " + steps + "...");
                MCSGoogleGames.instance().achievements().setSteps(id, steps, new MCSGoogleGamesAchievements.AchievementCallback() {
                    @Override
                    public void onSuccess(String s) {
                        logDebug("Set achievement " + id + " steps to " + steps + "... DONE");
                        callback.OnCompleted(true, 0, "");
                    }

                    @Override
                    public void onError(String s, MCSocialException ex) {
                        logError("Set achievement " + id + " steps to " + steps + " error: " + ex.getCode() + " / " + ex.getMessage());
                        callback.OnCompleted(false, ex.getCode(), ex.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Same status reporting as the other achievement calls: (true, 0, "") on success, or the
     * exception's code and message on failure.
     */
    @Override
    public void UnlockAchievement(final String id, final ISocialProxy.GenericStatusCallbacks callback) {
        logDebug("Try unlock achievement " + id + "...");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logDebug("Unlock achievement " + id + "...");
                MCSGoogleGames.instance().achievements().unlock(id, new MCSGoogleGamesAchievements.AchievementCallback() {
                    @Override
                    public void onSuccess(String s) {
                        logDebug("Unlock achievement " + id + "... DONE");
                        callback.OnCompleted(true, 0, "");
                    }

                    @Override
                    public void onError(String s, MCSocialException ex) {
                        logError("Increment achievement " + id + " error: " + ex.getCode() + " / " + ex.getMessage());
                        callback.OnCompleted(false, ex.getCode(), ex.getMessage());
                    }
                });
            }
        });
    }

    /**
     * Same login-gated pattern as ShowAchievements, using the leaderboards UI. When not logged in,
     * nothing is shown and only a debug line is written.
     */
    @Override
    public void ShowLeaderboards() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCSGoogleGames.instance().isLoggedInAsync(new MCSGooglePlus.IsLoggedInCallback() {
                    @Override
                    public void onResult(boolean isLoggedIn) {
                        if(isLoggedIn) {
                            logDebug("Show leaderboards list...");
                            MCSGoogleGames.instance().leaderboards().showAll(new MCSGoogleGamesLeaderboards.ShowLeaderboardCallback() {
                                @Override
                                public void onError(String s, MCSocialException ex) {
                                    logDebug("Show leaderboards list... ERROR: " + ex.getMessage());
                                    Toast.makeText(mActivity, ex.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            logDebug("Not logged in");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows a single leaderboard by id after the login check. Errors become a long Toast with the
     * exception's description.
     */
    @Override
    public void ShowLeaderboard(final String id) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCSGoogleGames.instance().isLoggedInAsync(new MCSGooglePlus.IsLoggedInCallback() {
                    @Override
                    public void onResult(boolean isLoggedIn) {
                        if(isLoggedIn) {
                            logDebug("Show leaderboard " + id + "...");
                            MCSGoogleGames.instance().leaderboards().show(id, new MCSGoogleGamesLeaderboards.ShowLeaderboardCallback() {
                                @Override
                                public void onError(String s, MCSocialException ex) {
                                    logDebug("Show leaderboard " + id + " error: " + ex.getMessage());
                                    Toast.makeText(mActivity, ex.getDescription(), Toast.LENGTH_LONG).show();
                                }
                            });
                        } else {
                            logDebug("Not logged in");
                        }
                    }
                });
            }
        });
    }

    /**
     * Has no caller callback, so the outcome appears only in the debug log. When not logged in, no
     * submission is attempted. The int value is widened to the library's score argument, and the
     * long returned on success is not used.
     */
    @Override
    public void SubmitScore(final String id, final int value) {
        logDebug("Try submit score " + value + " to " + id + "...");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MCSGoogleGames.instance().isLoggedInAsync(new MCSGooglePlus.IsLoggedInCallback() {
                    @Override
                    public void onResult(boolean isLoggedIn) {
                        if(isLoggedIn) {
                            logDebug("Submit score " + value + " to " + id + "...");
                            MCSGoogleGames.instance().leaderboards().submitScore(id, value, new MCSGoogleGamesLeaderboards.SubmitScoreCallback() {
                                @Override
                                public void onSuccess(String s, long l) {
                                    logDebug("Submit score " + value + " to " + id + " SUCCESS");
                                }

                                @Override
                                public void onError(String s, MCSocialException e) {
                                    logDebug("Submit score " + value + " to " + id + " ERROR: " + e.getMessage());
                                }
                            });
                        } else {
                            logDebug("Not logged in");
                        }
                    }
                });
            }
        });
    }

    // **************************************************************** //
    // ********************** System/lifecycle ************************ //
    // **************************************************************** //

    @Override
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        // Hands every activity result to MCSLifecycle with the stored activity, whatever the
        // request code.
        MCSLifecycle.onActivityResult(mActivity, requestCode, resultCode, data);
    }

    // **************************************************************** //
    // *********************** Private section ************************* //
    // **************************************************************** //

    private static void GetAuthInfoAsync(int network, final AuthInfoCallbacks callback) {
        logDebug("Try get auth info...");
        MCSocial social = SocialById(network);
        // A null social fails instanceof and takes the else branch, where it becomes a null info
        // and therefore a failure report.
        if(social instanceof MCSGoogleGames) {
            MCSGoogleGames.instance().getAuthInfoAsync(new MCSGooglePlus.GetAuthInfoCallback() {
                @Override
                public void onResult(MCSAuthInfo mcsAuthInfo) {
                    CallAuthInfoCallback(mcsAuthInfo, callback);
                }
            });
        } else {
            CallAuthInfoCallback(social != null ? social.getAuthInfo() : null, callback);
        }
    }

    /**
     * The success flag depends only on info being non-null. For example, a null info gives (false,
     * "{}"). If a put throws, the object keeps the fields written before the failure and success
     * is still reported as true.
     */
    private static void CallAuthInfoCallback(MCSAuthInfo info, AuthInfoCallbacks callback) {
        JSONObject json = new JSONObject();
        if(info != null) {
            try {
                json.put("accessToken", info.accessToken());
                json.put("socialId", info.socialId());
                json.put("tokenSecret", info.tokenSecret());
                json.put("expirationDate", info.expirationDate());
            } catch (JSONException e) {
                e.printStackTrace();
                logDebug("Can't create json obj: " + e.getMessage());
            }
        }
        // A null info skips the try block, so the JSON stays empty and serializes as "{}".
        callback.OnAuthInfoCallback(info != null, json.toString());
    }

    /**
     * MCSGoogleGames answers through its asynchronous login check; any other non-null social
     * answers synchronously with isLoggedIn(). A null social answers false at once, so the
     * callback fires exactly once in every case.
     */
    private static void IsLoggedInAsync(MCSocial social, final LoggedInCallback callback) {
        if(social instanceof MCSGoogleGames) {
            MCSGoogleGames.instance().isLoggedInAsync(new MCSGooglePlus.IsLoggedInCallback() {
                @Override
                public void onResult(boolean loggedIn) {
                    callback.OnLoggedInResult(loggedIn);
                }
            });
        } else {
            callback.OnLoggedInResult(social != null && social.isLoggedIn());
        }
    }

    /**
     * Maps network id 1 to MCSFacebook.instance() and id 7 to MCSGoogleGames.instance(). Every
     * other id yields null, which the public methods report as an unknown network.
     */
    private static MCSocial SocialById(int id) {
        MCSocial social = null;

        switch(id) {
            case 1:
                social = MCSFacebook.instance();
                break;
            case 7:
                social = MCSGoogleGames.instance();
                break;
            default:
                break;
        }

        return social;
    }

    /**
     * Returns null when the user is null or serialization fails, and otherwise the object's JSON
     * text.
     */
    private static String userToJson(MCSUser user) {
        JSONObject json = userToJsonObject(user);
        return json != null ? json.toString() : null;
    }

    /**
     * Null entries and users that fail to serialize are skipped, not written as JSON null. The
     * list itself is not null-checked, so a null list would throw at the loop.
     */
    private static String usersToJson(List<MCSUser> users) {
        JSONArray array = new JSONArray();

        for(MCSUser user:users) {
            JSONObject obj = userToJsonObject(user);
            if(obj != null) {
                array.put(obj);
            }
        }

        return array.toString();
    }

    /**
     * Writes the user's fields plus two avatar URLs, at 128x128 and 256x256. If any put throws
     * JSONException, the whole object is discarded and null is returned, never a partly filled
     * object.
     */
    private static JSONObject userToJsonObject(MCSUser user) {
        if(user != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("socialId", user.socialId());
                json.put("displayName", user.displayName());
                json.put("age", user.age());
                json.put("birthDate", user.birthDate());
                json.put("firstName", user.firstName());
                json.put("fullName", user.fullName());
                json.put("gender", user.gender());
                json.put("lastName", user.lastName());
                json.put("middleName", user.middleName());
                json.put("location", user.location());
                json.put("nick", user.nick());
                json.put("userId", user.userId());
                json.put("avatar128", user.getAvatarUrl(128, 128));
                json.put("avatar256", user.getAvatarUrl(256, 256));

                return json;
            } catch (JSONException e) {
                e.printStackTrace();
                logDebug("Can't convert MCSUser to json: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * A null list gives an empty array, so LoadAchievements reports "[]" rather than failing.
     * Entries that serialize to null are skipped.
     */
    private static JSONArray achievementsToJsonArray(List<MCSAchievement> achievements) {
        JSONArray array = new JSONArray();

        if(achievements != null) {
            for(MCSAchievement a:achievements) {
                JSONObject obj = achievementToJsonObject(a);
                if(obj != null) {
                    array.put(obj);
                }
            }
        }

        return array;
    }

    /**
     * Same all-or-nothing rule as userToJsonObject: a JSONException on any field returns null, and
     * the achievement is then dropped from the array.
     */
    private static JSONObject achievementToJsonObject(MCSAchievement a) {
        if(a != null) {
            JSONObject json = new JSONObject();
            try {
                json.put("achievementId", a.achievementId());
                json.put("currentSteps", a.currentSteps());
                json.put("totalSteps", a.totalSteps());
                json.put("description", a.description());
                json.put("name", a.name());
                json.put("isIncremental", a.isIncremental());
                json.put("completionPercent", a.completionPercent());
                json.put("state", a.state());

                return json;
            } catch (JSONException e) {
                e.printStackTrace();
                logDebug("Can't convert MCSAchievement to json: " + e.getMessage());
            }
        }
        return null;
    }

    /**
     * Not static, because it needs mActivity to build the dialog. Only an
     * MCSGoogleConnectionException whose isServiceProblem() is true shows a dialog; every other
     * exception is ignored.
     */
    private void TryHandleGoogleException(MCSocialException ex) {
        if(ex instanceof MCSGoogleConnectionException) {
            final MCSGoogleConnectionException ge = (MCSGoogleConnectionException)ex;
            if(ge.isServiceProblem()) {
                new AlertDialog.Builder(mActivity)
                        .setMessage(R.string.mcsocial_google_services_problem)
                        .setPositiveButton(R.string.mcsocial_google_services_problem_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The final ge captured here is the same exception that triggered
                                // the dialog, so the positive button asks MCSGooglePlus to resolve
                                // that specific problem.
                                MCSGooglePlus.tryResolveServiceProblem(ge);
                            }
                        })
                        .setNegativeButton(R.string.mcsocial_google_services_problem_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The negative button only closes the dialog; the caller's
                                // callback has already received the failure.
                                dialogInterface.dismiss();
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Static so that both the static helpers and the instance methods can log under TAG.
     */
    private static void logDebug(String message) {
        Log.d(TAG, message);
    }

    private static void logError(String message) {
        Log.e(TAG, message);
    }
}
