/*
 * Feature for GO_BACK that forwards to the interface's doGoBack and ignores its data.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;

import org.json.JSONObject;

public class GoBack extends BaseNativeBridgeFeature
{
    /**
     * Package-private, so only classes in this package, such as NativeBridgeFeatureFactory, can
     * create it.
     */
    GoBack()
    {
        super(NativeBridgeFeatureEnum.GO_BACK);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(EmberClientFeature javaScriptInterface, JSONObject data)
    {
        javaScriptInterface.doGoBack();
        // Returns null rather than a response object.
        return null;
    }
}
