/*
 * Carries one flag for whether the terms were accepted. It stays false, the boolean default, until
 * setHasAcceptedTerms is called.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class GetVATermsAndConditionsResponse extends BaseResponse {
    private boolean mHasAcceptedTerms;

    public void setHasAcceptedTerms(boolean hasAcceptedTerms) {
        this.mHasAcceptedTerms = hasAcceptedTerms;
    }

    public boolean getHasAcceptedTerms() {
        return mHasAcceptedTerms;
    }
}
