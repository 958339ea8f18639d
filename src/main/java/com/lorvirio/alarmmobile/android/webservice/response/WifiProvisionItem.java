package com.lorvirio.alarmmobile.android.webservice.response;

import android.util.SparseArray;

/**
 * The values a camera is provisioned with for the chosen Wi-Fi network, by key (2 password, 3
 * network name, 11 encryption, 12 algorithm). A command's payload wildcards are replaced by them.
 */
public class WifiProvisionItem
{
    private final SparseArray<String> mItems = new SparseArray<>();

    public void addItem(int key, String value)
    {
        mItems.put(key, value);
    }

    /**
     * The value of the key, or an empty string when it has none (the payload then gets nothing in
     * place of the wildcard).
     */
    public String getItem(int key)
    {
        return mItems.get(key, "");
    }
}
