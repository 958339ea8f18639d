/*
 * Sends one HTTP GET to a camera with the given payload and returns the reply body as text. It
 * builds the request with HttpUtils, runs it on a clear-text OkHttp client, and reads the body one
 * character at a time.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.corewebservice.util.HttpUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/*
 * Helper class for all http operations in HttpCommandManager (of camera installations (wireless)) - for easier testing
 */
public class HttpCommandMangerHelper
{
    public String getResultString(String fullUrl, String payload)
    {
        // No headers are added; only the URL and the payload are passed on.
        Request request = HttpUtils.createHttpGet(fullUrl, new Hashtable<String, String>(), payload);

        AlarmLogger.i("request: " + request.toString());
        Response response = null;
        try
        {
            OkHttpClient httpClient = HttpUtils.getHttpClientForClearText();
            response = httpClient.newCall(request).execute();
        }
        catch (IOException e)
        {
            AlarmLogger.e("Error while sending command to camera: " + e.getMessage());
        }
        // A failed call returns an empty string, so callers cannot tell it apart from an empty
        // reply.
        if (response == null)
        {
            return "";
        }

        InputStream is = response.body().byteStream();
        Reader reader = new InputStreamReader(is);
        BufferedReader bufReader = new BufferedReader(reader);
        StringBuilder sb = new StringBuilder();
        try
        {
            int cp;
            // Reading stops at end of stream. If reading fails partway, the text read so far is
            // still returned.
            while ((cp = bufReader.read()) >= 0)
            {
                sb.append((char) cp);
            }
        }
        catch (Exception e)
        {
            AlarmLogger.e("An error occurred while reading input stream");
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Closing the buffered reader also closes the wrapped body stream.
                bufReader.close();
            }
            catch (IOException e)
            {
                AlarmLogger.e("An error occurred while closing the buffered reader");
                e.printStackTrace();
            }
        }

        String resultString = sb.toString();
        AlarmLogger.i("resultString: " + resultString);

        return resultString;
    }
}
