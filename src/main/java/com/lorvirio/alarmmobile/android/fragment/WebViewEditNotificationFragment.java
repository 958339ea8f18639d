package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.ManageNotificationsPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.request.GetWebViewUrlRequest;

/**
 * The service's page that edits one notification. Its address comes with the notification (its
 * edit URL), so the page is loaded directly instead of being asked for.
 */
public class WebViewEditNotificationFragment extends WebViewBasicFragment
{
    private static final String ARG_EDIT_URL = "EDIT_URL";

    private String mEditUrl;

    public static WebViewEditNotificationFragment newInstance(String editUrl)
    {
        WebViewEditNotificationFragment fragment = new WebViewEditNotificationFragment();
        Bundle args = buildArguments(WebViewItemEnum.EDIT_NOTIFICATION.getValue(), "", R.string.push_edit_notification, true);
        args.putString(ARG_EDIT_URL, editUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mEditUrl = getArguments() != null ? getArguments().getString(ARG_EDIT_URL) : null;
    }

    /**
     * Loads the edit URL (an empty one shows the no-page error).
     */
    @Override
    public void doRefresh()
    {
        super.doRefresh();
        doHandleUrl(mEditUrl);
    }

    @Override
    protected GetWebViewUrlRequest getWebViewUrlRequest()
    {
        return null;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        return false;
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new ManageNotificationsPermissionsChecker();
    }
}
