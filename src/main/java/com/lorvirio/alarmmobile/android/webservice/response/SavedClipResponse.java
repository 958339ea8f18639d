package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One saved clip's video file (MP4 bytes), if the service still has the clip.
 */
public class SavedClipResponse extends BaseResponse
{
    private boolean mSavedClipFound;

    private byte[] mRawBytes;

    public boolean getSavedClipFound()
    {
        return mSavedClipFound;
    }

    public void setSavedClipFound(boolean savedClipFound)
    {
        mSavedClipFound = savedClipFound;
    }

    public byte[] getRawBytes()
    {
        return mRawBytes;
    }

    public void setRawBytes(byte[] rawBytes)
    {
        mRawBytes = rawBytes;
    }
}
