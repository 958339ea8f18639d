package com.lorvirio.alarmmobile.android.util;

/**
 * Leaves an item for another presenter in the PresenterCache's mailbox, under a key both sides
 * know.
 */
public class PresenterMailboxDelegate<I>
{
    public void putMailboxItem(PresenterCache cache, String key, I item)
    {
        cache.putMailboxItem(key, item);
    }
}
