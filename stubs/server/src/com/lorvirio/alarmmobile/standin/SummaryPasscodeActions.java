/*
 * Part of the stand-in for the home-security web service (see StandInServer): the daily summary
 * (the day's playlist for the summary player, with the thumbnails and clips it points to) and the
 * verbal passcode at the central station. stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * The daily summary and verbal passcode actions, and the files the summary's playlist points to:
 * GET /dailysummary/thumb/&lt;type&gt;.png (an event type's thumbnail) and
 * GET /dailysummary/clip/&lt;customer id&gt;/&lt;eventTs&gt;.mp4 (the clip of a camera's event).
 */
final class SummaryPasscodeActions
{
    /**
     * The clip every camera event of the summary plays (a short H.264 MP4), relative to the
     * working directory like the data file.
     */
    static final String CLIP_FILE = "stubs/server/dailysummary-clip.mp4";

    /**
     * The part of the clip a camera event plays, in milliseconds (mediaStartTs, mediaEndTs).
     */
    static final int CLIP_PART_START_MS = 0;

    static final int CLIP_PART_END_MS = 2000;

    static final String FILE_PATH = "/dailysummary/";

    /**
     * The customer's list holding the verbal passcode: one item with "p" (the passcode),
     * "minLength" and "maxLength" (its length rule; 4 and 12 when left out).
     */
    static final String PASSCODE_LIST = "verbalPasscode";

    private static final int DEFAULT_MIN_LENGTH = 4;

    private static final int DEFAULT_MAX_LENGTH = 12;

    /**
     * A thumbnail's side in pixels, and the colours of the event types (an event type always gets
     * the same one).
     */
    private static final int THUMBNAIL_SIZE = 48;

    private static final int[] TYPE_COLOURS = {0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0xE53935, 0x00ACC1};

    /**
     * The event's animation: a dot of the type's colour growing over a second (30 frames), as
     * Lottie JSON; %1$s is replaced by the colour's red, green, blue (0 to 1), %2$s by a name.
     */
    private static final String ANIMATION = "{\"v\":\"5.1.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":160,\"h\":90,"
            + "\"nm\":\"%2$s\",\"ddd\":0,\"assets\":[],\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":4,\"nm\":\"dot\",\"sr\":1,"
            + "\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},\"p\":{\"a\":0,\"k\":[80,45,0]},\"a\":{\"a\":0,\"k\":[0,0,0]},"
            + "\"s\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[20,20,100],\"e\":[100,100,100],\"i\":{\"x\":[0.5],\"y\":[1]},"
            + "\"o\":{\"x\":[0.5],\"y\":[0]}},{\"t\":30}]}},\"ao\":0,\"shapes\":[{\"ty\":\"gr\",\"nm\":\"circle\",\"it\":["
            + "{\"ty\":\"el\",\"nm\":\"shape\",\"d\":1,\"p\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[60,60]}},"
            + "{\"ty\":\"fl\",\"nm\":\"fill\",\"c\":{\"a\":0,\"k\":[%1$s,1]},\"o\":{\"a\":0,\"k\":100},\"r\":1},"
            + "{\"ty\":\"tr\",\"p\":{\"a\":0,\"k\":[0,0]},\"a\":{\"a\":0,\"k\":[0,0]},\"s\":{\"a\":0,\"k\":[100,100]},"
            + "\"r\":{\"a\":0,\"k\":0},\"o\":{\"a\":0,\"k\":100}}]}],\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";

    private final DemoHome mHome;

    private StandInServer mServer;

