/*
 * Runs a camera's install commands over plain HTTP, resuming from the position the base manager
 * tracks. Each sendCalls call sends commands in order until it reaches one with action 5 or 6. It
 * returns that command's reply and leaves mCurrentPosition just past it, so the next call
 * continues from there. hasConnection checks whether the camera's web address answers a GET with
 * status 200. A FactoryHelper creates the HTTP helper and the URL wrapper, so tests can swap them
 * in through the second constructor.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallCommand;
import com.lorvirio.alarmmobile.corewebservice.util.HttpUtils;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Map;

public class HttpCommandManager extends BaseCommandManager
{
    private FactoryHelper mFactoryHelper;

    public HttpCommandManager(List<WirelessCameraInstallCommand> commandList, Map<Integer, String> enumMapping, CommandListener httpListener, WifiProvisioner provisioner)
    {
        this(commandList, enumMapping, httpListener, provisioner, new FactoryHelper());
    }

    // constructor for testing
    public HttpCommandManager(List<WirelessCameraInstallCommand> commandList, Map<Integer, String> enumMapping, CommandListener httpListener, WifiProvisioner provisioner, FactoryHelper factoryHelper)
    {
        super(commandList, enumMapping, httpListener, provisioner);
        mFactoryHelper = factoryHelper;
    }

    @Override
    public ActionToTake sendCalls()
    {
        return sendHttpCalls(mCurrentPosition);
    }

    private ActionToTake sendHttpCalls(int position)
    {
        String result;
        // Returned as is when no command with action 5 or 6 remains from this position.
        ActionToTake action = new ActionToTake(-10, "");

        for (int i = position; i < mCommandList.size(); i++)
        {
            // Advanced before sending, so a call that stops on a command resumes at the next one.
            mCurrentPosition = i + 1;

            WirelessCameraInstallCommand command = mCommandList.get(i);
            int commandAction = command.getCommandAction();

            // Example: actions [0, 0, 5, 0] starting at position 0 send the first three, set
            // mCurrentPosition to 3 and return (5, reply). The next call sends the last command
            // and returns (-10, ""). Actions other than 0, 5 and 6 are skipped without sending.
            if (commandAction == 6)
            {
                result = sendHttpCall(command);

                action = new ActionToTake(6, result);

                break;
            }
            else if (commandAction == 5)
            {
                result = sendHttpCall(command);

                action = new ActionToTake(5, result);

                break;
            }
            else if (commandAction == 0)
            {
                // The reply to an action 0 command is dropped and the loop goes on.
                sendHttpCall(command);
            }
        }

        return action;
    }

    private String sendHttpCall(WirelessCameraInstallCommand command)
    {
        // A new helper is made for each call, taken from the factory so tests can supply their
        // own.
        HttpCommandMangerHelper helper = mFactoryHelper.makeHttpCommandManagerHelper();

        String payload = getFormattedPayload(command.getPayload());
        String fullUrl = getFullUri(command);
        return helper.getResultString(fullUrl, payload);
    }

    private String getFullUri(WirelessCameraInstallCommand command)
    {
        // The uri is appended as given, so it needs a leading slash to form a valid address.
        return "http://" + command.getServer() + ":" + command.getPort() + command.getUri();
    }

    @Override
    boolean hasConnection(boolean isFirstTime)
    {
        // Later checks wait three seconds first, while the first check runs at once.
        if (!isFirstTime)
        {
            try
            {
                Thread.sleep(3000);
            }
            catch (InterruptedException e)
            {
                AlarmLogger.i("isConnectedToDesiredNetwork InterruptedException" + e.getMessage());
            }
        }

        HttpURLConnection urlc = null;
        try
        {
            String httpCameraAddressString = null;
            try
            {
                // The address comes from the first command's server. An empty list throws here and
                // is caught below, which gives false.
                httpCameraAddressString = HttpUtils.getCameraWebUrl(mCommandList.get(0).getServer());
                UrlWrapper siteURL = mFactoryHelper.makeUrl(httpCameraAddressString);
                urlc = (HttpURLConnection) siteURL.openConnection();

                urlc.setRequestMethod("GET");
                urlc.connect();
                int code = urlc.getResponseCode();

                // Only HTTP 200 counts as connected. Any other code returns false.
                return (code == 200);

            }
            catch (Exception e)
            {
                AlarmLogger.e("Error occurred while making an Http connection to the url: " + httpCameraAddressString);
                e.printStackTrace();
                // Any failure, including a malformed address, reports no connection instead of
                // throwing.
                return false;
            }
        }
        finally
        {
            if (urlc != null)
            {
                // Runs on every path, since both return values leave from inside the try.
                urlc.disconnect();
            }
        }
    }

    /**
     * Creation point for the HTTP helper and the URL wrapper. The second constructor lets tests
     * pass a subclass.
     */
    static class FactoryHelper
    {
        HttpCommandMangerHelper makeHttpCommandManagerHelper()
        {
            return new HttpCommandMangerHelper();
        }

        UrlWrapper makeUrl(String url) throws MalformedURLException
        {
            return new UrlWrapper(url);
        }
    }
}
