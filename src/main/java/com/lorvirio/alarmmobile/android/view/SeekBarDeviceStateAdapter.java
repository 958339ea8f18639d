/*
 * A base adapter for light devices shown in a SeekBarDeviceView. Its defaults report no slider, no
 * slider value and no tint, so subclasses override these to show one. The constructor registers
 * the change listener on the view's slider.
 */
package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightPresentable;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;

public abstract class SeekBarDeviceStateAdapter extends DevicePresentableStateAdapter<SeekBarDeviceView, LightPresentable, Integer> {

    protected SeekBarDeviceStateAdapter(
            SeekBarDeviceView deviceView,
            UberPollingManager uberPollingManager, LightPresentable deviceUpdateInfo,
            SeekBarChangeListener seekBarChangeListener) {
        super(deviceView, deviceUpdateInfo);
        // Registering here means the slider reports progress to the listener as soon as the
        // adapter is built.
        deviceView.setSeekBarChangeListener(seekBarChangeListener);
    }

    /**
     * With this default of false, SeekBarDeviceView.update hides the whole slider row.
     */
    public boolean deviceHasSeekBar() {
        return false;
    }

    public int getSeekBarValue() {
        // The -1 default goes to SeekBar.setProgress, which clamps it to the minimum, so the bar
        // shows 0.
        return -1;
    }

    public boolean hasColoredSeekbar() {
        return false;
    }

    public int getSeekBarColor() {
        return -1;
    }

    public int getSeekBarDrawable() {
        return -1;
    }

    public interface SeekBarChangeListener {
        /**
         * Receives the bar's current progress from onProgressChanged.
         */
        void seekBarChanged(int priorProgress);

        void onStopTrackingTouch(int newProgress);
    }
}
