/*
 * Drives the screen that tracks installation progress for the cameras being set up. An
 * AlarmClientPoller is built in createClient and started in onResume. On each interval it calls
 * performBehavior, which sends the helper's XML as a progress request. onUpdate merges each reply
 * into the shared camera list and gives the view snapshots from before and after the reply. The
 * state worked out in getPollingStateFromResponse decides whether closing goes straight to the
 * dashboard, and a separate request for uninstalled devices decides where "install another device"
 * leads.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamerasHelper;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.ConfigureCameraClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.ConfigureCameraClientImpl;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConfigureCameraView;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetAllUninstalledDevicesInCurrentNetworkResponse;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationProgressResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmClientPoller;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ConfigureCameraPresenterImpl extends AlarmPresenterImpl<ConfigureCameraView, ConfigureCameraClient>
        implements ConfigureCameraPresenter, AlarmClientPoller.ClientPollerBehavior
{
    /**
     * Shared list of cameras being installed. It is changed in place on every progress reply and
     * is used to map adapter positions to cameras.
     */
    private SharedInstallingCamerasHelper mHelper;

    /**
     * Assigned in createClient rather than in the constructor, because the client built there
     * takes the poller.
     */
    private AlarmClientPoller mPoller;

    /**
     * Last progress reply given to the view, passed back as the previous reply on the next update.
     * It is null right after onResume.
     */
    private GetCameraInstallationProgressResponse mCachedResponse;

    public ConfigureCameraPresenterImpl(AlarmApplication application, Handler handler, SharedInstallingCamerasHelper helper)
    {
        super(application);
        mHelper = helper;
        // mPoller is only assigned in createClient, so this line needs createClient to have run
        // during the super call.
        mPoller.setHandler(handler);
    }

    @Override
    protected ConfigureCameraClient createClient()
    {
        // The presenter is both the listener and the polling behavior for the poller, which is
        // then given to the client so replies reach onUpdate.
        mPoller = new AlarmClientPoller(this, this);
        // poll for new server status every 5 seconds
        mPoller.setPollingInterval(5 * 1000);
        return new ConfigureCameraClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), mPoller);
    }

    @Override
    public void onViewCreated()
    {
        super.onViewCreated();

        // A camera still held as the current one is moved into the shared list and then cleared,
        // so the progress screen tracks it along with the others.
        if (mHelper.getCurrentInstallingCamera().isValid())
        {
            mHelper.addCurrentInstallingCamera();
            mHelper.convertToSingleList();
            mHelper.clearCurrentInstallingCamera();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Dropping the cached reply makes the first update after a resume report no previous reply
        // to the view.
        mCachedResponse = null;

        // start up our handler to poll
        mPoller.startPolling();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // stop the handler momentarily
        mPoller.stopPolling();
    }

    @Override
    public void doRefreshCalled()
    {
        // Lets a manual refresh send one progress request outside the polling interval.
        performBehavior();
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle data)
    {
        if (response instanceof GetCameraInstallationProgressResponse)
        {
            handleGetCameraInstallationProgressResponse((GetCameraInstallationProgressResponse)response, data);
        }
        else if (response instanceof GetAllUninstalledDevicesInCurrentNetworkResponse)
        {
            handleGetAllUninstalledDevicesInCurrentNetworkResponse((GetAllUninstalledDevicesInCurrentNetworkResponse)response, data);
        }
    }

    private void handleGetCameraInstallationProgressResponse(GetCameraInstallationProgressResponse response, Bundle data)
    {
        if (getView() != null)
        {
            // since we change the data within the helper, we need to keep a preserved copy of the cameras to give to the update
            List<SharedInstallingCamera> oldCameras = new ArrayList<>(mHelper.getInstallingCameras().size());

            // Read before the view is notified, so the view can compare the state before this
            // reply with the current one.
            AlarmClientPoller.PollingState oldPollingState = mPoller.getOldState();

            for (SharedInstallingCamera oldCamera : mHelper.getInstallingCameras())
            {
                // The copy is taken before update, so oldCameras keeps the values from before the
                // reply while the helper's entry changes in place.
                oldCameras.add(new SharedInstallingCamera(oldCamera));

                // Reply entries are matched by identifier. A camera missing from the reply keeps
                // its previous data.
                InstallingCamera newCamera = response.getInstallingCameras().get(oldCamera.getIdentifier());
                if (newCamera != null)
                {
                    oldCamera.update(newCamera);
                }
            }

            getView().notifyOfUpdate(mHelper, oldCameras, oldPollingState, getCurrentPollingState(), mCachedResponse, response);

            // Stored only after notifying, so the view gets this reply as the new one and the
            // earlier one as the old one.
            mCachedResponse = response;
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request)
    {
        if (getView() != null)
        {
            // Only the view's refresh indicator is cleared when a request could not be sent.
            getView().clearPollingRefresh();
        }
    }

    private void handleGetAllUninstalledDevicesInCurrentNetworkResponse(GetAllUninstalledDevicesInCurrentNetworkResponse response, Bundle data)
    {
        if (getView() != null)
        {
            // if we have any cameras, we need to do the search ethernet, otherwise skip to select model
            if (response.getCameraList().size() > 0)
            {
                getView().goToSearchEthernet();
            }
            else
            {
                getView().goToSelectModel();
            }
        }
    }

    /**
     * Called by the poller on each interval and by doRefreshCalled. Each call sends the XML the
     * helper builds at that moment.
     */
    @Override
    public void performBehavior()
    {
        getClient().sendGetInstallationProgressRequest(mHelper.buildXml());
    }

    @Override
    public <T extends BaseResponse> AlarmClientPoller.PollingState getPollingStateFromResponse(T response)
    {
        AlarmClientPoller.PollingState state;

        // Replies other than installation progress leave the poller's state as it is.
        if (!(response instanceof GetCameraInstallationProgressResponse))
        {
            state = getCurrentPollingState();
        }
        else
        {
            int numFinished = 0;
            int numErrors = 0;

            Collection<InstallingCamera> cameras = ((GetCameraInstallationProgressResponse) response).getInstallingCameras().values();
            // Finished and errored cameras are counted separately, so one camera can add to both
            // counts.
            for (InstallingCamera camera : ((GetCameraInstallationProgressResponse) response).getInstallingCameras().values())
            {
                numFinished += camera.isInstalledFinished() ? 1 : 0;
                numErrors += camera.isErrorState() ? 1 : 0;
            }

            // Example: three cameras with two finished and one in error gives 2 < 3, so the state
            // is ONGOING_WITH_ERRORS. Three finished with no errors gives FINISHED. An empty reply
            // gives 0 >= 0 and also counts as FINISHED.
            if (numFinished >= cameras.size())
            {
                state = numErrors == 0 ? AlarmClientPoller.PollingState.FINISHED : AlarmClientPoller.PollingState.FINISHED_WITH_ERRORS;
            }
            else
            {
                state = numErrors == 0 ? AlarmClientPoller.PollingState.ONGOING : AlarmClientPoller.PollingState.ONGOING_WITH_ERRORS;
            }
        }

        return state;
    }

    private AlarmClientPoller.PollingState getCurrentPollingState()
    {
        return mPoller.getCurrentState();
    }

    /**
     * Maps an adapter position to an index in the helper's camera list. It takes one off the
     * position, then subtracts the number of installation-mode keys from 0 up to, but not
     * including, that offset. Example: position 3 gives offset 2; with only a mode key at 0,
     * subMap(0, 2) has size 1, so the camera index is 1.
     */
    public int convertToProperPosition(int recyclerViewItemPosition)
    {
        int offset = recyclerViewItemPosition - 1;
        return offset - mHelper.getInstallationModes().subMap(0, offset).size();
    }

    @Override
    public void onCloseClicked()
    {
        // Closing goes straight to the dashboard only once polling has reached a finished state,
        // with or without errors. Otherwise the view shows a message first.
        boolean done = getCurrentPollingState() == AlarmClientPoller.PollingState.FINISHED || getCurrentPollingState() == AlarmClientPoller.PollingState.FINISHED_WITH_ERRORS;
        if (done)
        {
            getView().goToDashboard();
        }
        else
        {
            getView().showGoToDashboardMessage();
        }
    }

    @Override
    public SharedInstallingCamerasHelper getHelper()
    {
        return mHelper;
    }

    @Override
    public void onInstallAnotherDeviceClicked()
    {
        // check if another device can be installed, and if so, show off the next steps + possible list of models
        getClient().sendGetAllUninstalledDevicesInCurrentNetworkRequest();
    }

    @Override
    public void onNextClicked(int adapterPosition)
    {
        int properPosition = convertToProperPosition(adapterPosition);
        getView().launchNextSteps(mHelper.getInstallingCamera(properPosition));
    }

    @Override
    public void onStatusIconClicked(int adapterPosition)
    {
        int properPosition = convertToProperPosition(adapterPosition);
        SharedInstallingCamera camera = mHelper.getInstallingCamera(properPosition);
        // Only cameras whose install did not succeed open the error page. Taps on successful ones
        // do nothing.
        if (!camera.isInstallSuccess())
        {
            getView().launchErrorPage(mHelper.getInstallingCamera(properPosition));
        }
    }

    @Override
    public void clearImage(ImageView cameraModelImage)
    {
        // Image requests are dropped once the view is detached.
        if (getView() != null)
        {
            getView().clearImage(cameraModelImage);
        }
    }

    @Override
    public void loadUrl(ImageView cameraModelImage, String url)
    {
        if (getView() != null)
        {
            getView().loadUrl(cameraModelImage, url);
        }
    }

    @Override
    public void wantToCloseProgressPageClicked()
    {
        if (getView() != null)
        {
            getView().goToDashboard();
        }
    }
}
