package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;

import java.util.ArrayList;

/**
 * The customer's doorbell cameras, which come with the dashboard. The live video card appends
 * them to the camera list when it shows doorbells; they are marked so their pages open the
 * doorbell stream.
 */
public class GetDoorbellCameraListResponse extends BaseResponse
{
    private ArrayList<CameraListItem> mDoorbellCameraList = new ArrayList<>();

    public GetDoorbellCameraListResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setDoorbellCameraList(response.getDoorbellCameraItems());
    }

    /**
     * Never null.
     */
    public ArrayList<CameraListItem> getDoorbellCameraList()
    {
        return mDoorbellCameraList;
    }

    public void setDoorbellCameraList(ArrayList<CameraListItem> doorbellCameraList)
    {
        mDoorbellCameraList = doorbellCameraList == null ? new ArrayList<CameraListItem>() : doorbellCameraList;
        for (CameraListItem camera : mDoorbellCameraList)
        {
            camera.setViewType(VideoViewHolderTypeEnum.DOORBELL);
        }
    }
}
