package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs the action of a push's payload button that posts in the background: the button's action id
 * with the push it came with. The reply, root "gnpr", holds nothing but the token status.
 */
public class GenericNotificationPostRequest extends BaseTokenRequest<BaseResponse>
{
    /**
     * @param actionId the ActionId of the payload button
     * @param deviceId the push's device, -1 when it named none
     * @param payload  the push as JSON, as AlarmFirebaseMessagingService.getPayload writes it
     */
    public GenericNotificationPostRequest(int customerId, int actionId, int deviceId, String payload)
    {
        super(customerId);

        setPostData("ActionId", Integer.toString(actionId));
        setPostData("DeviceId", Integer.toString(deviceId));
        setPostData("Payload", payload);
    }

    @Override
    protected String getAction()
    {
        return "GenericNotificationPost";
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
                parseResponse("gnpr", response, parser);
                return response;
            }
        }.parse(xpp);
    }
}
