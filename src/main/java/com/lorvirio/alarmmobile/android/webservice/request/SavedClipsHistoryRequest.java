/*
 * Builds the post fields of a saved-clip search from a ClipFilterNew and turns the service's XML
 * reply into a GetSavedClipsHistoryResponse. The constructor reads each filter value once and
 * turns it into text, so later changes to the filter do not reach a request already built.
 * getAction gives the call name and doParseXml hands the pull parser to a new response parser.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.GetSavedClipsHistoryResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the saved clips that match a filter. Filter options and dates are sent only when the
 * filter has them; dates go in the service's GMT format.
 */
public class SavedClipsHistoryRequest extends BaseTokenRequest<GetSavedClipsHistoryResponse>
{
    public SavedClipsHistoryRequest(int customerId, ClipFilterNew clipFilter)
    {
        super(customerId);

        // The filter must not be null; these five fields go in every request, ints as decimal text
        // and the boolean as "true" or "false", while MacAddress and Description are passed on
        // unconverted.
        setPostData("TimeFrame", Integer.toString(clipFilter.getTimeFrame()));
        setPostData("OnlyProtectedClips", Boolean.toString(clipFilter.isIncludeOnlyProtectedClips()));
        setPostData("MacAddress", clipFilter.getCameraMacAddress());
        setPostData("Description", clipFilter.getClipDescriptionFilter());
        setPostData("FilterType", Integer.toString(clipFilter.getVideoClipFilterType()));

        // The options are joined by StringUtils.buildIntegerList, and the field is left out when
        // the list is null.
        if (clipFilter.getFilterOptions() != null)
        {
            setPostData("FilterOptions", StringUtils.buildIntegerList(clipFilter.getFilterOptions()));
        }
        // Each date is checked on its own, so a search may have only a start, only an end, or
        // neither.
        if (clipFilter.getStartDate() != null)
        {
            setPostData("StartDate", StringUtils.getGmtDateFormatted(clipFilter.getStartDate()));
        }
        if (clipFilter.getEndDate() != null)
        {
            setPostData("EndDate", StringUtils.getGmtDateFormatted(clipFilter.getEndDate()));
        }
    }

    @Override
    protected String getAction()
    {
        return "SavedClipsHistory";
    }

    @Override
    protected GetSavedClipsHistoryResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // Each reply gets a new parser, so no parser instance is shared between replies.
        return new GetSavedClipsHistoryResponseParser().parse(xpp);
    }
}
