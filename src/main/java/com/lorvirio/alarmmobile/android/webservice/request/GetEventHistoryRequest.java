package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.parser.GetEventHistoryResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetEventHistoryResponse;

import java.io.IOException;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks for the customer's event history (the history drawer). The time frame is a
 * TimeFrameFilterEnum id: 0 the last 25 events, 1 the last 50, 2 today, 3 yesterday, 4 the prior
 * week, 5 the range from startDate to endDate. The dates are those of
 * EventHistorySearchParameters; a null date is left out and leaves that side of the range open.
 */
public class GetEventHistoryRequest extends BaseTokenRequest<GetEventHistoryResponse>
{
    public GetEventHistoryRequest(int customerId, int timeFrame, Date startDate, Date endDate)
    {
        super(customerId);

        setPostData("TimeFrame", Integer.toString(timeFrame));
        if (startDate != null)
        {
            setPostData("StartDate", StringUtils.getGmtDateFormatted(startDate));
        }
        if (endDate != null)
        {
            setPostData("EndDate", StringUtils.getGmtDateFormatted(endDate));
        }
    }

    @Override
    protected String getAction()
    {
        return "GetEventHistory";
    }

    @Override
    protected GetEventHistoryResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetEventHistoryResponseParser().parse(xpp);
    }
}
