/*
 * Part of the stand-in for the home-security web service (see StandInServer): what the app sends
 * back about push notifications (acknowledgements, the background posts of their buttons), the
 * geofence crossings its background job reports, and the images of rich pushes.
 * stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The push and geofence actions, and GET /push/image/&lt;customer id&gt;/&lt;name&gt;.png, an image
 * of the customer's list "pushImages".
 */
final class PushActions
{
    static final String IMAGE_PATH = "/push/image/";

    /**
     * The customer lists the actions write: the acknowledged pushes, the button posts and the
     * geofence crossings.
     */
    static final String ACKNOWLEDGEMENTS_LIST = "pushAcknowledgements";

    static final String POSTS_LIST = "notificationPosts";

    static final String CROSSINGS_LIST = "fenceCrossings";

    /**
     * The customer list of the images rich pushes point to: "name" and "colour" ("#rrggbb").
     */
    static final String IMAGES_LIST = "pushImages";

    private final DemoHome mHome;

    private StandInServer mServer;

    PushActions(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds the actions to the server and the push images to its HTTP server.
     */
    void register(StandInServer server, HttpServer httpServer)
    {
        mServer = server;
        server.addAction("AcknowledgePushNotification", "apnr", this::acknowledgePushNotification);
        server.addAction("GenericNotificationPost", "gnpr", this::genericNotificationPost);
        server.addAction("FenceCrossed", "fcr", this::fenceCrossed);
        httpServer.createContext(IMAGE_PATH, exchange ->
        {
            try
            {
                serveImage(exchange);
            }
            finally
            {
                exchange.close();
            }
        });
    }

    /**
     * AcknowledgePushNotification: keeps the Token of the push and its ReceivedDate in the
     * customer's list "pushAcknowledgements" (items "token", "receivedDate").
     */
    private void acknowledgePushNotification(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> acknowledgement = new LinkedHashMap<>();
        acknowledgement.put("token", fields.getOrDefault("Token", ""));
        acknowledgement.put("receivedDate", fields.getOrDefault("ReceivedDate", ""));
        mHome.getCustomer(fields).getList(ACKNOWLEDGEMENTS_LIST).add(acknowledgement);
    }

    /**
     * GenericNotificationPost: keeps the button's ActionId, the push's DeviceId and its Payload in
     * the customer's list "notificationPosts" (items "actionId", "deviceId", "payload").
     */
    private void genericNotificationPost(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("actionId", fields.getOrDefault("ActionId", ""));
        post.put("deviceId", fields.getOrDefault("DeviceId", ""));
        post.put("payload", fields.getOrDefault("Payload", ""));
        mHome.getCustomer(fields).getList(POSTS_LIST).add(post);
    }

    /**
     * FenceCrossed: the crossing is the signed-in user's (the request names no customer, CustomerId
     * is -1): it goes to the list "fenceCrossings" of the session's selected customer, with the
     * posted DeviceUid, FenceId, Direction, Latitude, Longitude, Accuracy and CrossedDate. A
     * request without DeviceUid names no device and is refused with ts="1".
     */
    private void fenceCrossed(Map<String, String> fields, XmlElement reply)
    {
        String deviceUid = fields.getOrDefault("DeviceUid", "");
        if (deviceUid.isEmpty())
        {
            reply.attr("ts", StandInServer.TOKEN_STATUS_INVALID);
            return;
        }
        Map<String, Object> crossing = new LinkedHashMap<>();
        crossing.put("deviceUid", deviceUid);
        for (String field : new String[]{"FenceId", "Direction", "Latitude", "Longitude", "Accuracy", "CrossedDate"})
        {
            crossing.put(Character.toLowerCase(field.charAt(0)) + field.substring(1), fields.getOrDefault(field, ""));
        }
        mHome.getSelectedCustomer().getList(CROSSINGS_LIST).add(crossing);
    }

    /**
     * GET /push/image/&lt;customer id&gt;/&lt;name&gt;.png: a 48x48 PNG of the colour of the
     * customer's push image of that name; 404 when the customer has none of that name, 405 for
     * other methods. Needs no session token.
     */
    private void serveImage(HttpExchange exchange) throws IOException
    {
        if (!"GET".equals(exchange.getRequestMethod()))
        {
            exchange.getResponseHeaders().set("Allow", "GET");
            StandInServer.send(exchange, 405, "text/plain; charset=utf-8", "Images are read with GET".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] path = exchange.getRequestURI().getPath().substring(IMAGE_PATH.length()).split("/");
        Integer colour = path.length == 2 && path[1].endsWith(".png") ? findColour(path[0], path[1].substring(0, path[1].length() - 4)) : null;
        if (colour == null)
        {
            StandInServer.send(exchange, 404, "text/plain; charset=utf-8", ("No image " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, "image/png", SummaryPasscodeActions.solidPng(colour));
    }

    /**
     * The colour of the customer's push image of this name, or null when there is none.
     */
    private Integer findColour(String customerId, String name)
    {
        synchronized (mServer)
        {
            DemoHome.Customer customer;
            try
            {
                customer = mHome.getCustomer(Integer.parseInt(customerId));
            }
            catch (RuntimeException e)
            {
                return null;
            }
            if (customer == null)
            {
                return null;
            }
            for (Map<String, Object> image : customer.getList(IMAGES_LIST))
            {
                if (name.equals(image.get("name")))
                {
                    return Integer.parseInt(String.valueOf(image.getOrDefault("colour", "#808080")).substring(1), 16);
                }
            }
            return null;
        }
    }
}
