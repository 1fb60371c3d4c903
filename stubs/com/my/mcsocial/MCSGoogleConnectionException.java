/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): a failed connection to Google
 * Play services.
 */
package com.my.mcsocial;

public class MCSGoogleConnectionException extends MCSocialException {
    private final boolean mServiceProblem;

    public MCSGoogleConnectionException(int code, String description, boolean serviceProblem) {
        super(code, description);
        mServiceProblem = serviceProblem;
    }

    public boolean isServiceProblem() {
        return mServiceProblem;
    }
}
