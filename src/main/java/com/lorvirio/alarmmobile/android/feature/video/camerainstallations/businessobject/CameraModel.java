/*
 * Holds one camera model's name, image URL, camera type, device type and ordered list of
 * install-method groups, and can be passed between Android components as a Parcelable. The type
 * and device-type setters take integer ids and convert them through each enum's lookup method.
 * Parceling instead stores enum ordinals, with -1 for null. getInstallationModeEnum derives the
 * install mode from the first one or two groups in the list. The parcel constructor must read
 * fields in exactly the order writeToParcel writes them.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CameraModel implements Parcelable {
    private String mModelName;
    private String mImageUrl;
    private CameraTypeEnum mCameraType;
    private VideoDeviceTypeEnum mVideoDeviceTypeEnum;
    /**
     * Order matters here, because getInstallationModeEnum looks only at the first two entries.
     */
    private ArrayList<InstallMethodsGroupProperties> mInstallMethodsGroupPropertiesList;

    public String getModelName() {
        return mModelName;
    }

    public void setModelName(String modelName) {
        mModelName = modelName;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    public CameraTypeEnum getCameraType() {
        return mCameraType;
    }

    public void setCameraType(int cameraTypeId) {
        mCameraType = CameraTypeEnum.fromTypeId(cameraTypeId);
    }

    /**
     * When the field is null, a new empty list is returned and not stored, so items added to that
     * returned list do not reach the model.
     */
    public ArrayList<InstallMethodsGroupProperties> getInstallMethodsGroupPropertiesList() {
        return mInstallMethodsGroupPropertiesList == null ? new ArrayList<InstallMethodsGroupProperties>()
                : mInstallMethodsGroupPropertiesList;
    }

    public void setInstallMethodsGroupPropertiesList(ArrayList<InstallMethodsGroupProperties> installMethodsGroupPropertiesList) {
        mInstallMethodsGroupPropertiesList = installMethodsGroupPropertiesList;
    }

    public VideoDeviceTypeEnum getVideoDeviceTypeEnum() {
        return mVideoDeviceTypeEnum;
    }

    public void setVideoDeviceTypeEnum(int videoDeviceTypeEnumId) {
        mVideoDeviceTypeEnum = VideoDeviceTypeEnum.fromVideoDeviceTypeId(videoDeviceTypeEnumId);
    }

    public InstallationModeEnum getInstallationModeEnum() {
        InstallationModeEnum installationModeEnum;

        // An empty or null list falls back to VPN_MODE.
        if (getInstallMethodsGroupPropertiesList().isEmpty()) {
            // Safe fallback
            installationModeEnum = InstallationModeEnum.VPN_MODE;
        } else {
            installationModeEnum = getInstallMethodsGroupPropertiesList().get(0).getInstallMethod();
            // A BLE group in first place gives way to the second group when there is one: [BLE,
            // AP] gives AP, [BLE] alone gives BLE, and [AP, BLE] gives AP.
            if (installationModeEnum == InstallationModeEnum.BLE_MODE
                    && getInstallMethodsGroupPropertiesList().size() > 1) {
                installationModeEnum = getInstallMethodsGroupPropertiesList().get(1).getInstallMethod();
            }
        }
        return installationModeEnum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CameraModel that = (CameraModel) o;

        if (mModelName != null ? !mModelName.equals(that.mModelName) : that.mModelName != null) {
            return false;
        }
        if (mImageUrl != null ? !mImageUrl.equals(that.mImageUrl) : that.mImageUrl != null) {
            return false;
        }
        if (mCameraType != that.mCameraType) {
            return false;
        }
        if (mVideoDeviceTypeEnum != that.mVideoDeviceTypeEnum) {
            return false;
        }
        // The list is compared element by element through InstallMethodsGroupProperties.equals,
        // and a null list does not equal an empty one.
        return mInstallMethodsGroupPropertiesList != null ? mInstallMethodsGroupPropertiesList.equals(that.mInstallMethodsGroupPropertiesList) : that.mInstallMethodsGroupPropertiesList == null;
    }

    @Override
    public int hashCode() {
        // Mixes the same five fields that equals compares, so equal models hash alike.
        int result = mModelName != null ? mModelName.hashCode() : 0;
        result = 31 * result + (mImageUrl != null ? mImageUrl.hashCode() : 0);
        result = 31 * result + (mCameraType != null ? mCameraType.hashCode() : 0);
        result = 31 * result + (mVideoDeviceTypeEnum != null ? mVideoDeviceTypeEnum.hashCode() : 0);
        result = 31 * result + (mInstallMethodsGroupPropertiesList != null ? mInstallMethodsGroupPropertiesList.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mModelName);
        dest.writeString(this.mImageUrl);
        // The enum ordinal is written, not its getValue id, and -1 marks null; the parcel
        // constructor indexes values() with this number.
        dest.writeInt(this.mCameraType == null ? -1 : this.mCameraType.ordinal());
        dest.writeInt(this.mVideoDeviceTypeEnum != null ? this.mVideoDeviceTypeEnum.ordinal() : -1);
        // A null list is written as a null marker, and createTypedArrayList reads it back as null.
        dest.writeTypedList(this.mInstallMethodsGroupPropertiesList);
    }

    public CameraModel() {
    }

    /**
     * Reads in the same order writeToParcel writes: two strings, two ints, then the typed list.
     */
    protected CameraModel(Parcel in) {
        this.mModelName = in.readString();
        this.mImageUrl = in.readString();
        int tmpMCameraType = in.readInt();
        this.mCameraType = tmpMCameraType == -1 ? null : CameraTypeEnum.values()[tmpMCameraType];
        int tmpMVideoDeviceTypeEnum = in.readInt();
        this.mVideoDeviceTypeEnum = tmpMVideoDeviceTypeEnum == -1 ? null : VideoDeviceTypeEnum.values()[tmpMVideoDeviceTypeEnum];
        this.mInstallMethodsGroupPropertiesList = in.createTypedArrayList(InstallMethodsGroupProperties.CREATOR);
    }

    /**
     * The Android framework uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<CameraModel> CREATOR = new Parcelable.Creator<CameraModel>() {
        @Override
        public CameraModel createFromParcel(Parcel source) {
            return new CameraModel(source);
        }

        @Override
        public CameraModel[] newArray(int size) {
            return new CameraModel[size];
        }
    };
}
