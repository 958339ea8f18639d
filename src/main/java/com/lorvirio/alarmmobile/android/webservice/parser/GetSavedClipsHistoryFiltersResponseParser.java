/*
 * Turns the saved-clip filter reply into a response that holds a two-level list of filter groups,
 * each with its options. doParse names the root element and hands the walk to the base parser.
 * parseInnerNode routes the group list to a nested list parser. That parser's per-group step runs
 * a second list parser over the group's children, so each group's options come only from inside
 * that group's own element.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "gschfr" reply: the option groups ("fogl" of "fog", description "d"), each holding its
 * options ("fo": id "id", description "d", default "idf").
 */
public class GetSavedClipsHistoryFiltersResponseParser extends BaseResponseParser<GetSavedClipsHistoryFiltersResponse>
{
    @Override
    protected GetSavedClipsHistoryFiltersResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetSavedClipsHistoryFiltersResponse response = new GetSavedClipsHistoryFiltersResponse();
        parseResponse("gschfr", response, parser);
        return response;
    }

    @Override
    protected void parseInnerNode(String name, GetSavedClipsHistoryFiltersResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        // Any other child name is ignored, so a reply without "fogl" never reaches
        // setSavedClipFilterOptionGroups here.
        if ("fogl".equals(name))
        {
            response.setSavedClipFilterOptionGroups(new SavedClipFilterOptionGroupListParser().parse(parser));
        }
    }

    private static class SavedClipFilterOptionGroupListParser extends ArrayListParser<SavedClipFilterOptionGroup>
    {
        @Override
        protected SavedClipFilterOptionGroup doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
        {
            SavedClipFilterOptionGroup group = new SavedClipFilterOptionGroup();
            // The description is read before the nested parse because XmlPullParser exposes
            // attributes only while it sits on the start tag. The option parse below moves the
            // parser on through the group's children.
            group.setDescription(getString(parser, "d", ""));
            // The options are the group's own children.
            group.setSavedClipFilterOptions(new SavedClipFilterOptionListParser().parse(parser));
            return group;
        }

        @Override
        protected String getListElementName()
        {
            return "fog";
        }
    }

    private static class SavedClipFilterOptionListParser extends ArrayListParser<SavedClipFilterOption>
    {
        @Override
        protected SavedClipFilterOption doParseListElement(XmlPullParser parser)
        {
            SavedClipFilterOption option = new SavedClipFilterOption();
            // An option without "id" gets -1, and one without "idf" is not the default filter.
            option.setId(getInteger(parser, "id", -1));
            option.setDescription(getString(parser, "d", ""));
            option.setIsDefaultFilter(getBoolean(parser, "idf", false));
            return option;
        }

        @Override
        protected String getListElementName()
        {
            return "fo";
        }
    }
}
