package com.lorvirio.alarmmobile.android.feature.geoservices.webservice.listener;

import com.lorvirio.alarmmobile.android.webservice.listener.BaseRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Listener of a geofence request, sent from a background job without a screen: the reply is not
 * cached nor handed to delegates, and a refused device is no reason to open the sign-in screen.
 * Subclasses learn whether the service took the report or refused the device; a failed
 * connection reaches notifyHttpRequestFailed.
 */
public abstract class BaseGeoFenceRequestListener<T extends BaseResponse> extends BaseRequestListener<T> {

    @Override
    protected final void notifyTokenValid(T response) {
        notifySuccess(response);
    }

    @Override
    protected final void notifyTokenInvalid(T response) {
        notifyAuthenticationFailure(response);
    }

    protected abstract void notifySuccess(T response);

    /**
     * The service did not accept the device id and geofence password.
     */
    protected abstract void notifyAuthenticationFailure(T response);
}
