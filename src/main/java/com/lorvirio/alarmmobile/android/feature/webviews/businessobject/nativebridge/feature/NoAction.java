package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;

import org.json.JSONObject;

/**
 * This class represents the default illegal feature that isn't meant to be sent from the javascript bridge object.
 * Triggering this feature returns an error response to identify any uses of the javascript bridge that
 * incorrectly attempt to trigger this feature.
 */
public class NoAction extends BaseNativeBridgeFeature
{


    NoAction()
    {
        super(NativeBridgeFeatureEnum.NO_ACTION);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(EmberClientFeature javaScriptInterface, JSONObject data)
    {
        return getErrorResponse("Attempted to trigger NoAction.");
    }
}
