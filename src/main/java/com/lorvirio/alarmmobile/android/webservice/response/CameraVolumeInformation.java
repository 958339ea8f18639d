/*
 * Holds three floats fixed at construction: the volume bounds and the default. Nothing checks that
 * the default lies between them. equals and hashCode both use all three values, so instances can
 * be compared by value.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The range and default of a camera's speaker volume. Compared by value.
 */
public class CameraVolumeInformation
{
    private final float mMinValue;

    private final float mMaxValue;

    private final float mDefaultValue;

    public CameraVolumeInformation(float minValue, float maxValue, float defaultValue)
    {
        mMinValue = minValue;
        mMaxValue = maxValue;
        mDefaultValue = defaultValue;
    }

    public float getMinValue()
    {
        return mMinValue;
    }

    public float getMaxValue()
    {
        return mMaxValue;
    }

    public float getDefaultValue()
    {
        return mDefaultValue;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof CameraVolumeInformation))
        {
            return false;
        }
        CameraVolumeInformation that = (CameraVolumeInformation) o;
        // Equal only when min, max and default all match; since instanceof is used, an instance of
        // a subclass can match too.
        return mMinValue == that.mMinValue && mMaxValue == that.mMaxValue && mDefaultValue == that.mDefaultValue;
    }

    @Override
    public int hashCode()
    {
        // Folds the bit patterns of min, max and default, in that order, with the factor 31, so
        // swapping two values usually changes the hash.
        return 31 * (31 * Float.floatToIntBits(mMinValue) + Float.floatToIntBits(mMaxValue)) + Float.floatToIntBits(mDefaultValue);
    }
}
