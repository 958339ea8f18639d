/*
 * A supported post-install step that shows a WebViewPostInstallationStepFragment and is the only
 * step the factory builds with a web view item.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.WebViewPostInstallationStepFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;

public class PostInstallationStepWebView extends PostInstallationStep {

    /**
     * The item may still be null; the base getter then returns NOT_SET.
     */
    public PostInstallationStepWebView(WebViewItemEnum webViewItem) {
        super(webViewItem);
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public AlarmFragment getPostInstallationFragment(SharedInstallingCamera sharedInstallingCamera, int index) {
        // Only the camera and index reach the fragment factory; the web view item is not passed
        // here.
        return WebViewPostInstallationStepFragment.newInstance(sharedInstallingCamera, index);
    }

    /**
     * Restores the web view item from the parcelled ordinal, with -1 giving null.
     */
    protected PostInstallationStepWebView(Parcel in) {
        super(in);
    }

    /**
     * Parcel calls this creator to rebuild a WebView step, including when a
     * PostInstallationStepsList is read back.
     */
    public static final Parcelable.Creator<PostInstallationStepWebView> CREATOR = new Parcelable.Creator<PostInstallationStepWebView>() {
        @Override
        public PostInstallationStepWebView createFromParcel(Parcel source) {
            return new PostInstallationStepWebView(source);
        }

        @Override
        public PostInstallationStepWebView[] newArray(int size) {
            return new PostInstallationStepWebView[size];
        }
    };
}
