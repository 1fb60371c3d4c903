/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): the token issued at sign-in.
 */
package com.my.mcsocial;

public class MCSAuthInfo {
    private final String mAccessToken;
    private final String mSocialId;
    private final long mExpirationDate;

    MCSAuthInfo(String accessToken, String socialId, long expirationDate) {
        mAccessToken = accessToken;
        mSocialId = socialId;
        mExpirationDate = expirationDate;
    }

    public String accessToken() {
        return mAccessToken;
    }

    public String socialId() {
        return mSocialId;
    }

    /**
     * Only OAuth 1 networks have a token secret; these have none.
     */
    public String tokenSecret() {
        return null;
    }

    public long expirationDate() {
        return mExpirationDate;
    }
}
