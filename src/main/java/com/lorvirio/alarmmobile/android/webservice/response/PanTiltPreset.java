package com.lorvirio.alarmmobile.android.webservice.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A pan/tilt preset position of a camera. It travels through dialog bundles, so it is Parcelable,
 * and the preset dialog lists it by toString(), which is its name.
 */
public class PanTiltPreset implements Parcelable
{
    private int mPresetId;

    private String mPresetName;

    /**
     * True when moving to this preset puts the camera in enhanced (digital zoom) mode.
     */
    private boolean mIsEnhancedPreset;

    public PanTiltPreset()
    {
    }

    protected PanTiltPreset(Parcel in)
    {
        mPresetId = in.readInt();
        mPresetName = in.readString();
        mIsEnhancedPreset = in.readByte() != 0;
    }

    public int getPresetId()
    {
        return mPresetId;
    }

    public void setPresetId(int presetId)
    {
        mPresetId = presetId;
    }

    public String getPresetName()
    {
        return mPresetName;
    }

    public void setPresetName(String presetName)
    {
        mPresetName = presetName;
    }

    public boolean isEnhancedPreset()
    {
        return mIsEnhancedPreset;
    }

    public void setIsEnhancedPreset(boolean isEnhancedPreset)
    {
        mIsEnhancedPreset = isEnhancedPreset;
    }

    @Override
    public String toString()
    {
        return mPresetName;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mPresetId);
        dest.writeString(mPresetName);
        dest.writeByte((byte) (mIsEnhancedPreset ? 1 : 0));
    }

    public static final Creator<PanTiltPreset> CREATOR = new Creator<PanTiltPreset>()
    {
        @Override
        public PanTiltPreset createFromParcel(Parcel in)
        {
            return new PanTiltPreset(in);
        }

        @Override
        public PanTiltPreset[] newArray(int size)
        {
            return new PanTiltPreset[size];
        }
    };
}
