/*
 * Null-safe emptiness check: a null list counts as empty.
 */
package com.lorvirio.alarmmobile.android.util;

import java.util.List;

public final class ListUtils
{
    private ListUtils()
    {
    }

    public static boolean isNullOrEmpty(List<?> list)
    {
        return list == null || list.isEmpty();
    }
}
