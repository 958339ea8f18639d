/*
 * Feature for RELOAD_ASSOCIATED_SYSTEMS that performs no action and answers every call with an
 * error response.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;

import org.json.JSONObject;

public class ReloadAssociatedSystems extends BaseNativeBridgeFeature
{
    ReloadAssociatedSystems()
    {
        super(NativeBridgeFeatureEnum.RELOAD_ASSOCIATED_SYSTEMS);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(EmberClientFeature javaScriptInterface, JSONObject data)
    {
        // getErrorResponse adds the suffix " in featureEnum=RELOAD_ASSOCIATED_SYSTEMS". The enum
        // marks this feature unsupported, so getSupportedFeaturesJsonString leaves its code 8 out.
        return getErrorResponse("Attempted to call unimplemented action.");
    }
}
