/*
 * A supported post-install step that shows a PostInstallationStepPeekInFragment; it has no fields
 * of its own and parcels only the inherited web view item.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.PostInstallationStepPeekInFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;

public class PostInstallationStepPeekIn extends PostInstallationStep {

    @Override
    public boolean isSupported() {
        // Always supported, unlike the Analytics, CallOut, SetupWifi and Unknown steps.
        return true;
    }

    @Override
    public AlarmFragment getPostInstallationFragment(SharedInstallingCamera sharedInstallingCamera, int index) {
        // Hands the shared camera and this step's position to the fragment factory.
        return PostInstallationStepPeekInFragment.newInstance(sharedInstallingCamera, index);
    }

    /**
     * No web view item is set, so getWebViewItem returns NOT_SET.
     */
    public PostInstallationStepPeekIn() {

    }

    protected PostInstallationStepPeekIn(Parcel in) {
        super(in);
    }

    /**
     * Lets Parcel rebuild a PeekIn step, reading the one int through super(in).
     */
    public static final Parcelable.Creator<PostInstallationStepPeekIn> CREATOR = new Parcelable.Creator<PostInstallationStepPeekIn>() {
        @Override
        public PostInstallationStepPeekIn createFromParcel(Parcel source) {
            return new PostInstallationStepPeekIn(source);
        }

        @Override
        public PostInstallationStepPeekIn[] newArray(int size) {
            return new PostInstallationStepPeekIn[size];
        }
    };
}
