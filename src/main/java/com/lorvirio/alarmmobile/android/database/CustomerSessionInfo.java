/*
 * Immutable record of one customer id, its unit description and its PermissionsManager;
 * CustomerPermissionsPreferencesAdapter stores lists of these as JSON and looks them up by id.
 */
package com.lorvirio.alarmmobile.android.database;

import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

/**
 * One customer (unit) the signed-in login may work on, with its permissions.
 */
public class CustomerSessionInfo
{
    private final int mCustomerId;

    private final String mUnitDescription;

    /**
     * The reference is kept as given, so permissions added through it are seen by every holder of
     * this object.
     */
    private final PermissionsManager mPermissionsManager;

    public CustomerSessionInfo(int customerId, String unitDescription, PermissionsManager permissionsManager)
    {
        mCustomerId = customerId;
        mUnitDescription = unitDescription;
        mPermissionsManager = permissionsManager;
    }

    public int getCustomerId()
    {
        return mCustomerId;
    }

    public String getUnitDescription()
    {
        return mUnitDescription;
    }

    public PermissionsManager getPermissionsManager()
    {
        return mPermissionsManager;
    }
}
