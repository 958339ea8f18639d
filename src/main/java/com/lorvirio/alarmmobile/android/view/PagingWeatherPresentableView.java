/*
 * A paging view for weather presentables. Each page uses the weather tile layout and is wrapped in
 * a WeatherPresentablePagerPage that receives the presentable, the view's context, the shared
 * paging state adapter and that layout id.
 */
package com.lorvirio.alarmmobile.android.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.WeatherPresentable;
import com.lorvirio.alarmmobile.android.frontpoint.R;

public class PagingWeatherPresentableView extends BasePagingPresentableView<WeatherPresentable, PagingStateAdapter> {
    public PagingWeatherPresentableView(Context context) {
        super(context);
    }

    public PagingWeatherPresentableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagingWeatherPresentableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Marked for API 21, the level where View gained the four-argument constructor, so lint does
     * not flag this call.
     */
    @TargetApi(21)
    public PagingWeatherPresentableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getPagerPageLayoutRes() {
        return R.layout.adt_weather_presentable_tile_view;
    }

    @Override
    protected PresentablePagerPage getPresentablePage(WeatherPresentable presentable) {
        return new WeatherPresentablePagerPage(presentable, getContext(), mPagingStateAdapter, getPagerPageLayoutRes());
    }

}
