/*
 * Wraps one PreferenceProvider on the "cfg_tag" store and exposes typed save and get calls on it.
 * The provider is opened once, in the static initializer, with private multi-process mode. Getters
 * without a default return -1 for int and long, false for boolean, null for plain strings and an
 * empty string for the JSON getter.
 */
package com.dallarel.util;

import android.content.Context;

import com.tornerex.lib.storage.ProviderFactory;
import com.tornerex.lib.storage.pref.PreferenceProvider;

public class SharedPreferenceUtil {

    private static final String SharedPreference_TAG = "cfg_tag";
    
    private static final PreferenceProvider provider;

    static {
        provider = ProviderFactory.getInstance().getPreferenceProvider(SharedPreference_TAG,
                Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
    }

    public static boolean saveKeyValue(String id, String val) {
        return provider.putString(id, val);
    }
    
    // 在多线程中保存token
    public synchronized static boolean saveTokenValue(String id, String val) {
        // Both token methods are synchronized on the class, so they exclude only each other; the
        // other save methods take no lock.
        return provider.putString(id, val);
    }
    public static boolean saveKeyIntValue(String id, int val) {
        return provider.putInt(id, val);
    }

    public static boolean saveKeyLongValue(String id, long val) {
        return provider.putLong(id, val);
    }

    public static boolean saveKeyBooleanValue(String id, boolean val) {
        return provider.putBoolean(id, val);
    }

    /**
     * Returns false without writing anything when either array is null or the lengths differ.
     * Writing stops at the first failed put and leaves earlier keys saved: with three keys and a
     * failure on the second, only the first is written.
     */
    public static boolean saveKeyBooleanValues(String[] key, boolean[] val) {
        if (key == null || val == null || key.length != val.length) {
            return false;
        }
        for (int i = 0; i < key.length; i++) {
            if (!provider.putBoolean(key[i], val[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes the value first and the key second, the reverse of saveKeyValue.
     */
    public static void saveJsonStringToLocal(String value, String key) {
        provider.putString(key, value);
    }
    
    // 在多线程中获取token
    public synchronized static String getTokenValue(String id) {
        return provider.getString(id, null);
    }
    
    public static long getLongValue(String id) {
        return getLongValue(id, -1);
    }

    public static long getLongValue(String id, long def) {
        return provider.getLong(id, def);
    }
    
    public static int getIntValue(String id) {
        return getIntValue(id, -1);
    }
    
    public static int getIntValue(String id, int def) {
        return provider.getInt(id, def);
    }

    public static boolean getBooleanValue(String id) {
        return getBooleanValue(id, false);
    }

    public static boolean getBooleanValue(String id, boolean def) {
        return provider.getBoolean(id, def);
    }

    public static String getStringValue(String id) {
        return provider.getString(id, null);
    }
    
    public static String getJsonStringFromLocal(String key) {
        return provider.getString(key, "");
    }

    @Deprecated
    public static void clearCacheSharedValue() {
    }
}
