package com.lorvirio.alarmmobile.android.feature.notifications.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.notifications.webservice.request.UpdateRingtoneSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Records that the server holds this device's notification sounds once it has accepted them, so
 * the dashboard stops sending them on each start. A failed connection leaves them unregistered,
 * and the next dashboard start sends them again.
 */
public class UpdateRingtoneSettingsRequestListener extends BaseModelRequestListener<BaseResponse> {

    public UpdateRingtoneSettingsRequestListener(UpdateRingtoneSettingsRequest request, AlarmApplication application) {
        super(request, application);
    }

    @Override
    protected void notifyTokenValid(BaseResponse response) {
        mApplication.getSessionInfoAdapter().setHasRegisteredRingtoneSettings(true);
        super.notifyTokenValid(response);
    }
}
