package com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response;

import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

/**
 * The alarm the user may still cancel or verify, or none.
 */
public class GetCancelVerifyAlarmResponse extends BaseResponse {

    private CancelableAlarm mCancelableAlarm;

    public GetCancelVerifyAlarmResponse() {
    }

    /**
     * Copies the token status and the cancelable alarm of the dashboard reply.
     */
    public GetCancelVerifyAlarmResponse(GetDashboardResponse response) {
        setTokenStatus(response.getTokenStatus());
        setCancelableAlarm(response.getCancelableAlarm());
    }

    /**
     * @return the alarm that can be cancelled or verified, or null when there is none
     */
    public CancelableAlarm getCancelableAlarm() {
        return mCancelableAlarm;
    }

    public void setCancelableAlarm(CancelableAlarm cancelableAlarm) {
        mCancelableAlarm = cancelableAlarm;
    }
}
