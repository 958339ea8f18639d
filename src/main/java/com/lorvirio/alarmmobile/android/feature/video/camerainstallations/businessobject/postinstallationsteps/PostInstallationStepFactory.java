/*
 * Maps a post-install step type to a new step object, giving a fresh instance on every call.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.PostInstallationStepTypeEnum;

public class PostInstallationStepFactory {

    /**
     * webViewItem is used only for the WebView type; the other steps ignore it and keep a null
     * item. A null type throws NullPointerException from the switch.
     */
    public PostInstallationStep createPostInstallationStep(PostInstallationStepTypeEnum postInstallationType, WebViewItemEnum webViewItem) {
        PostInstallationStep postInstallationStep;

        switch (postInstallationType) {
            case WebView:
                postInstallationStep = new PostInstallationStepWebView(webViewItem);
                break;
            case PeekIn:
                postInstallationStep = new PostInstallationStepPeekIn();
                break;
            case CallOut:
                postInstallationStep = new PostInstallationStepCallOut();
                break;
            case SetupWifi:
                postInstallationStep = new PostInstallationStepSetupWifi();
                break;
            case Analytics:
                postInstallationStep = new PostInstallationStepAnalytics();
                break;
            // Unknown and any enum value not listed here both fall back to
            // PostInstallationStepUnknown, so the method never returns null.
            case Unknown:
            default:
                postInstallationStep = new PostInstallationStepUnknown();
                break;
        }

        return postInstallationStep;
    }
}
