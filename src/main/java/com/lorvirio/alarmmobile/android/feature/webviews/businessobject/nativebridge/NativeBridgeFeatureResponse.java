/*
 * Immutable result of a bridge feature, holding an optional data object and an error message;
 * CreateErrorResponse is the only public way to build one, and it leaves data null.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge;

public class NativeBridgeFeatureResponse
{
    private final Object mData;
    private final String mErrorMessage;

    private NativeBridgeFeatureResponse(Object data,
                                        String errorMessage)
    {
        mData = data;
        mErrorMessage = errorMessage;
    }

    /**
     * The message is stored as given, so a null message is kept as null.
     */
    public static NativeBridgeFeatureResponse CreateErrorResponse(String errorMessage)
    {
        return new NativeBridgeFeatureResponse(null, errorMessage);
    }

    public Object getData()
    {
        return mData;
    }

    public String getErrorMessage()
    {
        return mErrorMessage;
    }
}
