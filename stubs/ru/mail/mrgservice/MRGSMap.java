/*
 * Stand-in for the maker's game-services SDK (ru.mail.mrgservice): a plain string-keyed map.
 */
package ru.mail.mrgservice;

import java.util.HashMap;

public class MRGSMap {
    private final HashMap<String, Object> mValues = new HashMap<String, Object>();

    public void addObject(String key, Object value) {
        mValues.put(key, value);
    }

    public Object objectForKey(String key) {
        return mValues.get(key);
    }

    public Object valueForKey(String key) {
        return mValues.get(key);
    }

    public boolean containsKey(String key) {
        return mValues.containsKey(key);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
