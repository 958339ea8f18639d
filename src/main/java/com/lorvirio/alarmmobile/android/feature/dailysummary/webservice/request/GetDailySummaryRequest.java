/*
 * Describes the GetDailySummary web service call for one customer. The constructor hands the
 * customer id to the token request base and adds the DaysBack post field. getAction supplies the
 * action name, and doParseXml turns the reply into a GetDailySummaryResponse through
 * GetDailySummaryResponseParser.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.request;

import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.parser.GetDailySummaryResponseParser;
import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response.GetDailySummaryResponse;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request for GetDailySummary.
 */

public class GetDailySummaryRequest extends BaseTokenRequest<GetDailySummaryResponse> {
    /**
     * Create a new daily summary request for customerId provided
     *
     * @param customerId
     * @param daysBack
     */
    public GetDailySummaryRequest(int customerId, int daysBack) {
        super(customerId);
        // The day count is sent as its decimal text, so a daysBack of 7 posts "7" under DaysBack.
        setPostData("DaysBack", String.valueOf(daysBack));
    }

    @Override
    protected GetDailySummaryResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new parser instance is created for each reply.
        return new GetDailySummaryResponseParser().parse(parser);
    }

    @Override
    protected String getAction() {
        return "GetDailySummary";
    }
}
