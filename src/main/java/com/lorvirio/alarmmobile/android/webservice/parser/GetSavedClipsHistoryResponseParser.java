/*
 * Builds the saved-clips history response from the "gschr" reply and leaves the root attributes to
 * the base parser. The clip list goes to a private list parser that turns each attribute-only "sc"
 * entry into one SavedClipsHistoryItem.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gschr" reply: the clips ("scl" of "sc": event id "eid", GMT date "cd", camera name
 * "cn", description "d", protected "ip", donated "idn", playback start in seconds "ssa").
 */
public class GetSavedClipsHistoryResponseParser extends BaseResponseParser<GetSavedClipsHistoryResponse>
{
    @Override
    protected GetSavedClipsHistoryResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetSavedClipsHistoryResponse response = new GetSavedClipsHistoryResponse();
        parseResponse("gschr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetSavedClipsHistoryResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        if ("scl".equals(name))
        {
            response.setSavedClipsHistoryItems(new SavedClipsHistoryItemListParser().parse(parser));
        }
    }

    private static class SavedClipsHistoryItemListParser extends ArrayListParser<SavedClipsHistoryItem>
    {
        @Override
        protected SavedClipsHistoryItem doParseListElement(XmlPullParser parser)
        {
            // The GMT date "cd" goes to the constructor rather than a setter, so each clip has it
            // from creation. A clip with no date is built with "".
            SavedClipsHistoryItem clip = new SavedClipsHistoryItem(getString(parser, "cd", ""));
            // The event id is read as a long and is -1 when absent. A missing "ssa" gives 0, so
            // playback starts at the clip's beginning.
            clip.setEventId(getLong(parser, "eid", -1));
            clip.setCameraName(getString(parser, "cn", ""));
            clip.setClipDescription(getString(parser, "d", ""));
            clip.setIsProtected(getBoolean(parser, "ip", false));
            clip.setIsDonated(getBoolean(parser, "idn", false));
            clip.setStartClipAtSeconds(getInteger(parser, "ssa", 0));
            return clip;
        }

        @Override
        protected String getListElementName()
        {
            return "sc";
        }
    }
}
