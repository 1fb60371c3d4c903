/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): a game request and the users it
 * went to.
 */
package com.my.mcsocial;

import java.util.ArrayList;
import java.util.List;

public class MCSInvite {
    public String message;
    public String data;
    public boolean frictionless;
    private final List<String> mInvitedUserIds = new ArrayList<String>();

    public List<String> invitedUserIds() {
        return mInvitedUserIds;
    }
}
