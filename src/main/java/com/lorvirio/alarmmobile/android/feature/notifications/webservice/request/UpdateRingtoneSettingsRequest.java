/*
 * Posts this device's three notification sounds, each with its sound-type number, to the
 * UpdateRingtoneSettings action. The reply is read by an inline parser that fills a plain
 * BaseResponse from the ursr root. UpdateRingtoneSettingsRequestListener then marks the settings
 * as registered once the token proves valid.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.request;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.ClientCustomPushSoundTypeEnum;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Sends the notification sounds chosen on this device, for alarms, silent alarms and other
 * events: each as the label shown to the user and as whether it differs from the server's
 * default. The reply, root "ursr", holds nothing but the token status.
 */
public class UpdateRingtoneSettingsRequest extends BaseTokenRequest<BaseResponse> {

    public UpdateRingtoneSettingsRequest(int customerId,
                                         String alarmSound, ClientCustomPushSoundTypeEnum alarmSoundType,
                                         String silentAlarmSound, ClientCustomPushSoundTypeEnum silentAlarmSoundType,
                                         String nonAlarmSound, ClientCustomPushSoundTypeEnum nonAlarmSoundType) {
        super(customerId);

        setPostData("AlarmSound", alarmSound);
        // Each type must be non-null, because getValue is called on it. The enum is sent as its
        // number, for example USER_SELECTED as "2" and NOT_SET as "0".
        setPostData("AlarmSoundType", Integer.toString(alarmSoundType.getValue()));
        setPostData("SilentAlarmSound", silentAlarmSound);
        setPostData("SilentAlarmSoundType", Integer.toString(silentAlarmSoundType.getValue()));
        setPostData("NonAlarmSound", nonAlarmSound);
        setPostData("NonAlarmSoundType", Integer.toString(nonAlarmSoundType.getValue()));
    }

    @Override
    protected String getAction() {
        return "UpdateRingtoneSettings";
    }

    @Override
    protected BaseResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        // An anonymous parser is enough here: it only names the root element and fills a bare
        // BaseResponse, with no fields of its own to read.
        return new BaseResponseParser<BaseResponse>() {
            @Override
            protected BaseResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
                BaseResponse response = new BaseResponse();
                // The root name must be this action's ursr element for the reply to be recognised.
                parseResponse("ursr", response, parser);
                return response;
            }
        }.parse(xpp);
    }
}
