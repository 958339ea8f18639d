/*
 * Turns the live video screens' calls into queued service requests and picks which replies reach
 * the screen. Requests whose replies matter get a bundle that holds the screen's tag plus the keys
 * naming what the request was about. isUpdateRelevant admits exactly those five request classes.
 * Record-now, centre-camera and resolution requests go out without extras, and their classes are
 * not admitted.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.request.GetSeasonalOverlayDataRequest;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.request.EnhanceCameraRequest;
import com.lorvirio.alarmmobile.android.feature.video.live.webservice.request.UnenhanceCameraRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.FloatTriplet;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.CameraListRequest;
import com.lorvirio.alarmmobile.android.webservice.request.CenterCameraRequest;
import com.lorvirio.alarmmobile.android.webservice.request.PanTiltPresetRequest;
import com.lorvirio.alarmmobile.android.webservice.request.RecordNowRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.PanTiltPreset;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

/**
 * Sends the live video screens' requests. The replies the presenter reads come back with the
 * screen's tag ("tag_from_view") and what the reply is about (the camera's MAC address, the
 * preset).
 */
public class MultipleLiveVideoClientImpl extends AlarmClientImpl implements MultipleLiveVideoClient {

    public MultipleLiveVideoClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener) {
        super(alarmApplication, requestProcessor, listener);
    }

    /**
     * Compares canonical class names, so only replies to camera list, seasonal overlay, pan-tilt
     * preset, enhance and unenhance requests count as relevant. Any other class, or null, gives
     * false.
     */
    @Override
    public boolean isUpdateRelevant(String requestClass) {
        return CameraListRequest.class.getCanonicalName().equals(requestClass)
                || GetSeasonalOverlayDataRequest.class.getCanonicalName().equals(requestClass)
                || PanTiltPresetRequest.class.getCanonicalName().equals(requestClass)
                || EnhanceCameraRequest.class.getCanonicalName().equals(requestClass)
                || UnenhanceCameraRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void doCameraListRequest(int customerId, String tag, boolean tokenExpired) {
        // The tokenExpired flag changes nothing in what is queued; only the tag rides along in the
        // extras.
        queueBaseModelRequest(new CameraListRequest(customerId), tagBundle(tag));
    }

    @Override
    public void doGetSeasonalOverlayDataRequest(int customerId, String macAddress, int deviceId, String tag) {
        Bundle extras = tagBundle(tag);
        // The request itself carries only the customer and device ids, so the MAC address in the
        // extras is what ties the reply to a camera.
        extras.putString("MAC_ADDRESS", macAddress);
        queueBaseModelRequest(new GetSeasonalOverlayDataRequest(customerId, deviceId), extras);
    }

    @Override
    public void doPanTiltPresetRequest(int customerId, String macAddress, PanTiltPreset preset, String tag) {
        Bundle extras = tagBundle(tag);
        extras.putString("MAC_ADDRESS", macAddress);
        // Both the MAC address and the preset go into the extras, so the reply names the camera
        // and the preset that was applied.
        extras.putParcelable("PANTILT_PRESET", preset);
        queueBaseModelRequest(new PanTiltPresetRequest(customerId, macAddress, preset), extras);
    }

    @Override
    public void doRecordNowRequest(int customerId, String macAddress) {
        // Sent without a tag bundle; RecordNowRequest is not admitted by isUpdateRelevant either.
        queueBaseModelRequest(new RecordNowRequest(customerId, macAddress));
    }

    @Override
    public void doCenterCameraRequest(int customerId, String macAddress, int xPercent, int yPercent) {
        queueBaseModelRequest(new CenterCameraRequest(customerId, macAddress, xPercent, yPercent));
    }

    @Override
    public void doCameraResolutionRequest(SetCameraResolutionRequest cameraResolutionRequest) {
        // The caller builds the whole request; it is queued as given, with no tag.
        queueBaseModelRequest(cameraResolutionRequest);
    }

    @Override
    public void doEnhanceCameraRequest(int customerId, String macAddress, int deviceId, FloatTriplet enhancedModeParams, String tag) {
        Bundle extras = tagBundle(tag);
        // The key here is ENHANCE_MAC_ADDRESS, not MAC_ADDRESS; whatever reads the enhance reply
        // must look under this key.
        extras.putString("ENHANCE_MAC_ADDRESS", macAddress);
        queueBaseModelRequest(new EnhanceCameraRequest(customerId, macAddress, deviceId, enhancedModeParams), extras);
    }

    @Override
    public void doUnenhanceCameraRequest(int customerId, String macAddress, int deviceId, String tag) {
        Bundle extras = tagBundle(tag);
        // The key here is UNENHANCE_MAC_ADDRESS, separate from both the enhance key and
        // MAC_ADDRESS.
        extras.putString("UNENHANCE_MAC_ADDRESS", macAddress);
        queueBaseModelRequest(new UnenhanceCameraRequest(customerId, macAddress, deviceId), extras);
    }

    /**
     * Every tagged request starts from this bundle, which holds the tag under tag_from_view;
     * callers then add their own keys to the bundle it returns.
     */
    private static Bundle tagBundle(String tag) {
        return BundleUtils.newBundle("tag_from_view", tag);
    }
}
