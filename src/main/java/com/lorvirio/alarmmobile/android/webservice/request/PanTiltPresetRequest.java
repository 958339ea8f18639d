/*
 * Sends one pan/tilt move. The MAC address of the camera and the id of the preset are posted as
 * form fields with the token fields, and PanTiltPresetResponseParser reads the reply.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.PanTiltPresetResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPresetResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Moves a pan/tilt camera to one of its presets.
 */
public class PanTiltPresetRequest extends BaseTokenRequest<PanTiltPresetResponse>
{
    public PanTiltPresetRequest(int customerId, String macAddress, PanTiltPreset preset)
    {
        super(customerId);

        setPostData("MacAddress", macAddress);
        // Only the id of the preset is sent, read from the object at construction. A null preset
        // therefore throws here, before the request exists.
        setPostData("PresetId", Integer.toString(preset.getPresetId()));
    }

    @Override
    protected String getAction()
    {
        return "PanTiltPreset";
    }

    @Override
    protected PanTiltPresetResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new PanTiltPresetResponseParser().parse(xpp);
    }
}
