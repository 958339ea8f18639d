/*
 * Feature for INITIALIZE that reads two strings from the data and passes them to
 * initializeBridgeProperties; a failed JSON read becomes the response's error message.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class InitializeBridge extends BaseNativeBridgeFeature
{
    InitializeBridge()
    {
        super(NativeBridgeFeatureEnum.INITIALIZE);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(EmberClientFeature javaScriptInterface, JSONObject data)
    {
        String error = null;

        try {
            // getString throws when a key is missing. Both strings are read before the call, so if
            // either read fails, neither value is applied.
            String promiseResolvePath = data.getString("promiseResolvePath");
            String promiseResolveDataReplaceTemplate = data.getString("promiseResolveDataReplaceTemplate");
            javaScriptInterface.initializeBridgeProperties(promiseResolvePath, promiseResolveDataReplaceTemplate);
        } catch (JSONException e) {
            error = e.getMessage();
        }

        // A response is returned even on success, and in that case its error message is null.
        return NativeBridgeFeatureResponse.CreateErrorResponse(error);
    }
}
