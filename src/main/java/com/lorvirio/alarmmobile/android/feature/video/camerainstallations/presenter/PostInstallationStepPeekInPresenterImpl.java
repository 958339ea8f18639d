/*
 * Presenter for the post-installation peek-in step, which fills its view from the shared
 * installing camera once the view exists. The camera identifier keys the live video card and is
 * also shown as the MAC address, next to the device name. The installation mode then picks an
 * ethernet or wireless header and image. The camera image, done image and elevation fix are
 * applied last.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallationModeEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.PostInstallationStepPeekInClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.PostInstallationStepPeekInClientImpl;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.PostInstallationStepPeekInView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class PostInstallationStepPeekInPresenterImpl extends BasePostInstallationStepPresenterImpl<PostInstallationStepPeekInView, PostInstallationStepPeekInClient> implements PostInstallationStepPeekInPresenter
{

	public PostInstallationStepPeekInPresenterImpl(final AlarmApplication alarmApplication, final SharedInstallingCamera camera, final int curStep)
	{
		super(alarmApplication, camera, curStep);
	}

	@Override
	protected PostInstallationStepPeekInClient createClient()
	{
		return new PostInstallationStepPeekInClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
	}

	@Override
	public void onViewCreated()
	{
		// The base step setup runs first, before any view fields are filled here.
		super.onViewCreated();
		getView().createLiveVideoCard(mCamera.getIdentifier());
		getView().setTitle();
		getView().setDescription();
		getView().setCameraName(mCamera.getDeviceName());
		getView().setMacAddress(mCamera.getIdentifier());

		InstallationModeEnum installationModeEnum = mCamera.getInstallationModeEnum();
		// Only VPN_MODE counts as ethernet. AP, BLE and any other mode take the wireless branch,
		// which shows the stored Wi-Fi name.
		if (installationModeEnum == InstallationModeEnum.VPN_MODE)
		{
			getView().setHeaderToEthernet();
			getView().showEthernetImage();
		}
		else
		{
			getView().setHeaderToWireless(mCamera.getWifiName());
			getView().showWirelessImage();
		}
		getView().showCameraImage(mCamera.getImageUrl());
		getView().showDoneImage();
		getView().fixElevation();
	}
}
