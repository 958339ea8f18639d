package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * One day of the short-term forecast: its date text, the icon file name (such as "sun.png"), the
 * description (such as "Mostly Cloudy") and the low and high temperatures.
 */
public class WeatherForecastSummaryItem
{
    private String mWeatherDate = "";

    private String mWeatherIcon = "";

    private String mWeatherDesc = "";

    private short mMinTemp;

    private short mMaxTemp;

    public String getWeatherDate()
    {
        return mWeatherDate;
    }

    public void setWeatherDate(String weatherDate)
    {
        mWeatherDate = weatherDate;
    }

    public String getWeatherIcon()
    {
        return mWeatherIcon;
    }

    public void setWeatherIcon(String weatherIcon)
    {
        mWeatherIcon = weatherIcon;
    }

    public String getWeatherDesc()
    {
        return mWeatherDesc;
    }

    public void setWeatherDesc(String weatherDesc)
    {
        mWeatherDesc = weatherDesc;
    }

    public short getMinTemp()
    {
        return mMinTemp;
    }

    public void setMinTemp(short minTemp)
    {
        mMinTemp = minTemp;
    }

    public short getMaxTemp()
    {
        return mMaxTemp;
    }

    public void setMaxTemp(short maxTemp)
    {
        mMaxTemp = maxTemp;
    }
}
