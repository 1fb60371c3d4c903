/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): an error with a code and a
 * description.
 */
package com.my.mcsocial;

public class MCSocialException extends Exception {
    static final int NOT_LOGGED_IN = 1;
    static final int NO_GAME_ACTIVITY = 2;
    static final int SERVICE_MISSING = 3;

    private final int mCode;

    public MCSocialException(int code, String description) {
        super(description);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
