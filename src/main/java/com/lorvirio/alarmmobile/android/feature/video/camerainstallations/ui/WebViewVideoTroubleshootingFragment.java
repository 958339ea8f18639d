/*
 * Shows the camera installation troubleshooting wizard in a web view and adds a Close button that
 * calls the base fragment's finish().
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Fragment to display the help guide for camera installation.
 */
public class WebViewVideoTroubleshootingFragment extends BaseWebViewInstallationFragment {

    /**
     * The id is stored under "EXTRA_SPECIFIC_ID"; this class never reads that key itself.
     */
    public static WebViewVideoTroubleshootingFragment newInstance(String specificId) {
        final Bundle bundle = new Bundle();
        bundle.putString("EXTRA_SPECIFIC_ID", specificId);

        final WebViewVideoTroubleshootingFragment fragment = new WebViewVideoTroubleshootingFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        // Menu.FIRST + 1 is the Close item's id; the listener goes on the item's action view
        // rather than through menu selection.
        MenuItem skipButton = addStringMenuItem(menu, Menu.FIRST + 1, R.string.close);
        skipButton.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected WebViewItemEnum getWebViewItemEnum() {
        return WebViewItemEnum.INSTALL_TROUBLESHOOTING_WIZARD;
    }

}
