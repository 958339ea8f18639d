/*
 * Part of the stand-in for the home-security web service (see StandInServer): installing cameras
 * (the camera models the customer may install, the cameras on the home's network that are not
 * installed yet, and the installation of those cameras). stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The camera installation actions, and GET /camerainstall/&lt;model|led&gt;/&lt;model name&gt;.png,
 * the picture of a camera model and of its light.
 */
final class CameraInstallActions
{
    static final String PICTURE_PATH = "/camerainstall/";

    /**
     * The camera models the customer may install: "mn" name, "ct" camera type, "dt" device type
     * (1 a doorbell), "colour" of its picture ("#rrggbb") and "imgps", its install methods ("imgp":
     * "im" method, 0 Wi-Fi access point, 1 Bluetooth, 2 Ethernet; "ledColour", the colour of the
     * picture of its light).
     */
    static final String MODELS_LIST = "cameraModels";

    /**
     * The cameras on the home's network that are not installed: "ma" MAC address (12 hex digits),
     * "mn" model name, "em" why it may not be installed (optional), "failures" how many of its next
     * installations fail (optional).
     */
    static final String UNINSTALLED_LIST = "uninstalledCameras";

    /**
     * The installations the service runs, one per camera: "id", "dn", "mn", "pst" as the app sent
     * them, "p" progress (percent), "iif" finished, "iis" succeeded, "sm" status message.
     */
    static final String INSTALLATIONS_LIST = "cameraInstallations";

    /**
     * The steps the app leads the user through after a camera is installed, in order: "pist" step
     * type (0 web page, 1 call-out, 4 live video) and, for a web page, "wvi" its web view id.
     */
    static final String STEPS_LIST = "postInstallationSteps";

    /**
     * One item: "maxCameras", how many cameras the customer may have (installed ones and those
     * being installed).
     */
    static final String LIMITS_LIST = "cameraInstallLimits";

    /**
     * How far an installation gets with each progress request, in percent.
     */
    static final int PROGRESS_STEP = 40;

    static final String STATUS_INSTALLING = "Setting up the camera";

    static final String STATUS_INSTALLED = "Installed";

    static final String STATUS_FAILED = "The camera stopped answering during its set-up.";

    static final String STATUS_UNKNOWN_CAMERA = "No camera with this MAC address is on your network.";

    static final String ERROR_INSTALLED = "This camera is installed already.";

    private static final int DEFAULT_COLOUR = 0x607D8B;

    /**
     * The attributes of a camera model that the app reads.
     */
    private static final List<String> MODEL_ATTRIBUTES = Arrays.asList("mn", "ct", "dt");

    private static final String[] CAMERA_ADDRESSES = {"pe", "ve", "dre", "vre", "duae", "vuae"};

    private final DemoHome mHome;

    private StandInServer mServer;

