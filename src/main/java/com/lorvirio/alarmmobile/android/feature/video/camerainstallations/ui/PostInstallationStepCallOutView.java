/*
 * Ties the call-out step's presenter to the shared post-installation step view contract and adds
 * no methods.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.PostInstallationStepCallOutPresenter;

public interface PostInstallationStepCallOutView extends BasePostInstallationStepView<PostInstallationStepCallOutPresenter> {
}
