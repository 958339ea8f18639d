/*
 * A post-install step that reports itself unsupported and offers no fragment; it holds nothing
 * beyond the inherited web view item.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;

public class PostInstallationStepSetupWifi extends PostInstallationStep {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public AlarmFragment getPostInstallationFragment(SharedInstallingCamera sharedInstallingCamera, int index) {
        // Returns null, matching isSupported returning false.
        return null;
    }

    /**
     * Leaves the web view item null, which reads back as NOT_SET.
     */
    public PostInstallationStepSetupWifi() {

    }

    protected PostInstallationStepSetupWifi(Parcel in) {
        super(in);
    }

    /**
     * Parcel needs this static creator to rebuild the concrete class when a list of steps is
     * unparcelled.
     */
    public static final Parcelable.Creator<PostInstallationStepSetupWifi> CREATOR = new Parcelable.Creator<PostInstallationStepSetupWifi>() {
        @Override
        public PostInstallationStepSetupWifi createFromParcel(Parcel source) {
            return new PostInstallationStepSetupWifi(source);
        }

        @Override
        public PostInstallationStepSetupWifi[] newArray(int size) {
            return new PostInstallationStepSetupWifi[size];
        }
    };
}
