package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.common.view.VideoViewHolderTypeEnum;

import java.util.ArrayList;

/**
 * The customer's cameras and SVRs. Both lists are never null.
 */
public class GetCameraListResponse extends BaseResponse
{
    private ArrayList<CameraListItem> mCameraList = new ArrayList<>();

    private ArrayList<SVRListItem> mSvrList = new ArrayList<>();

    public GetCameraListResponse()
    {
    }

    /**
     * Builds the camera list from the dashboard payload by copying its token status and camera
     * list, so the video screens find it in the cache. The dashboard carries no SVRs.
     */
    public GetCameraListResponse(GetDashboardResponse response)
    {
        setTokenStatus(response.getTokenStatus());
        setCameraList(response.getCameraItems());
    }

    public ArrayList<CameraListItem> getCameraList()
    {
        return mCameraList;
    }

    /**
     * Marks every camera as a live video camera. A null list is kept as an empty one.
     */
    public void setCameraList(ArrayList<CameraListItem> cameraList)
    {
        mCameraList = cameraList == null ? new ArrayList<CameraListItem>() : cameraList;
        for (CameraListItem camera : mCameraList)
        {
            camera.setViewType(VideoViewHolderTypeEnum.CAMERA);
        }
    }

    public ArrayList<SVRListItem> getSvrList()
    {
        return mSvrList;
    }

    public void setSvrList(ArrayList<SVRListItem> svrList)
    {
        mSvrList = svrList == null ? new ArrayList<SVRListItem>() : svrList;
    }
}
