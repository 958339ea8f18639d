/*
 * Binds one remote temperature sensor to a list row: its name, the reading text, a warning icon or
 * progress bar, text colors and a tinted glyph. The row's look depends on whether an update
 * command is pending, whether the reading is outside its threshold and real, the paired flag and
 * the caller's isActive flag.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;

public class TemperatureSensorViewHolder extends RecyclerView.ViewHolder
{
	private TextView mName;
	private TextView mValue;
	private ImageView mWarning;
	private ProgressBar mProgressBar;
	private ImageView mGlyph;

	public TemperatureSensorViewHolder(LinearLayout v)
	{
		super(v);
		mName = v.findViewById(R.id.rts_name);
		mValue = v.findViewById(R.id.rts_temp);
		mWarning = v.findViewById(R.id.rts_warning);
		mProgressBar = v.findViewById(R.id.rts_progress_bar);
		mGlyph = v.findViewById(R.id.rts_glyph);
	}

	public void update(RemoteTemperatureSensorItem pickedTS, boolean isActive)
	{
		String tempData;
		double pickedTemp = pickedTS.getCurrentTempConverted();

		mName.setText(pickedTS.getDescription());

		// A converted temperature of -1 counts as no reading only when the item also reports no
		// real value; a real reading of -1 is still formatted with the sensor's step value.
		if(pickedTemp == -1 && !pickedTS.hasRealValue())
		{
			tempData = getString(R.string.temperature_sensor_no_reading);
		}
		else
		{
			tempData = ThermostatUtils.formatSetpointWithStepValue(pickedTemp, pickedTS.getStepValue());
		}

		mValue.setText(String.format(getString(R.string.x_degrees),
				tempData));
		// A pending update command hides the warning, shows the progress bar and dims the value,
		// whatever the threshold state.
		if(pickedTS.updateCommandWasSent())
		{
			mWarning.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.VISIBLE);
			mName.setTextColor(getColor(R.color.black_60));
			mValue.setTextColor(getColor(R.color.black_20));
		}
		else
		{
			mProgressBar.setVisibility(View.GONE);
			// The warning needs both an out-of-threshold reading and a real value.
			if(pickedTS.isTemperatureOutsideOfThreshold() && pickedTS.hasRealValue())
			{
				mWarning.setVisibility(View.VISIBLE);
				mName.setTextColor(getColor(R.color.adc_accent_red));
				mValue.setTextColor(getColor(R.color.adc_accent_red));
				BrandingUtils.setImageViewTint(mWarning, getColor(R.color.adc_accent_red));
			}
			else
			{
				mWarning.setVisibility(View.GONE);
				mName.setTextColor(getColor(R.color.black_60));
				mValue.setTextColor(getColor(R.color.black_40));
			}
		}

		mGlyph.setVisibility(View.VISIBLE);
		// Unpaired sensors show the glyph at half opacity.
		mGlyph.setAlpha(pickedTS.isPaired() ? 1.0F : 0.5F);
		int tint;
		// The glyph is gray while a command is pending or the row is inactive. Otherwise it is red
		// when outside the threshold, even without a real value, and green when inside.
		if(!pickedTS.updateCommandWasSent() && isActive)
		{
			if(pickedTS.isTemperatureOutsideOfThreshold())
			{
				tint = getColor(R.color.adc_accent_red);
			}
			else
			{
				tint = getColor(R.color.button_green);
			}
		}
		else
		{
			tint = getColor(R.color.black_20);
		}
		BrandingUtils.setImageViewTint(mGlyph,
				tint);
	}

	private int getColor(int colorId)
	{
		// Colors and strings are resolved from the row view's context.
		Context context = itemView.getContext();
		return ContextCompat.getColor(context, colorId);
	}

	private String getString(int stringResId)
	{
		Context context = itemView.getContext();
		return context.getResources().getString(stringResId);
	}
}
