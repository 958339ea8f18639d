/*
 * Base for a step run after a camera install: subclasses decide isSupported and which fragment
 * shows the step, while this class keeps the optional web view item and parcels it as one int that
 * subclasses read back through super(in).
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;

public abstract class PostInstallationStep implements Parcelable {

    protected WebViewItemEnum mWebViewItem;

    public abstract boolean isSupported();

    public abstract AlarmFragment getPostInstallationFragment(SharedInstallingCamera sharedInstallingCamera, int index);

    public PostInstallationStep(WebViewItemEnum webViewItem) {
        mWebViewItem = webViewItem;
    }

    public WebViewItemEnum getWebViewItem() {
        // Null, as left by the no-argument constructor or by a parcelled -1, reads as NOT_SET, so
        // callers need no null check.
        return mWebViewItem != null ? mWebViewItem : WebViewItemEnum.NOT_SET;
    }

    public PostInstallationStep() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mWebViewItem == null ? -1 : this.mWebViewItem.ordinal());
    }

    protected PostInstallationStep(Parcel in) {
        int tmpMWebViewItem = in.readInt();
        // An ordinal of -1 becomes null again; any other value indexes values(), so the writing
        // and reading sides need the same enum order.
        this.mWebViewItem = tmpMWebViewItem == -1 ? null : WebViewItemEnum.values()[tmpMWebViewItem];
    }
}
