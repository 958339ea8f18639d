/*
 * Stores the login's customer list as Gson JSON in a preferences file, keeps the default and
 * selected customer ids as ints, and mirrors the list in memory. setCustomers writes all three and
 * caches the list, while lookups go through getCustomers, which reads and parses the JSON only on
 * first use after construction. Permission checks find the customer by id and ask its
 * PermissionsManager, giving no access when the id is unknown.
 */
package com.lorvirio.alarmmobile.android.database;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The customers of the signed-in login with their permissions, and the selected and default
 * customer. Kept in preferences so a restarted app still knows them.
 */
public class CustomerPermissionsPreferencesAdapter extends BasePreferencesAdapter
{
    private static final String PREFS_NAME = "CUSTOMER_PERMISSIONS_PREFS";

    private static final String CUSTOMERS = "CUSTOMERS";
    private static final String SELECTED_CUSTOMER_ID = "SELECTED_CUSTOMER_ID";
    private static final String DEFAULT_CUSTOMER_ID = "DEFAULT_CUSTOMER_ID";

    /**
     * In-memory copy of the list; null until setCustomers runs or the first lookup loads it from
     * JSON.
     */
    private List<CustomerSessionInfo> mCustomers;

    public CustomerPermissionsPreferencesAdapter(Context context)
    {
        super(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Stores what sign-in returned; the default customer becomes the selected one.
     */
    public void setCustomers(List<CustomerSessionInfo> customers, int defaultCustomerId)
    {
        mCustomers = customers;
        putString(CUSTOMERS, new Gson().toJson(customers));
        putInt(DEFAULT_CUSTOMER_ID, defaultCustomerId);
        // Runs after the default is stored, so both ids match right after sign-in.
        setSelectedCustomerId(defaultCustomerId);
    }

    public int getSelectedCustomerId()
    {
        // -1 comes back when nothing has been selected yet, and no lookup matches it unless a
        // customer has that id.
        return getInt(SELECTED_CUSTOMER_ID, -1);
    }

    public void setSelectedCustomerId(int customerId)
    {
        putInt(SELECTED_CUSTOMER_ID, customerId);
    }

    public int loadDefaultCustomerId()
    {
        return getInt(DEFAULT_CUSTOMER_ID, -1);
    }

    public boolean hasAccessToCustomer(int customerId)
    {
        return getCustomerSessionInfoForCustomerId(customerId) != null;
    }

    public boolean accountHasPermission(int customerId, PermissionEnum permission)
    {
        CustomerSessionInfo customer = getCustomerSessionInfoForCustomerId(customerId);
        // Only the write set is checked, so a customer with read-only permission gets false here.
        return customer != null && customer.getPermissionsManager().hasWritePermissions(permission);
    }

    public CustomerSessionInfo getSelectedCustomerSessionInfo()
    {
        return getCustomerSessionInfoForCustomerId(getSelectedCustomerId());
    }

    /**
     * With no customer selected (before sign-in) the permissions are empty, so nothing is allowed.
     */
    public PermissionsManager getSelectedPermissionsManager()
    {
        CustomerSessionInfo customer = getSelectedCustomerSessionInfo();
        return customer == null ? new PermissionsManager() : customer.getPermissionsManager();
    }

    public CustomerSessionInfo getCustomerSessionInfoForCustomerId(int customerId)
    {
        // A linear search; if ids repeat, the first one in list order wins.
        for (CustomerSessionInfo customer : getCustomers())
        {
            if (customer.getCustomerId() == customerId)
            {
                return customer;
            }
        }
        return null;
    }

    private List<CustomerSessionInfo> getCustomers()
    {
        if (mCustomers == null)
        {
            String json = getString(CUSTOMERS, null);
            // With no stored JSON the list is empty, so every lookup returns null and every
            // permission check returns false.
            mCustomers = json == null ? new ArrayList<CustomerSessionInfo>()
                    : new Gson().<List<CustomerSessionInfo>>fromJson(json, new TypeToken<List<CustomerSessionInfo>>() {}.getType());
        }
        return mCustomers;
    }
}
