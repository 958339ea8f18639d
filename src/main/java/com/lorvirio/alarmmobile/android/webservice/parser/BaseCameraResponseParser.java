/*
 * Adds the camera request status ("crs", 0 when absent) to the base token status for every camera
 * reply parser built on it.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCameraResponse;

import org.xmlpull.v1.XmlPullParser;

public abstract class BaseCameraResponseParser<T extends BaseCameraResponse> extends BaseResponseParser<T>
{
    @Override
    protected void parseAttributes(T response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);

        response.setCameraRequestStatus(getInteger(parser, "crs", 0));
    }
}
