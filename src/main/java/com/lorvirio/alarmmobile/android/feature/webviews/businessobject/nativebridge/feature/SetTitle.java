/*
 * Feature for SET_TITLE that passes the "title" string from the data to the interface's setTitle.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;

import org.json.JSONObject;

public class SetTitle extends BaseNativeBridgeFeature
{
    SetTitle()
    {
        super(NativeBridgeFeatureEnum.SET_TITLE);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(EmberClientFeature javaScriptInterface, JSONObject inputData)
    {
        // optString gives an empty string when the key is missing, so setTitle then receives ""
        // rather than null.
        String title = inputData.optString("title");
        javaScriptInterface.setTitle(title);
        // Returns null rather than a response object.
        return null;
    }
}
