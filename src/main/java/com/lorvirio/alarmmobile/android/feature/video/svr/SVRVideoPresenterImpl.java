/*
 * Plays recorded camera video from an SVR in a view, driven by a state field (STOPPED, READY,
 * CONNECTING, PLAYING, DISCONNECTING) that user actions, lifecycle calls and stream callbacks all
 * move. A camera-list request through the client returns in onUpdate and fills an SVRListModel;
 * updateInitialView then applies the chosen SVR, camera and play date and renders. Playback goes
 * from playButtonClicked to init, which checks the token and asks the view to initSvr, then
 * surfaceReady, then connectToSvr, which builds and plays a Stream. Stream callbacks are posted to
 * a Handler so state changes and view updates run on the presenter's looper thread. Stopping
 * copies the progress date into the selected play date so a later start resumes there.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import android.os.Bundle;
import android.os.Handler;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.video.live.util.StreamAnalyticsLogger;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRListModel;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.presenter.video.BaseVideoPresenterMvp;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.VideoUtils;
import com.lorvirio.alarmmobile.android.videostreamer.MainThreadHandler;
import com.lorvirio.alarmmobile.android.videostreamer.RtspStreamProperties;
import com.lorvirio.alarmmobile.android.videostreamer.Stream;
import com.lorvirio.alarmmobile.android.videostreamer.StreamProxyVpnForcedDelay;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;

import java.util.ArrayList;
import java.util.Date;

class SVRVideoPresenterImpl extends BaseVideoPresenterMvp<SVRVideoView, SVRClient> implements SVRVideoPresenter, MainThreadHandler
{
    /**
     * Starts STOPPED; updateView and the stream callbacks read this field to decide what to render
     * and whether a callback changes anything.
     */
    private SVRState mSVRState = SVRState.STOPPED;
    /**
     * Non-null only between connectToSvr and stopSvr; stopSvr uses null to tell that no stream is
     * running.
     */
    private Stream mStream;

    private SVRListModel mSVRListModel;
    private int mSVRId;
    private int mCameraId;
    private Date mSVRPlayDate;
    private ArrayList<SVRListItem> mSvrList;

    /**
     * Built at construction, so it posts to the looper of the thread that created the presenter;
     * every stream callback and postDelayed goes through it.
     */
    private Handler handler = new Handler();
    /**
     * True after recreation while a stream was active; updateView then reports CONNECTING, and
     * cameraSelected restarts the stream and clears it.
     */
    private boolean mShouldRestartStream;


    SVRVideoPresenterImpl(AlarmApplication application)
    {
        super(application);
    }

    @Override
    protected SVRClient createClient()
    {
        return new SVRClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onViewCreated()
    {
        if (getView() != null)
        {
            if (VideoUtils.versionSupportsRtspStreaming())
            {
                getCameraList();
                updateInitialView();
            }
            else
            {
                getView().showNotSupportedView();
            }
        }
    }

    @Override
    public void onCreateView(Bundle savedInstanceState)
    {
        // The flag is the one onSaveInstanceState writes when a stream was connecting or playing.
        mShouldRestartStream = BundleUtils.getAndRemoveBoolean(savedInstanceState, "SHOULD_RESTART_STREAM");
    }

    @Override
    public boolean shouldRestartStream()
    {
        return mShouldRestartStream;
    }

    private void getCameraList()
    {
        if (getClient() != null)
        {
            // The client is told whether the user may read NVR clips; the response comes back
            // through onUpdate.
            getClient().getCameraList(mPermissionsManager.hasReadPermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Only active states are saved, so a stopped or ready player comes back without a restart.
        if (mSVRState == SVRState.CONNECTING || mSVRState == SVRState.PLAYING)
        {
            outState.putBoolean("SHOULD_RESTART_STREAM", true);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        if (mStream != null)
        {
            mStream.stop();
        }
    }

    @Override
    public void onCreateOptionsMenu()
    {
        updateCameraList();
    }

    private void updateCameraList()
    {
        // The menu and onStart can run before the camera-list response, so nothing is pushed until
        // a non-empty list and a model exist.
        if (mSvrList != null && mSvrList.size() > 0 && mSVRListModel != null && getView() != null)
        {
            getView().setCameraList(mSVRListModel.getCamerasList(), mSVRListModel.getSelectedCameraPosition());
        }
    }

    @Override
    public void onStartCalled()
    {
        updateCameraList();
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Set DISCONNECTING first so stopSvr can finish to STOPPED when no stream exists and
        // onStreamStop acts when one does.
        if (mSVRState == SVRState.CONNECTING || mSVRState == SVRState.PLAYING)
        {
            mSVRState = SVRState.DISCONNECTING;
            stopSvr();
        }
    }

    @Override
    public void setSvrPlayDate(Date svrPlayDate)
    {
        mSVRPlayDate = svrPlayDate;
    }

    @Override
    public void setSVRAndCamera(int svrId, int cameraId)
    {
        mSVRId = svrId;
        mCameraId = cameraId;
    }

    @Override
    public void settingsMenuButtonClicked()
    {
        if (getView() != null)
        {
            getView().showCameraSettings();
        }
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle extraData)
    {
        // Only camera-list responses whose extras mark them as coming from this feature are
        // handled; extraData must not be null.
        if (response instanceof GetCameraListResponse && extraData.getBoolean("FROM_SVR"))
        {
            handleGetCameraListResponse((GetCameraListResponse) response);
        }
    }

    private void handleGetCameraListResponse(GetCameraListResponse response)
    {
        mSvrList = response.getSvrList();
        updateInitialView();
    }

    private void updateInitialView()
    {
        if (mSvrList != null)
        {
            // The model is built once and updated in place on later responses, such as the refetch
            // that init makes when the token is not valid.
            if (mSVRListModel == null)
            {
                mSVRListModel = new SVRListModel(mSvrList);
            }
            else
            {
                mSVRListModel.update(mSvrList);
            }

            if (mSVRListModel.getTotalNumberOfCameras() > 0)
            {
                mSVRListModel.setSelectedPlayDate(mSVRPlayDate);
                mSVRListModel.setSelectedSVRAndCamera(mSVRId, mCameraId);

                // A refresh during restore or active playback keeps the current state; otherwise
                // the player becomes READY.
                if (!shouldRestartStream() && (mSVRState != SVRState.CONNECTING && mSVRState != SVRState.PLAYING))
                {
                    mSVRState = SVRState.READY;
                }

                if (getView() != null)
                {
                    updateView();
                    getView().setCameraList(mSVRListModel.getCamerasList(), mSVRListModel.getSelectedCameraPosition());
                }
            }
            else if (getView() != null)
            {
                getView().showNoCamerasView();
            }

        }
        else if (getView() != null)
        {
            // A null list means the camera-list response has not arrived yet.
            getView().showLoadingView();
        }
    }

    @Override
    public void playButtonClicked()
    {
        if (getView() != null && mPermissionsManager.hasWritePermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR))
        {
            // The same button starts from any idle state and stops from any active one;
            // INITIALIZING matches neither branch and is ignored.
            if (mSVRState == SVRState.STOPPED || mSVRState == SVRState.DISCONNECTING || mSVRState == SVRState.READY)
            {
                mSVRState = SVRState.CONNECTING;
                init();
            }
            else if (mSVRState == SVRState.PLAYING || mSVRState == SVRState.CONNECTING)
            {
                mSVRState = SVRState.DISCONNECTING;
                stopSvr();
                updateView();
            }
        }
    }

    @Override
    public void surfaceReady()
    {
        if (getView() != null && mSVRState == SVRState.CONNECTING)
        {
            // Only a surface that init asked for leads to a connection; a surface that becomes
            // ready in any other state is ignored.
            connectToSvr(mSVRListModel.getRtspProperties());
        }
    }

    @Override
    public void cameraSelected(int position)
    {
        mSVRListModel.selectCamera(position);

        // Changing camera restarts the stream only if it was active or is being restored, and it
        // clears the restore flag so this happens once.
        if (shouldRestartStream() || mSVRState == SVRState.PLAYING || mSVRState == SVRState.CONNECTING)
        {
            mShouldRestartStream = false;
            mSVRState = SVRState.CONNECTING;
            init();
        }

        Date firstRecordedDate = mSVRListModel.getFirstRecordDate();
        // Clamps the progress date to the first recording; e.g. progress at 08:00 with the first
        // record at 09:00 moves the selected play date to 09:00.
        if (mSVRListModel.getCurrentProgressDate().before(firstRecordedDate))
        {
            mSVRListModel.setSelectedPlayDate(firstRecordedDate);
        }

        updateView();
    }

    @Override
    public void playbackSpeedSelected(int speed)
    {
        mSVRListModel.setCurrentPlaybackSpeed(speed);

        if (mSVRState == SVRState.PLAYING || mSVRState == SVRState.CONNECTING)
        {
            mSVRState = SVRState.CONNECTING;
            init();
        }

        updateView();
    }

    @Override
    public void playbackScaleSelected(SVRScale scale)
    {
        mSVRListModel.setCurrentTimelineScale(scale);
        updateView();
    }

    @Override
    public void dateSelected(Date selectedDate)
    {
        mSVRListModel.setSelectedPlayDate(selectedDate);

        if (mSVRState == SVRState.PLAYING || mSVRState == SVRState.CONNECTING)
        {
            mSVRState = SVRState.CONNECTING;
            init();
        }

        updateView();
    }

    @Override
    public boolean shouldShowSpinner()
    {
        // The camera spinner appears only with two or more cameras.
        return mSVRListModel != null && mSVRListModel.getCamerasList().size() > 1;
    }

    @Override
    public void onSurfaceDestroyed()
    {
        // The state is left as it is: with a stream, onStreamStop later settles it; with no
        // stream, only DISCONNECTING is completed.
        stopSvr();
    }

    @Override
    public void fragmentVisibilityChanged(boolean isVisibleToUser)
    {
        if (!isVisibleToUser)
        {
            if (mSVRState == SVRState.CONNECTING || mSVRState == SVRState.PLAYING)
            {
                mSVRState = SVRState.DISCONNECTING;
                stopSvr();
            }

            SVRVideoView view = getView();
            if (view != null)
            {
                view.detachSurfaceView();
            }
        }
    }

    private void updateView()
    {
        SVRVideoView view = getView();
        if (view != null)
        {
            // A missing write permission overrides everything else and forces STOPPED, so a later
            // play press starts again from an idle state.
            if (!mPermissionsManager.hasWritePermissions(PermissionEnum.VIEW_CLIPS_FROM_NVR))
            {
                view.showNoStreamPermissionsView();
                mSVRState = SVRState.STOPPED;
            }
            else if (!mSVRListModel.isResponding())
            {
                view.showCameraNotRespondingView(mSVRListModel.currentSVRId());
                mSVRState = SVRState.STOPPED;
            }
            else
            {
                // The displayed state differs from the stored one while restoring, so the view
                // shows CONNECTING before the stream is restarted.
                SVRState state = shouldRestartStream() ? SVRState.CONNECTING : mSVRState;
                view.updateView(state, mSVRListModel.getCurrentPlaybackSpeed(), mSVRListModel.getCurrentTimelineScale(),
                        mSVRListModel.getSelectedPlayDate(), mSVRListModel.getFirstRecordDate(), mSVRListModel.getCurrentProgressDate(),
                        mSVRListModel.getSupportedPlaybackSpeeds());

                // The calendar date is pushed only while not playing, so progress ticks during
                // playback don't keep resetting the calendar.
                if (mSVRState == SVRState.CONNECTING || mSVRState == SVRState.INITIALIZING || mSVRState == SVRState.READY)
                {
                    view.updateSelectedCalendarDate(mSVRListModel.getSelectedPlayDate(), mSVRListModel.getFirstRecordDate(),
                            mSVRListModel.getTruncateTimelineInSeconds());
                }
                showStreamTypeDebug(view, mSVRState == SVRState.PLAYING);
            }
        }
    }

    private void stopSvr()
    {
        // With a stream, the state is not changed here; onStreamStop moves DISCONNECTING or
        // PLAYING to STOPPED once the stream reports it.
        if (mStream != null)
        {
            // This date has been updated by onStreamProgress
            mSVRListModel.setSelectedPlayDate(mSVRListModel.getCurrentProgressDate());
            mStream.stop();
            mStream = null;
        }
        else if (mSVRState == SVRState.DISCONNECTING)
        {
            mSVRState = SVRState.STOPPED;
            updateView();
        }
    }

    private void connectToSvr(RtspStreamProperties rtspStreamProperties)
    {
        // With no stream properties, DISCONNECTING plus stopSvr with no stream ends in STOPPED and
        // a view update.
        if (rtspStreamProperties == null)
        {
            AlarmLogger.e("connectToSvr: rtspStreamProperties is null");
            mSVRState = SVRState.DISCONNECTING;
            stopSvr();
        }
        else
        {
            // The presenter is passed both as stream callback receiver and as MainThreadHandler,
            // and the view serves as the StreamAdapter.
            mStream = StreamProxyVpnForcedDelay.createDirectRtspStreamVpnForcedDelay(mAlarmApplication.getContext(), rtspStreamProperties,
                    this, getView(), this, new StreamAnalyticsLogger());
            mStream.play();
        }
    }

    @Override
    public void onStreamStart(final Stream stream)
    {
        // Stream callbacks may come from another thread, so the state and view work are posted to
        // the handler.
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                SVRVideoView view = getView();
                if (view != null)
                {
                    // A start is ignored when the view is gone, leaving the state as it was.
                    setStreamTypeDebug(view, stream);
                    mSVRState = SVRState.PLAYING;
                    updateView();
                }
            }
        });
    }

    @Override
    public void onStreamProgress(final Stream stream, final long progress)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                mSVRListModel.streamProgressChanged(progress);
                updateView();
            }
        });
    }

    @Override
    public void onStreamStop(final Stream stream)
    {
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                AlarmLogger.d("onStreamStop - svrState: " + mSVRState);

                // A stop that arrives while CONNECTING leaves the state alone, so a connection
                // already under way is not reset to STOPPED.
                if (mSVRState == SVRState.DISCONNECTING || mSVRState == SVRState.PLAYING)
                {
                    mSVRState = SVRState.STOPPED;
                    updateView();
                }
            }
        });
    }

    @Override
    public void onStreamError(Stream stream)
    {

    }

    @Override
    public void onStreamEnd(Stream stream)
    {

    }

    private void setStreamTypeDebug(SVRVideoView svrVideoView, Stream stream)
    {
        // Debug hook; does nothing in this build
    }

    private void showStreamTypeDebug(SVRVideoView view, boolean show)
    {
        // Debug hook; does nothing in this build
    }

    private void init()
    {
        // With an invalid token the camera list is fetched again, and the state stays CONNECTING
        // while the response is pending.
        if (mSVRListModel.isTokenValid())
        {
            if (getView() != null)
            {
                getView().initSvr();
                updateView();
            }
        }
        else
        {
            getCameraList();
        }
    }

    @Override
    public void onStreamStabilityChanged(Stream stream, boolean isStable)
    {

    }

    @Override
    public void onException(Stream stream, Exception e)
    {
        // Exceptions are only logged; the state is not changed.
        AlarmLogger.w(e, "Exception caught when attempting to stop stream decoder");
    }

    @Override
    public void postDelayed(Runnable runnable, int delayMs)
    {
        // Delayed work the stream asks for runs on the same handler as the stream callbacks.
        handler.postDelayed(runnable, delayMs);
    }
}
