/*
 * Keeps one MyObserver per tag in a lazily created map and forwards a data map to it by tag; calls
 * made before any registration, or with an unknown tag, do nothing.
 */
package com.fenvetix.qcodeapp.util;

import java.util.HashMap;

public class MyObserverManager {
    private static final MyObserverManager mManager = new MyObserverManager();
    private HashMap<String, MyObserver> mHashMap;

    public static synchronized MyObserverManager getInstance() {
        return mManager;
    }

    public void regObserver(String fragmentTag, MyObserver observer) {
        if (mHashMap == null) {
            mHashMap = new HashMap<>();
        }

        // The first observer for a tag wins; a later one with the same tag is ignored until
        // removeMyObserver clears it.
        if (!mHashMap.containsKey(fragmentTag)) {
            mHashMap.put(fragmentTag, observer);
        }
    }

    public void removeMyObserver(String fragmentTag) {
        if (mHashMap != null && mHashMap.containsKey(fragmentTag)) {
            mHashMap.remove(fragmentTag);
        }
    }

    public void doCallBack(String fragmentTag, HashMap data) {
        if (mHashMap != null && mHashMap.containsKey(fragmentTag)) {
            try {
                // Exceptions from update are printed, not rethrown.
                mHashMap.get(fragmentTag).update(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
