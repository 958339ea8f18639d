/*
 * Tracks one camera while it is being installed: finished and success flags, a progress value,
 * names, an identifier, a status message, follow-up steps and a camera list item.
 * setPostInstallationSteps keeps only the supported steps and wraps them in a
 * PostInstallationStepsList. getPostInstallationSteps creates an empty list lazily, so callers
 * always get an object. isErrorState combines the two flags. writeToParcel and the parcel
 * constructor handle eight fields in the same order, so an instance rebuilt from a parcel has a
 * null camera list item.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStep;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStepsList;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class InstallingCamera implements Parcelable {
    /**
     * Read together with mIsInstallSuccess by isErrorState.
     */
    private boolean mIsInstalledFinished;
    private boolean mIsInstallSuccess;
    /**
     * Holds the value already scaled by setProgress, for example 300 for an input of 3.
     */
    private int mProgress;
    private String mDeviceName;
    private String mIdentifier;
    private String mModelName;
    private String mStatusMessage;
    private PostInstallationStepsList mPostInstallationSteps;
    private CameraListItem mCameraListItem;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InstallingCamera that = (InstallingCamera) o;

        if (mIsInstalledFinished != that.mIsInstalledFinished) {
            return false;
        }
        if (mIsInstallSuccess != that.mIsInstallSuccess) {
            return false;
        }
        if (mProgress != that.mProgress) {
            return false;
        }
        if (!Objects.equals(mDeviceName, that.mDeviceName)) {
            return false;
        }
        if (!Objects.equals(mIdentifier, that.mIdentifier)) {
            return false;
        }
        if (!Objects.equals(mModelName, that.mModelName)) {
            return false;
        }
        if (!Objects.equals(mStatusMessage, that.mStatusMessage)) {
            return false;
        }
        if (!Objects.equals(mPostInstallationSteps, that.mPostInstallationSteps)) {
            return false;
        }
        // Objects.equals treats two null items as equal, and so do the other object comparisons
        // above.
        return Objects.equals(mCameraListItem, that.mCameraListItem);
    }

    @Override
    public int hashCode() {
        // Objects.hash runs over the same nine fields that equals compares, which keeps the two
        // consistent.
        return Objects.hash(mIsInstalledFinished, mIsInstallSuccess, mProgress, mDeviceName, mIdentifier, mModelName, mStatusMessage, mPostInstallationSteps, mCameraListItem);
    }

    public boolean isInstalledFinished() {
        return mIsInstalledFinished;
    }

    public void setInstalledFinished(boolean installedFinished) {
        mIsInstalledFinished = installedFinished;
    }

    public boolean isInstallSuccess() {
        return mIsInstallSuccess;
    }

    public void setInstallSuccess(boolean installSuccess) {
        mIsInstallSuccess = installSuccess;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        // The input is multiplied by 100 before storing, so setProgress(3) makes getProgress
        // return 300.
        mProgress = progress * 100;
    }

    public String getDeviceName() {
        return mDeviceName;
    }

    public void setDeviceName(String deviceName) {
        mDeviceName = deviceName;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public void setIdentifier(String identifier) {
        // Upper-cases the identifier, so "ab12" is stored as "AB12"; null stays null.
        mIdentifier = identifier != null ? identifier.toUpperCase() : null;
    }

    public String getModelName() {
        return mModelName;
    }

    public void setModelName(String modelName) {
        mModelName = modelName;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public void setCameraListItem(CameraListItem cameraListItem) {
        mCameraListItem = cameraListItem;
    }

    public PostInstallationStepsList getPostInstallationSteps() {
        // The list is created once and kept, so repeated calls return the same object and changes
        // to it persist.
        if (mPostInstallationSteps == null) {
            mPostInstallationSteps = new PostInstallationStepsList();
        }
        return mPostInstallationSteps;
    }

    public void setPostInstallationSteps(List<PostInstallationStep> postInstallationSteps) {
        // Any earlier steps list is replaced by a new one that holds only the supported steps.
        List<PostInstallationStep> supportedPostInstallationSteps = filteredPostInstallationSteps(postInstallationSteps);
        mPostInstallationSteps = new PostInstallationStepsList(supportedPostInstallationSteps);
    }

    private List<PostInstallationStep> filteredPostInstallationSteps(List<PostInstallationStep> postInstallationSteps) {
        //Filter unsupported post installation steps
        List<PostInstallationStep> supportedPostInstallationSteps = new ArrayList<>();
        // Both the list and each of its elements must be non-null because both are dereferenced
        // here. Original order is kept, and an empty input gives an empty list.
        for (PostInstallationStep postInstallationStep : postInstallationSteps) {
            if (postInstallationStep.isSupported()) {
                supportedPostInstallationSteps.add(postInstallationStep);
            }
        }
        return supportedPostInstallationSteps;
    }

    public boolean isErrorState() {
        // True only when the install has finished without success, so an unfinished install is
        // never in error, whatever the success flag says.
        return mIsInstalledFinished && !mIsInstallSuccess;
    }

    public InstallingCamera() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans go out as bytes 1 or 0, and the constructor reads any non-zero byte as true.
        dest.writeByte(this.mIsInstalledFinished ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsInstallSuccess ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mProgress);
        dest.writeString(this.mDeviceName);
        dest.writeString(this.mIdentifier);
        dest.writeString(this.mModelName);
        dest.writeString(this.mStatusMessage);
        // A null steps list is read back as null, and getPostInstallationSteps then creates an
        // empty one on first access.
        dest.writeParcelable(this.mPostInstallationSteps, flags);
    }

    protected InstallingCamera(Parcel in) {
        this.mIsInstalledFinished = in.readByte() != 0;
        this.mIsInstallSuccess = in.readByte() != 0;
        this.mProgress = in.readInt();
        this.mDeviceName = in.readString();
        this.mIdentifier = in.readString();
        this.mModelName = in.readString();
        this.mStatusMessage = in.readString();
        // Passing the class loader of PostInstallationStepsList lets the framework find that
        // class's creator.
        this.mPostInstallationSteps = in.readParcelable(PostInstallationStepsList.class.getClassLoader());
    }

    public static final Parcelable.Creator<InstallingCamera> CREATOR = new Parcelable.Creator<InstallingCamera>() {
        @Override
        public InstallingCamera createFromParcel(Parcel source) {
            return new InstallingCamera(source);
        }

        @Override
        public InstallingCamera[] newArray(int size) {
            return new InstallingCamera[size];
        }
    };
}
