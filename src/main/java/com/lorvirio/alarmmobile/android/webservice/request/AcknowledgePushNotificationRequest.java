package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Tells the server that a push reached the device, with the token the push carried and the time
 * it was received. The reply, root "apnr", holds nothing but the token status.
 */
public class AcknowledgePushNotificationRequest extends BaseTokenRequest<BaseResponse>
{
    /**
     * @param pushToken    the token of the push's acknowledge pre-action
     * @param receivedDate when the push arrived, as a GMT date string
     */
    public AcknowledgePushNotificationRequest(int customerId, String pushToken, String receivedDate)
    {
        super(customerId);

        setPostData("Token", pushToken);
        setPostData("ReceivedDate", receivedDate);
    }

    @Override
    protected String getAction()
    {
        return "AcknowledgePushNotification";
    }

    @Override
    protected BaseResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new BaseResponseParser<BaseResponse>()
        {
            @Override
            protected BaseResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
            {
                BaseResponse response = new BaseResponse();
                parseResponse("apnr", response, parser);
                return response;
            }
        }.parse(xpp);
    }
}
