package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.VersionUtils;

public class BrandedSwitch extends Switch {
    /**
     * Kept for color lookups. While it is null, the grey helpers fall back to Color.GRAY.
     */
    private Context mContext;

    private boolean mIsUserTriggered;

    public BrandedSwitch(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BrandedSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BrandedSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Used to initialize the BrandedSwitch to the default states.
     */
    private void init() {
        // Switch's own constructor can call setChecked before mContext is assigned, so that first
        // branding uses the Color.GRAY fallbacks. This call repeats the branding with the real
        // context.
        brandSelf(isChecked());
    }

    /**
     * Brands the view based on its passed-in check state.
     * @param isChecked The check state of the view that we are branding.
     *                  true: Branded accent color (on)
     *                  false: Grey (off)
     */
    private void brandSelf(boolean isChecked) {
        // Thumb and track drawables may be absent, so each one is tinted only if present.
        if (getThumbDrawable() != null) {
            getThumbDrawable().setColorFilter(getThumbColor(isChecked), PorterDuff.Mode.SRC_IN);
        }

        if (getTrackDrawable() != null) {
            getTrackDrawable().setColorFilter(getTrackColor(isChecked), PorterDuff.Mode.SRC_IN);
        }

        setDrawableAlphas();
    }

    private int getThumbColor(boolean isChecked) {
        return isChecked ?
                AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor() :
                getThumbGrey();
    }

    /**
     * Below Lollipop the track stays grey whether checked or not. Only the thumb shows the accent
     * color.
     */
    private int getTrackColor(boolean isChecked) {
        return VersionUtils.isVersionAtLeastLollipop() ?
                getTrackColorApi21AndUp(isChecked) :
                getTrackGrey();
    }

    private int getThumbGrey() {
        return mContext != null ?
                mContext.getResources().getColor(
                        VersionUtils.isVersionAtLeastLollipop() ?
                        R.color.list_view_row_separator :
                        R.color.open_sensor_glyph) :
                Color.GRAY;
    }

    private int getTrackGrey() {
        return mContext != null ?
                mContext.getResources().getColor(R.color.list_view_row_separator) :
                Color.GRAY;
    }

    /**
     * Determine the track color for API levels >= 21
     * @param shouldColor If true, we should color in the track as on. If false, we should draw
     *                    the track as off.
     * @return The color int for the track indicated by the given boolean.
     */
    private int getTrackColorApi21AndUp(boolean shouldColor) {
        return shouldColor ?
                AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor() :
                getThumbGrey();
    }

    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        // The flag is true only while super handles the event. Listeners called synchronously from
        // inside see isUserTriggered as true, while programmatic setChecked calls see false.
        mIsUserTriggered = true;
        boolean result = super.onTouchEvent(pEvent);
        mIsUserTriggered = false;
        return result;
    }

    @Override
    public boolean performClick() {
        mIsUserTriggered = true;
        boolean result = super.performClick();
        mIsUserTriggered = false;
        return result;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);

        // Colors follow the checked value passed in and are applied after super has stored it.
        brandSelf(checked);
    }

    @Override
    public void setEnabled(boolean pEnabled) {
        super.setEnabled(pEnabled);

        setDrawableAlphas();
    }

    private void setDrawableAlphas() {
        if (getThumbDrawable() != null) {
            getThumbDrawable().setAlpha(getAlphaForControlState());
        }

        if (getTrackDrawable() != null) {
            getTrackDrawable().setAlpha(getAlphaForControlState());
        }
    }

    private int getAlphaForControlState() {
        // 128 out of 255 gives about half opacity while disabled.
        return !isEnabled() ? 128 : 255;
    }

    /**
     * Indicates whether or not the checked state of the switch was determined by the user tapping
     * the switch.
     * @return True if the current state of isChecked was determined by a user tap, false if not.
     */
    public boolean isUserTriggered() {
        return mIsUserTriggered;
    }
}
