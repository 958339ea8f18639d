/*
 * Holds the image sensor list and the latest picture-upload events. They are filled either from
 * their own reply or copied out of a dashboard reply, so screens can use one response type in both
 * cases. The never-null promise holds because both fields start as empty lists and both setters
 * turn null into a new empty list.
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * The customer's image sensors and the latest pictures they uploaded. Neither list is ever null.
 */
public class GetImageSensorCameraListResponse extends BaseResponse {

    private ArrayList<ImageSensorCameraItem> mImageSensorCameraItems = new ArrayList<>();

    private ArrayList<EventHistoryItem> mLastImageUploads = new ArrayList<>();

    public GetImageSensorCameraListResponse() {
    }

    /**
     * Copies the token status, the image sensors and the latest uploads of the dashboard reply.
     */
    public GetImageSensorCameraListResponse(GetDashboardResponse response) {
        // These go through the setters rather than the fields, so a dashboard reply without
        // sensors or uploads still leaves empty lists here.
        setTokenStatus(response.getTokenStatus());
        setImageSensorCameraItems(response.getImageSensorCameraItems());
        setLastImageUploads(response.getLastImageUploads());
    }

    /**
     * This returns the stored list itself, so a caller that changes it changes this response.
     */
    public ArrayList<ImageSensorCameraItem> getImageSensorCameraItems() {
        return mImageSensorCameraItems;
    }

    public void setImageSensorCameraItems(ArrayList<ImageSensorCameraItem> imageSensorCameraItems) {
        // A non-null list is kept as the same object, not copied.
        mImageSensorCameraItems = imageSensorCameraItems != null
                ? imageSensorCameraItems : new ArrayList<ImageSensorCameraItem>();
    }

    public ArrayList<EventHistoryItem> getLastImageUploads() {
        return mLastImageUploads;
    }

    /**
     * Same null rule as setImageSensorCameraItems: null becomes a new empty list, and any other
     * list is stored as given.
     */
    public void setLastImageUploads(ArrayList<EventHistoryItem> lastImageUploads) {
        mLastImageUploads = lastImageUploads != null ? lastImageUploads : new ArrayList<EventHistoryItem>();
    }
}
