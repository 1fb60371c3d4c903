/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): local user slots, each given
 * a new unique id when a user is registered in it.
 */
package ru.mail.mrgservice;

import java.util.TreeMap;
import java.util.UUID;

public class MRGSUsers {
    private static final MRGSUsers sInstance = new MRGSUsers();
    private final TreeMap<Integer, String> mUserIdBySlot = new TreeMap<Integer, String>();

    public static MRGSUsers instance() {
        return sInstance;
    }

    public void registerNewUserInSlot(int slot) {
        if (!mUserIdBySlot.containsKey(slot)) {
            mUserIdBySlot.put(slot, UUID.randomUUID().toString());
        }
    }

    public MRGSList getAllUsers() {
        MRGSList users = new MRGSList();
        for (Integer slot : mUserIdBySlot.keySet()) {
            MRGSMap user = new MRGSMap();
            user.addObject("userId", mUserIdBySlot.get(slot));
            user.addObject("slot", slot);
            users.add(user);
        }
        return users;
    }

    public boolean authorizationUserWithId(String userId) {
        return mUserIdBySlot.containsValue(userId);
    }
}
