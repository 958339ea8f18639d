/*
 * Part of the stand-in for the home-security web service (see StandInServer): the demo home it
 * holds in memory, read with Gson from stubs/server/demo-home.json.
 */
package com.lorvirio.alarmmobile.standin;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The demo home: the one user who may sign in, the session, and the customers (units) that user
 * sees, each with its permissions. The data file holds more keys per customer (partitions,
 * sensors, locks, garage doors, readers, thermostats, lights, cameras, clips) for the actions that
 * need them.
 */
public final class DemoHome
{
    @SerializedName("userName")
    private String mUserName;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("session")
    private Session mSession = new Session();

    @SerializedName("customers")
    private List<Customer> mCustomers = new ArrayList<>();

    /**
     * Reads the home from a data file (UTF-8 JSON).
     */
    public static DemoHome load(File file) throws IOException
    {
        DemoHome home;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
        {
            home = new Gson().fromJson(reader, DemoHome.class);
        }
        catch (JsonParseException e)
        {
            throw new IOException("Bad data file " + file + ": " + e.getMessage(), e);
        }
        if (home == null || home.mUserName == null || home.mPassword == null || home.mCustomers == null || home.mCustomers.isEmpty())
        {
            throw new IOException("Data file " + file + " needs userName, password and at least one customer");
        }
        if (home.mSession == null)
        {
            home.mSession = new Session();
        }
        return home;
    }

    public String getUserName()
    {
        return mUserName;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public Session getSession()
    {
        return mSession;
    }

    public List<Customer> getCustomers()
    {
        return Collections.unmodifiableList(mCustomers);
    }

    /**
     * The customer with this id, or null.
     */
    public Customer getCustomer(int customerId)
    {
        for (Customer customer : mCustomers)
        {
            if (customer.getId() == customerId)
            {
                return customer;
            }
        }
        return null;
    }

    /**
     * The customer selected at sign-in: the session's choice when the data file names one that
     * exists, else the first customer.
     */
    public Customer getSelectedCustomer()
    {
        Customer selected = getCustomer(mSession.getSelectedCustomerId());
        return selected != null ? selected : mCustomers.get(0);
    }

    /**
     * The signed-in session. The token is empty until a sign-in issues one; each sign-in replaces it.
     */
    public static final class Session
    {
        @SerializedName("token")
        private volatile String mToken;

        @SerializedName("selectedCustomerId")
        private int mSelectedCustomerId;

        public String getToken()
        {
            return mToken;
        }

        public void setToken(String token)
        {
            mToken = token;
        }

        public int getSelectedCustomerId()
        {
            return mSelectedCustomerId;
        }

        /**
         * True when a token was issued and the given one equals it.
         */
        public boolean isValidToken(String token)
        {
            String current = mToken;
            return current != null && !current.isEmpty() && current.equals(token);
        }
    }

    /**
     * A unit the user may command, with the permissions the user holds for it.
     */
    public static final class Customer
    {
        @SerializedName("id")
        private int mId;

        @SerializedName("unitDescription")
        private String mUnitDescription;

        @SerializedName("permissions")
        private List<Permission> mPermissions = new ArrayList<>();

        /**
         * The push subscription, as the attributes of the push settings replies.
         */
        @SerializedName("push")
        private Map<String, Object> mPush = new LinkedHashMap<>();

        public int getId()
        {
            return mId;
        }

        public String getUnitDescription()
        {
            return mUnitDescription;
        }

        public Map<String, Object> getPush()
        {
            return mPush;
        }

        public List<Permission> getPermissions()
        {
            return mPermissions == null ? Collections.<Permission>emptyList() : Collections.unmodifiableList(mPermissions);
        }

        /**
         * The permission with this PermissionEnum code, or null when the user does not hold it.
         */
        public Permission getPermission(int code)
        {
            for (Permission permission : getPermissions())
            {
                if (permission.getCode() == code)
                {
                    return permission;
                }
            }
            return null;
        }
    }

    /**
     * One permission: a PermissionEnum code with read and write access.
     */
    public static final class Permission
    {
        @SerializedName("code")
        private int mCode;

        @SerializedName("read")
        private boolean mRead;

        @SerializedName("write")
        private boolean mWrite;

        public int getCode()
        {
            return mCode;
        }

        public boolean canRead()
        {
            return mRead;
        }

        public boolean canWrite()
        {
            return mWrite;
        }
    }
}
