package com.lorvirio.alarmmobile.android.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Bundle helpers that accept a null bundle (fragment arguments and saved state may be null) and
 * then give the default value.
 */
public final class BundleUtils
{
    private BundleUtils()
    {
    }

    /**
     * A new bundle holding one string.
     */
    public static Bundle newBundle(String key, String value)
    {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * Reads a string and removes it, so it is acted on only once.
     *
     * @return the string, or null if the bundle is null or does not hold it
     */
    public static String getAndRemoveString(Bundle bundle, String key)
    {
        if (bundle == null)
        {
            return null;
        }

        String value = bundle.getString(key);
        bundle.remove(key);
        return value;
    }

    /**
     * Reads a boolean and removes it, so it is acted on only once.
     *
     * @return the boolean, or false if the bundle is null or does not hold it
     */
    public static boolean getAndRemoveBoolean(Bundle bundle, String key)
    {
        if (bundle == null)
        {
            return false;
        }

        boolean value = bundle.getBoolean(key, false);
        bundle.remove(key);
        return value;
    }

    public static boolean getBoolean(Bundle bundle, String key)
    {
        return bundle != null && bundle.getBoolean(key, false);
    }

    public static int getInt(Bundle bundle, String key, int defaultValue)
    {
        return bundle == null ? defaultValue : bundle.getInt(key, defaultValue);
    }

    public static String getString(Bundle bundle, String key, String defaultValue)
    {
        return bundle == null ? defaultValue : bundle.getString(key, defaultValue);
    }

    /**
     * @return the value, or defaultValue if the bundle is null, does not hold the key, or holds a
     * value of another type
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T getSerializable(Bundle bundle, String key, T defaultValue)
    {
        if (bundle == null)
        {
            return defaultValue;
        }

        Serializable value = bundle.getSerializable(key);
        if (value == null || (defaultValue != null && !typeOf(defaultValue).isInstance(value)))
        {
            return defaultValue;
        }
        return (T) value;
    }

    /**
     * An enum constant with a body has its own class, so its enum type is used instead.
     */
    private static Class<?> typeOf(Serializable value)
    {
        return value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
    }
}
