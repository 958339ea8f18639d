/*
 * Holds permission codes in two separate sets, one for read and one for write, which addPermission
 * fills and the two has-methods query by an enum's int value.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import java.util.HashSet;
import java.util.Set;

/**
 * The permissions one customer's login holds, as read and write sets of PermissionEnum codes.
 */
public class PermissionsManager
{
    private final Set<Integer> mReadPermissions = new HashSet<>();

    private final Set<Integer> mWritePermissions = new HashSet<>();

    /**
     * With both flags false nothing is added, and a repeated code stays a single entry.
     */
    public void addPermission(int code, boolean read, boolean write)
    {
        if (read)
        {
            mReadPermissions.add(code);
        }
        if (write)
        {
            mWritePermissions.add(code);
        }
    }

    public boolean hasReadPermissions(PermissionEnum permission)
    {
        // Read and write are checked apart, so a write entry does not imply a read entry.
        return mReadPermissions.contains(permission.getValue());
    }

    public boolean hasWritePermissions(PermissionEnum permission)
    {
        return mWritePermissions.contains(permission.getValue());
    }
}
