package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a new clip description; false when the clip no longer exists.
 */
public class RenameSavedClipResponse extends BaseResponse
{
    private boolean mSavedClipFound;

    public boolean getSavedClipFound()
    {
        return mSavedClipFound;
    }

    public void setSavedClipFound(boolean savedClipFound)
    {
        mSavedClipFound = savedClipFound;
    }
}
