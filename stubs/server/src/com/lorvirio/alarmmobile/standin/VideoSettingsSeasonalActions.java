/*
 * Part of the stand-in for the home-security web service (see StandInServer): the video settings
 * the service keeps (the cameras' recording schedules) and the seasonal overlay (a camera's frame
 * with the pictures to stamp on it, and those pictures). stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The recording schedule and seasonal overlay actions, and GET
 * /seasonal/stamp/&lt;customer id&gt;/&lt;name&gt;.png, a picture of the customer's seasonal overlay.
 */
final class VideoSettingsSeasonalActions
{
    static final String STAMP_PATH = "/seasonal/stamp/";

    /**
     * The customer's recording schedules: "id", "d" description, "tf" time frame text, "t" type
     * (0 motion-triggered, 1 event-triggered), "ie" only while armed stay, "e" on, and "cameras",
     * the cameras it records ("cd" name, "ma" MAC address, "ch" channel, -1 for a camera with one).
     */
    static final String SCHEDULES_LIST = "recordingSchedules";

    /**
     * The customer's seasonal overlay (one item): the reply's texts "sot", "sob", "sswm", "st",
     * "sb" and "stamps", the pictures in pairs (colour, then black and white), each "name",
     * "colour" ("#rrggbb"), "width" and "height" in pixels (48 when left out).
     */
    static final String SEASONAL_OVERLAY_LIST = "seasonalOverlay";

    /**
     * The picture each camera sees: "did" (the camera's), "colour", "width", "height".
     */
    static final String CAMERA_FRAMES_LIST = "cameraFrames";

    /**
     * The schedule types and the permissions that change them (PermissionEnum
     * VIEW_CHANGE_MOTION_TRIGGERED_RECORDING, VIEW_CHANGE_EVENT_TRIGGERED_RECORDING).
     */
    private static final int TYPE_MOTION = 0;

    private static final int TYPE_EVENT = 1;

    private static final int PERMISSION_MOTION_RECORDING = 1128;

    private static final int PERMISSION_EVENT_RECORDING = 1130;

    /**
     * The camera request status ("crs") of a camera reply: done, or the camera is not the
     * customer's.
     */
    private static final int CAMERA_REQUEST_DONE = 0;

    private static final int CAMERA_REQUEST_FAILED = 1;

    private static final int DEFAULT_PICTURE_SIZE = 48;

    private final DemoHome mHome;

    private StandInServer mServer;

