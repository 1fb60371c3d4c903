/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): one social network. Sign-in is
 * local: a player gets an id at the first sign-in and a new token at each. Calls that need a
 * player fail while nobody is signed in. Answers arrive on the main looper; posts and invites are
 * logged as the record of what would be sent.
 */
package com.my.mcsocial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class MCSocial {
    /**
     * The error answer that every callback here shares.
     */
    interface ErrorCallback {
        void onError(MCSocial social, MCSocialException ex);
    }

    public interface LoginCallback extends ErrorCallback {
        void onSuccess(MCSocial social);
    }

    public interface UserCallback extends ErrorCallback {
        void onSuccess(MCSocial social, MCSUser user);
    }

    public interface UserListCallback extends ErrorCallback {
        void onSuccess(MCSocial social, List<MCSUser> users);
    }

    public interface UserIdsCallback extends ErrorCallback {
        void onSuccess(MCSocial social, List<String> ids);
    }

    public interface InviteCallback extends ErrorCallback {
        void onSuccess(MCSocial social, MCSInvite invite);
    }

    public interface PostOnWallCallback extends ErrorCallback {
        void onSuccess(MCSocial social, MCSPost post);
    }

    private static final long TOKEN_LIFETIME_MS = 60 * 60 * 1000;
    static Context sContext;
    private String mPlayerId;
    private MCSAuthInfo mAuthInfo;

    public static void init(Context context) {
        sContext = context;
    }

    public abstract int socialId();

    /**
     * Why this network can't sign in now, or null when it can.
     */
    MCSocialException loginProblem() {
        return null;
    }

    public void login(final LoginCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                MCSocialException problem = loginProblem();
                if (problem != null) {
                    callback.onError(MCSocial.this, problem);
                    return;
                }
                if (mPlayerId == null) {
                    mPlayerId = UUID.randomUUID().toString();
                }
                mAuthInfo = new MCSAuthInfo(UUID.randomUUID().toString(), mPlayerId, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
                callback.onSuccess(MCSocial.this);
            }
        });
    }

    public void logout() {
        mAuthInfo = null;
    }

    public boolean isLoggedIn() {
        return mAuthInfo != null;
    }

    public MCSAuthInfo getAuthInfo() {
        return mAuthInfo;
    }

    MCSocialException notLoggedIn() {
        return isLoggedIn() ? null : new MCSocialException(MCSocialException.NOT_LOGGED_IN, "Nobody is signed in to network " + socialId());
    }

    public void getCurrentUser(final UserCallback callback) {
        getUser(mPlayerId, callback);
    }

    public void getUser(final String id, final UserCallback callback) {
        whenLoggedIn(callback, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(MCSocial.this, new MCSUser(socialId(), id));
            }
        });
    }

    public void getUsers(final List<String> ids, final UserListCallback callback) {
        whenLoggedIn(callback, new Runnable() {
            @Override
            public void run() {
                List<MCSUser> users = new ArrayList<MCSUser>();
                for (String id : ids) {
                    users.add(new MCSUser(socialId(), id));
                }
                callback.onSuccess(MCSocial.this, users);
            }
        });
    }

    /**
     * Players signed in here have made no friends on the network.
     */
    public void getFriendsIds(final UserIdsCallback callback) {
        whenLoggedIn(callback, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(MCSocial.this, new ArrayList<String>());
            }
        });
    }

    /**
     * The request goes to the friends the player picks; with no friends it goes to nobody.
     */
    public void sendGameRequest(final MCSInvite invite, final InviteCallback callback) {
        whenLoggedIn(callback, new Runnable() {
            @Override
            public void run() {
                Log.i("MCSocial", "game request on " + socialId() + ": " + invite.message + " " + invite.data + " to " + invite.invitedUserIds());
                callback.onSuccess(MCSocial.this, invite);
            }
        });
    }

    public void postOnWallDialog(final MCSPost wallPost, final PostOnWallCallback callback) {
        whenLoggedIn(callback, new Runnable() {
            @Override
            public void run() {
                Log.i("MCSocial", "post on " + socialId() + ": " + wallPost);
                callback.onSuccess(MCSocial.this, wallPost);
            }
        });
    }

    /**
     * On the main looper: the error while nobody is signed in, else the answer.
     */
    private void whenLoggedIn(final ErrorCallback callback, final Runnable answer) {
        post(new Runnable() {
            @Override
            public void run() {
                MCSocialException problem = notLoggedIn();
                if (problem != null) {
                    callback.onError(MCSocial.this, problem);
                } else {
                    answer.run();
                }
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
