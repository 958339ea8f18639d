package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps presenters, by the presenter key of their view, so that a presenter outlives a view that
 * is recreated (rotation, say). Also holds mailbox items: values one presenter leaves for another
 * under a key. Used on the main thread only.
 */
@SuppressWarnings("rawtypes")
public final class PresenterCache
{
    private static final PresenterCache INSTANCE = new PresenterCache();

    private final Map<String, AlarmPresenter> mPresenters = new HashMap<>();

    private final Map<String, Object> mMailboxItems = new HashMap<>();

    private PresenterCache()
    {
    }

    public static PresenterCache getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the presenter kept under the key, or null
     */
    public AlarmPresenter getPresenter(String key)
    {
        return mPresenters.get(key);
    }

    public void putPresenter(String key, AlarmPresenter presenter)
    {
        mPresenters.put(key, presenter);
    }

    public void removePresenter(String key)
    {
        mPresenters.remove(key);
    }

    /**
     * Forgets every presenter and mailbox item.
     */
    public void clear()
    {
        mPresenters.clear();
        mMailboxItems.clear();
    }

    /**
     * Leaves an item under the key, replacing one left there before.
     */
    public void putMailboxItem(String key, Object item)
    {
        mMailboxItems.put(key, item);
    }

    /**
     * Takes the item left under the key out of the mailbox.
     *
     * @return the item, or null if none was left
     */
    @SuppressWarnings("unchecked")
    public <I> I takeMailboxItem(String key)
    {
        return (I) mMailboxItems.remove(key);
    }
}
