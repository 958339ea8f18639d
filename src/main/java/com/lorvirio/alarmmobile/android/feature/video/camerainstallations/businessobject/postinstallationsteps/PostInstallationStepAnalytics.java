/*
 * A post-install step that reports itself unsupported and has no fragment, so it carries only the
 * parcelled web view item inherited from the base.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;

public class PostInstallationStepAnalytics extends PostInstallationStep {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public AlarmFragment getPostInstallationFragment(SharedInstallingCamera sharedInstallingCamera, int index) {
        // No screen exists for this step; callers get null, matching isSupported returning false.
        return null;
    }

    /**
     * Leaves the web view item null, so getWebViewItem returns NOT_SET.
     */
    public PostInstallationStepAnalytics() {

    }

    protected PostInstallationStepAnalytics(Parcel in) {
        super(in);
    }

    /**
     * Parcel needs this creator to rebuild this concrete type, for example when it sits inside a
     * PostInstallationStepsList.
     */
    public static final Parcelable.Creator<PostInstallationStepAnalytics> CREATOR = new Parcelable.Creator<PostInstallationStepAnalytics>() {
        @Override
        public PostInstallationStepAnalytics createFromParcel(Parcel source) {
            return new PostInstallationStepAnalytics(source);
        }

        @Override
        public PostInstallationStepAnalytics[] newArray(int size) {
            return new PostInstallationStepAnalytics[size];
        }
    };
}
