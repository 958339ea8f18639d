package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

/**
 * Adds nothing to the base post-installation step view.
 */
public interface PostInstallationStepCallOutView extends BasePostInstallationStepView {
}
