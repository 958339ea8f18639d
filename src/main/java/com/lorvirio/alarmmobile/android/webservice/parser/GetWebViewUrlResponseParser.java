/*
 * Reads the web view address from the attributes of the "gwvur" root. This parser adds no child
 * element handling.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of GetWebViewUrl: root "gwvur", the page address in "url".
 */
public class GetWebViewUrlResponseParser extends BaseResponseParser<GetWebViewUrlResponse>
{
    @Override
    protected GetWebViewUrlResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetWebViewUrlResponse response = new GetWebViewUrlResponse();
        parseResponse("gwvur", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetWebViewUrlResponse response, XmlPullParser parser)
    {
        // The base attributes are read first, then the address. A reply without "url" yields an
        // empty string rather than null.
        super.parseAttributes(response, parser);

        response.setWebViewUrl(getString(parser, "url", ""));
    }
}
