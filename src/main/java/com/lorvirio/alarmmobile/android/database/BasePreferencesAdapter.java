/*
 * Wraps one SharedPreferences instance behind protected typed getters and setters, which
 * subclasses use to build their keyed settings; each write opens its own editor and applies it at
 * once.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.SharedPreferences;

/**
 * Typed access to one preferences file.
 */
public class BasePreferencesAdapter
{
    private final SharedPreferences mPreferences;

    public BasePreferencesAdapter(SharedPreferences preferences)
    {
        mPreferences = preferences;
    }

    protected boolean getBoolean(String key, boolean defaultValue)
    {
        return mPreferences.getBoolean(key, defaultValue);
    }

    protected void putBoolean(String key, boolean value)
    {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value; each put is a separate edit, not a batch.
        mPreferences.edit().putBoolean(key, value).apply();
    }

    protected int getInt(String key, int defaultValue)
    {
        return mPreferences.getInt(key, defaultValue);
    }

    protected void putInt(String key, int value)
    {
        mPreferences.edit().putInt(key, value).apply();
    }

    protected String getString(String key, String defaultValue)
    {
        return mPreferences.getString(key, defaultValue);
    }

    protected void putString(String key, String value)
    {
        mPreferences.edit().putString(key, value).apply();
    }

    protected void remove(String key)
    {
        mPreferences.edit().remove(key).apply();
    }
}
