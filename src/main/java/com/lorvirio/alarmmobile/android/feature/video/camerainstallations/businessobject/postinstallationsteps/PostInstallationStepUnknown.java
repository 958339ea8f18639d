/*
 * Fallback step the factory builds for the Unknown type or any unlisted type; it is unsupported
 * and has no fragment.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;

public class PostInstallationStepUnknown extends PostInstallationStep {

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public AlarmFragment getPostInstallationFragment(SharedInstallingCamera sharedInstallingCamera, int index) {
        // No fragment to show; callers receive null.
        return null;
    }

    /**
     * The web view item stays null, so getWebViewItem gives NOT_SET.
     */
    public PostInstallationStepUnknown() {

    }

    protected PostInstallationStepUnknown(Parcel in) {
        super(in);
    }

    /**
     * Rebuilds an Unknown step from a parcel via the base constructor, which reads one int.
     */
    public static final Parcelable.Creator<PostInstallationStepUnknown> CREATOR = new Parcelable.Creator<PostInstallationStepUnknown>() {
        @Override
        public PostInstallationStepUnknown createFromParcel(Parcel source) {
            return new PostInstallationStepUnknown(source);
        }

        @Override
        public PostInstallationStepUnknown[] newArray(int size) {
            return new PostInstallationStepUnknown[size];
        }
    };
}
