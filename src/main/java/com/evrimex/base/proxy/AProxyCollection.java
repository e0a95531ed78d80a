/*
 * Holds two process-wide registries keyed by arbitrary objects, one for ad implementations and one
 * for function implementations, both wrapped as synchronized maps. Ad entries are first-wins,
 * while function entries are overwritten on each add. Lookups return null for absent keys. reflect
 * builds a subclass from its class name and returns null if it cannot be loaded or instantiated.
 */
package com.evrimex.base.proxy;

import com.evrimex.base.util.common.ZyLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class AProxyCollection {

    protected static Map<Object, Object> mAdCollection = Collections.synchronizedMap(new HashMap<>());

    protected static Map<Object, Object> mFuncCollection = Collections.synchronizedMap(new HashMap<>());

    public static void addAdImpl(Object key, Object adImpl) {
        if (mAdCollection.containsKey(key)) {
            // 已经存在就不在覆盖了
            return;
        }
        mAdCollection.put(key, adImpl);
    }

    public static void addFuncImpl(Object key, Object funImpl) {
        mFuncCollection.put(key, funImpl);
    }

    public static void removeAdImpl(Object key) {
        if (mAdCollection.containsKey(key)) {
            mAdCollection.remove(key);
        }
    }

    public static Map<Object, Object> allAds() {
        // Returns the live shared map rather than a copy. Iterating it requires a synchronized
        // block on the map, as Collections.synchronizedMap documents.
        return mAdCollection;
    }

    public static Object getAdImpl(Object key) {
        if (mAdCollection.containsKey(key)) {
            return mAdCollection.get(key);
        }
        return null;
    }

    public static Object getFuncImpl(Object key) {
        if (mFuncCollection.containsKey(key)) {
            return mFuncCollection.get(key);
        }
        return null;
    }

    private static final String CLAZZ_PATH = "com.evrimex.dev.implement.ADImplementCollection";

    public static AProxyCollection reflect() {
        AProxyCollection collection = null;
        try {
            Class<?> clazz = Class.forName(CLAZZ_PATH);
            // newInstance needs an accessible no-argument constructor; if it fails, the caught
            // exception is logged and null is returned.
            collection = (AProxyCollection) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException e) {
            ZyLog.showException("AProxyCollection#reflectCollection", e);
        }
        return collection;
    }


}
