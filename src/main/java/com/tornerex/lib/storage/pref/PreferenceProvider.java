/*
 * Wraps one SharedPreferences store. Each getter reads through it with a default, and each put
 * opens its own editor and commits on the calling thread.
 */
package com.tornerex.lib.storage.pref;

import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences store. Without a default, a missing String reads null, a
 * missing int or long -1; puts are committed at once and return
 * whether the write succeeded.
 */
public class PreferenceProvider
{
    /**
     * Protected, so subclasses can reach the store directly.
     */
    protected SharedPreferences preferences;

    public PreferenceProvider(SharedPreferences preferences)
    {
        this.preferences = preferences;
    }

    public String getString(String key)
    {
        return getString(key, null);
    }

    public String getString(String key, String def)
    {
        return preferences.getString(key, def);
    }

    public int getInt(String key)
    {
        // A stored -1 cannot be told apart from a missing key here; pass a default when -1 is a
        // real value.
        return getInt(key, -1);
    }

    public int getInt(String key, int def)
    {
        return preferences.getInt(key, def);
    }

    public long getLong(String key)
    {
        return getLong(key, -1);
    }

    public long getLong(String key, long def)
    {
        return preferences.getLong(key, def);
    }

    /**
     * Unlike the other types, booleans have no form without a default.
     */
    public boolean getBoolean(String key, boolean def)
    {
        return preferences.getBoolean(key, def);
    }

    public boolean putString(String key, String value)
    {
        // commit blocks until the value is written, so several puts write several times.
        return preferences.edit().putString(key, value).commit();
    }

    public boolean putInt(String key, int value)
    {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean putLong(String key, long value)
    {
        return preferences.edit().putLong(key, value).commit();
    }

    public boolean putBoolean(String key, boolean value)
    {
        return preferences.edit().putBoolean(key, value).commit();
    }
}
