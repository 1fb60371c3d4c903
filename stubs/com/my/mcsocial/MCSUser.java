/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): a user of a network. No network
 * profile is reachable here, so a user has its ids and nothing else.
 */
package com.my.mcsocial;

public class MCSUser {
    private final int mSocialId;
    private final String mUserId;

    MCSUser(int socialId, String userId) {
        mSocialId = socialId;
        mUserId = userId;
    }

    public int socialId() {
        return mSocialId;
    }

    public String userId() {
        return mUserId;
    }

    public String displayName() {
        return null;
    }

    public Integer age() {
        return null;
    }

    public String birthDate() {
        return null;
    }

    public String firstName() {
        return null;
    }

    public String fullName() {
        return null;
    }

    public String gender() {
        return null;
    }

    public String lastName() {
        return null;
    }

    public String middleName() {
        return null;
    }

    public String location() {
        return null;
    }

    public String nick() {
        return null;
    }

    public String getAvatarUrl(int width, int height) {
        return null;
    }
}
