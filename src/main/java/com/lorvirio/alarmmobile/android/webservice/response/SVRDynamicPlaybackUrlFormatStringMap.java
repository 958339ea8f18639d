package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One placeholder of an SVR playback URL: which value it stands for and the text to replace in
 * the URL, e.g. START_TIME and "{start}".
 */
public class SVRDynamicPlaybackUrlFormatStringMap
{
    /**
     * The values a playback URL placeholder can stand for. The service sends them as numbers.
     */
    public enum SVRDynamicPlaybackUrlEnum
    {
        UNKNOWN(0),
        START_TIME(1),
        END_TIME(2),
        SPEED(3);

        private final int mValue;

        SVRDynamicPlaybackUrlEnum(int value)
        {
            mValue = value;
        }

        public int getValue()
        {
            return mValue;
        }

        /**
         * Numbers without a matching value give UNKNOWN.
         */
        public static SVRDynamicPlaybackUrlEnum fromInt(int value)
        {
            for (SVRDynamicPlaybackUrlEnum key : values())
            {
                if (key.mValue == value)
                {
                    return key;
                }
            }
            return UNKNOWN;
        }
    }

    private SVRDynamicPlaybackUrlEnum mPlaybackUrlEnumKey = SVRDynamicPlaybackUrlEnum.UNKNOWN;

    private String mPlaybackUrlEnumFormatString;

    public SVRDynamicPlaybackUrlEnum getPlaybackUrlEnumKey()
    {
        return mPlaybackUrlEnumKey;
    }

    public void setPlaybackUrlEnumKey(SVRDynamicPlaybackUrlEnum playbackUrlEnumKey)
    {
        mPlaybackUrlEnumKey = playbackUrlEnumKey;
    }

    public String getPlaybackUrlEnumFormatString()
    {
        return mPlaybackUrlEnumFormatString;
    }

    public void setPlaybackUrlEnumFormatString(String playbackUrlEnumFormatString)
    {
        mPlaybackUrlEnumFormatString = playbackUrlEnumFormatString;
    }
}
