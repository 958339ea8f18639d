/*
 * Part of the stand-in for the home-security web service (see StandInServer): the video recorders
 * (SVRs), their items of the camera list and the recordings they play back through the cameras'
 * RTSP server (VideoActions). stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The customers' video recorders, the items of their list "svrs". A recorder records the cameras
 * of its "ac" / "c" list from its install date ("ind") on; the recordings of the last "pts"
 * seconds are not ready yet when it truncates its timeline ("tt"). The camera list gives each
 * recorder a new session token and writes into each recorded camera the addresses of its
 * recordings, with the recorder's own placeholders ("puem") for the start, the end and the speed.
 * The cameras' RTSP server plays a recording when the address asks for a range and a speed
 * ("sps") the recorder has.
 */
final class SvrRecorders
{
    static final String SVRS = "svrs";

    /**
     * The placeholder keys of "puem": the start, the end and the speed of a recording.
     */
    private static final int START_TIME = 1;

    private static final int END_TIME = 2;

    private static final int SPEED = 3;

    private SvrRecorders()
    {
    }

    /**
     * The customer's recorders as the camera list gives them: each with a new camera session token
     * (cst, valid until cstet, GMT) and, in each recorded camera, the addresses of its recordings
     * on the RTSP server at rtsp: "dre" the recorder itself, "vre" the relay, which carries the
     * token.
     */
    static List<Map<String, Object>> list(DemoHome.Customer customer, String rtsp)
    {
        List<Map<String, Object>> recorders = customer.getList(SVRS);
        for (Map<String, Object> recorder : recorders)
        {
            String token = UUID.randomUUID().toString();
            recorder.put("cst", token);
            recorder.put("cstet", DemoHome.format(DemoHome.now().plusMinutes(VideoActions.TOKEN_MINUTES)));
            String range = "start=" + placeholder(recorder, START_TIME) + "&end=" + placeholder(recorder, END_TIME)
                    + "&speed=" + placeholder(recorder, SPEED);
            for (Map<String, Object> camera : items(recorder, "ac", "c"))
            {
                String path = recorder.get("ma") + "/" + ((Number) camera.get("did")).intValue();
                camera.put("dre", rtsp + "/svr/" + path + "?" + range);
                camera.put("vre", rtsp + "/vpn/svr/" + path + "?camera_id=" + token + "&" + range);
            }
        }
        return recorders;
    }

    /**
     * The recorder an RTSP address names, /svr/&lt;ma&gt;/&lt;did&gt; (the recorder itself) or
     * /vpn/svr/&lt;ma&gt;/&lt;did&gt; (the relay), of any customer; null for any other address.
     */
    static Map<String, Object> findRecorder(DemoHome home, String[] path)
    {
        int mac = path.length == 4 && "svr".equals(path[1]) ? 2 : path.length == 5 && "vpn".equals(path[1]) && "svr".equals(path[2]) ? 3 : -1;
        if (mac > 0)
        {
            for (DemoHome.Customer customer : home.getCustomers())
            {
                for (Map<String, Object> recorder : customer.getList(SVRS))
                {
                    if (path[mac].equals(recorder.get("ma")))
                    {
                        return recorder;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The recorded camera the address of findRecorder names (its last part, the camera's did), or
     * null.
     */
    static Map<String, Object> findCamera(Map<String, Object> recorder, String[] path)
    {
        for (Map<String, Object> camera : items(recorder, "ac", "c"))
        {
            if (String.valueOf(((Number) camera.get("did")).intValue()).equals(path[path.length - 1]))
            {
                return camera;
            }
        }
        return null;
    }

    /**
     * How the RTSP server answers a request for the camera's recording: 404 for a camera the
     * recorder does not record, the recorder itself when it may not be reached directly ("dcmw"),
     * or a range or speed it has no recording of; 401 through the relay without the recorder's
     * token (camera_id); 503 while the recorder does not respond ("ir"); else 200.
     */
    static int status(Map<String, Object> recorder, Map<String, Object> camera, String[] path, Map<String, String> query)
    {
        boolean relay = "vpn".equals(path[1]);
        if (camera == null || !relay && !StandInServer.isTrue(recorder.get("dcmw")))
        {
            return 404;
        }
        if (relay && !String.valueOf(recorder.get("cst")).equals(query.get("camera_id")))
        {
            return 401;
        }
        if (!StandInServer.isTrue(recorder.get("ir")))
        {
            return 503;
        }
        return range(recorder, query) != null ? 200 : 404;
    }

    /**
     * Keeps in the camera what it plays: "start" and "end" (GMT) and "speed" (the speed's "v").
     */
    static void played(Map<String, Object> recorder, Map<String, Object> camera, Map<String, String> query)
    {
        camera.putAll(range(recorder, query));
    }

    /**
     * The range and speed the query asks for (start, end and speed, in the recorder's format
     * "pudtf" and time zone "putz", and a speed's "r"), or null when the recorder has no recording
     * of them: the start before its install date or later than now (less "pts" seconds when it
     * truncates its timeline), the end not after the start, or a speed it lacks.
     */
    private static Map<String, Object> range(Map<String, Object> recorder, Map<String, String> query)
    {
        Number speed = null;
        for (Map<String, Object> item : items(recorder, "sps", "sp"))
        {
            if (String.valueOf(item.get("r")).equals(query.get("speed")))
            {
                speed = (Number) item.get("v");
            }
        }
        LocalDateTime start = parse(recorder, query.get("start"));
        LocalDateTime end = parse(recorder, query.get("end"));
        Number processing = StandInServer.isTrue(recorder.get("tt")) ? (Number) recorder.get("pts") : 0;
        LocalDateTime latest = DemoHome.now().minusSeconds(processing.longValue());
        if (speed == null || start == null || end == null || start.isBefore(LocalDateTime.parse(String.valueOf(recorder.get("ind"))))
                || start.isAfter(latest) || !end.isAfter(start))
        {
            return null;
        }
        Map<String, Object> range = new LinkedHashMap<>();
        range.put("start", DemoHome.format(start));
        range.put("end", DemoHome.format(end));
        range.put("speed", speed.intValue());
        return range;
    }

    /**
     * A time of the recorder's playback addresses as GMT, or null when it is not one.
     */
    private static LocalDateTime parse(Map<String, Object> recorder, String value)
    {
        if (value == null)
        {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat(String.valueOf(recorder.get("pudtf")), Locale.US);
        format.setTimeZone(TimeZone.getTimeZone(String.valueOf(recorder.get("putz"))));
        format.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date date = format.parse(value, position);
        return date == null || position.getIndex() != value.length() ? null : LocalDateTime.ofInstant(date.toInstant(), ZoneOffset.UTC);
    }

    private static String placeholder(Map<String, Object> recorder, int key)
    {
        for (Map<String, Object> item : items(recorder, "puem", "pue"))
        {
            if (((Number) item.get("k")).intValue() == key)
            {
                return String.valueOf(item.get("fs"));
            }
        }
        return "";
    }

    /**
     * The items of one of the recorder's child lists ({"list": {"item": [...]}}).
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(Map<String, Object> recorder, String list, String item)
    {
        Object items = recorder.get(list) instanceof Map ? ((Map<String, Object>) recorder.get(list)).get(item) : null;
        return items instanceof List ? (List<Map<String, Object>>) items : Collections.<Map<String, Object>>emptyList();
    }
}
