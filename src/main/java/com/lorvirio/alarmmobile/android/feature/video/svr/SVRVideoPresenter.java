package com.lorvirio.alarmmobile.android.feature.video.svr;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.videostreamer.StreamListener;

import java.util.Date;

/**
 * The SVR playback screen's presenter: the camera, date, speed and timeline scale the user picks,
 * and the recording's stream, which it listens to.
 */
public interface SVRVideoPresenter extends AlarmPresenter<SVRVideoView, SVRClient>, StreamListener
{
    /**
     * @param savedInstanceState the state onSaveInstanceState saved, or null
     */
    void onCreateView(Bundle savedInstanceState);

    /**
     * Whether a stream that played before the screen was recreated is to play again.
     */
    boolean shouldRestartStream();

    void onSaveInstanceState(Bundle outState);

    void onCreateOptionsMenu();

    void onStartCalled();

    /**
     * The date to play from, set before the recorders arrive.
     */
    void setSvrPlayDate(Date svrPlayDate);

    /**
     * The camera to play (device ids of the SVR and of the camera), set before the recorders
     * arrive.
     */
    void setSVRAndCamera(int svrId, int cameraId);

    void settingsMenuButtonClicked();

    /**
     * Plays, or stops what plays.
     */
    void playButtonClicked();

    /**
     * The video surface that initSvr prepared exists.
     */
    void surfaceReady();

    /**
     * @param position the camera's position in the list the view was given
     */
    void cameraSelected(int position);

    /**
     * @param speed one of the selected SVR's speeds
     */
    void playbackSpeedSelected(int speed);

    void playbackScaleSelected(SVRScale scale);

    void dateSelected(Date selectedDate);

    boolean shouldShowSpinner();

    void onSurfaceDestroyed();

    void fragmentVisibilityChanged(boolean isVisibleToUser);
}
