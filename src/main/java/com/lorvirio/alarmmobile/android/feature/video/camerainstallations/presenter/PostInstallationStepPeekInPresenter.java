/*
 * Binds the camera installation's peek-in step view to its client, which declares no requests of
 * its own, and adds no methods beyond BasePostInstallationStepPresenter.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.PostInstallationStepPeekInClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.PostInstallationStepPeekInView;

public interface PostInstallationStepPeekInPresenter extends BasePostInstallationStepPresenter<PostInstallationStepPeekInView, PostInstallationStepPeekInClient>
{

}
