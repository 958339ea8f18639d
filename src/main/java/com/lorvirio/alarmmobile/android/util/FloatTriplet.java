package com.lorvirio.alarmmobile.android.util;

/**
 * Three floats kept together, such as the centre x, centre y and scale of a zoomed video view.
 */
public class FloatTriplet
{
    private float mFirst;

    private float mSecond;

    private float mThird;

    public void setValues(float first, float second, float third)
    {
        mFirst = first;
        mSecond = second;
        mThird = third;
    }

    public float getFirst()
    {
        return mFirst;
    }

    public float getSecond()
    {
        return mSecond;
    }

    public float getThird()
    {
        return mThird;
    }
}
