/*
 * Holds one camera's capability flags, connection endpoints, credentials and session token as a
 * mutable bean that is filled through setters and read through getters. Most members just store or
 * return a field. The values worked out here are supportsTwoWayAudio, which needs both audio
 * directions, and toString, which shows the description. equals and hashCode compare the same set
 * of fields. That set leaves out the enhanced-mode, view-type, direct-connection, preset-item,
 * seasonal-overlay, failure and delay fields, so two items that differ only in those compare
 * equal.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;

import java.util.ArrayList;

/**
 * No constructor is declared, so a new instance holds null strings and lists, false flags and zero
 * numbers until the setters run, and any getter called before then returns those defaults.
 */
public class CameraListItem {

    private String mMacAddress;
    private String mCameraDescription;
    private boolean mSupportsPanTilt;

    /**
     * Has a setter but no getter, yet it still takes part in equals and hashCode, so two items
     * with different string preset lists are unequal even when their PanTiltPreset lists match.
     */
    @Deprecated
    private ArrayList<String> mPanTiltPresets;

    /**
     * Left out of equals and hashCode, so items that differ only in their preset items still
     * compare equal and hash alike.
     */
    private ArrayList<PanTiltPreset> mPanTiltPresetItems;

    /**
     * Like the other deprecated endpoint strings, this field is still compared in equals and
     * folded into hashCode, so setting it changes equality.
     */
    @Deprecated
    private String mLocalEndpoint;

    @Deprecated
    private String mPublicEndpoint;

    private String mVpnEndpoint;

    private String mLogin;
    private String mPassword;

    /**
     * Only written by a setter and never returned by a getter, but compared in equals and
     * hashCode; mDirectConnectionMayWork below has a getter but is left out of both.
     */
    @Deprecated
    private boolean mLocalConnectionMayWork;

    private boolean mDirectConnectionMayWork;

    private String mDirectEndpoint;

    private boolean mSupportsRecordNow;
    private boolean mSupportsCenterCamera;
    private boolean mSupportsRtspStreaming;

    @Deprecated
    private String mLocalRtspEndpoint;

    @Deprecated
    private String mPublicRtspEndpoint;

    /**
     * The field that getRtspDirectEndpoint and setRtspDirectEndpoint work on, kept apart from
     * mDirectEndpoint, and not part of equality.
     */
    private String mRtspDirectEndpoint;

    private String mVpnRtspEndpoint;

    private boolean mSupportsMJpegStreaming;
    private boolean mSupportsMobileResolutionCommands;
    /**
     * The two audio flags have setters but no getters; they are read through supportsTwoWayAudio
     * and through equals and hashCode.
     */
    private boolean mSupportsDownStreamAudio;
    private boolean mSupportsUpstreamAudio;

    @Deprecated
    private String mLocalUpstreamAudioEndpoint;

    private String mVpnUpstreamAudioEndpoint;

    @Deprecated
    private String mPublicUpstreamAudioEndpoint;

    private String mDirectUpstreamAudioEndpoint;

    /**
     * Compared through CameraVolumeInformation's own equals and hashCode, so that class's equality
     * rules carry into this item's.
     */
    private CameraVolumeInformation mDefaultUpstreamAudioVolume;

    /**
     * The token and its expiry are both kept as raw strings; nothing in this class parses the
     * expiry or checks it against the clock.
     */
    private String mCameraSessionToken;
    private String mCameraSessionTokenExpirationTimeUtc;

    private int mDeviceId;
    /**
     * Has a setter and no getter; equals compares it as a plain int, and hashCode adds it
     * unchanged.
     */
    private int mStreamConnectionType;

    /**
     * Display state that equals and hashCode ignore, so changing it on a stored item does not
     * affect lookups.
     */
    private VideoViewHolderTypeEnum viewType;

    private boolean mIsInEnhancedMode;
    /**
     * Defaults to 0.0 until set, and is ignored by equality like the other enhanced-mode fields.
     */
    private double mEnhancedModeZoomThreshold;
    private boolean mSupportsEnhancedMode;
    private boolean mSupportsSeasonalOverlay;

    private boolean mUnableToConnect;
    /**
     * Can only become true, through the setter that takes no argument; no method in this class
     * sets it back to false.
     */
    private boolean mUnableToStreamOnDevice;
    private int mVpnForcedDelayMs;

    public String getMacAddress() {
        return mMacAddress;
    }

    public String getCameraDescription() {
        return mCameraDescription;
    }

