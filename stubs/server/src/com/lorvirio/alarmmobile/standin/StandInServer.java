/*
 * Stand-in for the home-security web service (the server that commands panels, locks and
 * cameras), used by the tests and the start command. It is a plain stand-in, not a rebuild: it
 * holds one demo home read from stubs/server/demo-home.json and answers the actions the app posts
 * from that state and from the posted fields. stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * An HTTP server on 127.0.0.1 (a free port). Each action is a POST to /&lt;Action&gt; with a form
 * body and answers XML. Every action but Login needs the SessionToken issued at sign-in, else it
 * answers its root element with ts="1". Usage:
 * <pre>
 * StandInServer server = StandInServer.start();
 * System.setProperty("alarmmobile.server", server.getUrl());
 * ...
 * server.stop();
 * </pre>
 */
public final class StandInServer
{
    /**
     * The data file, relative to the working directory (the project root under Maven).
     */
    public static final String DATA_FILE = "stubs/server/demo-home.json";

    public static final int TOKEN_STATUS_VALID = 0;

    public static final int TOKEN_STATUS_INVALID = 1;

    static final String FIELD_SESSION_TOKEN = "SessionToken";

    static final String LOGIN_FAILED_MESSAGE = "The user name or password is incorrect.";

    /**
     * The lists of the Dashboard reply: the data file's list, the reply's list element and its
     * item element.
     */
    private static final String[][] DASHBOARD_LISTS = {
            {"partitions", "asl", "asi"},
            {"sensors", "ocbsl", "ocbs"},
            {"alarms", "ail", "ai"},
            {"troubles", "til", "ti"},
            {"locks", "ll", "l"},
            {"garageDoors", "gdl", "gd"},
            {"readers", "rl", "r"},
            {"thermostats", "tl", "t"},
            {"temperatureSensors", "rtsl", "rts"},
            {"lights", "ltl", "lt"},
            {"lightGroups", "lgl", "lg"},
            {"cameras", "cl", "cli"},
            {"doorbellCameras", "dbcl", "cli"},
            {"imageSensors", "iscl", "isc"},
            {"waterValves", "wvl", "wv"},
            {"waterSensors", "wsl", "ws"},
            {"sumpPumps", "spl", "sp"},
            {"panics", "pil", "pi"},
            {"scenes", "acsl", "acs"},
            {"dashboardCards", "dcl", "dc"},
            {"behaviors", "wbl", "wb"},
            {"systemReminders", "srl", "sr"},
            {"weather", "wfsl", "wfs"},
    };

    /**
     * How many of the newest events the Dashboard reply carries.
     */
    static final int DASHBOARD_EVENT_COUNT = 5;

    /**
     * The dashboard's "uoid" when it offers nothing.
     */
    static final int NO_UPSELL_OFFER = -1;

    /**
     * The path under which the web pages of GetWebViewUrl are served: /web/&lt;web view id&gt;.
     */
    static final String WEB_PAGE_PATH = "/web/";

    /**
     * The web view id of the page that edits one notification subscription (WebViewItemEnum
     * EDIT_NOTIFICATION); its "eu" addresses it with the subscription's id as specificId.
     */
    static final int EDIT_NOTIFICATION_PAGE = 39;

    /**
     * npb, the push paused bits: not paused, paused by the user, paused by the service (its
     * notifications to the device's token failed).
     */
    static final int PUSH_NOT_PAUSED = 0;

    static final int PUSH_PAUSED_BY_USER = 1;

    static final int PUSH_PAUSED_BY_SERVICE = 2;

    /**
     * Answers one action: fills the reply's root element (which already carries ts="0") from the
     * posted fields and the home. Handlers run one at a time (the server holds its lock).
     */
    interface ActionHandler
    {
        void answer(Map<String, String> fields, XmlElement reply);
    }

    private static final class Action
    {
        final String mRoot;

        final boolean mNeedsSession;

        final ActionHandler mHandler;

        Action(String root, boolean needsSession, ActionHandler handler)
        {
            mRoot = root;
            mNeedsSession = needsSession;
            mHandler = handler;
        }
    }

