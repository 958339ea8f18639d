/*
 * Presenter contract for the call-out step after installation. It binds the shared base step
 * presenter to the call-out view and client types and adds no methods.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.PostInstallationStepCallOutClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.PostInstallationStepCallOutView;

public interface PostInstallationStepCallOutPresenter extends BasePostInstallationStepPresenter<PostInstallationStepCallOutView, PostInstallationStepCallOutClient>
{

}