    public boolean getSupportsPanTilt() {
        return mSupportsPanTilt;
    }

    /**
     * Returns the stored list itself, or null if no list was set, so changes a caller makes to it
     * show up in this item.
     */
    public ArrayList<PanTiltPreset> getPanTiltPresetItems() {
        return mPanTiltPresetItems;
    }

    public void setSupportsEnhancedMode(boolean supportsEnhancedMode) {
        this.mSupportsEnhancedMode = supportsEnhancedMode;
    }

    public boolean supportsEnhancedMode() {
        return mSupportsEnhancedMode;
    }

    public VideoViewHolderTypeEnum getViewType() {
        return viewType;
    }

    public void setViewType(VideoViewHolderTypeEnum type) {
        this.viewType = type;
    }

    public void setEnhancedModeZoomThreshold(double enhancedModeZoomThreshold) {
        this.mEnhancedModeZoomThreshold = enhancedModeZoomThreshold;
    }

    public double getEnhancedModeZoomThreshold() {
        return mEnhancedModeZoomThreshold;
    }

    public void setIsInEnhancedMode(boolean isInEnhancedMode) {
        mIsInEnhancedMode = isInEnhancedMode;
    }

    public boolean isIsInEnhancedMode() {
        return mIsInEnhancedMode;
    }

    @Deprecated
    public String getLocalEndpoint() {
        return mLocalEndpoint;
    }

    @Deprecated
    public String getPublicEndpoint() {
        return mPublicEndpoint;
    }

    public String getVpnEndpoint() {
        return mVpnEndpoint;
    }

    public String getLogin() {
        return mLogin;
    }

    public String getPassword() {
        return mPassword;
    }

    public boolean getSupportsRecordNow() {
        return mSupportsRecordNow;
    }

    public boolean getSupportsCenterCamera() {
        return mSupportsCenterCamera;
    }

    public void setMacAddress(String mMacAddress) {
        this.mMacAddress = mMacAddress;
    }

    public void setCameraDescription(String mCameraDescription) {
        this.mCameraDescription = mCameraDescription;
    }

    public void setSupportsPanTilt(boolean mSupportsPanTilt) {
        this.mSupportsPanTilt = mSupportsPanTilt;
    }


    /**
     * Stores the given list as is; it then counts toward equals and hashCode even though no getter
     * returns it.
     */
    @Deprecated
    public void setPanTiltPresets(final ArrayList<String> presets) {
        mPanTiltPresets = presets;
    }

    public void setPanTiltPresetItems(final ArrayList<PanTiltPreset> presetItems) {
        mPanTiltPresetItems = presetItems;
    }

    public void setLocalEndpoint(String mLocalEndpoint) {
        this.mLocalEndpoint = mLocalEndpoint;
    }

    public void setPublicEndpoint(String mPublicEndpoint) {
        this.mPublicEndpoint = mPublicEndpoint;
    }

    public void setVpnEndpoint(String mVpnEndpoint) {
        this.mVpnEndpoint = mVpnEndpoint;
    }

    public void setLogin(String mLogin) {
        this.mLogin = mLogin;
    }

    public void setPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public void setLocalConnectionMayWork(boolean mLocalConnectionMayWork) {
        this.mLocalConnectionMayWork = mLocalConnectionMayWork;
    }

    public void setSupportsRecordNow(boolean mSupportsRecordNow) {
        this.mSupportsRecordNow = mSupportsRecordNow;
    }

    public void setSupportsCenterCamera(boolean mSupportsCenterCamera) {
        this.mSupportsCenterCamera = mSupportsCenterCamera;
    }

    /**
     * Returns the description directly, so it is null when setCameraDescription was never called
     * or was given null.
     */
    @Override
    public String toString() {
        return getCameraDescription();
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int mDeviceId) {
        this.mDeviceId = mDeviceId;
    }

    public boolean supportsRtspStreaming() {
        return mSupportsRtspStreaming;
    }

    public void setSupportsRtspStreaming(boolean mSupportsRtspStreaming) {
        this.mSupportsRtspStreaming = mSupportsRtspStreaming;
    }

    public void setLocalRtspEndpoint(String mLocalRtspEndpoint) {
        this.mLocalRtspEndpoint = mLocalRtspEndpoint;
    }

    public void setPublicRtspEndpoint(String mPublicRtspEndpoint) {
        this.mPublicRtspEndpoint = mPublicRtspEndpoint;
    }

