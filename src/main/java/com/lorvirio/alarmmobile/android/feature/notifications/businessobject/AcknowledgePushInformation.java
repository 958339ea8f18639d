package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

import com.google.gson.annotations.SerializedName;

/**
 * The "AcknowledgePushPreAction" JSON of a push: the token the app sends back to acknowledge that
 * the push arrived, for example {"Token":"a1b2c3"}.
 */
public class AcknowledgePushInformation {

    @SerializedName("Token")
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
