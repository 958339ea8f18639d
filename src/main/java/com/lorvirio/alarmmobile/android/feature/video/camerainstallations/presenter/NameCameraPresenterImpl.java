/*
 * Drives the camera naming screen, which enables Next only while the name field has text. On Next
 * it branches on the installation mode of the shared current installing camera. VPN_MODE hands off
 * to the view's ethernet flow. AP and BLE modes store the name and model on the shared camera,
 * send an installation-info request and show a waiting state. When onUpdate receives that
 * response, the button comes back and location permission is checked before discovery opens.
 * setCameraModel must run before onStart or Next, because mCameraModel is read without a null
 * check.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallationModeEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.NameCameraClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.NameCameraClientImpl;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BaseCameraInstallationFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.NameCameraView;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationInfoResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class NameCameraPresenterImpl extends AlarmPresenterImpl<NameCameraView, NameCameraClient> implements NameCameraPresenter
{
	/**
	 * Set only through setCameraModel. It stays null until then, yet onStart, getWirelessInfo and
	 * checkPermissionAndLaunchDiscoverCamerasScreen all read it.
	 */
	private CameraModel mCameraModel;

	public NameCameraPresenterImpl(final AlarmApplication alarmApplication)
	{
		super(alarmApplication);
	}

	@Override
	public void onStart()
	{
		getView().setupCameraNameCard(mCameraModel);
	}

	@Override
	public void onViewCreated()
	{
		super.onViewCreated();

		// The MAC row is shown only when the shared current camera already carries a non-empty
		// identifier. Otherwise the layout keeps its default visibility.
		String macAddress = BaseCameraInstallationFragmentMVP.getSharedInstallingCamerasHelper().getCurrentInstallingCamera().getIdentifier();

		if (!StringUtils.isNullOrEmpty(macAddress))
		{
			getView().showMacAddressLayout();
			getView().setMacAddressText(macAddress);
		}
	}

	@Override
	protected NameCameraClient createClient()
	{
		return new NameCameraClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
	}

	private void sendGetCameraInstallationInfoCommand(String name, int installMethod, String model, boolean pointToStaging)
	{
		// The selected customer id from the application is always sent. The only caller passes
		// pointToStaging as false.
		getClient().doSendGetCameraInstallationInfo(mAlarmApplication.getSelectedCustomerId(), name, installMethod, model, pointToStaging);
	}

	@Override
	public void onNameTextChanged()
	{
		updateNextButton(getView().getEditTextValue());
	}

	private void updateNextButton(String text)
	{
		// Any non-empty text enables the button, so a name of only spaces counts as valid.
		if (text.length() > 0)
		{
			getView().enableNextButton();
		}
		else
		{
			getView().disableNextButton();
		}
	}

	@Override
	public <T extends BaseResponse> void onUpdate(T response, Bundle data)
	{
		// Other response types are ignored. A response that arrives with no view attached is
		// dropped as well, so the waiting UI is never cleared for it.
		if (response instanceof GetCameraInstallationInfoResponse && getView() != null)
		{
			getView().enableNextButton();
			getView().hideContentLoadingSpinner();

			checkPermissionAndLaunchDiscoverCamerasScreen();
		}
	}

	@Override
	public void onNextButtonClicked()
	{
		SharedInstallingCamera currentInstallingCamera = BaseCameraInstallationFragmentMVP.getSharedInstallingCamerasHelper().getCurrentInstallingCamera();

		// Any mode not listed hits the default branch and does nothing, leaving the button
		// enabled.
		switch (currentInstallingCamera.getInstallationModeEnum())
		{
			case VPN_MODE:
				getView().startEthernetDeviceInstallation();
				break;
			case AP_MODE:
				getWirelessInfo(currentInstallingCamera.getInstallationModeEnum().getValue());
				break;
			case BLE_MODE:
				// BLE_MODE is sent to the server as AP_MODE
				getWirelessInfo(InstallationModeEnum.AP_MODE.getValue());
				break;
			default:
				break;
		}
	}

	private void getWirelessInfo(int installationModeValue)
	{
		// The Wi-Fi camera is installed under this name and model; its MAC address comes from the
		// camera itself.
		SharedInstallingCamera currentInstallingCamera = BaseCameraInstallationFragmentMVP.getSharedInstallingCamerasHelper().getCurrentInstallingCamera();
		currentInstallingCamera.setDeviceName(getView().getEditTextValue());
		currentInstallingCamera.setModelName(mCameraModel.getModelName());

		// call api for next step
		sendGetCameraInstallationInfoCommand(getView().getEditTextValue(), installationModeValue, mCameraModel.getModelName(), false);

		// disable enter button
		getView().disableNextButton();
		// Next stays disabled until onUpdate re-enables it, which blocks a second request while
		// the first is pending.
		getView().showWaitingForCommandUi();
	}

	@Override
	public void setCameraModel(final CameraModel camera)
	{
		mCameraModel = camera;
	}

	@Override
	public void checkPermissionAndLaunchDiscoverCamerasScreen()
	{
		// Checked in order: a granted permission launches discovery, a case needing a rationale
		// shows the dialog, and otherwise the system request is shown.
		if (getView().hasLocationSystemPermission())
		{
			getView().launchDiscoverCamerasScreen(mCameraModel);
		}
		else if (getView().shouldShowRequestPermissionRationale())
		{
			getView().showLocationRationaleDialogue();
		}
		else
		{
			getView().requestLocationSystemPermission();
		}
	}
}
