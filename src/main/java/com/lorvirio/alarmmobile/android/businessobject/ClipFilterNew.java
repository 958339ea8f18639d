package com.lorvirio.alarmmobile.android.businessobject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * The filter of a saved clips request: a time frame (TimeFrameFilterEnum ids; 5 is the start/end
 * date range), protected clips only, a camera, a description text, the chosen filter options and
 * the kind of clips listed. Serializable so the filter page can take it in its arguments.
 */
public class ClipFilterNew implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final int mTimeFrame;

    private final boolean mIncludeOnlyProtectedClips;

    private final String mCameraMacAddress;

    private final String mClipDescriptionFilter;

    /**
     * Null until either the filter page or the service's defaults supply options.
     */
    private ArrayList<Integer> mFilterOptions;

    private final Date mStartDate;

    private final Date mEndDate;

    private final int mVideoClipFilterType;

    public ClipFilterNew(int timeFrame, boolean includeOnlyProtectedClips, String cameraMacAddress, String clipDescriptionFilter,
                         ArrayList<Integer> filterOptions, Date startDate, Date endDate, int videoClipFilterType)
    {
        mTimeFrame = timeFrame;
        mIncludeOnlyProtectedClips = includeOnlyProtectedClips;
        mCameraMacAddress = cameraMacAddress;
        mClipDescriptionFilter = clipDescriptionFilter;
        mFilterOptions = filterOptions;
        mStartDate = startDate;
        mEndDate = endDate;
        mVideoClipFilterType = videoClipFilterType;
    }

    public int getTimeFrame()
    {
        return mTimeFrame;
    }

    public boolean isIncludeOnlyProtectedClips()
    {
        return mIncludeOnlyProtectedClips;
    }

    public String getCameraMacAddress()
    {
        return mCameraMacAddress;
    }

    public String getClipDescriptionFilter()
    {
        return mClipDescriptionFilter;
    }

    public ArrayList<Integer> getFilterOptions()
    {
        return mFilterOptions;
    }

    public void setFilterOptions(ArrayList<Integer> filterOptions)
    {
        mFilterOptions = filterOptions;
    }

    public Date getStartDate()
    {
        return mStartDate;
    }

    public Date getEndDate()
    {
        return mEndDate;
    }

    public int getVideoClipFilterType()
    {
        return mVideoClipFilterType;
    }
}
