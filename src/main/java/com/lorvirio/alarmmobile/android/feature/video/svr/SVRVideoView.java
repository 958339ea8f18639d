/*
 * Defines what the SVR presenter calls on its view: render player state and timeline values, fill
 * the camera list, switch between the status screens, and start or drop the video surface. It
 * extends StreamAdapter, and the presenter hands the view to the stream it creates in
 * connectToSvr.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr;

import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.videostreamer.StreamAdapter;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface SVRVideoView extends AlarmView<SVRVideoPresenter>, StreamAdapter
{
    /**
     * Receives the state to display, which is CONNECTING while a restore is pending even if the
     * stored state differs.
     */
    void updateView(SVRState state, int currentPlaybackSpeed, SVRScale currentSVRScale, Date selectedPlayDate, Date firstRecordDate, Date currentProgressDate, ArrayList<SVRSupportedPlaybackSpeed> playbackSpeeds);

    void updateSelectedCalendarDate(Date selectedPlayDate, Date firstRecordDate, int truncateTimelineInSeconds);

    void setCameraList(List<String> cameras, int currentCameraPosition);

    /**
     * After this call the presenter waits for surfaceReady before it connects the stream.
     */
    void initSvr();

    void showNotSupportedView();

    void showLoadingView();

    void showNoCamerasView();

    void showCameraNotRespondingView(int svrId);

    void showNoStreamPermissionsView();

    void showCameraSettings();

    void detachSurfaceView();
}
