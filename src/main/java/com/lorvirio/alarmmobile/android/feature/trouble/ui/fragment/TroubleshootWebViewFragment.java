package com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * The service's help page for a device's trouble, which receives the device id as its specific id:
 * the camera troubleshooting pages for a camera that does not communicate, contact support for any
 * other trouble.
 */
public class TroubleshootWebViewFragment extends WebViewBasicFragment
{
    public static TroubleshootWebViewFragment newInstance(int deviceId, TroubleConditionTypeEnum troubleCondition)
    {
        WebViewItemEnum page = troubleCondition == TroubleConditionTypeEnum.CAMERA_NOT_COMMUNICATING
                ? WebViewItemEnum.INSTALL_TROUBLESHOOTING_WIZARD : WebViewItemEnum.CONTACT_SUPPORT;
        TroubleshootWebViewFragment fragment = new TroubleshootWebViewFragment();
        fragment.setArguments(buildArguments(page.getValue(), String.valueOf(deviceId), R.string.troubleshoot_title, true));
        return fragment;
    }
}