    SummaryPasscodeActions(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds the actions to the server and the summary's files to its HTTP server.
     */
    void register(StandInServer server, HttpServer httpServer)
    {
        mServer = server;
        server.addAction("GetDailySummary", "gdsr", this::getDailySummary);
        server.addAction("GetCSVerbalPasscode", "gcsvpr", this::getCSVerbalPasscode);
        server.addAction("SetCSVerbalPasscodeCustomer", "scsvpcr", this::setCSVerbalPasscodeCustomer);
        httpServer.createContext(FILE_PATH, exchange ->
        {
            try
            {
                serveFile(exchange);
            }
            finally
            {
                exchange.close();
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Daily summary
    // ----------------------------------------------------------------------------------------

    /**
     * GetDailySummary: the playlist of the GMT day DaysBack days before today (0 today) in
     * "dsjson", built from the customer's events of that day, oldest first. "dsjson" is left out
     * when the day has no events (or DaysBack is negative or not a number).
     */
    private void getDailySummary(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        int daysBack = SecurityActions.parseInt(fields.get("DaysBack"), -1);
        if (daysBack < 0)
        {
            return;
        }
        List<Map<String, Object>> events = eventsOfDay(customer, DemoHome.now().toLocalDate().minusDays(daysBack));
        if (events.isEmpty())
        {
            return;
        }

        JsonArray playlistEvents = new JsonArray();
        for (Map<String, Object> event : events)
        {
            playlistEvents.add(playlistEvent(customer, event));
        }
        JsonObject day = new JsonObject();
        day.addProperty("dayStr", DemoHome.now().toLocalDate().minusDays(daysBack).toString());
        day.addProperty("dayOffset", daysBack);
        day.add("events", playlistEvents);
        JsonObject playlist = new JsonObject();
        playlist.add("playlist", day);
        reply.attr("dsjson", playlist.toString());
    }

    /**
     * The customer's events whose GMT date "d" falls on the day, oldest first.
     */
    static List<Map<String, Object>> eventsOfDay(DemoHome.Customer customer, LocalDate day)
    {
        List<Map<String, Object>> events = new ArrayList<>();
        for (Map<String, Object> event : customer.getList("events"))
        {
            if (String.valueOf(event.get("d")).startsWith(day.toString()))
            {
                events.add(event);
            }
        }
        events.sort((a, b) -> String.valueOf(a.get("d")).compareTo(String.valueOf(b.get("d"))));
        return events;
    }

    /**
     * One event of the playlist: "id" (customer, time, device), "type" (the event's source "es"
     * in lower case), "eventTs" (milliseconds since 1970), "animJson", "thumbUrl", and for an event
     * of one of the customer's cameras "mediaUrl" with the part of the clip it plays.
     */
    private JsonObject playlistEvent(DemoHome.Customer customer, Map<String, Object> event)
    {
        String type = String.valueOf(event.get("es")).toLowerCase(Locale.ROOT);
        long eventTs = eventTs(event);
        JsonObject item = new JsonObject();
        item.addProperty("id", customer.getId() + "-" + eventTs + "-" + deviceId(event));
        item.addProperty("type", type);
        item.addProperty("eventTs", eventTs);
        item.add("animJson", JsonParser.parseString(animation(type, String.valueOf(event.get("ed")))));
        item.addProperty("thumbUrl", mServer.getUrl() + FILE_PATH + "thumb/" + urlName(type) + ".png");
        if (isCameraEvent(customer, event))
        {
            item.addProperty("mediaUrl", mServer.getUrl() + FILE_PATH + "clip/" + customer.getId() + "/" + eventTs + ".mp4");
            item.addProperty("mediaStartTs", CLIP_PART_START_MS);
            item.addProperty("mediaEndTs", CLIP_PART_END_MS);
        }
        return item;
    }

    /**
     * The event's device "did", -1 when it names none.
     */
    private static int deviceId(Map<String, Object> event)
    {
        Object did = event.get("did");
        return did instanceof Number ? ((Number) did).intValue() : -1;
    }

    static long eventTs(Map<String, Object> event)
    {
        return LocalDateTime.parse(String.valueOf(event.get("d"))).toInstant(ZoneOffset.UTC).toEpochMilli();
    }

    /**
     * Whether the event's device ("did") is one of the customer's cameras (its list "cameras").
     */
    private static boolean isCameraEvent(DemoHome.Customer customer, Map<String, Object> event)
    {
        for (Map<String, Object> camera : customer.getList("cameras"))
        {
            if (SecurityActions.isNumber(camera.get("did"), deviceId(event)))
            {
                return true;
            }
        }
        return false;
    }

    private static String animation(String type, String name)
    {
        int colour = colourOf(type);
        String rgb = String.format(Locale.ROOT, "%.3f,%.3f,%.3f",
                (colour >> 16 & 0xFF) / 255.0, (colour >> 8 & 0xFF) / 255.0, (colour & 0xFF) / 255.0);
        return String.format(Locale.ROOT, ANIMATION, rgb, name.replace("\\", "").replace("\"", ""));
    }

    private static int colourOf(String type)
    {
        return TYPE_COLOURS[Math.floorMod(type.hashCode(), TYPE_COLOURS.length)];
    }

    /**
     * The type as it stands in a file name: letters and digits, other characters as "-".
     */
    private static String urlName(String type)
    {
        return type.replaceAll("[^a-z0-9]", "-");
    }

    /**
     * GET /dailysummary/thumb/&lt;type&gt;.png: a square PNG of the type's colour.
     * GET /dailysummary/clip/&lt;customer id&gt;/&lt;eventTs&gt;.mp4: the clip, when the customer
     * has a camera event at that time. 404 for anything else, 405 for other methods.
     */
    private void serveFile(HttpExchange exchange) throws IOException
    {
        if (!"GET".equals(exchange.getRequestMethod()))
        {
            exchange.getResponseHeaders().set("Allow", "GET");
            StandInServer.send(exchange, 405, "text/plain; charset=utf-8", "Files are read with GET".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] path = exchange.getRequestURI().getPath().substring(FILE_PATH.length()).split("/");
        if (path.length == 2 && "thumb".equals(path[0]) && path[1].endsWith(".png"))
        {
            StandInServer.send(exchange, 200, "image/png", solidPng(colourOf(path[1].substring(0, path[1].length() - 4).replace('-', ' '))));
            return;
        }
        if (path.length == 3 && "clip".equals(path[0]) && path[2].endsWith(".mp4") && hasClip(path[1], path[2].substring(0, path[2].length() - 4)))
        {
            File clip = new File(CLIP_FILE).getAbsoluteFile();
            if (clip.isFile())
            {
                StandInServer.send(exchange, 200, "video/mp4", Files.readAllBytes(clip.toPath()));
                return;
            }
        }
        StandInServer.send(exchange, 404, "text/plain; charset=utf-8", ("No file " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Whether the customer of this id has a camera event at this time (milliseconds).
     */
    private boolean hasClip(String customerId, String eventTs)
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
                return false;
            }
            if (customer == null)
            {
                return false;
            }
            for (Map<String, Object> event : customer.getList("events"))
            {
                if (String.valueOf(eventTs(event)).equals(eventTs) && isCameraEvent(customer, event))
                {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * A THUMBNAIL_SIZE square PNG (8-bit RGB) of one colour.
     */
    static byte[] solidPng(int colour) throws IOException
    {
        return solidPng(colour, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
    }

    /**
     * A PNG (8-bit RGB) of one colour, width by height pixels.
     */
    static byte[] solidPng(int colour, int width, int height) throws IOException
    {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels))
        {
            for (int y = 0; y < height; y++)
            {
                deflater.write(0);
                for (int x = 0; x < width; x++)
                {
                    deflater.write(new byte[]{(byte) (colour >> 16), (byte) (colour >> 8), (byte) colour});
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        writeChunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        writeChunk(png, "IDAT", pixels.toByteArray());
        writeChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void writeChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException
    {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(typeBytes);
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ----------------------------------------------------------------------------------------
    // Verbal passcode
    // ----------------------------------------------------------------------------------------

    /**
     * GetCSVerbalPasscode: the customer's passcode in "p" (empty when it has none) and the rules a
     * new one must follow, one text element "i" each in the list "il".
     */
    private void getCSVerbalPasscode(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> passcode = passcodeOf(mHome.getCustomer(fields), false);
        reply.attr("p", passcode.getOrDefault("p", ""));
        XmlElement rules = reply.add("il");
        rules.add("i").text("Be " + minLength(passcode) + " to " + maxLength(passcode) + " characters long.");
        rules.add("i").text("Use only letters and digits.");
    }

    /**
     * SetCSVerbalPasscodeCustomer: keeps Passcode as the customer's passcode when it follows the
     * rules (s="true"); otherwise the passcode stays and the reply says which rule it breaks
     * (s="false", em).
     */
    private void setCSVerbalPasscodeCustomer(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        Map<String, Object> passcode = passcodeOf(customer, false);
        String newPasscode = fields.getOrDefault("Passcode", "");
        String error = null;
        if (newPasscode.length() < minLength(passcode) || newPasscode.length() > maxLength(passcode))
        {
            error = "The passcode must be " + minLength(passcode) + " to " + maxLength(passcode) + " characters long.";
        }
        else if (!newPasscode.matches("[A-Za-z0-9]+"))
        {
            error = "The passcode may use only letters and digits.";
        }

        if (error == null)
        {
            passcodeOf(customer, true).put("p", newPasscode);
        }
        reply.attr("s", error == null);
        reply.attr("em", error);
    }

    /**
     * The customer's passcode item; when the customer has none, an empty one, which is added to
     * the customer's list only when create is true.
     */
    private static Map<String, Object> passcodeOf(DemoHome.Customer customer, boolean create)
    {
        List<Map<String, Object>> list = customer.getList(PASSCODE_LIST);
        if (list.isEmpty())
        {
            Map<String, Object> passcode = new LinkedHashMap<>();
            if (!create)
            {
                return passcode;
            }
            list.add(passcode);
        }
        return list.get(0);
    }

    private static int minLength(Map<String, Object> passcode)
    {
        Object value = passcode.get("minLength");
        return value instanceof Number ? ((Number) value).intValue() : DEFAULT_MIN_LENGTH;
    }

    private static int maxLength(Map<String, Object> passcode)
    {
        Object value = passcode.get("maxLength");
        return value instanceof Number ? ((Number) value).intValue() : DEFAULT_MAX_LENGTH;
    }
}
