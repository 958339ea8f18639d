/*
 * Reports installation progress as a map from String keys to InstallingCamera entries, plus a flag
 * saying whether another device may be installed. Equality and hashing use both fields and ignore
 * any state held by BaseResponse.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallingCamera;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.Map;

public class GetCameraInstallationProgressResponse extends BaseResponse
{
    private Map<String, InstallingCamera> mInstallingCameras;
    /**
     * Defaults to false, so a response where the flag was never set reports that no further device
     * can be installed.
     */
    private boolean mCanInstallAnotherDevice;

    @Override
    public boolean equals(Object o)
    {

        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        GetCameraInstallationProgressResponse response = (GetCameraInstallationProgressResponse) o;

        // The boolean is checked first because it costs less than the map comparison that follows.
        if (mCanInstallAnotherDevice != response.mCanInstallAnotherDevice)
        {
            return false;
        }

        return mInstallingCameras != null ? mInstallingCameras.equals(response.mInstallingCameras) : response.mInstallingCameras == null;

    }

    @Override
    public int hashCode()
    {
        int result = mInstallingCameras != null ? mInstallingCameras.hashCode() : 0;
        // After the multiply by 31, true adds 1 and false adds 0: an empty map, whose hash is 0,
        // with the flag set hashes to 1.
        result = 31 * result + (mCanInstallAnotherDevice ? 1 : 0);
        return result;
    }

    public Map<String, InstallingCamera> getInstallingCameras()
    {
        return mInstallingCameras;
    }

    public void setInstallingCameras(Map<String, InstallingCamera> mInstallingCameras)
    {
        // The parameter shadows the field, so this. is required; without it the parameter would be
        // assigned to itself and the field would never change.
        this.mInstallingCameras = mInstallingCameras;
    }

    public boolean canInstallAnotherDevice()
    {
        return mCanInstallAnotherDevice;
    }

    public void setCanInstallAnotherDevice(boolean mCanInstallAnotherDevice)
    {
        // The parameter shadows the field here as well, so this. is what makes the write reach the
        // field.
        this.mCanInstallAnotherDevice = mCanInstallAnotherDevice;
    }
}
