/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): the push delegate types.
 */
package ru.mail.mrgservice;

import java.util.List;

public class MRGSPushNotificationHandler {
    public interface MRGSPushNotificationExDelegate {
        void clickOnNotification(int id, String title, String message, MRGSMap payload, boolean isLocal);
        void receivedNotification(int id, String title, String message, MRGSMap payload, boolean isLocal);
    }

    public interface MRGSPushNotificationGroupDelegate {
        void clickOnNotificationGroup(int groupId, List<Integer> idsInGroup, boolean isLocal);
    }
}
