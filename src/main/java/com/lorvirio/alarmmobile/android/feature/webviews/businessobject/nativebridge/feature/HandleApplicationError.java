/*
 * Feature for HANDLE_APPLICATION_ERROR that forwards to the interface's doHandleApplicationError
 * without reading the data argument.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;

import org.json.JSONObject;

public class HandleApplicationError extends BaseNativeBridgeFeature
{
    /**
     * Package-private, so only classes in this package, such as NativeBridgeFeatureFactory, can
     * create it.
     */
    HandleApplicationError()
    {
        super(NativeBridgeFeatureEnum.HANDLE_APPLICATION_ERROR);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(EmberClientFeature javaScriptInterface, JSONObject data)
    {
        javaScriptInterface.doHandleApplicationError();
        // Returns null rather than a response object.
        return null;
    }
}
