package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a reply: the root element's attributes, then each direct child through parseInnerNode.
 * A child parser may leave the cursor on the child's start tag or on its end tag.
 */
public abstract class BaseResponseParser<T extends BaseResponse> extends BaseParser<T>
{
    protected void parseResponse(String rootName, T response, XmlPullParser parser) throws XmlPullParserException, IOException
    {
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.START_TAG || !rootName.equals(parser.getName()))
        {
            if (eventType == XmlPullParser.END_DOCUMENT)
            {
                throw new XmlPullParserException("Missing root element " + rootName);
            }
            eventType = parser.next();
        }

        parseAttributes(response, parser);

        int depth = parser.getDepth();
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT)
        {
            if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)
            {
                break;
            }
            if (eventType == XmlPullParser.START_TAG && parser.getDepth() == depth + 1)
            {
                parseInnerNode(parser.getName(), response, parser);
            }
        }
    }

    protected void parseAttributes(T response, XmlPullParser parser)
    {
        response.setTokenStatus(getInteger(parser, "ts", BaseResponse.TOKEN_STATUS_VALID));
    }

    /**
     * Children this parser does not know are skipped; the base leaves the cursor where it is.
     */
    protected void parseInnerNode(String name, T response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
    }
}
