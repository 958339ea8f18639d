package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.parser.GetSavedClipsHistoryFiltersResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the filter options of the saved clips list of one kind (the list's filter type). This
 * request lives in the response package, where its callers import it from.
 */
public class GetSavedClipsHistoryFiltersRequest extends BaseTokenRequest<GetSavedClipsHistoryFiltersResponse>
{
    public GetSavedClipsHistoryFiltersRequest(int customerId, int filterType)
    {
        super(customerId);

        setPostData("FilterType", Integer.toString(filterType));
    }

    @Override
    protected String getAction()
    {
        return "GetSavedClipsHistoryFilters";
    }

    @Override
    protected GetSavedClipsHistoryFiltersResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetSavedClipsHistoryFiltersResponseParser().parse(xpp);
    }
}
