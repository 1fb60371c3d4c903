/*
 * Stand-in for the maker's social sign-in SDK (com.my.mcsocial): an achievement as the player's
 * calls left it. No achievement catalogue is reachable here, so it has no name, description or
 * step total.
 */
package com.my.mcsocial;

public class MCSAchievement {
    private static final int STATE_UNLOCKED = 0;
    private static final int STATE_REVEALED = 1;

    private final String mId;
    int mSteps;
    boolean mIncremental;
    boolean mUnlocked;

    MCSAchievement(String id) {
        mId = id;
    }

    public String achievementId() {
        return mId;
    }

    public int currentSteps() {
        return mSteps;
    }

    public Integer totalSteps() {
        return null;
    }

    public String description() {
        return null;
    }

    public String name() {
        return null;
    }

    public boolean isIncremental() {
        return mIncremental;
    }

    public Integer completionPercent() {
        return mUnlocked ? 100 : null;
    }

    public int state() {
        return mUnlocked ? STATE_UNLOCKED : STATE_REVEALED;
    }
}
