/*
 * Extends a camera list entry with recorder-specific data: its id, install date, responding state
 * and associated cameras. It also keeps playback-URL settings (format-string mappings, date-time
 * format, time-zone info) and playback options (supported speeds, timeline truncation, processing
 * time in seconds). Every member is a plain field accessor and nothing is validated or derived.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

public class SVRListItem extends CameraListItem {
    private String mSvrId;
    private String mInstallDate;
    @Deprecated
    private String mRtspEndpoint;
    private boolean mIsResponding;
    /**
     * Each list setter stores the caller's ArrayList reference as is. Each list getter returns
     * null until its setter runs.
     */
    private ArrayList<SVRAssociatedCameraListItem> mAssociatedCameras;
    private ArrayList<SVRDynamicPlaybackUrlFormatStringMap> mSVRDynamicPlaybackUrlFormatStringMap;
    private ArrayList<SVRSupportedPlaybackSpeed> mSupportedPlaybackSpeeds;
    /**
     * The date-time format and time-zone strings are kept verbatim, and nothing in this class
     * parses them.
     */
    private String mPlaybackUrlDateTimeFormat;
    private String mPlaybackUrlTimeZoneInfo;
    private boolean mTruncateTimeline;
    /**
     * Defaults to 0 when no value is set.
     */
    private int mProcessingTimeSeconds;

    public void setSvrId(String svrId) {
        mSvrId = svrId;
    }

    public String getInstallDate() {
        return mInstallDate;
    }

    public void setInstallDate(String installDate) {
        mInstallDate = installDate;
    }

    @Deprecated
    public void setRtspEndpoint(String rtspEndpoint) {
        mRtspEndpoint = rtspEndpoint;
    }

    public boolean isResponding() {
        return mIsResponding;
    }

    public void setResponding(boolean isResponding) {
        mIsResponding = isResponding;
    }

    public ArrayList<SVRAssociatedCameraListItem> getAssociatedCameras() {
        return mAssociatedCameras;
    }

    public void setAssociatedCameras(ArrayList<SVRAssociatedCameraListItem> associatedCameras) {
        mAssociatedCameras = associatedCameras;
    }

    /**
     * Despite its name, this getter reads the same field that
     * setDynamicPlaybackUrlEnumToFormatStringMapping writes, so the two form one pair.
     */
    public ArrayList<SVRDynamicPlaybackUrlFormatStringMap> getPlaybackUrlEnumToFlagMapping() {
        return mSVRDynamicPlaybackUrlFormatStringMap;
    }

    public void setDynamicPlaybackUrlEnumToFormatStringMapping(ArrayList<SVRDynamicPlaybackUrlFormatStringMap> SVRDynamicPlaybackUrlFormatStringMap) {
        this.mSVRDynamicPlaybackUrlFormatStringMap = SVRDynamicPlaybackUrlFormatStringMap;
    }

    public String getPlaybackUrlDateTimeFormat() {
        return mPlaybackUrlDateTimeFormat;
    }

    public void setPlaybackUrlDateTimeFormat(String dateTimeFormat) {
        this.mPlaybackUrlDateTimeFormat = dateTimeFormat;
    }

    public String getPlaybackUrlTimeZoneInfo() {
        return mPlaybackUrlTimeZoneInfo;
    }

    public void setPlaybackUrlTimeZoneInfo(String timeZone) {
        this.mPlaybackUrlTimeZoneInfo = timeZone;
    }

    public ArrayList<SVRSupportedPlaybackSpeed> getSupportedPlaybackSpeeds() {
        return mSupportedPlaybackSpeeds;
    }

    /**
     * The parameter name matches the format-string mapping, but the value goes into the
     * supported-speeds list read by getSupportedPlaybackSpeeds.
     */
    public void setSupportedPlaybackSpeeds(ArrayList<SVRSupportedPlaybackSpeed> playbackUrlEnumToFlagMapping) {
        this.mSupportedPlaybackSpeeds = playbackUrlEnumToFlagMapping;
    }

    public boolean shouldTruncateTimeline() {
        return mTruncateTimeline;
    }

    public void setTruncateTimeline(boolean truncateTimeline) {
        this.mTruncateTimeline = truncateTimeline;
    }

    public int getProcessingTimeSeconds() {
        return mProcessingTimeSeconds;
    }

    public void setProcessingTimeSeconds(int processingTimeSeconds) {
        this.mProcessingTimeSeconds = processingTimeSeconds;
    }

}
