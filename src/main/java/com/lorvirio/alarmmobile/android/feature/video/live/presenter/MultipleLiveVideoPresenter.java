/*
 * Declares what the multi-camera live video screen's presenter must handle: view callbacks for
 * paging, scrolling, spinner choices, refresh, audio focus loss and dialog buttons, plus queries
 * the view makes before it sets up menus, buttons and cards. It extends LiveVideoPresenterListener
 * and AlarmPresenter bound to MultipleLiveVideoView and MultipleLiveVideoClient, so one object
 * receives this screen's events and also meets those inherited contracts.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.MultipleLiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.model.CameraMemberModel;
import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;

public interface MultipleLiveVideoPresenter extends LiveVideoPresenterListener, AlarmPresenter<MultipleLiveVideoView, MultipleLiveVideoClient>
{
    void onCreateOptionsMenu();

    /**
     * Page snaps arrive through two entry points, one for ordinary paging and one for snaps that
     * come from the cloud recording view, so an implementation can treat the two origins
     * differently.
     */
    void onPageSnapped(MultipleLiveVideoView view, int position);

    void onPageSnappedFromCloudRecordingView(MultipleLiveVideoView view, int position);

    void cardHeaderInnerButtonClicked();

    boolean hasStreamingPermission();

    void presetDialogSelected(String speed, boolean isDialogSelection, PanTiltPreset presetToSet);

    /**
     * Paired with the setter below, so the view can read back the spinner animation flag it stored
     * earlier.
     */
    boolean getCameraSpinnerAnimationState();

    void setCameraSpinnerAnimationState(final boolean animationState);

    void setLimitToOneCamera(final boolean limitToOneCamera);

    void onDisplayList(MultipleLiveVideoView view);

    void onBindViewHolder(LiveVideoView view, CameraGroupModel cameraGroupModel);

    void onViewDetachedFromWindow(LiveVideoView liveVideoView);

    boolean initFullscreenButtonInsideVideoFrame();

    /**
     * The originatedFrom argument carries the source of the selection, since the same spinner
     * position can be reported from more than one place.
     */
    void onSpinnerItemSelected(MultipleLiveVideoView view, int position, CameraSelectionOriginatedFrom originatedFrom);

    boolean returningToAdtDashboard();

    boolean hasCameraItems();

    void settingsMenuItemClicked();

    boolean shouldAutoStartWhenSwiping();

    /**
     * Camera identity reaches the presenter through two separate setters, one for the MAC address
     * and one for the numeric device id.
     */
    void setMacAddress(String macAddress);

    void setDeviceId(int deviceId);

    int getLastSelectedSingleCameraPosition();

    CameraMemberModel getLastCameraMemberModel();

    void doRefreshCalled(MultipleLiveVideoView view);

    boolean shouldRefreshCard();

    void recordNowOkDialogButtonClicked(MultipleLiveVideoView view, final String macAddress);

    void audioFocusLoss(MultipleLiveVideoView view);

    /**
     * Scroll-state changes come through separate idle and dragging callbacks rather than as a
     * single state value.
     */
    void scrollStateChangedStateIdle(MultipleLiveVideoView view);

    void scrollStateChangedStateDragging(MultipleLiveVideoView view);
}
