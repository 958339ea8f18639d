package com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject;

/**
 * An image sensor: a motion sensor with a still camera that uploads pictures on events or on
 * request.
 */
public class ImageSensorCameraItem {

    private int mDeviceId;

    private String mDescription = "";

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }
}
