package com.lorvirio.alarmmobile.android.util.collection;

/**
 * The resources of a device's states, keyed by state code.
 */
public class ItemResourcesCollection extends BaseResourcesCollection<ResTuple>
{
    public ItemResourcesCollection(int capacity)
    {
        super(capacity);
    }
}
