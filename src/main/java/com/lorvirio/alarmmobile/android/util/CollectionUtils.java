/*
 * Treats a null collection as empty, so callers need no separate null check.
 */
package com.lorvirio.alarmmobile.android.util;

import java.util.Collection;

public final class CollectionUtils
{
    private CollectionUtils()
    {
    }

    public static boolean isNullOrEmpty(Collection<?> collection)
    {
        return collection == null || collection.isEmpty();
    }
}
