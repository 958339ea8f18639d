package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.RtspStreamEndpoint;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.VideoStreamEndpoint;
import com.lorvirio.alarmmobile.android.webservice.request.SetCameraResolutionRequest;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VideoUtils
{
    public static String EXPIRED_TOKEN = "EXPIRED_TOKEN";

    public static int getResolutionForCamera(final Context context, final CameraListItem camera)
    {
        final String camResArray = AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getVideoResolutions();
        final VideoResolutionMap resMap = new VideoResolutionMap(camResArray);
        // The per-camera resolution is looked up by MAC address in the stored session string.
        int resForMac = resMap.getResolution(camera.getMacAddress());
        if (resForMac == VideoResolutionMap.RESOLUTION_AUTO)
        {
            resForMac = VideoUtils.determineResolutionForAutoMode(context);
        }
        return resForMac;
    }

    private static int determineResolutionForAutoMode(final Context context)
    {
        // Auto mode picks 2 on Wi-Fi and 1 on any other connection.
        int resolutionOption = 1;
        if(Connectivity.isConnectedWifi(context))
        {
            resolutionOption = 2;
        }
        return resolutionOption;
    }
    
    public static String getRtspEndpointForCloudRecording(final VideoStreamEndpoint videoStreamEndpoint)
    {
        final RtspStreamEndpoint rtspEndpoint = videoStreamEndpoint.getRtspProperties();

        return rtspEndpoint.getRtspUrl().replace("rtsp", "rtspsh");
    }

    public static SetCameraResolutionRequest getRtspResolutionRequestForCamera(final CameraListItem selectedCamera, final Context context, final int csn)
    {
        // Returns null when the camera does not support resolution commands, so callers must check
        // before sending.
        SetCameraResolutionRequest request = null;
        if (selectedCamera.supportsMobileResolutionCommands())
        {
            request = new SetCameraResolutionRequest(csn, selectedCamera.getMacAddress(), getResolutionForCamera(context, selectedCamera), SetCameraResolutionRequest.STREAM_TYPE_RTSP);
        }
        return request;
    }

    /**
     * This method compares two utc times and answers wether the token expirationtime is still valid
     * compared to the current time.
     * @param selectedCamera
     * @return boolean valid
     */
    public static boolean isTokenValid(final CameraListItem selectedCamera)
    {
        // The token counts as valid only while the current UTC time is before its expiration time.
        final Date sessionTokenExpirationDateUtc = StringUtils.parseGmtXmlDate(selectedCamera.getCameraSessionTokenExpirationTimeUtc());
        final Date currentTimeUtc = AlarmDateUtils.getCurrentTimeUtc();
        AlarmLogger.d("sessionTokenExipration in millis: " + sessionTokenExpirationDateUtc.getTime());
        AlarmLogger.d("currentTime in millis: " + currentTimeUtc.getTime());
        final boolean isTokenValid = AlarmDateUtils.isDateABeforeDateB(currentTimeUtc, sessionTokenExpirationDateUtc);
        AlarmLogger.d("isTokenValid: " + isTokenValid);
        return isTokenValid;
    }

    public static boolean versionSupportsRtspStreaming()
    {
        // KITKAT is API level 19, one above the level checked by deviceSupportsStreaming.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Checks if the cameras list contains a two way audio camera
     */
    public static boolean containsTwoWayAudioCamera(final ArrayList<CameraListItem> cameraListItems)
    {
        boolean hasSupportedCam = false;

        // A null or empty list returns false.
        if (cameraListItems != null)
        {
            for (final CameraListItem cam : cameraListItems)
            {
                if (cam.supportsTwoWayAudio())
                {
                    hasSupportedCam = true;
                    break;
                }

            }
        }

        return hasSupportedCam;
    }

    public static boolean containsResolutionCommands(final List<CameraListItem> cameraList)
    {
        boolean supportsResolutionCommands = false;

        if (cameraList != null)
        {
            for (final CameraListItem camera : cameraList)
            {
                if (camera.supportsMobileResolutionCommands())
                {
                    supportsResolutionCommands = true;
                    break;
                }
            }
        }

        return supportsResolutionCommands;
    }

    /**
     * Find camera in list by <i>device id</i> and add to the supplied filtered list.
     *
     * @param unfiltered the list to search
     * @param filtered the list to add the 1 or 0 matches to
     * @param destinationDeviceId the device ID to search for
     */
    public static void filterCameraList(final List<CameraListItem> unfiltered, final List<CameraListItem> filtered, final int destinationDeviceId)
    {
        // Only the first match is added, and filtered is not cleared first, so earlier contents
        // remain.
        for (final CameraListItem camera : unfiltered)
        {
            if (camera.getDeviceId() == destinationDeviceId)
            {
                filtered.add(camera);
                break;
            }
        }
    }

    /**
     * Find camera in list by <i>camera MAC address</i> and add to the supplied filtered list.
     *
     * @param unfiltered the list to search
     * @param filtered the list to add the 1 or 0 matches to
     * @param destinationMac the MAC address to search for
     */
    public static void filterCameraList(final List<CameraListItem> unfiltered, final List<CameraListItem> filtered, final String destinationMac)
    {
        for (final CameraListItem camera : unfiltered)
        {
            // equals is called on the camera's address, so a null destinationMac never matches.
            if (camera.getMacAddress().equals(destinationMac))
            {
                filtered.add(camera);
                break;
            }
        }
    }

    public static String getRtspshUrl(final String rtspEndpoint)
    {
        return rtspEndpoint.replace("rtsp", "rtspsh");
    }

    /**
     * Streaming requires API level 18 or higher.
     */
    public static boolean deviceSupportsStreaming()
    {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Computes the center of the visible area, corrected for the zoom level, as fractions
     * of the container's right and bottom edges.
     */
    public static double[] computeCenterCoordinates(final View verticalScrollView, final View parent, final float currentZoomLevel)
    {
        final Rect parentRect = new Rect();
        final Rect scrollViewRect = new Rect(verticalScrollView.getLeft(), verticalScrollView.getTop(), verticalScrollView.getRight(), verticalScrollView.getBottom());

        parent.getHitRect(parentRect);

        // The sum is halved in int arithmetic before widening, so a span of 0 to 101 gives 50, not
        // 50.5.
        double cameraPreviewCenterX = (scrollViewRect.left + scrollViewRect.right) / 2;
        double cameraPreviewCenterY = (scrollViewRect.top + scrollViewRect.bottom) / 2;

        // The parent's offsets are taken as magnitudes, so a negative top or left still shifts the
        // center forward.
        int absTop = Math.abs(parentRect.top);
        int absLeft = Math.abs(parentRect.left);

        cameraPreviewCenterX += absLeft;
        cameraPreviewCenterY += absTop;

        // currentZoomLevel must be nonzero. A center of 500 at zoom 2 becomes 250.
        cameraPreviewCenterX = (cameraPreviewCenterX) / currentZoomLevel;
        cameraPreviewCenterY = (cameraPreviewCenterY) / currentZoomLevel;

        // The result is divided by the right and bottom edges, which must be nonzero. For example,
        // 250 / 1000 gives 0.25.
        return new double[]{cameraPreviewCenterX / (double) scrollViewRect.right, cameraPreviewCenterY / (double)scrollViewRect.bottom};
    }
}
