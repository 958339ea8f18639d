/*
 * Holds a security system list result: the panel type, one arming item per partition, the sensor
 * statuses and the trouble items. Setting the arming items also rebuilds a map from device id to
 * item, which getArmingStateItemFromDeviceId reads. That map exists only after setArmingStateItems
 * has run. The dashboard constructor fills every field, but the default constructor leaves them
 * unset. The equals overload compares panel type and the three lists, element by element and in
 * order.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.response;

import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem;

import java.util.ArrayList;
import java.util.HashMap;

public class GetSecuritySystemListResponse extends BaseResponse {

    private int mPanelType;
    private ArrayList<ArmingStateItem> mArmingStateItems;
    private HashMap<Integer, ArmingStateItem> mArmingStateItemsMap;
    private ArrayList<SensorStatusItem> mSensorStatusItems;

    private ArrayList<TroubleItem> mTroubleItems;

    public GetSecuritySystemListResponse() {
        super();
    }

    /**
     * Copies from a dashboard response through the setters, so the device-id map is built here
     * too.
     */
    public GetSecuritySystemListResponse(GetDashboardResponse dashboardResponse){
        setTokenStatus(dashboardResponse.getTokenStatus());
        setPanelType(dashboardResponse.getPanelType());
        setArmingStateItems(dashboardResponse.getArmingStateItems());
        setSensorStatusItems(dashboardResponse.getSensorStatusItems());
        setTroubleItems(dashboardResponse.getTroubleItems());
    }

    public int getPanelType() {
        return mPanelType;
    }

    public ArrayList<ArmingStateItem> getArmingStateItems() {
        return mArmingStateItems;
    }

    public ArrayList<SensorStatusItem> getSensorStatusItems() {
        return mSensorStatusItems;
    }

    public void setPanelType(int panelType) {
        this.mPanelType = panelType;
    }

    /**
     * The list must be non-null, because it is iterated. Every list, an empty one too, rebuilds
     * the device-id map.
     */
    public void setArmingStateItems(ArrayList<ArmingStateItem> armingStateItems) {
        this.mArmingStateItems = armingStateItems;
        parseArmingStateItems();
    }

    public void setSensorStatusItems(ArrayList<SensorStatusItem> sensorStatusItems) {
        this.mSensorStatusItems = sensorStatusItems;
    }

    /**
     * Returns the ArmingStateItem mapped to the given device id, or null if none is mapped
     *
     * @param deviceId the device id of the partition
     */
    public ArmingStateItem getArmingStateItemFromDeviceId(int deviceId) {
        // Looks the id up in the map built by parseArmingStateItems. The lookup throws a
        // NullPointerException if setArmingStateItems has never been called. An id with no item
        // returns null.
        return mArmingStateItemsMap.get(deviceId);
    }

    private void parseArmingStateItems() {
        // A fresh map is built each time, so device ids from an earlier list do not remain. When
        // two items share a device id, the later one wins. For example, items with device ids 5
        // then 5 leave only the second one mapped.
        mArmingStateItemsMap = new HashMap<Integer, ArmingStateItem>();
        for (ArmingStateItem curArmingState : mArmingStateItems) {
            mArmingStateItemsMap.put(curArmingState.getDeviceId(), curArmingState);
        }
    }

    public ArrayList<TroubleItem> getTroubleItems() {
        return mTroubleItems;
    }

    public void setTroubleItems(ArrayList<TroubleItem> troubleItems) {
        this.mTroubleItems = troubleItems;
    }

    /**
     * This overloads Object.equals rather than overriding it. It is chosen only when the
     * argument's static type is GetSecuritySystemListResponse. Token status and the map are not
     * compared, and any null list throws a NullPointerException.
     */
    public boolean equals(GetSecuritySystemListResponse other) {
        if (other == null) {
            return false;
        }
        if (this == other) return true;
        // The sizes are checked first, so the loops below can index the other lists without going
        // out of bounds.
        if (this.getPanelType() != other.getPanelType()
                || this.getArmingStateItems().size() != other.getArmingStateItems().size()
                || this.getSensorStatusItems().size() != other.getSensorStatusItems().size()
                || this.getTroubleItems().size() != other.getTroubleItems().size()) {
            return false;
        }
        for (int x = 0, size = this.getArmingStateItems().size(); x < size; x++) {
            if (!this.getArmingStateItems().get(x).equals(other.getArmingStateItems().get(x))) {
                return false;
            }
        }
        for (int x = 0, size = this.getSensorStatusItems().size(); x < size; x++) {
            if (!this.getSensorStatusItems().get(x).equals(other.getSensorStatusItems().get(x))) {
                return false;
            }
        }
        for (int x = 0, size = this.getTroubleItems().size(); x < size; x++) {
            if (!this.getTroubleItems().get(x).equals(other.getTroubleItems().get(x))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns a new list of the sensors that pass isOpenClosedAndSAMEnabledSensor, in their
     * original order. When the sensor list is unset, the result is an empty list.
     */
    public ArrayList<SensorStatusItem> getOpenClosedAndSAMEnabledSensors(){
        ArrayList<SensorStatusItem> applicableItems = new ArrayList<>();
        if (mSensorStatusItems != null){
            for (SensorStatusItem sensor : mSensorStatusItems) {
                if (sensor.isOpenClosedAndSAMEnabledSensor()){
                    applicableItems.add(sensor);
                }
            }
        }
        return applicableItems;
    }
}
