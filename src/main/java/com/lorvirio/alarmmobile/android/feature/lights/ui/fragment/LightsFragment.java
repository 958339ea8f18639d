/*
 * Shows a refreshable list with one row per light, and one per nested group, of the all-lights
 * group, always redrawn from the cached lights reply. onCreateView must run first to bind the
 * views. Each onStart then draws whatever reply is cached and queues a fresh LightsListRequest.
 * Replies to that request and to light commands both reach doHandleUpdate, which redraws from the
 * cache again. The rows call back through LightRequestSender to queue their commands and to open
 * the colour screen.
 */
package com.lorvirio.alarmmobile.android.feature.lights.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.lights.permission.LightsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.lights.util.CardLightRowBuilder;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightsListRequest;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

/**
 * The lights screen: a row per light of the all-lights group (CardLightRowBuilder). Each start
 * asks for the lights list; a command's reply is the list after it.
 */
public class LightsFragment extends AlarmFragment implements LightRequestSender
{
    private SwipeRefreshLayout mRefreshLayout;

    private LinearLayout mLightsList;

    private View mNoLightsText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.lights_fragment, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.lights_refresh_layout);
        mLightsList = (LinearLayout) view.findViewById(R.id.lights_list);
        mNoLightsText = view.findViewById(R.id.no_lights_text);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Draws from the cache before the new request returns, so a list seen earlier shows at
        // once; updateLights returns early while nothing is cached.
        updateLights();
        doRefresh();
    }

    @Override
    public void doRefresh()
    {
        queueBaseModelRequest(new LightsListRequest(getSelectedCustomerId()));
    }

    @Override
    public SwipeRefreshLayout getRefreshableView()
    {
        return mRefreshLayout;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Command replies count as updates too, because a light command's reply holds the lights
        // list as it is after the command.
        return LightsListRequest.class.getCanonicalName().equals(requestClass)
                || TurnLightsOnOffWithDimmingRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
        updateLights();
    }

    private void updateLights()
    {
        GetLightsListResponse response = getCachedResponse(GetLightsListResponse.class);
        // Guards against a call before onCreateView has bound the list, and against no cached
        // reply yet; in both cases the screen is left as it is.
        if (mLightsList == null || response == null)
        {
            return;
        }
        // The Z-Wave lights write flag is handed to the row builder, which passes it to each row's
        // presentable; it decides whether taps and seek bars send commands.
        int rows = new CardLightRowBuilder().buildLightsList(mLightsList, GetLightsListResponse.ALL_LIGHTS_GROUP_ID, response, this,
                getContext(), getSelectedCustomerId(), hasWritePermission(PermissionEnum.ZWAVE_LIGHTS));
        // rows counts only lights and nested groups the reply actually lists, so a missing
        // all-lights group, or one whose ids match nothing, shows the empty text.
        mNoLightsText.setVisibility(rows == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void sendRequest(TurnLightsOnOffWithDimmingRequest request)
    {
        queueBaseModelRequest(request);
        // The spoken confirmation is only for accessibility users; the command is queued either
        // way.
        if (isAccessibilityEnabled())
        {
            speak(getString(R.string.lights_command_sent));
        }
    }

    @Override
    public String getLocationForAnalytics()
    {
        return "Feature Screen";
    }

    @Override
    public void startNewColorFragment(AlarmFragment fragment)
    {
        startNewFragment(fragment, true);
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new LightsPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        // The title uses the Lutron wording when the user has write permission on the Lutron
        // integration.
        return hasWritePermission(PermissionEnum.LUTRON_INTEGRATION) ? R.string.menu_lights_lutron : R.string.menu_lights;
    }
}
