/*
 * Base for the bridge features: each subclass binds one NativeBridgeFeatureEnum and implements
 * performAction, and the enum's flags are read through this class.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;

import org.json.JSONObject;

public abstract class BaseNativeBridgeFeature
{
    private NativeBridgeFeatureEnum mFeatureEnum;

    protected BaseNativeBridgeFeature(NativeBridgeFeatureEnum featureEnum)
    {
        mFeatureEnum = featureEnum;
    }

    public NativeBridgeFeatureEnum getFeatureEnum()
    {
        return mFeatureEnum;
    }

    public boolean requiresNonNullData()
    {
        return mFeatureEnum.doesRequiresNonNullData();
    }

    public boolean isSupported()
    {
        return mFeatureEnum.isSupported();
    }

    NativeBridgeFeatureResponse getErrorResponse(String errorMessage)
    {
        // Appends the constant's name, so NoAction's message becomes "Attempted to trigger
        // NoAction. in featureEnum=NO_ACTION".
        return NativeBridgeFeatureResponse.CreateErrorResponse(errorMessage  + " in featureEnum=" + getFeatureEnum());
    }

    /**
     * Runs the feature against the web view interface with the parsed JSON payload; several
     * subclasses return null when they have nothing to report.
     */
    public abstract NativeBridgeFeatureResponse performAction(EmberClientFeature javaScriptInterface, JSONObject data);
}
