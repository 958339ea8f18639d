/*
 * Part of the stand-in for the home-security web service (see StandInServer): installing Wi-Fi
 * cameras (GetCameraInstallationInfo, the commands that set a camera up over its own access point)
 * and the Wi-Fi cameras themselves, which answer those commands over HTTP on their own port of
 * 127.0.0.1. stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * GetCameraInstallationInfo, and the Wi-Fi cameras of the homes: one HTTP server on its own port of
 * 127.0.0.1 stands for the address a camera has on its access point. GET / is the camera's web
 * page (the app's check that the camera is up); the commands are the HTTP API of the camera's type:
 * /cgi-bin/admin/... answered as text by the Wi-Fi camera of type 0 (the service's own, read with
 * the Vivotek parser), /api/... answered as JSON by the one of type 5 (LiteOn).
 */
final class CameraDeviceActions
{
    /**
     * The Wi-Fi cameras waiting to be set up near the phone: "ma" MAC address, "mn" model name
     * (its "ct" picks the API it answers), "ssid" its access point's name, "networks" the Wi-Fi
     * networks it sees ("ssid", "strength" 0-100, "security", "algorithm" when the network has
     * one), "answering" (false: it takes no command), "settings" what the commands set. At start
     * the server writes "port", the port the cameras answer on.
     */
    static final String CAMERAS_LIST = "wifiCameras";

    /**
     * The commands that set a camera of a type up, in order: "cameraType" the type (a model's
     * "ct") and the attributes of the reply's "cc" (see GetCameraInstallationInfo) but the
     * camera's server and port.
     */
    static final String COMMANDS_LIST = "wifiInstallCommands";

    /**
     * The wildcards of the commands' payloads: "e" the value it stands for (2 password, 3 network
     * name, 11 security, 12 algorithm), "m" its name ($*name*$ in a payload).
     */
    static final String WILDCARDS_LIST = "wifiInstallWildcards";

    /**
     * The securities of Wi-Fi networks: "ssi" as a camera reports it, "plv" as a payload names it,
     * "ect" its kind (0 none, 1 WEP, 2 WPA, 3 WPA2), "dfa" its usual algorithm, "dpn" its name on
     * screen, "ra" needs a password.
     */
    static final String SECURITIES_LIST = "wifiSecurities";

    /**
     * The algorithms of Wi-Fi networks: "ssi", "plv", "alg" (1 TKIP, 2 AES, ...), "dpn".
     */
    static final String ALGORITHMS_LIST = "wifiAlgorithms";

    static final String HOST = "127.0.0.1";

    static final String TEXT_API = "/cgi-bin/admin/";

    static final String JSON_API = "/api/";

    static final int TEXT_CAMERA_TYPE = 0;

    static final int JSON_CAMERA_TYPE = 5;

    private final DemoHome mHome;

    private StandInServer mServer;

    private HttpServer mCameraServer;

