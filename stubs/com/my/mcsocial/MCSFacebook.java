/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): Facebook, network 1.
 */
package com.my.mcsocial;

public class MCSFacebook extends MCSocial {
    private static final MCSFacebook sInstance = new MCSFacebook();

    public static MCSFacebook instance() {
        return sInstance;
    }

    @Override
    public int socialId() {
        return 1;
    }
}