    public String getVpnRtspEndpoint() {
        return mVpnRtspEndpoint;
    }

    public void setVpnRtspEndpoint(String mVpnRtspEndpoint) {
        this.mVpnRtspEndpoint = mVpnRtspEndpoint;
    }

    public void setLocalUpstreamAudioEndpoint(String mLocalUpstreamAudioEndpoint) {
        this.mLocalUpstreamAudioEndpoint = mLocalUpstreamAudioEndpoint;
    }

    public String getVpnUpstreamAudioEndpoint() {
        return mVpnUpstreamAudioEndpoint;
    }

    public void setVpnUpstreamAudioEndpoint(String mVpnUpstreamAudioEndpoint) {
        this.mVpnUpstreamAudioEndpoint = mVpnUpstreamAudioEndpoint;
    }

    public void setPublicUpstreamAudioEndpoint(String mPublicUpstreamAudioEndpoint) {
        this.mPublicUpstreamAudioEndpoint = mPublicUpstreamAudioEndpoint;
    }

    public CameraVolumeInformation getDefaultUpstreamAudioVolume() {
        return mDefaultUpstreamAudioVolume;
    }

    public void setDefaultUpstreamAudioVolume(CameraVolumeInformation mDefaultUpstreamAudioVolume) {
        this.mDefaultUpstreamAudioVolume = mDefaultUpstreamAudioVolume;
    }

    public String getCameraSessionToken() {
        return mCameraSessionToken;
    }

    public void setCameraSessionToken(String cameraSessionToken) {
        mCameraSessionToken = cameraSessionToken;
    }

    public String getCameraSessionTokenExpirationTimeUtc() {
        return mCameraSessionTokenExpirationTimeUtc;
    }

    public void setCameraSessionTokenExpirationTimeUtc(String mCameraSessionTokenExpirationTimeUtc) {
        this.mCameraSessionTokenExpirationTimeUtc = mCameraSessionTokenExpirationTimeUtc;
    }

    public boolean supportsMJpegStreaming() {
        return mSupportsMJpegStreaming;
    }

    public void setSupportsMJpegStreaming(boolean supportsMJpegStreaming) {
        this.mSupportsMJpegStreaming = supportsMJpegStreaming;
    }

    public boolean supportsMobileResolutionCommands() {
        return mSupportsMobileResolutionCommands;
    }

    public void setSupportsMobileResolutionCommands(boolean supportsMobileResolutionCommands) {
        this.mSupportsMobileResolutionCommands = supportsMobileResolutionCommands;
    }

    public void setStreamConnectionType(int connectionType) {
        this.mStreamConnectionType = connectionType;
    }

    public void setSupportsDownStreamAudio(boolean supportsDownStreamAudio) {
        this.mSupportsDownStreamAudio = supportsDownStreamAudio;
    }

    public void setSupportsUpstreamAudio(boolean supportsUpstreamAudio) {
        this.mSupportsUpstreamAudio = supportsUpstreamAudio;
    }

    public boolean getDirectConnectionMayWork() {
        return mDirectConnectionMayWork;
    }

    public void setDirectConnectionMayWork(boolean mayWork) {
        mDirectConnectionMayWork = mayWork;
    }

    /**
     * Writes mDirectEndpoint, not mRtspDirectEndpoint; getRtspDirectEndpoint only reflects
     * setRtspDirectEndpoint.
     */
    public void setDirectEndpoint(String rtspDirectEndpoint) {
        this.mDirectEndpoint = rtspDirectEndpoint;
    }

    public String getRtspDirectEndpoint() {
        return mRtspDirectEndpoint;
    }

    public void setRtspDirectEndpoint(String rtspDirectEndpoint) {
        this.mRtspDirectEndpoint = rtspDirectEndpoint;
    }

    public String getDirectUpstreamAudioEndpoint() {
        return mDirectUpstreamAudioEndpoint;
    }

    public void setDirectUpstreamAudioEndpoint(String directUpstreamAudioEndpoint) {
        this.mDirectUpstreamAudioEndpoint = directUpstreamAudioEndpoint;
    }

    public int getVpnForcedDelayMs() {
        return mVpnForcedDelayMs;
    }

    public void setVpnForcedDelayMs(int vpnForcedDelayMs) {
        this.mVpnForcedDelayMs = vpnForcedDelayMs;
    }

    public boolean isUnableToConnect() {
        return mUnableToConnect;
    }

    public void setUnableToConnect(boolean unableToConnect) {
        this.mUnableToConnect = unableToConnect;
    }

