package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ListUtils;
import com.lorvirio.alarmmobile.android.webservice.response.WeatherForecastSummaryItem;

import java.util.ArrayList;

/**
 *  It will manage all the Short term forecasts
 */

public class WeatherPresentable {
    //ArrayList of WeatherForecastSummaryItem to store the short term forecasts
    private ArrayList<WeatherForecastSummaryItem> mDailyWeatherForecasts;

    //Weather mode determines what type of view to show
    private WeatherMode mWeatherMode;

    //number of days/summaries of data we have
    public int getDaysOfForecastSummary() {
        return ListUtils.isNullOrEmpty(mDailyWeatherForecasts) ? 0 : mDailyWeatherForecasts.size();
    }

    //If it is a valid day, returns the weather icon for the given day (obtained from short term forecasts list), or an error icon
    public int getGivenDayWeatherIcon(int day) {
        // An out-of-range day and an unrecognised icon name both fall back to the same drawable.
        return isValidDay(day) ? getWeatherIconDrawableRes(mDailyWeatherForecasts.get(day).getWeatherIcon()) :
                R.drawable.color_picker_pointer_gone;
    }

    //If it is a valid day, returns the weather date of the forecast
    public String getGivenDayWeatherDate(int day) {
        // Out-of-range days give an empty string, never null.
        return isValidDay(day) ? mDailyWeatherForecasts.get(day).getWeatherDate() : "";
    }

    //If it is a valid day, returns the weather description of the forecast, ex: Mostly Cloudy
    public String getGivenDayWeatherDesc(int day) {
        return isValidDay(day) ? mDailyWeatherForecasts.get(day).getWeatherDesc() : "";
    }

    //If it is a valid day, returns the low temperature of the forecast
    public short getGivenDayLowTemp(int day) {
        // An out-of-range day yields 0. This cannot be told apart from a real forecast of 0
        // degrees, so check the day with getDaysOfForecastSummary() first.
        return isValidDay(day) ? mDailyWeatherForecasts.get(day).getMinTemp() : 0;
    }

    //If it is a valid day, returns the high temperature of the forecast
    public short getGivenDayHighTemp(int day) {
        return isValidDay(day) ? mDailyWeatherForecasts.get(day).getMaxTemp() : 0;
    }

    //If the day is within the appropriate bounds
    private boolean isValidDay(int day)
    {
        // The null/empty check comes first, so size() is never reached on a null list here.
        // Example: with 3 forecasts, days 0 to 2 are valid; -1 and 3 return the fallbacks.
        return !ListUtils.isNullOrEmpty(mDailyWeatherForecasts) && day >= 0 && day < getDaysOfForecastSummary();
    }

    public WeatherMode getWeatherMode()
    {
        return mWeatherMode;
    }

    private int getWeatherIconDrawableRes(String weatherIcon)
    {
        int iconResId;
        // Matching is exact and case-sensitive on the file name. A null name throws
        // NullPointerException, because switch on a String dereferences it.
        switch (weatherIcon)
        {
            // Mostly and partly cloudy share one drawable. Note that "sun_partly.png" maps to a
            // different, partly-cloudy drawable.
            case "cloudy_mostly.png":
            case "cloudy_partly.png":
                iconResId = R.drawable.weather_mostly_cloudy_alias;
                break;
            case "fog.png":
                iconResId = R.drawable.weather_fog_alias;
                break;
            case "freezing_wintry_precip.png":
                iconResId = R.drawable.weather_freezing_wintry_precip_alias;
                break;
            case "rain_heavy.png":
                iconResId = R.drawable.weather_rain_alias;
                break;
            case "rain_light.png":
                iconResId = R.drawable.weather_drizzle_alias;
                break;
            case "snow_flurries.png":
                iconResId = R.drawable.weather_flurries_alias;
                break;
            case "snow_heavy.png":
                iconResId = R.drawable.weather_snow_alias;
                break;
            case "sun_partly.png":
                iconResId = R.drawable.weather_partly_cloudy_alias;
                break;
            case "sun.png":
                iconResId = R.drawable.weather_sun_alias;
                break;
            case "temperature_cold.png":
                iconResId = R.drawable.weather_temperature_cold_alias;
                break;
            case "temperature_hot.png":
                iconResId = R.drawable.weather_temperature_hot_alias;
                break;
            case "tstorms.png":
                iconResId = R.drawable.weather_thunder_storms_alias;
                break;
            case "wind_strong_blustery.png":
                iconResId = R.drawable.weather_windy_alias;
                break;
            default:
                iconResId = R.drawable.color_picker_pointer_gone;
                break;
        }

        return iconResId;
    }

    /**
     * Each mode carries a fixed integer code, 0 to 3, set at declaration.
     */
    public enum WeatherMode
    {
        /** Default **/
        NOT_SET(0),

        /** Show only Current Weather Summary **/
        CURRENT_SUMMARY(1),

        /** Show only Forecast Weather Summary **/
        FORECAST_SUMMARY(2),

        /** Show Combined Weather Summary **/
        COMBINED_SUMMARY(3);

        private final int mValue;

        WeatherMode(int value)
        {
            mValue = value;
        }
    }

}
