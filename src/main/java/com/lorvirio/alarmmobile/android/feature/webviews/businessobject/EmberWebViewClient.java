/*
 * A web view client that hands its fragment and loading bar straight to AlarmWebViewClient and
 * adds one flag.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject;

import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.fragment.AlarmWebViewFragment;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;

/**
 * Application WebViewClient
 */
public class EmberWebViewClient extends AlarmWebViewClient {

    /**
     * Starts false. disableApplicationCache sets it to true, and this class has no method that
     * clears it.
     */
    private boolean mDisableApplicationCache = false;

    public EmberWebViewClient(AlarmWebViewFragment webViewFragment, ProgressBar loadingBar) {
        super(webViewFragment, loadingBar);
    }

    public void disableApplicationCache() {
        mDisableApplicationCache = true;
    }
}
