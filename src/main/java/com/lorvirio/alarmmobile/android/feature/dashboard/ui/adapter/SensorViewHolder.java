package com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.SensorStatusPresentable;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;

public class SensorViewHolder extends BaseRecyclableItemViewHolder<SensorStatusPresentable,
        OnRecyclerViewClickListener<SensorStatusPresentable>> {

    private AlarmTextView mSensorStatusTextPrimary;
    private AlarmTextView mSensorStatusTextSecondary;
    private AlarmTextView mSensorNameText;
    private ImageView mSensorIcon;
    private CheckBox mCheckBox;

    public SensorViewHolder(View itemView) {
        super(itemView);

        // The views are looked up once per holder. Each cast assumes its layout id is bound to
        // that widget type.
        mSensorNameText = (AlarmTextView) itemView.findViewById(R.id.sensor_name);
        mSensorStatusTextPrimary = (AlarmTextView) itemView.findViewById(R.id.sensor_status_primary);
        mSensorStatusTextSecondary = (AlarmTextView) itemView.findViewById(R.id.sensor_status_secondary);
        mSensorIcon = (ImageView) itemView.findViewById(R.id.sensor_glyph);
        mCheckBox = (CheckBox) itemView.findViewById(R.id.sensor_check_box);
    }

    /**
     * The visibility of the check box and the primary text is set only here. onBind never changes
     * it, so a rebound holder keeps what it was built with.
     */
    public SensorViewHolder(View itemView, SensorStatusPresentable sensorStatusItemPresentable, boolean showCheckBox, boolean showPrimaryStateText, OnRecyclerViewClickListener<SensorStatusPresentable> clickListener) {
        this(itemView);

        mCheckBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
        mSensorStatusTextPrimary.setVisibility(showPrimaryStateText ? View.VISIBLE : View.GONE);

        onBind(sensorStatusItemPresentable, clickListener);
    }

    public void onBind(final SensorStatusPresentable item, final OnRecyclerViewClickListener<SensorStatusPresentable> listener) {

        mSensorNameText.setText(item.getPrimaryText());
        // item.getColor() must be a color resource id, because it is resolved through
        // Resources.getColor.
        mSensorNameText.setTextColor(itemView.getResources().getColor(item.getColor()));

        mSensorIcon.setImageResource(item.getGlyphResId());
        BrandingUtils.setImageViewTint(mSensorIcon, itemView.getResources().getColor(item.getColor()));

        mSensorStatusTextPrimary.setText(item.getPrimaryDeviceStatusText());
        mSensorStatusTextPrimary.setTextColor(itemView.getResources().getColor(item.getColor()));
        // Status 3 gets bold, enabled primary text. Every other status gets normal, disabled text.
        if (item.getDeviceStatus() == 3)
        {
            mSensorStatusTextPrimary.setEnabled(true);
            mSensorStatusTextPrimary.setTypeface(mSensorStatusTextPrimary.getTypeface(), Typeface.BOLD);
        }
        else {
            mSensorStatusTextPrimary.setTypeface(Typeface.create(mSensorStatusTextPrimary.getTypeface(), Typeface.NORMAL));
            mSensorStatusTextPrimary.setEnabled(false);
        }

        // The previous listener is cleared and the checked state is applied before this bind's
        // listeners are attached, so setting it does not fire any of them.
        mCheckBox.setOnCheckedChangeListener(null);
        mCheckBox.setChecked(item.isChecked());

        // Listeners are attached only when one is given. A row tap toggles the box, so both taps
        // on the row and taps on the box end in onCheckedChanged.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping anywhere in the view holder toggles the check box
                    mCheckBox.setChecked(!mCheckBox.isChecked());
                }
            });

            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The item is updated before the listener runs, so the listener sees the new
                    // checked value.
                    item.setChecked(mCheckBox.isChecked());
                    listener.onItemClicked(item);
                }
            });
        }

        // Secondary status view.
        mSensorStatusTextSecondary.setTextColor(itemView.getResources().getColor(item.getColor()));

        // Bypass polling takes precedence when both polling flags are set. Only when neither is
        // set does the bypassed state decide the secondary text.
        if (item.isPollingForBypass()) {
            startPollingForBypass();
        } else if (item.isPollingForUnbypass()) {
            startPollingForUnbypass();
        } else {
            clearPolling(item.isSensorBypassed(), item.getSecondaryDeviceStatusText());
        }
    }

    /**
     * Called when we start polling for bypassing the sensor. Shows loading text in secondary status.
     */
    private void startPollingForBypass() {
        mSensorStatusTextSecondary.setVisibility(View.VISIBLE);
        mSensorStatusTextSecondary.setText(R.string.bypassing_text);
    }

    /**
     * Called when we start polling for unbypassing the sensor. Doesn't show loading text in secondary status.
     */
    private void startPollingForUnbypass() {
        mSensorStatusTextSecondary.setVisibility(View.GONE);
    }

    /**
     * Called when we finish polling to bypass or unbypass the sensor. Hide the secondary status or show
     * it if we're now bypassed.
     * @param sensorBypassed boolean representing if the sensor is now bypassed
     * @param bypassedText represents the text to show to indicate the sensor is bypassed.
     */
    public void clearPolling(boolean sensorBypassed, String bypassedText) {
        if (sensorBypassed) {
            mSensorStatusTextSecondary.setVisibility(View.VISIBLE);
            mSensorStatusTextSecondary.setText(bypassedText);
        } else {
            mSensorStatusTextSecondary.setVisibility(View.GONE);
        }
    }
}
