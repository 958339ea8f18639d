/*
 * A post-install step whose fragment is a PostInstallationCallOutFragment while isSupported
 * reports false; parcelling writes only the inherited web view item.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.PostInstallationCallOutFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;

public class PostInstallationStepCallOut extends PostInstallationStep {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public AlarmFragment getPostInstallationFragment(SharedInstallingCamera sharedInstallingCamera, int index) {
        // Passes the camera and the step's index straight through to the fragment factory; this
        // class keeps no state of its own.
        return PostInstallationCallOutFragment.newInstance(sharedInstallingCamera, index);
    }

    /**
     * The web view item stays null, so getWebViewItem gives NOT_SET.
     */
    public PostInstallationStepCallOut() {

    }

    protected PostInstallationStepCallOut(Parcel in) {
        super(in);
    }

    /**
     * Parcel uses this creator to rebuild the concrete type, reading one int through the base
     * constructor.
     */
    public static final Parcelable.Creator<PostInstallationStepCallOut> CREATOR = new Parcelable.Creator<PostInstallationStepCallOut>() {
        @Override
        public PostInstallationStepCallOut createFromParcel(Parcel source) {
            return new PostInstallationStepCallOut(source);
        }

        @Override
        public PostInstallationStepCallOut[] newArray(int size) {
            return new PostInstallationStepCallOut[size];
        }
    };
}
