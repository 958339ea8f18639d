/*
 * Part of the stand-in for the home-security web service (see StandInServer): the cameras. The
 * service's camera actions (the camera list, resolution, record now, pan/tilt presets, centring,
 * enhanced mode) and the cameras' latest frames, and the cameras themselves as the app reaches
 * them: MJPEG over HTTP (directly, and through the service's relay) and RTSP.
 * stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The camera actions and the cameras. Each camera is an item of a customer's list "cameras" or
 * "doorbellCameras"; at start the server writes into it the addresses the app reaches it at (see
 * README) and a camera session token. A camera answers while its "online" is not false. The
 * cameras' HTTP server and RTSP server run beside the service's and stop with it.
 */
final class VideoActions
{
    static final String CAMERAS = "cameras";

    static final String DOORBELL_CAMERAS = "doorbellCameras";

    static final String FRAME_PATH = "/LiveVideoFrame";

    /**
     * The picture sizes of the resolutions 0 (low), 1 (medium) and 2 (high).
     */
    static final int[][] RESOLUTIONS = {{320, 180}, {640, 360}, {1280, 720}};

    static final int DEFAULT_RESOLUTION = 1;

    /**
     * A camera request's status (crs): done, or not done (the camera is unknown, offline or cannot).
     */
    static final int STATUS_DONE = 0;

    static final int STATUS_FAILED = 1;

    /**
     * How long a camera session token lasts, in minutes.
     */
    static final int TOKEN_MINUTES = 60;

    /**
     * The pause between two MJPEG frames the cameras send, in milliseconds.
     */
    private static final int FRAME_INTERVAL_MS = 200;

    private static final String BOUNDARY = "frame";

    private final DemoHome mHome;

    private StandInServer mServer;

    private HttpServer mCameraServer;

    private ServerSocket mRtspServer;

    private volatile boolean mStopped;

    /**
     * The JPEG of each colour and resolution, made once.
     */
    private final Map<String, byte[]> mFrames = new HashMap<>();

