package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SetCameraResolutionResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SetCameraResolutionResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sets the resolution a camera streams at (0 low, 1 medium, 2 high) before the app connects to it.
 * The stream type tells which stream it applies to: MJPEG (0, the default) or RTSP (1).
 */
public class SetCameraResolutionRequest extends BaseTokenRequest<SetCameraResolutionResponse>
{
    public static final int STREAM_TYPE_MJPEG = 0;

    public static final int STREAM_TYPE_RTSP = 1;

    public SetCameraResolutionRequest(int customerId, String macAddress, int resolution)
    {
        this(customerId, macAddress, resolution, STREAM_TYPE_MJPEG);
    }

    public SetCameraResolutionRequest(int customerId, String macAddress, int resolution, int streamType)
    {
        super(customerId);

        setPostData("MacAddress", macAddress);
        setPostData("Resolution", Integer.toString(resolution));
        setPostData("StreamType", Integer.toString(streamType));
    }

    @Override
    protected String getAction()
    {
        return "SetCameraResolution";
    }

    @Override
    protected SetCameraResolutionResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SetCameraResolutionResponseParser().parse(xpp);
    }
}
