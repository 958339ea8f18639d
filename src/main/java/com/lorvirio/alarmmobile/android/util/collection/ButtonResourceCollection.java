package com.lorvirio.alarmmobile.android.util.collection;

import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;

/**
 * The resources of a device's command buttons, keyed by button position.
 */
public class ButtonResourceCollection extends BaseResourcesCollection<CommandControlResTuple>
{
    public ButtonResourceCollection(int capacity)
    {
        super(capacity);
    }
}
