/*
 * Carries an ArrayList of CameraModel in a type that extends BaseResponse, with equality and
 * hashing defined by that list alone.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;

public class GetAuthorizedCameraModelsResponse extends BaseResponse
{
    private ArrayList<CameraModel> mCameraModelList;

    /**
     * Unlike the camera-list responses, this getter returns null when no list was set.
     */
    public ArrayList<CameraModel> getCameraModelList()
    {
        return mCameraModelList;
    }

    public void setCameraModelList(ArrayList<CameraModel> cameraModelList)
    {
        mCameraModelList = cameraModelList;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GetAuthorizedCameraModelsResponse that = (GetAuthorizedCameraModelsResponse) o;

        // Only the list is compared, and nothing held by BaseResponse affects the result; two
        // instances whose lists are both null are equal.
        return mCameraModelList != null ? mCameraModelList.equals(that.mCameraModelList) : that.mCameraModelList == null;

    }

    @Override
    public int hashCode()
    {
        // Uses the list's hash, or 0 when the list is null, so it stays consistent with equals.
        return mCameraModelList != null ? mCameraModelList.hashCode() : 0;
    }
}
