/*
 * A device row that extends the simple device view with a slider and a text label. The superclass
 * constructor calls getView and init, so the slider layout is inflated and moved under the name
 * and status text before this class's own constructor body runs. update fills the base fields,
 * then sets the slider's visibility, progress, label and tint from a SeekBarDeviceStateAdapter.
 * The adapter's constructor calls setSeekBarChangeListener to connect slider events.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.LightsUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;

public class SeekBarDeviceView extends SimpleDeviceView {
    /**
     * These fields are set in init during the superclass constructor, so they must stay without
     * initializers, or those initializers would overwrite them with null afterwards.
     */
    private LinearLayout mSeekBarLayout;
    private BrandedSeekBar mSeekBar;
    private TextView mSeekBarLabel;

    public SeekBarDeviceView(Context context, ViewStyle viewStyle) {
        super(context, viewStyle);
    }

    @Override
    protected void init(View view) {
        super.init(view);

        mSeekBarLayout = (LinearLayout) view.findViewById(R.id.seek_bar_layout);
        // The slider row goes under the name and status, across the width the glyph leaves.
        LinearLayout layoutText = (LinearLayout) view.findViewById(R.id.layout_text);
        layoutText.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        // A view can have only one parent, so it must be removed here before addView; otherwise
        // addView throws an IllegalStateException.
        removeView(mSeekBarLayout);
        layoutText.addView(mSeekBarLayout);
        mSeekBar = (BrandedSeekBar) mSeekBarLayout.findViewById(R.id.seek_bar);
        mSeekBarLabel = (TextView) mSeekBarLayout.findViewById(R.id.seek_bar_label);
    }


    @Override
    protected View getView(Context context) {
        // Called from the superclass constructor and inflated into this view, replacing the plain
        // device layout.
        return inflate(context, R.layout.seekbar_device_view, this);
    }

    @Override
    public void update() {
        super.update();
        // The cast requires that setAdapter was given a SeekBarDeviceStateAdapter before update is
        // called.
        SeekBarDeviceStateAdapter adapter = (SeekBarDeviceStateAdapter) mDeviceAdapter;
        mSeekBarLayout.setVisibility(adapter.deviceHasSeekBar() ? View.VISIBLE : View.GONE);
        mSeekBar.setProgress(adapter.getSeekBarValue());

        // The label uses the bar's progress after clamping, not the raw adapter value; an adapter
        // value of -1 is shown as 0.
        mSeekBarLabel.setText(String.format(getResources().getString(R.string.seekbar_label), mSeekBar.getProgress()));

        if (adapter.hasColoredSeekbar()) {
            // Newer Android versions tint the bar directly; older ones go through LightsUtils,
            // which also takes the drawable resource.
            if (VersionUtils.isVersionGreaterThanLollipop()) {
                mSeekBar.setColor(adapter.getSeekBarColor());
            } else {
                LightsUtils.setSeekBarColorOnOff(getContext(), mSeekBar, adapter.getSeekBarDrawable(), adapter.getSeekBarColor());
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Half opacity marks the slider as disabled.
        mSeekBar.setAlpha(enabled ? 1.0f : 0.5f);
    }

    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    public void setSeekBarChangeListener(
            final SeekBarDeviceStateAdapter.SeekBarChangeListener listener) {
        getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so progress set from code, including by update, also
                // reaches seekBarChanged.
                listener.seekBarChanged(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar.getProgress());
            }
        });
    }
}