    VideoSettingsSeasonalActions(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds the actions to the server and the seasonal pictures to its HTTP server.
     */
    void register(StandInServer server, HttpServer httpServer)
    {
        mServer = server;
        server.addAction("GetRecordingSchedules", "grsr", this::getRecordingSchedules);
        server.addAction("EnableDisableRecordingSchedule", "edrsr", this::enableDisableRecordingSchedule);
        server.addAction("GetSeasonalOverlayData", "gsodrwf", this::getSeasonalOverlayData);
        httpServer.createContext(STAMP_PATH, exchange ->
        {
            try
            {
                serveStamp(exchange);
            }
            finally
            {
                exchange.close();
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Recording schedules
    // ----------------------------------------------------------------------------------------

    /**
     * GetRecordingSchedules: the customer's schedules as "rl" of "r", each holding its cameras as
     * "c" elements.
     */
    private void getRecordingSchedules(Map<String, String> fields, XmlElement reply)
    {
        XmlElement list = reply.add("rl");
        for (Map<String, Object> schedule : mHome.getCustomer(fields).getList(SCHEDULES_LIST))
        {
            XmlElement item = list.add("r");
            for (Map.Entry<String, Object> attribute : schedule.entrySet())
            {
                if (!"cameras".equals(attribute.getKey()))
                {
                    item.attr(attribute.getKey(), attribute.getValue());
                }
            }
            for (Map<String, Object> camera : itemsOf(schedule, "cameras"))
            {
                item.add("c").attrs(camera);
            }
        }
    }

    /**
     * EnableDisableRecordingSchedule: turns the schedule ScheduleId on or off (Enable). It is done
     * ("s" true, the schedule's "e" set) when the customer has the schedule, ScheduleType is its
     * type, the customer may change schedules of that type, and a motion-triggered schedule's
     * MacAddress and Channel name one of its cameras; otherwise nothing changes ("s" false).
     */
    private void enableDisableRecordingSchedule(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        Map<String, Object> schedule = null;
        int scheduleId = SecurityActions.parseInt(fields.get("ScheduleId"), Integer.MIN_VALUE);
        for (Map<String, Object> candidate : customer.getList(SCHEDULES_LIST))
        {
            if (intOf(candidate.get("id"), -1) == scheduleId)
            {
                schedule = candidate;
            }
        }
        int type = schedule == null ? -1 : intOf(schedule.get("t"), TYPE_MOTION);
        boolean done = schedule != null
                && type == SecurityActions.parseInt(fields.get("ScheduleType"), -1)
                && mayChange(customer, type)
                && (type != TYPE_MOTION || recordsCamera(schedule, fields));
        if (done)
        {
            schedule.put("e", Boolean.parseBoolean(fields.get("Enable")));
        }
        reply.attr("s", done);
    }

    private static boolean mayChange(DemoHome.Customer customer, int type)
    {
        DemoHome.Permission permission = customer.getPermission(
                type == TYPE_EVENT ? PERMISSION_EVENT_RECORDING : PERMISSION_MOTION_RECORDING);
        return permission != null && permission.canWrite();
    }

    /**
     * Whether the posted MacAddress and Channel name one of the schedule's cameras.
     */
    private static boolean recordsCamera(Map<String, Object> schedule, Map<String, String> fields)
    {
        int channel = SecurityActions.parseInt(fields.get("Channel"), Integer.MIN_VALUE);
        for (Map<String, Object> camera : itemsOf(schedule, "cameras"))
        {
            if (String.valueOf(camera.get("ma")).equals(fields.get("MacAddress")) && intOf(camera.get("ch"), -1) == channel)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The items of an item's list entry ("cameras" of a schedule, "stamps" of the seasonal
     * overlay); empty when it has none.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> itemsOf(Map<String, Object> item, String name)
    {
        Object items = item.get(name);
        return items instanceof List ? (List<Map<String, Object>>) items : Collections.<Map<String, Object>>emptyList();
    }

    private static int intOf(Object value, int defaultValue)
    {
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    // ----------------------------------------------------------------------------------------
    // Seasonal overlay
    // ----------------------------------------------------------------------------------------

    /**
     * GetSeasonalOverlayData: the seasonal overlay's texts as attributes and its pictures' addresses
     * as "sop" of "sops" (attribute "p"), then, after the document and a NUL byte, the frame of
     * the camera DeviceId as a PNG. A camera that is not the customer's, or that has no frame,
     * gives "crs" 1 and no bytes; a customer without a seasonal overlay gets no texts and no
     * pictures.
     */
    private void getSeasonalOverlayData(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        int deviceId = SecurityActions.parseInt(fields.get("DeviceId"), Integer.MIN_VALUE);
        Map<String, Object> frame = findFrame(customer, deviceId);
        reply.attr("crs", frame == null ? CAMERA_REQUEST_FAILED : CAMERA_REQUEST_DONE);

        List<Map<String, Object>> overlays = customer.getList(SEASONAL_OVERLAY_LIST);
        if (!overlays.isEmpty())
        {
            Map<String, Object> overlay = overlays.get(0);
            for (String name : new String[]{"sot", "sob", "sswm", "st", "sb"})
            {
                reply.attr(name, overlay.get(name));
            }
            XmlElement paths = reply.add("sop");
            for (Map<String, Object> stamp : itemsOf(overlay, "stamps"))
            {
                paths.add("sops").attr("p", mServer.getUrl() + STAMP_PATH + customer.getId() + "/" + stamp.get("name") + ".png");
            }
        }
        if (frame != null)
        {
            try
            {
                reply.rawBytes(picture(frame));
            }
            catch (IOException e)
            {
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * The frame of the customer's camera of this id, or null.
     */
    private static Map<String, Object> findFrame(DemoHome.Customer customer, int deviceId)
    {
        boolean ownCamera = false;
        for (Map<String, Object> camera : customer.getList("cameras"))
        {
            ownCamera |= intOf(camera.get("did"), -1) == deviceId;
        }
        if (ownCamera)
        {
            for (Map<String, Object> frame : customer.getList(CAMERA_FRAMES_LIST))
            {
                if (intOf(frame.get("did"), -1) == deviceId)
                {
                    return frame;
                }
            }
        }
        return null;
    }

    /**
     * GET /seasonal/stamp/&lt;customer id&gt;/&lt;name&gt;.png: the picture of that name of the
     * customer's seasonal overlay (no session token needed); 404 for one the customer lacks, 405
     * for other methods.
     */
    private void serveStamp(HttpExchange exchange) throws IOException
    {
        if (!"GET".equals(exchange.getRequestMethod()))
        {
            exchange.getResponseHeaders().set("Allow", "GET");
            StandInServer.send(exchange, 405, "text/plain; charset=utf-8", "Pictures are read with GET".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] path = exchange.getRequestURI().getPath().substring(STAMP_PATH.length()).split("/");
        byte[] stamp = null;
        if (path.length == 2 && path[1].endsWith(".png"))
        {
            stamp = findStamp(path[0], path[1].substring(0, path[1].length() - ".png".length()));
        }
        if (stamp == null)
        {
            StandInServer.send(exchange, 404, "text/plain; charset=utf-8", ("No picture " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, "image/png", stamp);
    }

    /**
     * The PNG of the customer's seasonal picture of this name, or null.
     */
    private byte[] findStamp(String customerId, String name) throws IOException
    {
        synchronized (mServer)
        {
            DemoHome.Customer customer = mHome.getCustomer(SecurityActions.parseInt(customerId, Integer.MIN_VALUE));
            if (customer == null)
            {
                return null;
            }
            for (Map<String, Object> overlay : customer.getList(SEASONAL_OVERLAY_LIST))
            {
                for (Map<String, Object> stamp : itemsOf(overlay, "stamps"))
                {
                    if (name.equals(stamp.get("name")))
                    {
                        return picture(stamp);
                    }
                }
            }
            return null;
        }
    }

    /**
     * A PNG of the item's "colour" ("#rrggbb", grey when left out), "width" by "height" pixels.
     */
    private static byte[] picture(Map<String, Object> item) throws IOException
    {
        return SummaryPasscodeActions.solidPng(Integer.parseInt(String.valueOf(item.getOrDefault("colour", "#808080")).substring(1), 16),
                intOf(item.get("width"), DEFAULT_PICTURE_SIZE), intOf(item.get("height"), DEFAULT_PICTURE_SIZE));
    }
}
