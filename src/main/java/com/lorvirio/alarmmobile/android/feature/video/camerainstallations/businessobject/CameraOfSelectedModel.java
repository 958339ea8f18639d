/*
 * A web-service response that pairs a camera's MAC address and error message with the CameraModel
 * it refers to. getModelName reads through to the nested model. equals and hashCode cover only the
 * three fields declared here.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class CameraOfSelectedModel extends BaseResponse {
    private String mMacAddress;
    private String mErrorMessage;
    private CameraModel mCameraModel;

    public String getMacAddress() {
        return mMacAddress;
    }

    public void setMacAddress(String macAddress) {
        mMacAddress = macAddress;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String mErrorMessage) {
        this.mErrorMessage = mErrorMessage;
    }

    public CameraModel getCameraModel() {
        return mCameraModel;
    }

    public void setCameraModel(CameraModel mCameraModel) {
        this.mCameraModel = mCameraModel;
    }

    public String getModelName() {
        // Returns null instead of throwing when no model has been set.
        return mCameraModel != null ? mCameraModel.getModelName() : null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CameraOfSelectedModel that = (CameraOfSelectedModel) o;

        if (mMacAddress != null ? !mMacAddress.equals(that.mMacAddress) : that.mMacAddress != null) {
            return false;
        }
        if (mErrorMessage != null ? !mErrorMessage.equals(that.mErrorMessage) : that.mErrorMessage != null) {
            return false;
        }
        // The nested model is compared with CameraModel.equals, so its enums and install-method
        // list must also match.
        return mCameraModel != null ? mCameraModel.equals(that.mCameraModel) : that.mCameraModel == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, using the usual multiplier of 31.
        int result = mMacAddress != null ? mMacAddress.hashCode() : 0;
        result = 31 * result + (mErrorMessage != null ? mErrorMessage.hashCode() : 0);
        result = 31 * result + (mCameraModel != null ? mCameraModel.hashCode() : 0);
        return result;
    }
}