    public boolean isUnableToStreamOnDevice() {
        return mUnableToStreamOnDevice;
    }

    /**
     * Takes no argument and always sets true, so the flag can only ever be raised.
     */
    public void setUnableToStreamOnDevice() {
        this.mUnableToStreamOnDevice = true;
    }

    public void setSupportsSeasonalOverlay(boolean supportsSeasonalOverlay) {
        this.mSupportsSeasonalOverlay = supportsSeasonalOverlay;
    }

    public boolean getSupportsSeasonalOverlay() {
        return mSupportsSeasonalOverlay;
    }

    /**
     * Requires the exact same runtime class, so an instance of a subclass never equals a
     * CameraListItem. The cheap primitive comparisons run first and return at the first mismatch,
     * before any string or object comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CameraListItem that = (CameraListItem) o;

        if (mSupportsPanTilt != that.mSupportsPanTilt) {
            return false;
        }
        if (mLocalConnectionMayWork != that.mLocalConnectionMayWork) {
            return false;
        }
        if (mSupportsRecordNow != that.mSupportsRecordNow) {
            return false;
        }
        if (mSupportsCenterCamera != that.mSupportsCenterCamera) {
            return false;
        }
        if (mSupportsRtspStreaming != that.mSupportsRtspStreaming) {
            return false;
        }
        if (mSupportsMJpegStreaming != that.mSupportsMJpegStreaming) {
            return false;
        }
        if (mSupportsMobileResolutionCommands != that.mSupportsMobileResolutionCommands) {
            return false;
        }
        if (mSupportsDownStreamAudio != that.mSupportsDownStreamAudio) {
            return false;
        }
        if (mSupportsUpstreamAudio != that.mSupportsUpstreamAudio) {
            return false;
        }
        if (mStreamConnectionType != that.mStreamConnectionType) {
            return false;
        }
        if (mDeviceId != that.mDeviceId) {
            return false;
        }
        // Each object field uses the same null-safe check: two nulls match, a null never matches a
        // non-null value, and otherwise the field's own equals decides.
        if (mCameraSessionToken != null ? !mCameraSessionToken.equals(that.mCameraSessionToken) : that.mCameraSessionToken != null) {
            return false;
        }
        if (mCameraSessionTokenExpirationTimeUtc != null ? !mCameraSessionTokenExpirationTimeUtc.equals(that.mCameraSessionTokenExpirationTimeUtc) : that.mCameraSessionTokenExpirationTimeUtc != null) {
            return false;
        }
        if (mMacAddress != null ? !mMacAddress.equals(that.mMacAddress) : that.mMacAddress != null) {
            return false;
        }
        if (mCameraDescription != null ? !mCameraDescription.equals(that.mCameraDescription) : that.mCameraDescription != null) {
            return false;
        }
        if (mPanTiltPresets != null ? !mPanTiltPresets.equals(that.mPanTiltPresets) : that.mPanTiltPresets != null) {
            return false;
        }
        if (mLocalEndpoint != null ? !mLocalEndpoint.equals(that.mLocalEndpoint) : that.mLocalEndpoint != null) {
            return false;
        }
        if (mPublicEndpoint != null ? !mPublicEndpoint.equals(that.mPublicEndpoint) : that.mPublicEndpoint != null) {
            return false;
        }
        if (mVpnEndpoint != null ? !mVpnEndpoint.equals(that.mVpnEndpoint) : that.mVpnEndpoint != null) {
            return false;
        }
        if (mLocalRtspEndpoint != null ? !mLocalRtspEndpoint.equals(that.mLocalRtspEndpoint) : that.mLocalRtspEndpoint != null) {
            return false;
        }
        if (mPublicRtspEndpoint != null ? !mPublicRtspEndpoint.equals(that.mPublicRtspEndpoint) : that.mPublicRtspEndpoint != null) {
            return false;
        }
        if (mVpnRtspEndpoint != null ? !mVpnRtspEndpoint.equals(that.mVpnRtspEndpoint) : that.mVpnRtspEndpoint != null) {
            return false;
        }
        if (mLocalUpstreamAudioEndpoint != null ? !mLocalUpstreamAudioEndpoint.equals(that.mLocalUpstreamAudioEndpoint) : that.mLocalUpstreamAudioEndpoint != null) {
            return false;
        }
        if (mVpnUpstreamAudioEndpoint != null ? !mVpnUpstreamAudioEndpoint.equals(that.mVpnUpstreamAudioEndpoint) : that.mVpnUpstreamAudioEndpoint != null) {
            return false;
        }
        if (mPublicUpstreamAudioEndpoint != null ? !mPublicUpstreamAudioEndpoint.equals(that.mPublicUpstreamAudioEndpoint) : that.mPublicUpstreamAudioEndpoint != null) {
            return false;
        }
        if (mDefaultUpstreamAudioVolume != null ? !mDefaultUpstreamAudioVolume.equals(that.mDefaultUpstreamAudioVolume) : that.mDefaultUpstreamAudioVolume != null) {
            return false;
        }
        if (mLogin != null ? !mLogin.equals(that.mLogin) : that.mLogin != null) {
            return false;
        }
        // The password check is the last one, so its result is returned directly instead of
        // through another if.
        return mPassword != null ? mPassword.equals(that.mPassword) : that.mPassword == null;

    }

    /**
     * Folds in exactly the fields that equals compares, and the two must stay in step when a field
     * is added. A null object adds 0 and a boolean adds 1 or 0. Each step multiplies the running
     * value by 31 and wraps on int overflow; with every field null or false except
     * mStreamConnectionType 2 and mDeviceId 5, the result is 31*2+5 = 67. Setters change hashed
     * fields, so an item changed while it is held in a hash set or used as a map key will no
     * longer be found there.
     */
    @Override
    public int hashCode() {
        int result = mCameraSessionToken != null ? mCameraSessionToken.hashCode() : 0;
        result = 31 * result + (mCameraSessionTokenExpirationTimeUtc != null ? mCameraSessionTokenExpirationTimeUtc.hashCode() : 0);
        result = 31 * result + (mMacAddress != null ? mMacAddress.hashCode() : 0);
        result = 31 * result + (mCameraDescription != null ? mCameraDescription.hashCode() : 0);
        result = 31 * result + (mSupportsPanTilt ? 1 : 0);
        result = 31 * result + (mPanTiltPresets != null ? mPanTiltPresets.hashCode() : 0);
        result = 31 * result + (mLocalEndpoint != null ? mLocalEndpoint.hashCode() : 0);
        result = 31 * result + (mPublicEndpoint != null ? mPublicEndpoint.hashCode() : 0);
        result = 31 * result + (mVpnEndpoint != null ? mVpnEndpoint.hashCode() : 0);
        result = 31 * result + (mLocalRtspEndpoint != null ? mLocalRtspEndpoint.hashCode() : 0);
        result = 31 * result + (mPublicRtspEndpoint != null ? mPublicRtspEndpoint.hashCode() : 0);
        result = 31 * result + (mVpnRtspEndpoint != null ? mVpnRtspEndpoint.hashCode() : 0);
        result = 31 * result + (mLocalUpstreamAudioEndpoint != null ? mLocalUpstreamAudioEndpoint.hashCode() : 0);
        result = 31 * result + (mVpnUpstreamAudioEndpoint != null ? mVpnUpstreamAudioEndpoint.hashCode() : 0);
        result = 31 * result + (mPublicUpstreamAudioEndpoint != null ? mPublicUpstreamAudioEndpoint.hashCode() : 0);
        result = 31 * result + (mDefaultUpstreamAudioVolume != null ? mDefaultUpstreamAudioVolume.hashCode() : 0);
        result = 31 * result + (mLogin != null ? mLogin.hashCode() : 0);
        result = 31 * result + (mPassword != null ? mPassword.hashCode() : 0);
        result = 31 * result + (mLocalConnectionMayWork ? 1 : 0);
        result = 31 * result + (mSupportsRecordNow ? 1 : 0);
        result = 31 * result + (mSupportsCenterCamera ? 1 : 0);
        result = 31 * result + (mSupportsRtspStreaming ? 1 : 0);
        result = 31 * result + (mSupportsMJpegStreaming ? 1 : 0);
        result = 31 * result + (mSupportsMobileResolutionCommands ? 1 : 0);
        result = 31 * result + (mSupportsDownStreamAudio ? 1 : 0);
        result = 31 * result + (mSupportsUpstreamAudio ? 1 : 0);
        result = 31 * result + mStreamConnectionType;
        result = 31 * result + mDeviceId;
        return result;
    }

    /**
     * True only when both the downstream and the upstream flags are set; either one alone returns
     * false.
     */
    public boolean supportsTwoWayAudio() {
        return mSupportsDownStreamAudio && mSupportsUpstreamAudio;
    }
}
