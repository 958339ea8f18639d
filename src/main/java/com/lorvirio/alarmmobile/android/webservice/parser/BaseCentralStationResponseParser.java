package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCentralStationResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a central-station reply: "s" whether the central station took the change, "em" its
 * message when it did not. Subclasses name the root.
 */
public abstract class BaseCentralStationResponseParser<T extends BaseCentralStationResponse> extends BaseResponseParser<T>
{
    @Override
    protected T doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        T response = newResponse();
        parseResponse(getRootName(), response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(T response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);

        response.setSuccess(getBoolean(parser, "s", false));
        response.setErrorMessage(getString(parser, "em", ""));
    }

    protected abstract T newResponse();

    protected abstract String getRootName();
}
