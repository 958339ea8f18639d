package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * The first page of a doorbell camera's installation, which the camera model choice opens for
 * every doorbell model: the service's doorbell page (DOORBELL_ADDITIONAL_INFORMATION), telling how
 * to put the doorbell into set-up mode, under the add-devices title.
 */
public class CoapInstallFragment extends WebViewBasicFragment
{
    public static CoapInstallFragment newInstance()
    {
        CoapInstallFragment fragment = new CoapInstallFragment();
        fragment.setArguments(buildArguments(WebViewItemEnum.DOORBELL_ADDITIONAL_INFORMATION.getValue(), "",
                R.string.camera_installations_add_devices_title, true));
        return fragment;
    }
}
