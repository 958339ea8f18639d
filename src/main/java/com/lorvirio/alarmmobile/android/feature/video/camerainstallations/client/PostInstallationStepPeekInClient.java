package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * Declares no requests of its own; it only gives the peek-in step a client type.
 */
public interface PostInstallationStepPeekInClient extends AlarmClient {

}
