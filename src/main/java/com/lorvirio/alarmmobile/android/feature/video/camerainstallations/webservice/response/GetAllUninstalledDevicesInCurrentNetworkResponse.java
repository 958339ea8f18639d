/*
 * Holds a list of CameraOfSelectedModel in a type that extends BaseResponse, and its getter never
 * hands back null.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraOfSelectedModel;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class GetAllUninstalledDevicesInCurrentNetworkResponse extends BaseResponse
{
    private List<CameraOfSelectedModel> mCameraList;

    public List<CameraOfSelectedModel> getCameraList()
    {
        // A list that was never set, or was cleared with setCameraList(null), is replaced by a
        // stored empty ArrayList, so items later added through the returned list stay in this
        // response.
        if (mCameraList == null)
        {
            mCameraList = new ArrayList<>();
        }

        return mCameraList;
    }

    public void setCameraList(List<CameraOfSelectedModel> cameraList)
    {
        mCameraList = cameraList;
    }
}
