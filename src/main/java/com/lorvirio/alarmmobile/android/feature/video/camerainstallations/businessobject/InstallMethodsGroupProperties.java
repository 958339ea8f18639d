/*
 * One install-method entry for a camera model, holding instruction text, an LED instruction image
 * URL and an install mode. The mode is set from an integer id through
 * InstallationModeEnum.fromModeId. It is written to a parcel as the enum ordinal, with -1 for
 * null. CameraModel keeps these entries in an ordered list and parcels them through CREATOR.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import android.os.Parcel;
import android.os.Parcelable;

public class InstallMethodsGroupProperties implements Parcelable {
    private String mInstructionsText;
    private String mLedInstructionImageUrl;
    private InstallationModeEnum mInstallMethod;

    public String getInstructionsText() {
        return mInstructionsText;
    }
    public String getLedInstructionImageUrl() {
        return mLedInstructionImageUrl;
    }

    public void setLedInstructionImageUrl(String ledInstructionImageUrl) {
        mLedInstructionImageUrl = ledInstructionImageUrl;
    }

    public InstallationModeEnum getInstallMethod() {
        return mInstallMethod;
    }

    public void setInstallMethod(int installMethod) {
        // Unknown ids, such as 9, become AP_MODE, so the mode is non-null once this setter has
        // run; a newly constructed object keeps a null mode until then.
        mInstallMethod = InstallationModeEnum.fromModeId(installMethod);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        InstallMethodsGroupProperties that = (InstallMethodsGroupProperties) o;

        if (mInstructionsText != null ? !mInstructionsText.equals(that.mInstructionsText) : that.mInstructionsText != null) {
            return false;
        }
        if (mLedInstructionImageUrl != null ? !mLedInstructionImageUrl.equals(that.mLedInstructionImageUrl) : that.mLedInstructionImageUrl != null) {
            return false;
        }
        // Enum constants are singletons, so comparing by identity is enough, and two null modes
        // match.
        return mInstallMethod == that.mInstallMethod;
    }

    @Override
    public int hashCode() {
        int result = mInstructionsText != null ? mInstructionsText.hashCode() : 0;
        result = 31 * result + (mLedInstructionImageUrl != null ? mLedInstructionImageUrl.hashCode() : 0);
        // Uses the same three fields as equals, keeping equal objects at equal hashes.
        result = 31 * result + (mInstallMethod != null ? mInstallMethod.hashCode() : 0);
        return result;
    }

    public InstallMethodsGroupProperties() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mInstructionsText);
        dest.writeString(this.mLedInstructionImageUrl);
        // -1 stands for a null mode; otherwise the ordinal is written, and the parcel constructor
        // looks it up in values().
        dest.writeInt(this.mInstallMethod == null ? -1 : this.mInstallMethod.ordinal());
    }

    /**
     * Must read in write order: text, then image URL, then mode.
     */
    protected InstallMethodsGroupProperties(Parcel in) {
        this.mInstructionsText = in.readString();
        this.mLedInstructionImageUrl = in.readString();
        int tmpMInstallMethod = in.readInt();
        this.mInstallMethod = tmpMInstallMethod == -1 ? null : InstallationModeEnum.values()[tmpMInstallMethod];
    }

    /**
     * CameraModel's parcel constructor passes this creator to createTypedArrayList to rebuild its
     * list.
     */
    public static final Parcelable.Creator<InstallMethodsGroupProperties> CREATOR = new Parcelable.Creator<InstallMethodsGroupProperties>() {
        @Override
        public InstallMethodsGroupProperties createFromParcel(Parcel source) {
            return new InstallMethodsGroupProperties(source);
        }

        @Override
        public InstallMethodsGroupProperties[] newArray(int size) {
            return new InstallMethodsGroupProperties[size];
        }
    };
}