    CameraInstallActions(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds the actions to the server and the model pictures to its HTTP server.
     */
    void register(StandInServer server, HttpServer httpServer)
    {
        mServer = server;
        server.addAction("GetAuthorizedCameraModels", "gacmr", this::getAuthorizedCameraModels);
        server.addAction("GetAllUninstalledDevicesInCurrentNetwork", "gaudicnr", this::getAllUninstalledDevices);
        server.addAction("GetCamerasByMacAddress", "gcbmar", this::getCamerasByMacAddress);
        server.addAction("GetCameraInstallationProgress", "gcipr", this::getCameraInstallationProgress);
        httpServer.createContext(PICTURE_PATH, exchange ->
        {
            try
            {
                servePicture(exchange);
            }
            finally
            {
                exchange.close();
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Actions
    // ----------------------------------------------------------------------------------------

    /**
     * GetAuthorizedCameraModels: the models as "cm" of "cmi" (mn, iu, ct, dt), each with its install
     * methods "imgps" of "imgp" (liu, im).
     */
    private void getAuthorizedCameraModels(Map<String, String> fields, XmlElement reply)
    {
        XmlElement list = reply.add("cm");
        for (Map<String, Object> model : mHome.getCustomer(fields).getList(MODELS_LIST))
        {
            XmlElement item = writeModel(list.add("cmi"), model);
            XmlElement methods = item.add("imgps");
            for (Map<String, Object> method : itemsOf(model, "imgps"))
            {
                XmlElement methodItem = methods.add("imgp").attr("im", method.get("im"));
                if (method.containsKey("ledColour"))
                {
                    methodItem.attr("liu", pictureUrl("led", model));
                }
            }
        }
    }

    /**
     * GetAllUninstalledDevicesInCurrentNetwork: the uninstalled cameras that are not being
     * installed (a failed installation may be tried again), of the model ModelName when it is
     * posted and not empty.
     */
    private void getAllUninstalledDevices(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        String modelName = fields.get("ModelName");
        List<Map<String, Object>> cameras = new ArrayList<>();
        for (Map<String, Object> camera : customer.getList(UNINSTALLED_LIST))
        {
            Map<String, Object> installation = findInstallation(customer, String.valueOf(camera.get("ma")));
            boolean installing = installation != null && !Boolean.TRUE.equals(installation.get("iif"));
            if (!installing && (modelName == null || modelName.isEmpty() || modelName.equals(camera.get("mn"))))
            {
                cameras.add(camera);
            }
        }
        writeCameras(customer, reply.add("cosm"), cameras);
    }

    /**
     * GetCamerasByMacAddress: the uninstalled camera of the MAC address MacAddress (written with or
     * without separators, in either case), or, with "em", one of the customer's installed cameras;
     * an empty list for another address.
     */
    private void getCamerasByMacAddress(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        String mac = normalizeMac(fields.get("MacAddress"));
        XmlElement list = reply.add("cosm");
        Map<String, Object> uninstalled = findUninstalled(customer, mac);
        Map<String, Object> installed = VideoActions.findCamera(customer, mac);
        if (uninstalled != null)
        {
            writeCameras(customer, list, Arrays.asList(uninstalled));
        }
        else if (installed != null)
        {
            list.add("cosmi").attr("ma", mac).attr("em", ERROR_INSTALLED).add("cm");
        }
    }

    /**
     * GetCameraInstallationProgress: InstallingCameras lists the cameras the app follows
     * (&lt;cp&gt;&lt;cpil&gt;&lt;cpi dn id pst mn/&gt;...&lt;/cpil&gt;&lt;/cp&gt;). A camera seen for the first time, or
     * with a new "pst" (tried again), starts its installation; every request takes each unfinished
     * one PROGRESS_STEP further. At 100 it succeeds - the camera leaves the uninstalled cameras and
     * joins the customer's cameras - unless it has failures left (one is used) or may not be
     * installed ("em"), and then it fails. A camera that is not on the network fails at once. The
     * reply lists each posted camera as "ic" of "ics"; a camera that succeeded carries the
     * post-installation steps.
     */
    private void getCameraInstallationProgress(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        List<Map<String, String>> posted = parseInstallingCameras(fields.getOrDefault("InstallingCameras", ""));
        XmlElement list = reply.add("ics");
        for (Map<String, String> camera : posted)
        {
            Map<String, Object> installation = advance(customer, camera);
            XmlElement item = list.add("ic")
                    .attr("iif", installation.get("iif"))
                    .attr("iis", installation.get("iis"))
                    .attr("p", installation.get("p"))
                    .attr("dn", installation.get("dn"))
                    .attr("id", installation.get("id"))
                    .attr("mn", installation.get("mn"))
                    .attr("sm", installation.get("sm"));
            if (Boolean.TRUE.equals(installation.get("iis")))
            {
                item.addList("piss", "pis", customer.getList(STEPS_LIST));
            }
        }
        reply.attr("ciavd", countCameras(customer) < maxCameras(customer));
    }

    /**
     * The installation of the posted camera after this request: started, taken a step further or
     * left as it is when finished.
     */
    private Map<String, Object> advance(DemoHome.Customer customer, Map<String, String> camera)
    {
        String mac = normalizeMac(camera.get("id"));
        Map<String, Object> installation = findInstallation(customer, mac);
        if (installation == null || !String.valueOf(installation.get("pst")).equals(camera.get("pst")))
        {
            if (installation == null)
            {
                installation = new LinkedHashMap<>();
                customer.getList(INSTALLATIONS_LIST).add(installation);
            }
            installation.put("id", mac);
            installation.put("pst", camera.get("pst"));
            installation.put("p", 0);
            installation.put("iif", false);
            installation.put("iis", false);
            installation.put("sm", STATUS_INSTALLING);
            if (findUninstalled(customer, mac) == null)
            {
                installation.put("iif", true);
                installation.put("sm", STATUS_UNKNOWN_CAMERA);
            }
        }
        installation.put("dn", camera.get("dn"));
        installation.put("mn", camera.get("mn"));
        if (Boolean.TRUE.equals(installation.get("iif")))
        {
            return installation;
        }

        int progress = ((Number) installation.get("p")).intValue() + PROGRESS_STEP;
        if (progress < 100)
        {
            installation.put("p", progress);
            return installation;
        }
        Map<String, Object> uninstalled = findUninstalled(customer, mac);
        Object failures = uninstalled.get("failures");
        Object error = uninstalled.get("em");
        installation.put("iif", true);
        if (error != null && !String.valueOf(error).isEmpty())
        {
            installation.put("sm", error);
        }
        else if (failures instanceof Number && ((Number) failures).intValue() > 0)
        {
            uninstalled.put("failures", ((Number) failures).intValue() - 1);
            installation.put("sm", STATUS_FAILED);
        }
        else
        {
            installation.put("p", 100);
            installation.put("iis", true);
            installation.put("sm", STATUS_INSTALLED);
            customer.getList(UNINSTALLED_LIST).remove(uninstalled);
            customer.getList(VideoActions.CAMERAS).add(newCamera(customer, mac, String.valueOf(camera.get("dn"))));
        }
        return installation;
    }

    /**
     * The installed camera: named as the app named it, streaming MJPEG, reached at the addresses
     * the customer's other cameras are reached at (theirs with the MAC address swapped).
     */
    private static Map<String, Object> newCamera(DemoHome.Customer customer, String mac, String name)
    {
        Map<String, Object> camera = new LinkedHashMap<>();
        camera.put("ma", mac);
        camera.put("cd", name);
        int deviceId = 0;
        List<Map<String, Object>> cameras = new ArrayList<>(customer.getList(VideoActions.CAMERAS));
        cameras.addAll(customer.getList(VideoActions.DOORBELL_CAMERAS));
        for (Map<String, Object> other : cameras)
        {
            deviceId = Math.max(deviceId, ((Number) other.get("did")).intValue());
        }
        camera.put("did", deviceId + 1);
        camera.put("sct", 0);
        camera.put("srn", true);
        camera.put("sms", true);
        camera.put("smrc", true);
        camera.put("l", "admin");
        camera.put("p", mac.toLowerCase(Locale.US));
        if (!cameras.isEmpty())
        {
            Map<String, Object> other = cameras.get(0);
            for (String address : CAMERA_ADDRESSES)
            {
                if (other.get(address) != null)
                {
                    camera.put(address, String.valueOf(other.get(address)).replace(String.valueOf(other.get("ma")), mac));
                }
            }
        }
        return camera;
    }

    // ----------------------------------------------------------------------------------------
    // The state
    // ----------------------------------------------------------------------------------------

    private static Map<String, Object> findUninstalled(DemoHome.Customer customer, String mac)
    {
        for (Map<String, Object> camera : customer.getList(UNINSTALLED_LIST))
        {
            if (normalizeMac(String.valueOf(camera.get("ma"))).equals(mac))
            {
                return camera;
            }
        }
        return null;
    }

    private static Map<String, Object> findInstallation(DemoHome.Customer customer, String mac)
    {
        for (Map<String, Object> installation : customer.getList(INSTALLATIONS_LIST))
        {
            if (mac.equals(installation.get("id")))
            {
                return installation;
            }
        }
        return null;
    }

    private static Map<String, Object> findModel(DemoHome.Customer customer, Object modelName)
    {
        for (Map<String, Object> model : customer.getList(MODELS_LIST))
        {
            if (String.valueOf(model.get("mn")).equals(String.valueOf(modelName)))
            {
                return model;
            }
        }
        return null;
    }

    /**
     * The customer's installed cameras and those being installed.
     */
    private static int countCameras(DemoHome.Customer customer)
    {
        int count = customer.getList(VideoActions.CAMERAS).size();
        for (Map<String, Object> installation : customer.getList(INSTALLATIONS_LIST))
        {
            if (!Boolean.TRUE.equals(installation.get("iif")))
            {
                count++;
            }
        }
        return count;
    }

    private static int maxCameras(DemoHome.Customer customer)
    {
        List<Map<String, Object>> limits = customer.getList(LIMITS_LIST);
        return limits.isEmpty() ? 0 : ((Number) limits.get(0).get("maxCameras")).intValue();
    }

    /**
     * A MAC address as the service keeps it: its hex digits in upper case, no separators.
     */
    static String normalizeMac(String mac)
    {
        return mac == null ? "" : mac.replaceAll("[^0-9A-Fa-f]", "").toUpperCase(Locale.US);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> itemsOf(Map<String, Object> item, String listName)
    {
        Object list = item.get(listName);
        if (list instanceof Map)
        {
            for (Object items : ((Map<String, Object>) list).values())
            {
                return (List<Map<String, Object>>) items;
            }
        }
        return new ArrayList<>();
    }

    // ----------------------------------------------------------------------------------------
    // Writing the replies
    // ----------------------------------------------------------------------------------------

    /**
     * Writes the cameras as "cosmi" (ma, em) of the list, each with its model as "cm".
     */
    private void writeCameras(DemoHome.Customer customer, XmlElement list, List<Map<String, Object>> cameras)
    {
        for (Map<String, Object> camera : cameras)
        {
            XmlElement item = list.add("cosmi").attr("ma", camera.get("ma")).attr("em", camera.get("em"));
            Map<String, Object> model = findModel(customer, camera.get("mn"));
            if (model != null)
            {
                writeModel(item.add("cm"), model);
            }
            else
            {
                item.add("cm").attr("mn", camera.get("mn"));
            }
        }
    }

    private XmlElement writeModel(XmlElement element, Map<String, Object> model)
    {
        for (String attribute : MODEL_ATTRIBUTES)
        {
            element.attr(attribute, model.get(attribute));
        }
        return element.attr("iu", pictureUrl("model", model));
    }

    private String pictureUrl(String kind, Map<String, Object> model)
    {
        try
        {
            return mServer.getUrl() + PICTURE_PATH + kind + "/"
                    + URLEncoder.encode(String.valueOf(model.get("mn")), "UTF-8").replace("+", "%20") + ".png";
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The cameras of the InstallingCameras field, each as its attributes.
     */
    private static List<Map<String, String>> parseInstallingCameras(String xml)
    {
        List<Map<String, String>> cameras = new ArrayList<>();
        try
        {
            NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getElementsByTagName("cpi");
            for (int i = 0; i < items.getLength(); i++)
            {
                Element item = (Element) items.item(i);
                Map<String, String> camera = new LinkedHashMap<>();
                for (String attribute : new String[] {"dn", "id", "pst", "mn"})
                {
                    camera.put(attribute, item.getAttribute(attribute));
                }
                cameras.add(camera);
            }
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("InstallingCameras is not the installing cameras' XML: " + e.getMessage());
        }
        return cameras;
    }

    // ----------------------------------------------------------------------------------------
    // Pictures
    // ----------------------------------------------------------------------------------------

    /**
     * GET /camerainstall/model/&lt;model name&gt;.png, a PNG of the model's "colour";
     * /camerainstall/led/&lt;model name&gt;.png, one of the "ledColour" of its first install method
     * that has one. No session token is needed; 404 for a model the customers lack, 405 for other
     * methods.
     */
    private void servePicture(HttpExchange exchange) throws IOException
    {
        if (!"GET".equals(exchange.getRequestMethod()))
        {
            exchange.getResponseHeaders().set("Allow", "GET");
            StandInServer.send(exchange, 405, "text/plain; charset=utf-8", "Pictures are read with GET".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String[] path = exchange.getRequestURI().getPath().substring(PICTURE_PATH.length()).split("/");
        Integer colour = null;
        if (path.length == 2 && path[1].endsWith(".png"))
        {
            String modelName = URLDecoder.decode(path[1].substring(0, path[1].length() - ".png".length()), "UTF-8");
            synchronized (mServer)
            {
                colour = findColour(path[0], modelName);
            }
        }
        if (colour == null)
        {
            StandInServer.send(exchange, 404, "text/plain; charset=utf-8", ("No picture " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, "image/png", SummaryPasscodeActions.solidPng(colour));
    }

    private Integer findColour(String kind, String modelName)
    {
        for (DemoHome.Customer customer : mHome.getCustomers())
        {
            Map<String, Object> model = findModel(customer, modelName);
            if (model == null)
            {
                continue;
            }
            if ("model".equals(kind))
            {
                return parseColour(model.get("colour"));
            }
            for (Map<String, Object> method : itemsOf(model, "imgps"))
            {
                if ("led".equals(kind) && method.containsKey("ledColour"))
                {
                    return parseColour(method.get("ledColour"));
                }
            }
        }
        return null;
    }

    private static int parseColour(Object colour)
    {
        return colour == null ? DEFAULT_COLOUR : Integer.parseInt(String.valueOf(colour).substring(1), 16);
    }
}