    VideoActions(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds the actions and the frame endpoint to the server, starts the cameras (their HTTP and
     * RTSP servers, stopped with the service) and writes their addresses into the cameras.
     */
    void register(StandInServer server, HttpServer httpServer) throws IOException
    {
        mServer = server;
        server.addAction("CameraList", "gclr", this::cameraList);
        server.addAction("SetCameraResolution", "scrr", this::setCameraResolution);
        server.addAction("RecordNow", "rnr", this::recordNow);
        server.addAction("PanTiltPreset", "ptpr", this::panTiltPreset);
        server.addAction("CenterCamera", "ccr", this::centerCamera);
        server.addAction("EnhanceCamera", "ecr", this::enhanceCamera);
        server.addAction("UnenhanceCamera", "ucr", this::unenhanceCamera);
        httpServer.createContext(FRAME_PATH, exchange ->
        {
            try
            {
                serveFrame(exchange);
            }
            finally
            {
                exchange.close();
            }
        });

        InetAddress localhost = InetAddress.getByName("127.0.0.1");
        mCameraServer = HttpServer.create(new InetSocketAddress(localhost, 0), 0);
        mCameraServer.setExecutor(Executors.newCachedThreadPool(VideoActions::daemon));
        mCameraServer.createContext("/mjpeg/", exchange -> serveMjpeg(exchange, false));
        mCameraServer.createContext("/vpn/mjpeg", exchange -> serveMjpeg(exchange, true));
        mCameraServer.start();
        mRtspServer = new ServerSocket(0, 50, localhost);
        daemon(this::acceptRtsp).start();
        daemon(() -> stopWith(httpServer.getAddress().getPort())).start();

        String cameraHttp = "http://127.0.0.1:" + mCameraServer.getAddress().getPort();
        String rtsp = "rtsp://127.0.0.1:" + mRtspServer.getLocalPort();
        for (DemoHome.Customer customer : mHome.getCustomers())
        {
            for (Map<String, Object> camera : cameras(customer))
            {
                String mac = String.valueOf(camera.get("ma"));
                camera.put("pe", cameraHttp + "/mjpeg/" + mac);
                camera.put("ve", cameraHttp + "/vpn/mjpeg");
                camera.put("dre", rtsp + "/live/" + mac);
                camera.put("vre", rtsp + "/vpn/" + mac);
                camera.put("duae", rtsp + "/audio/" + mac);
                camera.put("vuae", rtsp + "/vpn/audio/" + mac);
                newToken(camera);
            }
        }
    }

    private static Thread daemon(Runnable runnable)
    {
        Thread thread = new Thread(runnable, "Stand-in camera");
        thread.setDaemon(true);
        return thread;
    }

    /**
     * Stops the cameras once the service on this port no longer answers.
     */
    private void stopWith(int servicePort)
    {
        while (!mStopped)
        {
            try (Socket probe = new Socket("127.0.0.1", servicePort))
            {
                Thread.sleep(250);
            }
            catch (IOException | InterruptedException e)
            {
                mStopped = true;
            }
        }
        mCameraServer.stop(0);
        try
        {
            mRtspServer.close();
        }
        catch (IOException e)
        {
            // Closed already.
        }
    }

    // ----------------------------------------------------------------------------------------
    // The cameras of the home
    // ----------------------------------------------------------------------------------------

    private static List<Map<String, Object>> cameras(DemoHome.Customer customer)
    {
        List<Map<String, Object>> cameras = new ArrayList<>(customer.getList(CAMERAS));
        cameras.addAll(customer.getList(DOORBELL_CAMERAS));
        return cameras;
    }

    /**
     * The customer's camera (or doorbell camera) of this MAC address, or null.
     */
    static Map<String, Object> findCamera(DemoHome.Customer customer, String mac)
    {
        if (customer != null)
        {
            for (Map<String, Object> camera : cameras(customer))
            {
                if (String.valueOf(camera.get("ma")).equals(mac))
                {
                    return camera;
                }
            }
        }
        return null;
    }

    /**
     * Any customer's camera of this MAC address, or null.
     */
    private Map<String, Object> findCamera(String mac)
    {
        for (DemoHome.Customer customer : mHome.getCustomers())
        {
            Map<String, Object> camera = findCamera(customer, mac);
            if (camera != null)
            {
                return camera;
            }
        }
        return null;
    }

    private static boolean isOnline(Map<String, Object> camera)
    {
        return camera != null && !Boolean.FALSE.equals(camera.get("online")) && !"false".equals(camera.get("online"));
    }

    private static int resolution(Map<String, Object> camera, String key)
    {
        Object resolution = camera.get(key);
        return resolution instanceof Number ? ((Number) resolution).intValue() : DEFAULT_RESOLUTION;
    }

    private static void newToken(Map<String, Object> camera)
    {
        camera.put("cst", UUID.randomUUID().toString());
        camera.put("cstet", DemoHome.format(DemoHome.now().plusMinutes(TOKEN_MINUTES)));
    }

    /**
     * Counts the camera's streams playing now ("streams"), up or down by one.
     */
    private void countStream(Map<String, Object> camera, int change)
    {
        synchronized (mServer)
        {
            Object streams = camera.get("streams");
            camera.put("streams", (streams instanceof Number ? ((Number) streams).intValue() : 0) + change);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Actions
    // ----------------------------------------------------------------------------------------

    /**
     * The camera the request names in MacAddress when it answers, else null.
     */
    private Map<String, Object> onlineCamera(Map<String, String> fields)
    {
        Map<String, Object> camera = findCamera(mHome.getCustomer(fields), fields.get("MacAddress"));
        return isOnline(camera) ? camera : null;
    }

    /**
     * CameraList: the customer's cameras (cl/cli), each with a new session token, and its SVRs
     * (sl/sli, see SvrRecorders).
     */
    private void cameraList(Map<String, String> fields, XmlElement reply)
    {
        List<Map<String, Object>> cameras = mHome.getCustomer(fields).getList(CAMERAS);
        for (Map<String, Object> camera : cameras)
        {
            newToken(camera);
        }
        reply.addList("cl", "cli", cameras);
        reply.addList("sl", "sli", SvrRecorders.list(mHome.getCustomer(fields), "rtsp://127.0.0.1:" + mRtspServer.getLocalPort()));
    }

    /**
     * SetCameraResolution: the resolution (0 to 2) the camera streams at from now on, MJPEG ("res")
     * or, with StreamType 1, RTSP ("rtspRes").
     */
    private void setCameraResolution(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> camera = onlineCamera(fields);
        int resolution = SecurityActions.parseInt(fields.get("Resolution"), -1);
        boolean done = camera != null && resolution >= 0 && resolution < RESOLUTIONS.length;
        if (done)
        {
            camera.put("1".equals(fields.get("StreamType")) ? "rtspRes" : "res", resolution);
        }
        reply.attr("crs", done ? STATUS_DONE : STATUS_FAILED);
    }

    /**
     * RecordNow: a camera that records on demand ("srn") adds a clip to the customer's "clips".
     */
    private void recordNow(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> camera = onlineCamera(fields);
        boolean done = camera != null && StandInServer.isTrue(camera.get("srn"));
        if (done)
        {
            List<Map<String, Object>> clips = mHome.getCustomer(fields).getList("clips");
            long eventId = 0;
            for (Map<String, Object> clip : clips)
            {
                eventId = Math.max(eventId, ((Number) clip.get("eid")).longValue());
            }
            Map<String, Object> clip = new LinkedHashMap<>();
            clip.put("eid", eventId + 1);
            clip.put("ma", camera.get("ma"));
            clip.put("cd", DemoHome.format(DemoHome.now()));
            clip.put("cn", camera.get("cd"));
            clip.put("d", camera.get("cd") + " recording");
            clip.put("ip", false);
            clip.put("idn", false);
            clip.put("ssa", 0);
            clips.add(clip);
        }
        reply.attr("crs", done ? STATUS_DONE : STATUS_FAILED);
    }

    /**
     * PanTiltPreset: a pan/tilt camera ("spt") turns to its preset PresetId (of "ptpi"); a camera
     * with enhanced mode ("sem") is enhanced ("iem") as the preset is ("iep").
     */
    @SuppressWarnings("unchecked")
    private void panTiltPreset(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> camera = onlineCamera(fields);
        Map<String, Object> preset = null;
        if (camera != null && StandInServer.isTrue(camera.get("spt")) && camera.get("ptpi") instanceof Map)
        {
            for (Map<String, Object> item : ((Map<String, List<Map<String, Object>>>) camera.get("ptpi")).get("pp"))
            {
                if (String.valueOf(SecurityActions.parseInt(fields.get("PresetId"), -1)).equals(String.valueOf(((Number) item.get("id")).intValue())))
                {
                    preset = item;
                }
            }
        }
        if (preset != null)
        {
            camera.put("preset", ((Number) preset.get("id")).intValue());
            if (StandInServer.isTrue(camera.get("sem")))
            {
                camera.put("iem", StandInServer.isTrue(preset.get("iep")));
            }
        }
        reply.attr("crs", preset != null ? STATUS_DONE : STATUS_FAILED);
    }

    /**
     * CenterCamera: a camera that pans, tilts and centres ("spt", "scc") turns to the point
     * XPercent, YPercent (0 to 100) of its picture ("cx", "cy").
     */
    private void centerCamera(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> camera = onlineCamera(fields);
        int x = SecurityActions.parseInt(fields.get("XPercent"), -1);
        int y = SecurityActions.parseInt(fields.get("YPercent"), -1);
        boolean done = camera != null && StandInServer.isTrue(camera.get("spt")) && StandInServer.isTrue(camera.get("scc"))
                && x >= 0 && x <= 100 && y >= 0 && y <= 100;
        if (done)
        {
            camera.put("cx", x);
            camera.put("cy", y);
        }
        reply.attr("crs", done ? STATUS_DONE : STATUS_FAILED);
    }

    /**
     * EnhanceCamera: a camera with enhanced mode ("sem") streams the part of its picture around
     * CenterXPercent, CenterYPercent at Scale ("iem" true, "ex", "ey", "es").
     */
    private void enhanceCamera(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> camera = onlineCamera(fields);
        boolean done = camera != null && StandInServer.isTrue(camera.get("sem"));
        if (done)
        {
            try
            {
                camera.put("ex", Double.parseDouble(fields.get("CenterXPercent")));
                camera.put("ey", Double.parseDouble(fields.get("CenterYPercent")));
                camera.put("es", Double.parseDouble(fields.get("Scale")));
                camera.put("iem", true);
            }
            catch (RuntimeException e)
            {
                done = false;
            }
        }
        reply.attr("crs", done ? STATUS_DONE : STATUS_FAILED);
    }

    /**
     * UnenhanceCamera: the camera streams its whole picture again ("iem" false).
     */
    private void unenhanceCamera(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> camera = onlineCamera(fields);
        boolean done = camera != null && StandInServer.isTrue(camera.get("sem"));
        if (done)
        {
            camera.put("iem", false);
        }
        reply.attr("crs", done ? STATUS_DONE : STATUS_FAILED);
    }

    // ----------------------------------------------------------------------------------------
    // Frames
    // ----------------------------------------------------------------------------------------

    /**
     * GET /LiveVideoFrame?MacAddress=: the latest frame (JPEG) of the customer's camera, for the
     * session in the headers SessionToken and CustomerId.
     */
    private void serveFrame(HttpExchange exchange) throws IOException
    {
        String mac = query(exchange.getRequestURI()).get("MacAddress");
        int status;
        byte[] frame = null;
        synchronized (mServer)
        {
            String customerId = exchange.getRequestHeaders().getFirst("CustomerId");
            Map<String, Object> camera = null;
            if (!mHome.getSession().isValidToken(exchange.getRequestHeaders().getFirst("SessionToken")))
            {
                status = 401;
            }
            else if ((camera = findCamera(mHome.getCustomer(SecurityActions.parseInt(customerId, -1)), mac)) == null)
            {
                status = 404;
            }
            else
            {
                status = isOnline(camera) ? 200 : 503;
            }
            if (status == 200)
            {
                frame = frame(camera);
            }
        }
        if (frame == null)
        {
            StandInServer.send(exchange, status, "text/plain; charset=utf-8", ("No frame of " + mac).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, "image/jpeg", frame);
    }

    /**
     * A frame of the camera: a picture of its colour (each camera has its own) at its resolution.
     * Called holding the server's lock.
     */
    private byte[] frame(Map<String, Object> camera) throws IOException
    {
        int[] size = RESOLUTIONS[resolution(camera, "res")];
        int colour = String.valueOf(camera.get("ma")).hashCode() & 0xFFFFFF;
        String key = colour + "x" + size[0];
        byte[] frame = mFrames.get(key);
        if (frame == null)
        {
            BufferedImage picture = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = picture.createGraphics();
            graphics.setColor(new Color(colour));
            graphics.fillRect(0, 0, size[0], size[1]);
            graphics.dispose();
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            ImageIO.write(picture, "jpeg", jpeg);
            frame = jpeg.toByteArray();
            mFrames.put(key, frame);
        }
        return frame;
    }

    /**
     * GET /mjpeg/&lt;mac&gt; (the camera itself: Basic authorization with the camera's "l" and "p")
     * or POST /vpn/mjpeg (the relay: SessionToken, MacAddress, CustomerId): the camera's frames as
     * multipart/x-mixed-replace, until the app goes or the camera goes offline.
     */
    private void serveMjpeg(HttpExchange exchange, boolean relay) throws IOException
    {
        try
        {
            Map<String, Object> camera;
            int status = 200;
            synchronized (mServer)
            {
                if (relay)
                {
                    Map<String, String> fields = StandInServer.parseForm(readBody(exchange.getRequestBody()));
                    camera = findCamera(mHome.getCustomer(SecurityActions.parseInt(fields.get("CustomerId"), -1)), fields.get("MacAddress"));
                    if (!mHome.getSession().isValidToken(fields.get("SessionToken")))
                    {
                        status = 401;
                    }
                }
                else
                {
                    camera = findCamera(exchange.getRequestURI().getPath().substring("/mjpeg/".length()));
                    String credentials = camera == null ? "" : camera.getOrDefault("l", "") + ":" + camera.getOrDefault("p", "");
                    String authorization = "Basic " + Base64.getEncoder().encodeToString(credentials.getBytes(StandardCharsets.UTF_8));
                    if (camera != null && !authorization.equals(exchange.getRequestHeaders().getFirst("Authorization")))
                    {
                        exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + camera.get("cd") + "\"");
                        status = 401;
                    }
                }
                if (camera == null || !StandInServer.isTrue(camera.get("sms")))
                {
                    status = 404;
                }
                else if (status == 200 && !isOnline(camera))
                {
                    status = 503;
                }
            }
            if (status != 200)
            {
                StandInServer.send(exchange, status, "text/plain; charset=utf-8", "No stream".getBytes(StandardCharsets.UTF_8));
                return;
            }
            streamMjpeg(exchange, camera);
        }
        finally
        {
            exchange.close();
        }
    }

    private void streamMjpeg(HttpExchange exchange, Map<String, Object> camera) throws IOException
    {
        exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=" + BOUNDARY);
        exchange.sendResponseHeaders(200, 0);
        countStream(camera, 1);
        try (OutputStream out = exchange.getResponseBody())
        {
            while (!mStopped)
            {
                byte[] frame;
                synchronized (mServer)
                {
                    if (!isOnline(camera))
                    {
                        return;
                    }
                    frame = frame(camera);
                }
                out.write(("--" + BOUNDARY + "\r\nContent-Type: image/jpeg\r\nContent-Length: " + frame.length + "\r\n\r\n")
                        .getBytes(StandardCharsets.ISO_8859_1));
                out.write(frame);
                out.write("\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                Thread.sleep(FRAME_INTERVAL_MS);
            }
        }
        catch (IOException | InterruptedException e)
        {
            // The app went.
        }
        finally
        {
            countStream(camera, -1);
        }
    }

    // ----------------------------------------------------------------------------------------
    // RTSP
    // ----------------------------------------------------------------------------------------

    private void acceptRtsp()
    {
        while (!mStopped)
        {
            try
            {
                final Socket socket = mRtspServer.accept();
                daemon(() -> serveRtsp(socket)).start();
            }
            catch (IOException e)
            {
                return;
            }
        }
    }

    /**
     * One RTSP session: rtsp://.../live/&lt;mac&gt; (the camera itself, when it may be reached
     * directly, "dcmw") or rtsp://.../vpn/&lt;mac&gt;?camera_id=&lt;session token&gt; (the relay),
     * or a recording of an SVR (see SvrRecorders.status).
     * DESCRIBE answers the camera's SDP, with the parameter sets of its H.264 stream; SETUP opens a
     * session, PLAY plays it ("streams"), SET_PARAMETER takes the audio's state ("speaker",
     * "microphone"), TEARDOWN ends it. A camera that is unknown, offline or does not stream RTSP
     * ("srs") answers 404 or 503, a wrong token 401. The session ends when the camera goes
     * offline.
     */
    private void serveRtsp(Socket socket)
    {
        Map<String, Object> camera = null;
        boolean playing = false;
        try (Socket connection = socket)
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = connection.getOutputStream();
            connection.setSoTimeout(200);
            while (!mStopped)
            {
                String requestLine;
                try
                {
                    requestLine = in.readLine();
                }
                catch (SocketTimeoutException e)
                {
                    synchronized (mServer)
                    {
                        if (playing && !isOnline(camera))
                        {
                            return;
                        }
                    }
                    continue;
                }
                if (requestLine == null)
                {
                    return;
                }
                if (requestLine.isEmpty())
                {
                    continue;
                }
                Map<String, String> headers = new HashMap<>();
                String line;
                while ((line = in.readLine()) != null && !line.isEmpty())
                {
                    int colon = line.indexOf(':');
                    if (colon > 0)
                    {
                        headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
                    }
                }
                char[] body = new char[SecurityActions.parseInt(headers.get("content-length"), 0)];
                for (int read = 0; read < body.length; )
                {
                    read += Math.max(0, in.read(body, read, body.length - read));
                }

                String[] request = requestLine.split(" ");
                StringBuilder answer = new StringBuilder();
                int status;
                synchronized (mServer)
                {
                    URI uri = URI.create(request.length > 1 ? request[1] : "");
                    String[] path = uri.getPath() == null ? new String[0] : uri.getPath().split("/");
                    boolean relay = path.length == 3 && "vpn".equals(path[1]);
                    camera = path.length == 3 && ("live".equals(path[1]) || relay) ? findCamera(path[2]) : null;
                    Map<String, Object> recorder = SvrRecorders.findRecorder(mHome, path);
                    if (recorder != null)
                    {
                        camera = SvrRecorders.findCamera(recorder, path);
                        status = SvrRecorders.status(recorder, camera, path, query(uri));
                    }
                    else if (camera == null || !StandInServer.isTrue(camera.get("srs")) || !relay && !StandInServer.isTrue(camera.get("dcmw")))
                    {
                        status = 404;
                    }
                    else if (relay && !String.valueOf(camera.get("cst")).equals(query(uri).get("camera_id")))
                    {
                        status = 401;
                    }
                    else if (!isOnline(camera))
                    {
                        status = 503;
                    }
                    else
                    {
                        status = 200;
                    }
                    if (status == 200)
                    {
                        switch (request[0])
                        {
                            case "DESCRIBE":
                                String sdp = sdp(camera);
                                answer.append("Content-Type: application/sdp\r\nContent-Length: ").append(sdp.length()).append("\r\n\r\n").append(sdp);
                                break;
                            case "SETUP":
                                answer.append("Session: ").append(UUID.randomUUID().toString().replace("-", "")).append("\r\n")
                                        .append("Transport: ").append(headers.getOrDefault("transport", "")).append("\r\n");
                                break;
                            case "PLAY":
                                if (!playing)
                                {
                                    playing = true;
                                    countStream(camera, 1);
                                }
                                if (recorder != null)
                                {
                                    SvrRecorders.played(recorder, camera, query(uri));
                                }
                                break;
                            case "SET_PARAMETER":
                                for (String parameter : new String(body).split("\r\n"))
                                {
                                    String[] nameValue = parameter.split(":\\s*", 2);
                                    if (nameValue.length == 2)
                                    {
                                        camera.put(nameValue[0].trim(), nameValue[1].trim());
                                    }
                                }
                                break;
                            case "OPTIONS":
                                answer.append("Public: DESCRIBE, SETUP, PLAY, PAUSE, SET_PARAMETER, TEARDOWN\r\n");
                                break;
                            case "PAUSE":
                            case "TEARDOWN":
                                break;
                            default:
                                status = 405;
                                break;
                        }
                    }
                }
                String reason = status == 200 ? "OK" : status == 401 ? "Unauthorized" : status == 404 ? "Not Found"
                        : status == 405 ? "Method Not Allowed" : "Service Unavailable";
                out.write(("RTSP/1.0 " + status + " " + reason + "\r\nCSeq: " + headers.getOrDefault("cseq", "0") + "\r\n"
                        + (answer.indexOf("\r\n\r\n") >= 0 ? answer.toString() : answer + "\r\n")).getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                if (status != 200 || "TEARDOWN".equals(request[0]))
                {
                    return;
                }
            }
        }
        catch (IOException | RuntimeException e)
        {
            // The app went.
        }
        finally
        {
            if (playing)
            {
                countStream(camera, -1);
            }
        }
    }

    /**
     * The camera's SDP: one H.264 video track, with the parameter sets of the clip the cameras
     * stream (the daily summary's clip, stubs/server/dailysummary-clip.mp4).
     */
    private static String sdp(Map<String, Object> camera) throws IOException
    {
        byte[] clip = Files.readAllBytes(new File(SummaryPasscodeActions.CLIP_FILE).getAbsoluteFile().toPath());
        // The avcC box: version, profile, compatibility, level, length size, SPS count, then the
        // SPS (16-bit length first), the PPS count and the PPS.
        int avcc = new String(clip, StandardCharsets.ISO_8859_1).indexOf("avcC") + 4;
        int spsLength = ((clip[avcc + 6] & 0xFF) << 8) | (clip[avcc + 7] & 0xFF);
        int pps = avcc + 8 + spsLength + 1;
        int ppsLength = ((clip[pps] & 0xFF) << 8) | (clip[pps + 1] & 0xFF);
        Base64.Encoder base64 = Base64.getEncoder();
        String parameterSets = base64.encodeToString(Arrays.copyOfRange(clip, avcc + 8, avcc + 8 + spsLength)) + ","
                + base64.encodeToString(Arrays.copyOfRange(clip, pps + 2, pps + 2 + ppsLength));
        return "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=" + camera.get("cd") + "\r\nt=0 0\r\n"
                + "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n"
                + "a=fmtp:96 packetization-mode=1;sprop-parameter-sets=" + parameterSets + "\r\n";
    }

    // ----------------------------------------------------------------------------------------
    // Helpers
    // ----------------------------------------------------------------------------------------

    private static Map<String, String> query(URI uri) throws IOException
    {
        Map<String, String> values = new HashMap<>();
        if (uri.getRawQuery() != null)
        {
            for (String pair : uri.getRawQuery().split("&"))
            {
                int equals = pair.indexOf('=');
                if (equals > 0)
                {
                    values.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
                }
            }
        }
        return values;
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
}
