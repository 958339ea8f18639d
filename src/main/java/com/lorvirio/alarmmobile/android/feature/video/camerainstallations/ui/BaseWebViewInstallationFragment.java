/*
 * Base for camera-installation screens that show a web page whose URL comes back from a request.
 * An optional specific id is read from the fragment arguments, and each onStart calls doRefresh.
 * getWebViewUrlRequest builds the request from the selected customer, the subclass's
 * WebViewItemEnum and that id. Only a GetWebViewUrlResponse that arrives before the page has
 * loaded once is passed to handleGetWebViewUrlResponse.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.fragment.AlarmWebViewFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.webservice.request.GetWebViewUrlRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

/**
 * Base fragment for web view pages used during camera installation
 */

public abstract class BaseWebViewInstallationFragment extends AlarmWebViewFragment {

    /**
     * Stays null when the fragment has no arguments and is an empty string when the arguments lack
     * EXTRA_SPECIFIC_ID; either value goes into the URL request.
     */
    protected String mSpecificId;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            mSpecificId = args.getString("EXTRA_SPECIFIC_ID", "");
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Refreshes on every start, including a return from the background, not only on first
        // creation.
        doRefresh();
    }

    @Override
    protected GetWebViewUrlRequest getWebViewUrlRequest() {
        return new GetWebViewUrlRequest(getSelectedCustomerId(), getWebViewItemEnum(), mSpecificId);
    }

    @Override
    public boolean isUpdateRelevant(String response) {
        // An update counts only when its key equals the canonical name of the request class; a
        // null response would throw here.
        return response.equals(GetWebViewUrlRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T baseResponse, Bundle requestArgs) {
        // The inherited mUrlLoadedOnce flag stops later URL responses from reloading a page that
        // has already loaded.
        if (baseResponse instanceof GetWebViewUrlResponse && ! mUrlLoadedOnce) {
            handleGetWebViewUrlResponse((GetWebViewUrlResponse) baseResponse);
        }
    }

    @Override
    public boolean handleBackButton() {
        // Back always closes this fragment and reports the event as handled, instead of navigating
        // back inside the web page.
        finishFragment();
        return true;
    }

    /**
     * Each subclass picks which web page the URL request asks for.
     */
    protected abstract WebViewItemEnum getWebViewItemEnum();

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public int getTitleResource () {
        return R.string.camera_installations_add_devices_title;
    }

    @Override
    protected AlarmWebViewClient getWebViewClient() {
        // The client gets this fragment and the inherited progress bar.
        return new AlarmWebViewClient(this, mProgressBar);
    }

    @Override
    protected boolean allowsJavascript() {
        return true;
    }

    @Override
    protected String getErrorText() {
        return null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NoPermissionsChecker();
    }

}
