/*
 * Concrete presenter for the post-installation call-out step. It passes the application, the
 * shared installing camera and the step index up to the base step presenter, and its own work is
 * limited to creating the step's client.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.PostInstallationStepCallOutClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.PostInstallationStepCallOutClientImpl;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.PostInstallationStepCallOutView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class PostInstallationStepCallOutPresenterImpl extends BasePostInstallationStepPresenterImpl<PostInstallationStepCallOutView, PostInstallationStepCallOutClient> implements PostInstallationStepCallOutPresenter
{

	public PostInstallationStepCallOutPresenterImpl(final AlarmApplication alarmApplication, final SharedInstallingCamera camera, final int curStep)
	{
		super(alarmApplication, camera, curStep);
	}

	@Override
	protected PostInstallationStepCallOutClient createClient()
	{
		// The client gets the application's request processor and this presenter, so the presenter
		// can receive callbacks for the requests it sends.
		return new PostInstallationStepCallOutClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
	}
}
