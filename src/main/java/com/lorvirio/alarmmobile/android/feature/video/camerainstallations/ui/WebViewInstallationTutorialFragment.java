/*
 * Shows the installation-wizard web page for a camera model and then replaces itself with the
 * ethernet device search screen. newInstance stores the model name under "EXTRA_SPECIFIC_ID", and
 * the search screen is built from mSpecificId. Both the "Skip" menu item and a finish signal from
 * the web page end in launchSelectInstallCameraFragment, so the user reaches the search screen
 * whichever way the tutorial ends.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Shows the camera installation tutorial in a web view.
 */

public class WebViewInstallationTutorialFragment extends BaseWebViewInstallationFragment {

    public static WebViewInstallationTutorialFragment newInstance(String modelName) {
        Bundle b = new Bundle();
        b.putString("EXTRA_SPECIFIC_ID", modelName);

        WebViewInstallationTutorialFragment webViewInstallationTutorialFragment = new WebViewInstallationTutorialFragment();
        webViewInstallationTutorialFragment.setArguments(b);

        return webViewInstallationTutorialFragment;
    }

    @Override
    protected WebViewItemEnum getWebViewItemEnum() {
        return WebViewItemEnum.INSTALLATION_WIZARD;
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu id 1 is used for the skip action. Its action view carries the click handler.
        MenuItem skipItem = addStringMenuItem(menu, 1, R.string.tutorial_skip);
        skipItem
                .getActionView()
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        launchSelectInstallCameraFragment();
                    }
                });
    }

    @Override
    public void finish(WebViewAppCodeEnum appCodeEnum, String mesg) {
        // The app code and message are ignored, so every finish result leads to the search screen.
        launchSelectInstallCameraFragment();
    }

    public void launchSelectInstallCameraFragment() {
        // finish runs before the search fragment is started, so this screen is closed first.
        finish();

        startNewFragment(SearchUninstalledEthernetDevicesFragment.newInstance(mSpecificId), true);
    }
}