    CameraDeviceActions(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds the action, starts the cameras' server (stopped with the service) and writes its port
     * into the cameras.
     */
    void register(StandInServer server, HttpServer httpServer) throws IOException
    {
        mServer = server;
        server.addAction("GetCameraInstallationInfo", "scir", this::getCameraInstallationInfo);
        mCameraServer = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
        mCameraServer.createContext("/", exchange ->
        {
            try
            {
                answer(exchange);
            }
            finally
            {
                exchange.close();
            }
        });
        mCameraServer.start();
        int servicePort = httpServer.getAddress().getPort();
        Thread stopper = new Thread(() -> stopWith(servicePort), "Stand-in Wi-Fi cameras");
        stopper.setDaemon(true);
        stopper.start();
        for (DemoHome.Customer customer : mHome.getCustomers())
        {
            for (Map<String, Object> camera : customer.getList(CAMERAS_LIST))
            {
                camera.put("port", mCameraServer.getAddress().getPort());
            }
        }
    }

    /**
     * Stops the cameras once the service on this port no longer answers.
     */
    private void stopWith(int servicePort)
    {
        while (true)
        {
            try (Socket probe = new Socket(HOST, servicePort))
            {
                Thread.sleep(250);
            }
            catch (IOException | InterruptedException e)
            {
                break;
            }
        }
        mCameraServer.stop(0);
    }

    /**
     * GetCameraInstallationInfo (cameraName, installMethod, modelName, PointToStaging): "it" a new
     * invite token, "pi"/"pp" the cameras' address; "ccl" the commands of the model's camera type
     * as "cc", each with "s"/"p" the cameras' address; "etfml"/"etfm" the wildcards; "wnl"/"wni"
     * the access points of the model's Wi-Fi cameras, whose installation starts (see
     * expectOnNetwork); "ecpl"/"ecp" the securities and "ecapl"/"ecap" the algorithms. A model the
     * customer lacks has no commands.
     */
    private void getCameraInstallationInfo(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(Integer.parseInt(fields.get("CustomerId")));
        Map<String, Object> model = findModel(customer, fields.get("modelName"));
        int port = mCameraServer.getAddress().getPort();
        reply.attr("it", UUID.randomUUID().toString()).attr("pi", HOST).attr("pp", port);
        XmlElement commands = reply.add("ccl");
        for (Map<String, Object> command : customer.getList(COMMANDS_LIST))
        {
            if (model != null && number(command.get("cameraType")) == number(model.get("ct")))
            {
                XmlElement item = commands.add("cc");
                for (Map.Entry<String, Object> attribute : command.entrySet())
                {
                    if (!"cameraType".equals(attribute.getKey()))
                    {
                        item.attr(attribute.getKey(), attribute.getValue());
                    }
                }
                item.attr("s", HOST).attr("p", port);
            }
        }
        reply.addList("etfml", "etfm", customer.getList(WILDCARDS_LIST));
        XmlElement names = reply.add("wnl");
        for (Map<String, Object> camera : customer.getList(CAMERAS_LIST))
        {
            if (model != null && model.get("mn").equals(camera.get("mn")))
            {
                names.add("wni").text(String.valueOf(camera.get("ssid")));
                expectOnNetwork(customer, camera);
            }
        }
        reply.addList("ecpl", "ecp", customer.getList(SECURITIES_LIST));
        reply.addList("ecapl", "ecap", customer.getList(ALGORITHMS_LIST));
    }

    /**
     * The installation of a Wi-Fi camera has started: once set up it is on the home's network, one
     * of the uninstalled cameras that GetCameraInstallationProgress installs.
     */
    private static void expectOnNetwork(DemoHome.Customer customer, Map<String, Object> camera)
    {
        for (Map<String, Object> uninstalled : customer.getList(CameraInstallActions.UNINSTALLED_LIST))
        {
            if (camera.get("ma").equals(uninstalled.get("ma")))
            {
                return;
            }
        }
        Map<String, Object> uninstalled = new LinkedHashMap<>();
        uninstalled.put("ma", camera.get("ma"));
        uninstalled.put("mn", camera.get("mn"));
        customer.getList(CameraInstallActions.UNINSTALLED_LIST).add(uninstalled);
    }

    // ----------------------------------------------------------------------------------------
    // The cameras
    // ----------------------------------------------------------------------------------------

    /**
     * Answers a request to the cameras: the web page, or a command of the camera whose API the
     * path names; a camera that is not answering closes the connection without a reply.
     */
    private void answer(HttpExchange exchange) throws IOException
    {
        String path = exchange.getRequestURI().getPath();
        if ("/".equals(path))
        {
            StandInServer.send(exchange, 200, "text/html; charset=utf-8", "<html><body>Camera set-up</body></html>");
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String reply;
        synchronized (mServer)
        {
            Map<String, Object> camera = findCamera(path.startsWith(TEXT_API) ? TEXT_CAMERA_TYPE : path.startsWith(JSON_API) ? JSON_CAMERA_TYPE : -1);
            if (camera != null && Boolean.FALSE.equals(camera.get("answering")))
            {
                return;
            }
            reply = camera == null ? null : path.startsWith(TEXT_API)
                    ? answerText(camera, path.substring(TEXT_API.length()), query)
                    : answerJson(camera, path.substring(JSON_API.length()), query);
        }
        if (reply == null)
        {
            StandInServer.send(exchange, 404, "text/plain; charset=utf-8", "No command " + path);
            return;
        }
        StandInServer.send(exchange, 200, path.startsWith(TEXT_API) ? "text/plain; charset=utf-8" : "application/json", reply);
    }

    /**
     * The text API: getparam.cgi?name&amp;... answers name='value' lines (network_mac the MAC
     * address, others the settings), setparam.cgi?name=value&amp;... sets them and answers the same
     * way, sitesurvey.cgi answers a "ssid",strength,"security / algorithm" line per network seen.
     */
    private static String answerText(Map<String, Object> camera, String command, Map<String, String> query)
    {
        StringBuilder reply = new StringBuilder();
        switch (command)
        {
            case "getparam.cgi":
                for (String name : query.keySet())
                {
                    Object value = "network_mac".equals(name) ? camera.get("ma") : settings(camera).get(name);
                    reply.append(name).append("='").append(value == null ? "" : value).append("'\r\n");
                }
                return reply.toString();
            case "setparam.cgi":
                for (Map.Entry<String, String> parameter : query.entrySet())
                {
                    settings(camera).put(parameter.getKey(), parameter.getValue());
                    reply.append(parameter.getKey()).append("='").append(parameter.getValue()).append("'\r\n");
                }
                return reply.toString();
            case "sitesurvey.cgi":
                for (Map<String, Object> network : networks(camera))
                {
                    Object algorithm = network.get("algorithm");
                    reply.append('"').append(network.get("ssid")).append("\",").append(number(network.get("strength")))
                            .append(",\"").append(network.get("security")).append(algorithm == null ? "" : " / " + algorithm)
                            .append("\"\r\n");
                }
                return reply.toString();
            default:
                return null;
        }
    }

    /**
     * The JSON API: mac answers {"mac": "00:13:..."}, wifi/scan {"result": [{SSID, signalStrength,
     * encryptionType, algorithm}]} (algorithm "" for a network without one), wifi/set?name=value
     * sets the settings and answers {"result": "ok"}.
     */
    private static String answerJson(Map<String, Object> camera, String command, Map<String, String> query)
    {
        JsonObject reply = new JsonObject();
        switch (command)
        {
            case "mac":
                reply.addProperty("mac", String.valueOf(camera.get("ma")).replaceAll("(..)(?!$)", "$1:"));
                return reply.toString();
            case "wifi/scan":
                JsonArray result = new JsonArray();
                for (Map<String, Object> network : networks(camera))
                {
                    JsonObject item = new JsonObject();
                    item.addProperty("SSID", String.valueOf(network.get("ssid")));
                    item.addProperty("signalStrength", number(network.get("strength")));
                    item.addProperty("encryptionType", String.valueOf(network.get("security")));
                    item.addProperty("algorithm", network.get("algorithm") == null ? "" : String.valueOf(network.get("algorithm")));
                    result.add(item);
                }
                reply.add("result", result);
                return reply.toString();
            case "wifi/set":
                settings(camera).putAll(query);
                reply.addProperty("result", "ok");
                return reply.toString();
            default:
                return null;
        }
    }

    /**
     * The first Wi-Fi camera of the homes whose model is of this type, or null.
     */
    private Map<String, Object> findCamera(int cameraType)
    {
        for (DemoHome.Customer customer : mHome.getCustomers())
        {
            for (Map<String, Object> camera : customer.getList(CAMERAS_LIST))
            {
                Map<String, Object> model = findModel(customer, camera.get("mn"));
                if (model != null && number(model.get("ct")) == cameraType)
                {
                    return camera;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> findModel(DemoHome.Customer customer, Object modelName)
    {
        for (Map<String, Object> model : customer.getList(CameraInstallActions.MODELS_LIST))
        {
            if (String.valueOf(model.get("mn")).equals(String.valueOf(modelName)))
            {
                return model;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> settings(Map<String, Object> camera)
    {
        Object settings = camera.get("settings");
        if (!(settings instanceof Map))
        {
            settings = new LinkedHashMap<String, Object>();
            camera.put("settings", settings);
        }
        return (Map<String, Object>) settings;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> networks(Map<String, Object> camera)
    {
        Object networks = camera.get("networks");
        return networks instanceof List ? (List<Map<String, Object>>) networks : new ArrayList<Map<String, Object>>();
    }

    private static int number(Object value)
    {
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    /**
     * The query's parameters in order, each decoded ("+" stays a plus); a name alone gets "".
     */
    private static Map<String, String> parseQuery(String rawQuery) throws UnsupportedEncodingException
    {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (rawQuery == null || rawQuery.isEmpty())
        {
            return parameters;
        }
        for (String pair : rawQuery.split("&"))
        {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            parameters.put(decode(name), decode(value));
        }
        return parameters;
    }

    private static String decode(String text) throws UnsupportedEncodingException
    {
        return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
    }
}
