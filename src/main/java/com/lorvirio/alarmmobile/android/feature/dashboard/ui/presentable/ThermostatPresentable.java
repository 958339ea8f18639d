/*
 * Presents a ThermostatItem on the dashboard as a pollable device whose state type is
 * ThermostatStateItem. The PresentableParams values go to the superclass, and the desired state
 * and polling ids come from the thermostat entries of the UberPollingManager. The status text is
 * looked up from the item's temperature mode in the resource collection, while both color getters
 * return 0 and getDeviceStatus returns null. The remaining getters pass setpoint limits, fan,
 * schedule and remote sensor data straight from the item.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable;

import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;
import java.util.Set;

public class ThermostatPresentable extends BasePollingDevicePresentable<ThermostatItem, BaseResourcesCollection, ThermostatStateItem> {

    public ThermostatPresentable(int customerId, UberPollingManager uberPollingManager, ThermostatItem item, PresentableParams params) {
        // Unlike ReaderPresentable, this passes no isChecked value to the superclass.
        super(customerId, params.hasWritePermission(), params.getOnClickBehavior(), params.getOnLongClickBehavior(),
                params.getOnDialogFinishedBehavior(), uberPollingManager, item, params.getResources());
    }

    @Override
    public boolean isDevicePolling() {
        // Asks about this thermostat's own id, so polling for other thermostats does not make it
        // report as polling.
        return isPollingForId(getId());
    }

    @Override
    public ThermostatStateItem getDeviceStatus() {
        // No current status object is built here, so callers of getDeviceStatus always get null
        // and must handle it.
        return null;
    }

    @Override
    protected ThermostatStateItem getDesiredState() {
        return mUberPollingManager.getDesiredThermostatState(getId());
    }

    @Override
    public Set<Integer> getPollingIds() {
        return mUberPollingManager.getPollingThermostatIds();
    }

    @Override
    public int getId() {
        // The id comes straight from the item, and it is the id used for both the polling check
        // and the desired-state lookup.
        return mItem.getId();
    }

    @Override
    public int getIconHd() {
        return com.lorvirio.alarmmobile.android.frontpoint.R.drawable.icn_thermostat;
    }

    @Override
    public int getDeviceStatusColor() {
        return 0;
    }

    @Override
    public String getDeviceDescription() {
        return mItem.getThermostatName();
    }

    @Override
    public String getDeviceStatusDescription() {
        // The integer temperature mode is the key into the resource collection, and only the str
        // part of the returned tuple is used.
        return mResources.getResTuple(mItem.getTemperatureMode()).str;
    }

    @Override
    public int getDeviceStatusDescriptionColor() {
        return 0;
    }

    public int getMinValidCoolTemp() { return mItem.getMinValidCoolTemp(); }

    public int getMaxValidCoolTemp() { return mItem.getMaxValidCoolTemp(); }

    public int getMinValidHeatTemp() { return mItem.getMinValidHeatTemp(); }

    public int getMaxValidHeatTemp() { return mItem.getMaxValidHeatTemp(); }

    /**
     * The step is a double, while the cool and heat limits above are whole integers, so a step can
     * be a fraction of a degree.
     */
    public double getSetpointStepValue() { return mItem.getSetpointStepValue(); }

    public boolean getNeedsSetup() { return mItem.getNeedsSetup(); }

    public ArrayList<Integer> getSelectedRemoteTemperatureSensorIdsList() { return mItem.getSelectedRemoteTemperatureSensorIdsList(); }

    public boolean supportsRemoteTempSensorPairing() { return mItem.supportsRemoteTempSensorPairing(); }

    public boolean getSupportsFanMode() { return mItem.getSupportsFanMode(); }

    public ArrayList<Integer> getSupportedFanModesList() { return mItem.getSupportedFanModesList(); }

    public boolean getSupportsSchedules() { return mItem.getSupportsSchedules(); }

    public int getTemperatureMode() { return mItem.getTemperatureMode(); }

    /**
     * The heater and AC setbacks are doubles, while the programming mode and fan mode are integer
     * codes taken from the item.
     */
    public double getHeaterSetBack() { return mItem.getHeaterSetBack(); }

    public int getProgrammingMode() { return mItem.getProgrammingMode(); }

    public double getAcSetBack() { return mItem.getAcSetBack(); }

    public int getCurrentFanMode() { return mItem.getCurrentFanMode(); }
}
