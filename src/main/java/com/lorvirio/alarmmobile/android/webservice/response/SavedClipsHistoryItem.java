package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * A saved video clip: its event id, when and by which camera it was recorded, its description,
 * and whether it is protected from deletion or donated.
 */
public class SavedClipsHistoryItem extends SavedClipsItem
{
    private long mEventId;

    private String mCameraName;

    private String mClipDescription;

    private boolean mIsProtected;

    private boolean mIsDonated;

    /**
     * Where playback starts, in seconds from the beginning of the clip.
     */
    private int mStartClipAtSeconds;

    public SavedClipsHistoryItem(String clipDate)
    {
        super(TYPE_CLIP, clipDate);
    }

    public long getEventId()
    {
        return mEventId;
    }

    public void setEventId(long eventId)
    {
        mEventId = eventId;
    }

    public String getCameraName()
    {
        return mCameraName;
    }

    public void setCameraName(String cameraName)
    {
        mCameraName = cameraName;
    }

    public String getClipDescription()
    {
        return mClipDescription;
    }

    public void setClipDescription(String clipDescription)
    {
        mClipDescription = clipDescription;
    }

    public boolean isProtected()
    {
        return mIsProtected;
    }

    public void setIsProtected(boolean isProtected)
    {
        mIsProtected = isProtected;
    }

    public boolean isDonated()
    {
        return mIsDonated;
    }

    public void setIsDonated(boolean isDonated)
    {
        mIsDonated = isDonated;
    }

    public int getStartClipAtSeconds()
    {
        return mStartClipAtSeconds;
    }

    public void setStartClipAtSeconds(int startClipAtSeconds)
    {
        mStartClipAtSeconds = startClipAtSeconds;
    }
}
