package com.lorvirio.alarmmobile.android.util;

import java.util.HashSet;
import java.util.Set;

/**
 * A set that tells its listener when it turns empty or non-empty. The tag given at creation is
 * passed back, so one listener can watch several sets.
 */
public class NotifierSet<E>
{
    public interface OnSetStateChangedListener
    {
        void onSetChangedToEmpty(int tag);

        void onSetChangedToNonEmpty(int tag);
    }

    private final Set<E> mSet = new HashSet<>();

    private final OnSetStateChangedListener mListener;

    private final int mTag;

    public NotifierSet(OnSetStateChangedListener listener, int tag)
    {
        mListener = listener;
        mTag = tag;
    }

    /**
     * @return true if the set did not hold the element yet
     */
    public boolean add(E element)
    {
        boolean wasEmpty = mSet.isEmpty();
        boolean added = mSet.add(element);
        if (added && wasEmpty && mListener != null)
        {
            mListener.onSetChangedToNonEmpty(mTag);
        }
        return added;
    }

    /**
     * @return true if the set held the element
     */
    public boolean remove(E element)
    {
        boolean removed = mSet.remove(element);
        if (removed && mSet.isEmpty() && mListener != null)
        {
            mListener.onSetChangedToEmpty(mTag);
        }
        return removed;
    }

    public boolean contains(E element)
    {
        return mSet.contains(element);
    }

    /**
     * Empties the set; the listener hears of it only if the set held anything.
     */
    public void clear()
    {
        boolean wasEmpty = mSet.isEmpty();
        mSet.clear();
        if (!wasEmpty && mListener != null)
        {
            mListener.onSetChangedToEmpty(mTag);
        }
    }

    public boolean isEmpty()
    {
        return mSet.isEmpty();
    }

    /**
     * A copy of the elements, so a caller may keep it (for a request, say) while this set is
     * cleared.
     */
    public HashSet<E> getWrappedSet()
    {
        return new HashSet<>(mSet);
    }
}
