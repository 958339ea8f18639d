package com.lorvirio.alarmmobile.android.util.collection;

import android.util.SparseArray;

/**
 * The display resources (ResTuple) of a device or its controls, keyed by state code or control
 * position. Key 0 holds the default (unknown) entry where there is one: a key without an entry of
 * its own gets it.
 */
public class BaseResourcesCollection<T extends ResTuple>
{
    private static final int DEFAULT_KEY = 0;

    private final SparseArray<T> mResTuples;

    /**
     * @param capacity the number of entries the subclass puts
     */
    public BaseResourcesCollection(int capacity)
    {
        mResTuples = new SparseArray<>(capacity);
    }

    public void putResTuple(int key, T resTuple)
    {
        mResTuples.put(key, resTuple);
    }

    /**
     * @return the entry of the key, else the default entry (key 0), else null
     */
    public T getResTuple(int key)
    {
        T resTuple = mResTuples.get(key);
        return resTuple != null ? resTuple : mResTuples.get(DEFAULT_KEY);
    }
}
