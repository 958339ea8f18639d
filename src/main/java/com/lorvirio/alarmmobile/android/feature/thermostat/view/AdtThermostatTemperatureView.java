/*
 * Compound view that inflates the thermostat temperature layout into itself and keeps references
 * to its auto-mode, primary, secondary and single temperature parts. Each of the four constructors
 * calls init, so the same views are found whether the widget is built in code or from XML.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;

public class AdtThermostatTemperatureView extends LinearLayout
{
	private LinearLayout mAutoModeDisplay;
	private TextView mPrimarySetTemp;
	private TextView mSecondarySetTemp;
	private FrameLayout mSingleTemperatureDisplay;
	private TextView mSingleSetTemp;
	private TextView mSingleTempDegree;

	public AdtThermostatTemperatureView(Context context)
    {
        super(context);
        init(context);
    }

    public AdtThermostatTemperatureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public AdtThermostatTemperatureView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

	@TargetApi(21)
	public AdtThermostatTemperatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

	private void init(Context context)
    {
		// Layout inflation
		View baseView = inflate(context, R.layout.thermostat_presentable_temperature_display, this);

		// Get layouts
		mAutoModeDisplay = baseView.findViewById(R.id.auto_mode_layout);
		View primaryTemp = baseView.findViewById(R.id.primary_temperature);
		// The primary and secondary blocks share the set_temperature id, so each lookup is scoped
		// to its own container to get distinct views.
		mPrimarySetTemp = (AlarmTextView) primaryTemp.findViewById(R.id.set_temperature);
		View secondaryTemp = baseView.findViewById(R.id.secondary_temperature);
		mSecondarySetTemp = (AlarmTextView) secondaryTemp.findViewById(R.id.set_temperature);
		mSingleTemperatureDisplay = baseView.findViewById(R.id.single_temperature);
		// The casts assume the layout uses AlarmTextView for these ids; any other view type throws
		// ClassCastException here.
		mSingleSetTemp = (AlarmTextView) mSingleTemperatureDisplay.findViewById(R.id.set_temperature);
		// The single display's value and degree sign are set to 20sp in code, overriding whatever
		// size the layout gives them.
		mSingleSetTemp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		mSingleTempDegree = (AlarmTextView) mSingleTemperatureDisplay.findViewById(R.id.temperature_degree);
		mSingleTempDegree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    }
}
