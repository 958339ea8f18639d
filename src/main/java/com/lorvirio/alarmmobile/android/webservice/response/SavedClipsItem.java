package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.Date;

/**
 * An entry of the saved clips list. A plain item is the header of a day, built from the date of
 * the first clip of that day; clips are SavedClipsHistoryItem, of type TYPE_CLIP.
 */
public class SavedClipsItem
{
    public static final int TYPE_DAY_HEADER = 1;

    public static final int TYPE_CLIP = 2;

    private final int mType;

    private String mClipDate;

    private Date mClipDateParsed;

    /**
     * A day header for the day of the given GMT date.
     */
    public SavedClipsItem(String clipDate)
    {
        this(TYPE_DAY_HEADER, clipDate);
    }

    protected SavedClipsItem(int type, String clipDate)
    {
        mType = type;
        setClipDate(clipDate);
    }

    public int getType()
    {
        return mType;
    }

    /**
     * The clip's GMT date as the service sent it.
     */
    public String getClipDate()
    {
        return mClipDate;
    }

    /**
     * Null when the date is missing or malformed.
     */
    public Date getClipDateParsed()
    {
        return mClipDateParsed;
    }

    /**
     * Keeps the raw string and its parsed form in step.
     */
    public void setClipDate(String clipDate)
    {
        mClipDate = clipDate;
        mClipDateParsed = StringUtils.parseGmtXmlDate(clipDate);
    }
}
