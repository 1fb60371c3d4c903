/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the SDK's clock, in seconds
 * since the epoch.
 */
package ru.mail.mrgservice;

public class MRGS {
    public static int timeUnix() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
