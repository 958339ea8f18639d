package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.request;

import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.parser.FenceCrossedResponseParser;
import com.lorvirio.alarmmobile.android.feature.geoservices.webservice.response.FenceCrossedResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reports that this device crossed one of its geofences. It is sent from a background job, maybe
 * long after sign-in, so the device proves itself with its id, the geofence password the service
 * gave it and the haiku rather than with a customer: the customer id is -1 and the service finds
 * the customer from the device.
 */
public class FenceCrossedRequest extends BaseTokenRequest<FenceCrossedResponse> {

    /**
     * @param direction the way the fence was crossed, as the geofencing job reports it (enter or
     *                  exit)
     * @param accuracy  the accuracy of the location in metres
     * @param date      when the crossing happened
     */
    public FenceCrossedRequest(String deviceUid, String haiku, String geoFencePassword, long fenceId, int direction,
                               double latitude, double longitude, float accuracy, Date date) {
        super(-1);

        setPostData("DeviceUid", deviceUid);
        setPostData("Haiku", haiku);
        setPostData("GeoFencePassword", geoFencePassword);
        setPostData("FenceId", Long.toString(fenceId));
        setPostData("Direction", Integer.toString(direction));
        setPostData("Latitude", Double.toString(latitude));
        setPostData("Longitude", Double.toString(longitude));
        setPostData("Accuracy", Float.toString(accuracy));
        setPostData("CrossedDate", StringUtils.getGmtDateFormatted(date));
    }

    @Override
    protected String getAction() {
        return "FenceCrossed";
    }

    @Override
    protected FenceCrossedResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        return new FenceCrossedResponseParser().parse(xpp);
    }
}
