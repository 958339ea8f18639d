/*
 * Declares the application services that other code reaches through one object: the context, the
 * request processor, the model manager, the polling manager, the session and settings adapters,
 * and helpers. BaseModelRequestListener uses it to process replies against the model manager, to
 * queue a failed request again through the request processor, and to start the sign-in screen from
 * the context.
 */
package com.lorvirio.alarmmobile.android.webservice.listener;

import android.content.Context;

import com.lorvirio.alarmmobile.android.database.CustomerPermissionsPreferencesAdapter;
import com.lorvirio.alarmmobile.android.database.LocalCameraSettingsManager;
import com.lorvirio.alarmmobile.android.database.SessionInfoAdapter;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.BrandingManager;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.util.UrlBuilder;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * What the web-service layer, the presenters and the screens need from the application.
 */
public interface AlarmApplication
{
    Context getContext();

    /**
     * BaseModelRequestListener queues a request here once more after its first connection failure.
     */
    IRequestProcessor getRequestProcessor();

    /**
     * Reply processing and every update, no-connection and finished notice from
     * BaseModelRequestListener go through this model manager.
     */
    ModelManager getModelManager();

    UberPollingManager getUberPollingManager();

    SessionInfoAdapter getSessionInfoAdapter();

    CustomerPermissionsPreferencesAdapter getCustomerPermissionsPreferencesAdapter();

    LocalCameraSettingsManager getLocalCameraSettingsManager();

    BrandingManager getBrandingManager();

    UrlBuilder getUrlBuilder();

    /**
     * @return the customer the user works on, or -1 before sign-in
     */
    int getSelectedCustomerId();

    <T extends BaseResponse> T getCachedResponse(Class<T> responseClass);

    String getFirebaseToken();

    void postToUiThread(Runnable runnable);

    void addModelDelegate(ModelDelegate delegate);

    void removeModelDelegate(ModelDelegate delegate);
}
