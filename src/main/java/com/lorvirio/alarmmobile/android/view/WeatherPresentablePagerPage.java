/*
 * Fills a weather tile from a WeatherPresentable, showing only the forecast day at index 0. init
 * finds the icon, date, description and temperature views in mView. initContextResources reads the
 * high/low format string once. refresh writes the presentable's values into those views.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.WeatherPresentable;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Weather tile: today's forecast (the first forecast day) with its icon, date, description and
 * high and low temperatures.
 */
public class WeatherPresentablePagerPage extends PresentablePagerPage<WeatherPresentable> {

    /**
     * The index passed to each of the presentable's per-day getters.
     */
    private static final int TODAY = 0;

    private ImageView mWeatherIcon;
    private TextView mWeatherDate;
    private TextView mWeatherDescription;
    private TextView mWeatherTemperatures;
    private String mTemperaturesFormat;

    public WeatherPresentablePagerPage(WeatherPresentable presentable, Context context, PagingStateAdapter clickAdapter, int layoutResId) {
        super(presentable, context, clickAdapter, layoutResId);
    }

    @Override
    protected void init() {
        super.init();
        // These lookups run after super.init() and search the mView it works with.
        mWeatherIcon = (ImageView) mView.findViewById(R.id.weather_icon);
        mWeatherDate = (TextView) mView.findViewById(R.id.weather_date);
        mWeatherDescription = (TextView) mView.findViewById(R.id.weather_description);
        mWeatherTemperatures = (TextView) mView.findViewById(R.id.weather_temperatures);
    }

    @Override
    protected void initContextResources(Context context) {
        // Kept so that refresh does not read the string resource on every call.
        mTemperaturesFormat = context.getString(R.string.weather_high_low_temperatures);
    }

    @Override
    public void refresh(WeatherPresentable presentable) {
        super.refresh(presentable);

        // With a null presentable, the superclass refresh still runs, but the views keep the
        // values they showed before.
        if (presentable == null) {
            return;
        }

        mWeatherIcon.setImageResource(presentable.getGivenDayWeatherIcon(TODAY));
        mWeatherDate.setText(presentable.getGivenDayWeatherDate(TODAY));
        mWeatherDescription.setText(presentable.getGivenDayWeatherDesc(TODAY));
        // The format gets the high temperature first and the low one second, in that order.
        mWeatherTemperatures.setText(String.format(mTemperaturesFormat,
                presentable.getGivenDayHighTemp(TODAY), presentable.getGivenDayLowTemp(TODAY)));
    }
}
