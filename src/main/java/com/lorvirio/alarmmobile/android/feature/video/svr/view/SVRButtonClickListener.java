package com.lorvirio.alarmmobile.android.feature.video.svr.view;

/**
 * What the SVR player buttons do, for screens outside this package: SVRButtonsView's own listener
 * type is package-private, so a screen hands it a subclass of this one.
 */
public abstract class SVRButtonClickListener implements SVRButtonsView.SvrButtonListener
{
    @Override
    public abstract void onPlayButtonClicked();

    @Override
    public abstract void onSpeedButtonClicked();

    @Override
    public abstract void onScaleButtonClicked();

    @Override
    public abstract void onCalendarButtonClicked();

    @Override
    public abstract void onFullscreenButtonClicked();
}
