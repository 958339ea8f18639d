/*
 * Wraps a SensorStatusItem for a sensor list and adds a checked flag that follows its bypass
 * state. Polling queries are answered from the sensor-for-bypass ids held by the
 * UberPollingManager. The checked flag is set once in the constructor and afterwards changes only
 * through setChecked, while the polling queries read the manager's desired bypass state again on
 * each call.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.feature.security.util.SensorImageRetriever;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.PollingIdProvider;
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem;

import java.util.Set;

/**
 * Presentable for a sensor status item as defined by a SensorStatusItem object.
 */

public class SensorStatusPresentable implements PollingIdProvider
{
    /**
     * Not refreshed from the item after construction, so it can differ from isSensorBypassed until
     * setChecked is called.
     */
    private boolean mIsChecked;
    private SensorStatusItem mSensorStatusItem;
    private UberPollingManager mUberPollManager;

    public SensorStatusPresentable(SensorStatusItem sensorStatusItem, UberPollingManager uberPollManager)
    {
        mSensorStatusItem = sensorStatusItem;
        mUberPollManager = uberPollManager;

        // While a bypass change for this sensor is being polled, the pending desired state wins
        // over the state the item reports. Otherwise the sensor is checked only if it both
        // supports bypass and is bypassed.
        if (mUberPollManager.getPollingSensorsForBypassIds().contains(mSensorStatusItem.getId()))
            mIsChecked = mUberPollManager.getDesiredSensorForBypassState(mSensorStatusItem.getId());
        else
            mIsChecked = mSensorStatusItem.supportsBypass() && mSensorStatusItem.isSensorBypassed();
    }

    public String getPrimaryText()
    {
        return mSensorStatusItem.getDeviceName();
    }

    public String getPrimaryDeviceStatusText()
    {
        return mSensorStatusItem.getPrimaryDeviceStatusText();
    }

    public String getSecondaryDeviceStatusText()
    {
        return mSensorStatusItem.getSecondaryDeviceStatusText();
    }

    public boolean isSensorBypassed(){
        // Same rule as the constructor's fallback: a sensor that does not support bypass reads as
        // not bypassed, even if its item flag is set.
        return mSensorStatusItem.supportsBypass() && mSensorStatusItem.isSensorBypassed();
    }

    public int getDeviceStatus()
    {
        return mSensorStatusItem.getDeviceStatus();
    }

    public int getGlyphResId()
    {
        // A new retriever is made on each call, and it chooses the glyph from the device type
        // together with the device status.
        SensorImageRetriever retriever = new SensorImageRetriever();
        return retriever.getSensorGlyphFromDevice(mSensorStatusItem.getDeviceType(), mSensorStatusItem.getDeviceStatus());
    }

    public int getColor()
    {
        // Only status 3 selects open_sensor_glyph; every other status, 0 included, gets
        // closed_sensor_glyph.
        return mSensorStatusItem.getDeviceStatus() == 3
                ? R.color.open_sensor_glyph
                : R.color.closed_sensor_glyph;
    }

    public int getPartitionId()
    {
        return mSensorStatusItem.getPartitionDeviceId();
    }

    public int getSensorId()
    {
        return mSensorStatusItem.getId();
    }

    public boolean isChecked(){
        return mIsChecked;
    }

    public void setChecked(boolean isChecked){
        mIsChecked = isChecked;
    }

    public boolean supportsBypass(){
        return mSensorStatusItem.supportsBypass();
    }

    @Override
    public Set<Integer> getPollingIds() {
        return mUberPollManager.getPollingSensorsForBypassIds();
    }

    @Override
    public boolean isPolling() {
        return isPollingForId(mSensorStatusItem.getId());
    }

    @Override
    public boolean isPollingForId(int sensorId) {
        // Tests whichever id is passed in, not necessarily this sensor's; isPolling passes its own
        // id.
        return mUberPollManager.getPollingSensorsForBypassIds().contains(sensorId);
    }

    public boolean isPollingForBypass() {
        // Both this and isPollingForUnbypass are false when no poll is active. While a poll is
        // active, exactly one of the two is true, depending on the desired bypass state.
        return isPolling() && mUberPollManager.getDesiredSensorForBypassState(mSensorStatusItem.getId());
    }

    public boolean isPollingForUnbypass() {
        return isPolling() && !mUberPollManager.getDesiredSensorForBypassState(mSensorStatusItem.getId());
    }
}
