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
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The demo home: the one user who may sign in, the session, and the customers (units) that user
 * sees, each with its permissions, the dashboard's own values and its lists (partitions, sensors,
 * locks, cameras, events, ...). List items are kept as the XML attributes the app reads, so the
 * actions write them as they are and commands change an attribute.
 */
public final class DemoHome
{
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private static final Pattern DATE_PATTERN = Pattern.compile("\\d{4}-\\d{2}-\\d{2}T\\d{2}:\\d{2}:\\d{2}");

    @SerializedName("userName")
    private String mUserName;

    @SerializedName("password")
    private String mPassword;

    @SerializedName("session")
    private Session mSession = new Session();

    @SerializedName("customers")
    private List<Customer> mCustomers = new ArrayList<>();

    /**
     * The moment the dates in the lists were written for (GMT); see load.
     */
    @SerializedName("datesAsOf")
    private String mDatesAsOf;

    /**
     * The web pages GetWebViewUrl points to, served under /web/&lt;id&gt;.
     */
    @SerializedName("webPages")
    private List<WebPage> mWebPages = new ArrayList<>();

    /**
     * Reads the home from a data file (UTF-8 JSON). When the file names "datesAsOf", every date
     * attribute of the list items (GMT yyyy-MM-dd'T'HH:mm:ss) moves forward by the time since
     * then, so that the demo history always ends now.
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
        if (home.mDatesAsOf != null)
        {
            Duration shift = Duration.between(LocalDateTime.parse(home.mDatesAsOf), now());
            for (Customer customer : home.mCustomers)
            {
                customer.shiftDates(shift);
            }
        }
        return home;
    }

    /**
     * The current GMT time, to the second.
     */
    public static LocalDateTime now()
    {
        return LocalDateTime.now(ZoneOffset.UTC).withNano(0);
    }

    /**
     * A GMT time in the service's format, yyyy-MM-dd'T'HH:mm:ss.
     */
    public static String format(LocalDateTime time)
    {
        return time.format(DATE_FORMAT);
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
     * The customer a request names in its CustomerId field.
     */
    public Customer getCustomer(Map<String, String> fields)
    {
        return getCustomer(Integer.parseInt(fields.get("CustomerId")));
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
     * The web pages, the live list: a page a test removes is gone for GetWebViewUrl and GET /web/.
     */
    public List<WebPage> getWebPages()
    {
        return mWebPages;
    }

    /**
     * The web page of this web view id (a WebViewItemEnum value), or null when the home has none.
     */
    public WebPage getWebPage(int id)
    {
        if (mWebPages != null)
        {
            for (WebPage page : mWebPages)
            {
                if (page.getId() == id)
                {
                    return page;
                }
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
         * The customer the next sign-in selects.
         */
        public void setSelectedCustomerId(int customerId)
        {
            mSelectedCustomerId = customerId;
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

        /**
         * The refer-a-friend page, as the attributes of the GetReferAFriend reply.
         */
        @SerializedName("referAFriend")
        private Map<String, Object> mReferAFriend = new LinkedHashMap<>();

        /**
         * The dashboard's own values, as the attributes of the Dashboard reply's root.
         */
        @SerializedName("dashboard")
        private Map<String, Object> mDashboard = new LinkedHashMap<>();

        /**
         * The customer's lists by name ("partitions", "locks", ...), each item the attributes of
         * one element of a reply.
         */
        @SerializedName("lists")
        private Map<String, List<Map<String, Object>>> mLists = new LinkedHashMap<>();

        /**
         * Whether the alarm panel answers: while it is offline, arming, bypass, clear-alarm and
         * device (garage door, lock, reader) commands change nothing and time out (true when the
         * data file leaves it out).
         */
        @SerializedName("panelOnline")
        private volatile boolean mPanelOnline = true;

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

        /**
         * Whether the alarm panel answers commands (see setPanelOnline).
         */
        public boolean isPanelOnline()
        {
            return mPanelOnline;
        }

        /**
         * Takes the alarm panel off line (false) or back on line (true). While it is offline,
         * arming, bypass, clear-alarm and device commands change nothing and the next UberPoll
         * reports them timed out.
         */
        public void setPanelOnline(boolean panelOnline)
        {
            mPanelOnline = panelOnline;
        }

        /**
         * The refer-a-friend page, as the attributes of the GetReferAFriend reply (empty when the
         * data file has none).
         */
        public Map<String, Object> getReferAFriend()
        {
            if (mReferAFriend == null)
            {
                mReferAFriend = new LinkedHashMap<>();
            }
            return mReferAFriend;
        }

        public Map<String, Object> getDashboard()
        {
            if (mDashboard == null)
            {
                mDashboard = new LinkedHashMap<>();
            }
            return mDashboard;
        }

        /**
         * The list of this name (empty when the data file has none), itself: a command changes
         * its items in place.
         */
        public List<Map<String, Object>> getList(String name)
        {
            if (mLists == null)
            {
                mLists = new LinkedHashMap<>();
            }
            List<Map<String, Object>> list = mLists.get(name);
            if (list == null)
            {
                list = new ArrayList<>();
                mLists.put(name, list);
            }
            return list;
        }

        private void shiftDates(Duration shift)
        {
            if (mLists == null)
            {
                return;
            }
            for (List<Map<String, Object>> list : mLists.values())
            {
                for (Map<String, Object> item : list)
                {
                    for (Map.Entry<String, Object> attribute : item.entrySet())
                    {
                        if (attribute.getValue() instanceof String && DATE_PATTERN.matcher((String) attribute.getValue()).matches())
                        {
                            attribute.setValue(format(LocalDateTime.parse((String) attribute.getValue()).plus(shift)));
                        }
                    }
                }
            }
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
     * A web page of the service: its web view id (a WebViewItemEnum value), its title and its body
     * (HTML).
     */
    public static final class WebPage
    {
        @SerializedName("id")
        private int mId;

        @SerializedName("title")
        private String mTitle;

        @SerializedName("body")
        private String mBody;

        public int getId()
        {
            return mId;
        }

        public String getTitle()
        {
            return mTitle != null ? mTitle : "";
        }

        public String getBody()
        {
            return mBody != null ? mBody : "";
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
