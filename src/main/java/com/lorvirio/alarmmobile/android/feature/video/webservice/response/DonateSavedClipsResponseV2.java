package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Reply to a clip donation; the flag is false when the clips were not found, and the donation then
 * failed.
 */
public class DonateSavedClipsResponseV2 extends BaseResponse {
    private boolean mSavedClipFound;

    public boolean getSavedClipFound() {
        return mSavedClipFound;
    }

    public void setSavedClipFound(boolean savedClipFound) {
        this.mSavedClipFound = savedClipFound;
    }
}
