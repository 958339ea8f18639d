/*
 * Presenter contract for the camera naming screen: it reacts to name edits and the Next button,
 * holds the chosen camera model, and checks location permission before launching camera discovery.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.NameCameraClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.NameCameraView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface NameCameraPresenter extends AlarmPresenter<NameCameraView, NameCameraClient>
{
	void checkPermissionAndLaunchDiscoverCamerasScreen();

	void onNameTextChanged();

	void onNextButtonClicked();

	void setCameraModel(final CameraModel camera);
}
