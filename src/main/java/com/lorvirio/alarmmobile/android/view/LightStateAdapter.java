/*
 * Adapts a LightPresentable for the seek-bar device view. Status, status text, seek-bar color and
 * seek-bar drawable come straight from the presentable. The seek bar and its coloring appear only
 * when the presentable's LightItem exists and says a dimmer should be shown. Polling is always
 * reported as off.
 */
package com.lorvirio.alarmmobile.android.view;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightPresentable;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;

public class LightStateAdapter extends SeekBarDeviceStateAdapter
{
	public LightStateAdapter(SeekBarDeviceView deviceView, UberPollingManager uberPollingManager, LightPresentable lightPresentable, SeekBarChangeListener seekBarChangeListener)
	{
		super(deviceView, uberPollingManager, lightPresentable, seekBarChangeListener);
	}

	@Override
	public Integer getDeviceStatus()
	{
		return mPresentable.getDeviceStatus();
	}

	@Override
	public String getDeviceStatusText()
	{
		return mPresentable.getDeviceStatusDescription();
	}

	@Override
	public boolean isPolling()
	{
		return false;
	}

	@Override
	public boolean deviceHasSeekBar()
	{
		LightItem item = getLightItem();
		return item != null && item.shouldShowDimmerIfSupported();
	}

	@Override
	public int getSeekBarValue()
	{
		LightItem item = getLightItem();
		// A level of 99 is shown as 100 so the bar reads full; any other level passes through
		// unchanged, so 50 stays 50.
		return item.getLightLevel() == 99 ? 100 : item.getLightLevel();
	}

	@Override
	public boolean hasColoredSeekbar()
	{
		// Coloring follows seek-bar visibility exactly.
		return deviceHasSeekBar();
	}

	@Override
	public int getSeekBarColor()
	{
		return mPresentable.getSeekbarColor();
	}

	@Override
	public int getSeekBarDrawable()
	{
		return mPresentable.getSeekBarDrawable();
	}

	private LightItem getLightItem()
	{
		return mPresentable.getItem();
	}
}
