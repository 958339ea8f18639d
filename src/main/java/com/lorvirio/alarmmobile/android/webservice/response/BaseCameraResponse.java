package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to a command sent on to a camera. A camera request status of 0 means the camera took it.
 */
public class BaseCameraResponse extends BaseResponse
{
    private int mCameraRequestStatus;

    public int getCameraRequestStatus()
    {
        return mCameraRequestStatus;
    }

    public void setCameraRequestStatus(int cameraRequestStatus)
    {
        mCameraRequestStatus = cameraRequestStatus;
    }
}
