package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.ManageNotificationsPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The service's page where the user chooses which events send notifications (opened from the push
 * settings).
 */
public class WebViewManageNotificationsFragment extends WebViewBasicFragment
{
    public WebViewManageNotificationsFragment()
    {
        setArguments(buildArguments(WebViewItemEnum.MANAGE_NOTIFICATIONS.getValue(), "", R.string.push_manage_notifications, true));
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new ManageNotificationsPermissionsChecker();
    }
}
