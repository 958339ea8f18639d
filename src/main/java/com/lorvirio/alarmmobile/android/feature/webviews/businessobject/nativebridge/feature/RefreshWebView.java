/*
 * Feature for REFRESH_WEBVIEW that forwards to the interface's doRefresh and ignores the data
 * argument.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;

import org.json.JSONObject;

public class RefreshWebView extends BaseNativeBridgeFeature
{
    /**
     * Package-private, so it is created within this package, as NativeBridgeFeatureFactory does.
     */
    RefreshWebView()
    {
        super(NativeBridgeFeatureEnum.REFRESH_WEBVIEW);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(EmberClientFeature javaScriptInterface, JSONObject data)
    {
        javaScriptInterface.doRefresh();
        // Returns null rather than a response object.
        return null;
    }
}