    private final DemoHome mHome;

    private final HttpServer mHttpServer;

    private final Map<String, Action> mActions = new HashMap<>();

    private final Map<String, List<Map<String, String>>> mRequests = new HashMap<>();

    private StandInServer(DemoHome home) throws IOException
    {
        mHome = home;
        registerActions();
        mHttpServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        mHttpServer.createContext("/", new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                try
                {
                    dispatch(exchange);
                }
                finally
                {
                    exchange.close();
                }
            }
        });
        mHttpServer.createContext(WEB_PAGE_PATH, new HttpHandler()
        {
            @Override
            public void handle(HttpExchange exchange) throws IOException
            {
                try
                {
                    serveWebPage(exchange);
                }
                finally
                {
                    exchange.close();
                }
            }
        });
        new SummaryPasscodeActions(mHome).register(this, mHttpServer);
        new PushActions(mHome).register(this, mHttpServer);
        new VideoActions(mHome).register(this, mHttpServer);
        new VideoSettingsSeasonalActions(mHome).register(this, mHttpServer);
        new CameraInstallActions(mHome).register(this, mHttpServer);
        new CameraDeviceActions(mHome).register(this, mHttpServer);
    }

    /**
     * Loads the data file, starts the server and returns it.
     *
     * @throws UncheckedIOException when the data file cannot be read or the server cannot bind
     */
    public static StandInServer start()
    {
        try
        {
            StandInServer server = new StandInServer(DemoHome.load(new File(DATA_FILE).getAbsoluteFile()));
            server.mHttpServer.start();
            return server;
        }
        catch (IOException e)
        {
            throw new UncheckedIOException("Stand-in server did not start", e);
        }
    }

    /**
     * The base URL, "http://127.0.0.1:&lt;port&gt;"; actions are posted to &lt;url&gt;/&lt;Action&gt;.
     */
    public String getUrl()
    {
        return "http://127.0.0.1:" + mHttpServer.getAddress().getPort();
    }

    public void stop()
    {
        mHttpServer.stop(0);
    }

    /**
     * The demo home the server answers from (and changes on commands).
     */
    public DemoHome getHome()
    {
        return mHome;
    }

    /**
     * The posted fields of each request received for this action (known actions only), oldest
     * first, whether or not its session token was accepted.
     */
    public synchronized List<Map<String, String>> getRequests(String action)
    {
        List<Map<String, String>> requests = mRequests.get(action);
        List<Map<String, String>> copy = new ArrayList<>();
        if (requests != null)
        {
            for (Map<String, String> fields : requests)
            {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(fields)));
            }
        }
        return copy;
    }

    private void registerActions()
    {
        mActions.put("Login", new Action("lr", false, new AccountActions(mHome, this::login).register(this)));
        mActions.put("GetPushNotificationSettings", new Action("gpnsr", true, this::getPushNotificationSettings));
        mActions.put("Dashboard", new Action("gdr", true, this::dashboard));
        mActions.put("GetEventHistory", new Action("gehr", true, this::getEventHistory));
        mActions.put("UberSubscribeToPushNotifications", new Action("ustpnr", true, this::uberSubscribeToPushNotifications));
        mActions.put("UberPausePushNotifications", new Action("uppnr", true, this::uberPausePushNotifications));
        mActions.put("UberUpdatePushDeviceToken", new Action("uupdtr", true, this::uberUpdatePushDeviceToken));
        mActions.put("GetReferAFriend", new Action("grafr", true, this::getReferAFriend));
        mActions.put("FeedBackEmail", new Action("fber", true, this::feedBackEmail));
        mActions.put("GetWebViewUrl", new Action("gwvur", true, this::getWebViewUrl));
        mActions.put("GetUpsellOfferDetails", new Action("guodr", true, this::getUpsellOfferDetails));
        mActions.put("DismissUpsellOffer", new Action("duor", true, this::dismissUpsellOffer));
        PendingCommands pendingCommands = new PendingCommands(mHome);
        pendingCommands.register(this);
        new SecurityActions(mHome, pendingCommands).register(this);
        new DeviceActions(mHome, pendingCommands).register(this);
        new ThermostatLightActions(mHome, pendingCommands).register(this);
        new PushSoundActions(mHome).register(this);
        new SavedClipsActions(mHome).register(this);
        new DashboardCardActions(mHome).register(this);
    }

    /**
     * Registers an action that needs the session token: its name (the URL path), the root element
     * of its reply and its handler. UberPoll (PendingCommands), the security actions
     * (SecurityActions) and the device actions (DeviceActions) come in this way.
     */
    void addAction(String name, String root, ActionHandler handler)
    {
        mActions.put(name, new Action(root, true, handler));
    }

    /**
     * Dashboard: the dashboard's own values as attributes, then every list of DASHBOARD_LISTS and
     * the newest events.
     */
    private void dashboard(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        reply.attrs(customer.getDashboard());
        for (String[] list : DASHBOARD_LISTS)
        {
            reply.addList(list[1], list[2], customer.getList(list[0]));
        }
        List<Map<String, Object>> events = newestFirst(customer.getList("events"));
        reply.addList("mrehl", "ehi", events.subList(0, Math.min(DASHBOARD_EVENT_COUNT, events.size())));
    }

    /**
     * GetEventHistory: the events of the time frame (see inTimeFrame), newest first.
     */
    private void getEventHistory(Map<String, String> fields, XmlElement reply)
    {
        reply.addList("ehl", "ehi", inTimeFrame(fields, mHome.getCustomer(fields).getList("events"), "d", event -> true));
    }

    /**
     * The items of the posted time frame that pass the filter, newest first by their GMT date under
     * dateKey (the format sorts as text). TimeFrame is TimeFrameFilterEnum: 0 the last 25, 1 the
     * last 50, 2 today, 3 yesterday, 4 the last 7 days, 5 from StartDate to EndDate inclusive,
     * either side open when left out. Days are GMT days.
     */
    static List<Map<String, Object>> inTimeFrame(Map<String, String> fields, List<Map<String, Object>> items, String dateKey,
            Predicate<Map<String, Object>> filter)
    {
        LocalDateTime today = DemoHome.now().toLocalDate().atStartOfDay();
        String from = "";
        String to = "9999";
        int count = Integer.MAX_VALUE;
        switch (SecurityActions.parseInt(fields.get("TimeFrame"), 0))
        {
            case 1:
                count = 50;
                break;
            case 2:
                from = DemoHome.format(today);
                break;
            case 3:
                from = DemoHome.format(today.minusDays(1));
                to = DemoHome.format(today.minusSeconds(1));
                break;
            case 4:
                from = DemoHome.format(DemoHome.now().minusDays(7));
                break;
            case 5:
                from = fields.getOrDefault("StartDate", from);
                to = fields.getOrDefault("EndDate", to);
                break;
            default:
                count = 25;
                break;
        }
        List<Map<String, Object>> sorted = new ArrayList<>(items);
        sorted.sort((first, second) -> String.valueOf(second.get(dateKey)).compareTo(String.valueOf(first.get(dateKey))));
        List<Map<String, Object>> chosen = new ArrayList<>();
        for (Map<String, Object> item : sorted)
        {
            String date = String.valueOf(item.get(dateKey));
            if (chosen.size() < count && date.compareTo(from) >= 0 && date.compareTo(to) <= 0 && filter.test(item))
            {
                chosen.add(item);
            }
        }
        return chosen;
    }

    /**
     * The events sorted by their GMT date "d", newest first (the format sorts as text).
     */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> events)
    {
        List<Map<String, Object>> sorted = new ArrayList<>(events);
        sorted.sort((a, b) -> String.valueOf(b.get("d")).compareTo(String.valueOf(a.get("d"))));
        return sorted;
    }

    private void getPushNotificationSettings(Map<String, String> fields, XmlElement reply)
    {
        writePushSettings(mHome.getCustomer(fields), fields, reply);
    }

    /**
     * The push settings replies: subscribed "sp", paused "pp" and the paused bits "npb" from the
     * customer's push state, and "nu", whether the request asked for the notification
     * subscriptions (GetUpdatedNotifications). When it did, they follow as nssl/nsi (the
     * customer's list "notifications"), each with "eu", the address of its edit page on this
     * server.
     */
    private void writePushSettings(DemoHome.Customer customer, Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> push = customer.getPush();
        boolean withNotifications = Boolean.parseBoolean(fields.get("GetUpdatedNotifications"));
        reply.attr("sp", isTrue(push.get("sp")))
                .attr("pp", isTrue(push.get("pp")))
                .attr("npb", push.getOrDefault("npb", PUSH_NOT_PAUSED))
                .attr("nu", withNotifications);
        if (withNotifications)
        {
            XmlElement list = reply.add("nssl");
            for (Map<String, Object> notification : customer.getList("notifications"))
            {
                Object id = notification.get("ni");
                list.add("nsi").attrs(notification).attr("eu", getUrl() + WEB_PAGE_PATH + EDIT_NOTIFICATION_PAGE
                        + "?specificId=" + (id instanceof Number ? ((Number) id).longValue() : id));
            }
        }
    }

    /**
     * UberSubscribeToPushNotifications: TurnOn true subscribes the device (not paused) and keeps
     * its DevicePushToken and ContactDescription; false ends the subscription. Answers the push
     * settings as they then stand.
     */
    private void uberSubscribeToPushNotifications(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        Map<String, Object> push = customer.getPush();
        boolean turnOn = Boolean.parseBoolean(fields.get("TurnOn"));
        push.put("sp", turnOn);
        push.put("pp", false);
        push.put("npb", PUSH_NOT_PAUSED);
        if (turnOn)
        {
            push.put("deviceToken", fields.getOrDefault("DevicePushToken", ""));
            push.put("contactDescription", fields.getOrDefault("ContactDescription", ""));
        }
        else
        {
            push.remove("deviceToken");
            push.remove("contactDescription");
        }
        writePushSettings(customer, fields, reply);
    }

    /**
     * UberPausePushNotifications: Pause true pauses a subscription (paused by the user), false
     * resumes it. Without a subscription nothing changes. Answers the push settings.
     */
    private void uberPausePushNotifications(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        Map<String, Object> push = customer.getPush();
        if (isTrue(push.get("sp")))
        {
            boolean pause = Boolean.parseBoolean(fields.get("Pause"));
            push.put("pp", pause);
            push.put("npb", pause ? PUSH_PAUSED_BY_USER : PUSH_NOT_PAUSED);
        }
        writePushSettings(customer, fields, reply);
    }

    /**
     * UberUpdatePushDeviceToken: keeps the subscription's new DevicePushToken; a subscription the
     * service paused (its old token failed) resumes. Without a subscription nothing changes.
     * Answers the push settings.
     */
    private void uberUpdatePushDeviceToken(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        Map<String, Object> push = customer.getPush();
        if (isTrue(push.get("sp")))
        {
            if (fields.containsKey("DevicePushToken"))
            {
                push.put("deviceToken", fields.get("DevicePushToken"));
            }
            Object pausedBits = push.get("npb");
            if (pausedBits instanceof Number && ((Number) pausedBits).intValue() == PUSH_PAUSED_BY_SERVICE)
            {
                push.put("pp", false);
                push.put("npb", PUSH_NOT_PAUSED);
            }
        }
        writePushSettings(customer, fields, reply);
    }

    /**
     * Whether a value of the data file is true (a Boolean or the text "true").
     */
    static boolean isTrue(Object value)
    {
        return Boolean.TRUE.equals(value) || "true".equals(value);
    }

    /**
     * GetReferAFriend: the customer's refer-a-friend page as attributes (none when it has none).
     */
    private void getReferAFriend(Map<String, String> fields, XmlElement reply)
    {
        reply.attrs(mHome.getCustomer(fields).getReferAFriend());
    }

    /**
     * FeedBackEmail: keeps the Feedback text in the customer's list "feedback" (items "text" and
     * "date", GMT), where a test reads it.
     */
    private void feedBackEmail(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("text", fields.getOrDefault("Feedback", ""));
        feedback.put("date", DemoHome.format(DemoHome.now()));
        mHome.getCustomer(fields).getList("feedback").add(feedback);
    }

    /**
     * GetWebViewUrl: the address of the page of web view ID on this server,
     * &lt;url&gt;/web/&lt;ID&gt; (with ?specificId=&lt;SpecificIdToPassToWebView&gt; when given), or
     * an empty url when the home has no page of that ID.
     */
    private void getWebViewUrl(Map<String, String> fields, XmlElement reply)
    {
        int id;
        try
        {
            id = Integer.parseInt(fields.getOrDefault("ID", ""));
        }
        catch (NumberFormatException e)
        {
            id = -1;
        }
        String url = "";
        if (mHome.getWebPage(id) != null)
        {
            url = getUrl() + WEB_PAGE_PATH + id;
            String specificId = fields.get("SpecificIdToPassToWebView");
            if (specificId != null && !specificId.isEmpty())
            {
                try
                {
                    url += "?specificId=" + URLEncoder.encode(specificId, "UTF-8");
                }
                catch (UnsupportedEncodingException e)
                {
                    throw new IllegalStateException(e);
                }
            }
        }
        reply.attr("url", url);
    }

    /**
     * GetUpsellOfferDetails: the customer's offer of id UpsellOfferId (its list "upsellOffers") as
     * the child "uo"; no child when the customer has no such offer (it was dismissed).
     */
    private void getUpsellOfferDetails(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> offer = findUpsellOffer(mHome.getCustomer(fields), fields.get("UpsellOfferId"));
        if (offer != null)
        {
            reply.add("uo").attrs(offer);
        }
    }

    /**
     * DismissUpsellOffer: removes the customer's offer of id UpsellOfferId; the dashboard then
     * names the next offer in "uoid", or -1 when none is left. "s" tells whether an offer was
     * removed. NotInterested (the reason) is only recorded with the request.
     */
    private void dismissUpsellOffer(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        Map<String, Object> offer = findUpsellOffer(customer, fields.get("UpsellOfferId"));
        List<Map<String, Object>> offers = customer.getList("upsellOffers");
        if (offer != null)
        {
            offers.remove(offer);
            customer.getDashboard().put("uoid", offers.isEmpty() ? NO_UPSELL_OFFER : offers.get(0).get("id"));
        }
        reply.attr("s", offer != null);
    }

    /**
     * The customer's upsell offer whose "id" is this number, or null.
     */
    private static Map<String, Object> findUpsellOffer(DemoHome.Customer customer, String offerId)
    {
        for (Map<String, Object> offer : customer.getList("upsellOffers"))
        {
            Object id = offer.get("id");
            if (id instanceof Number && offerId != null && offerId.equals(Long.toString(((Number) id).longValue())))
            {
                return offer;
            }
        }
        return null;
    }

    /**
     * GET /web/&lt;id&gt;: the web page of that web view id as a small HTML document (its title and
     * body, and the specificId query parameter when given); 404 for a page the home lacks, 405 for
     * other methods.
     */
    private void serveWebPage(HttpExchange exchange) throws IOException
    {
        if (!"GET".equals(exchange.getRequestMethod()))
        {
            exchange.getResponseHeaders().set("Allow", "GET");
            sendText(exchange, 405, "Web pages are read with GET");
            return;
        }
        String path = exchange.getRequestURI().getPath();
        DemoHome.WebPage page;
        try
        {
            int id = Integer.parseInt(path.substring(WEB_PAGE_PATH.length()));
            synchronized (this)
            {
                page = mHome.getWebPage(id);
            }
        }
        catch (NumberFormatException e)
        {
            page = null;
        }
        if (page == null)
        {
            sendText(exchange, 404, "No web page " + path);
            return;
        }

        String specificId = null;
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null)
        {
            try
            {
                specificId = parseForm(query).get("specificId");
            }
            catch (IllegalArgumentException e)
            {
                sendText(exchange, 400, e.getMessage());
                return;
            }
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(escapeHtml(page.getTitle())).append("</title></head><body>")
                .append("<h1>").append(escapeHtml(page.getTitle())).append("</h1>")
                .append(page.getBody());
        if (specificId != null && !specificId.isEmpty())
        {
            html.append("<p id=\"specific-id\">").append(escapeHtml(specificId)).append("</p>");
        }
        html.append("</body></html>");
        send(exchange, 200, "text/html; charset=utf-8", html.toString());
    }

    private static String escapeHtml(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Login: a right user name and password start a new session (replacing the token) and list
     * the customers with their permissions; anything else answers an error message.
     */
    private void login(Map<String, String> fields, XmlElement reply)
    {
        if (!mHome.getUserName().equals(fields.get("UserName")) || !mHome.getPassword().equals(fields.get("Password")))
        {
            reply.attr("em", LOGIN_FAILED_MESSAGE);
            return;
        }

        String token = UUID.randomUUID().toString();
        mHome.getSession().setToken(token);
        reply.attr("st", token);
        reply.attr("scid", mHome.getSelectedCustomer().getId());

        XmlElement customerList = reply.add("cl");
        for (DemoHome.Customer customer : mHome.getCustomers())
        {
            XmlElement customerElement = customerList.add("c")
                    .attr("cid", customer.getId())
                    .attr("ud", customer.getUnitDescription());
            XmlElement permissionList = customerElement.add("pl");
            for (DemoHome.Permission permission : customer.getPermissions())
            {
                permissionList.add("p")
                        .attr("c", permission.getCode())
                        .attr("r", permission.canRead())
                        .attr("w", permission.canWrite());
            }
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        String name = path.startsWith("/") ? path.substring(1) : path;
        Action action = mActions.get(name);
        if (action == null)
        {
            sendText(exchange, 404, "Unknown action " + path);
            return;
        }
        if (!"POST".equals(exchange.getRequestMethod()))
        {
            exchange.getResponseHeaders().set("Allow", "POST");
            sendText(exchange, 405, "Actions are posted");
            return;
        }

        Map<String, String> fields;
        try
        {
            fields = parseForm(readBody(exchange.getRequestBody()));
        }
        catch (IllegalArgumentException e)
        {
            sendText(exchange, 400, e.getMessage());
            return;
        }
        XmlElement reply = new XmlElement(action.mRoot);
        synchronized (this)
        {
            List<Map<String, String>> requests = mRequests.get(name);
            if (requests == null)
            {
                requests = new ArrayList<>();
                mRequests.put(name, requests);
            }
            requests.add(fields);

            if (action.mNeedsSession && !mHome.getSession().isValidToken(fields.get(FIELD_SESSION_TOKEN)))
            {
                reply.attr("ts", TOKEN_STATUS_INVALID);
            }
            else
            {
                reply.attr("ts", TOKEN_STATUS_VALID);
                try
                {
                    action.mHandler.answer(fields, reply);
                }
                catch (RuntimeException e)
                {
                    sendText(exchange, 500, "Action " + name + " failed: " + e);
                    return;
                }
            }
        }
        send(exchange, 200, "text/xml; charset=utf-8", reply.toReply());
    }

    /**
     * Decodes an application/x-www-form-urlencoded body (UTF-8); a repeated key keeps its last value.
     *
     * @throws IllegalArgumentException when a field is not properly encoded
     */
    static Map<String, String> parseForm(String body) throws IOException
    {
        Map<String, String> fields = new LinkedHashMap<>();
        if (body.isEmpty())
        {
            return fields;
        }
        for (String pair : body.split("&"))
        {
            if (pair.isEmpty())
            {
                continue;
            }
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try
            {
                fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
            catch (IllegalArgumentException e)
            {
                throw new IllegalArgumentException("Bad form field " + pair, e);
            }
        }
        return fields;
    }

    private static String readBody(InputStream in) throws IOException
    {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) > 0)
        {
            body.write(buffer, 0, count);
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void sendText(HttpExchange exchange, int status, String text) throws IOException
    {
        send(exchange, status, "text/plain; charset=utf-8", text);
    }

    static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException
    {
        send(exchange, status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
