/*
 * A dashboard card that lists lights and light groups from the cached lights-list response and
 * lets the user switch them from the card. shouldRefreshCard compares the newest cached response
 * with the one it kept last time and stores it in mLastResponse, and doRefreshCard then builds
 * rows from that stored response. The card implements LightRequestSender, so the row builder hands
 * light commands back to sendRequest, which queues them with the application's request processor.
 * Polling starts and updates from either lights request trigger the same refresh path.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.lights.permission.LightsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightsFragment;
import com.lorvirio.alarmmobile.android.feature.lights.util.CardLightRowBuilder;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.request.LightsListRequest;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

/**
 * Fragment that shows a card for lights functionality.
 */

public class CardLightsFragment extends AlarmCardFragment implements LightRequestSender, ReorderableCard {
    private LinearLayout mLightsList;
    private TextView mSeeAllButton;

    private GetLightsListResponse mLastResponse;

    @Override
    protected void init(View content) {
        // The content view is itself the row container, so built rows and the see-all link are
        // added straight to the card's root layout.
        mLightsList = (LinearLayout) content;
        mSeeAllButton = (TextView) content.findViewById(R.id.card_lights_see_all);

        // Clearing the kept response makes the first shouldRefreshCard after init treat any cached
        // response as new.
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new LightsPermissionsChecker();
    }

    @Override
    protected boolean shouldRefreshCard() {
        boolean shouldRefresh = true;
        // The method returns false when nothing is cached, true for the first response seen, and
        // true or false for later ones depending on whether the new response equals the kept one.
        // The newest response is always stored when one exists, so doRefreshCard reads it.
        GetLightsListResponse newResponse = getCachedResponse(GetLightsListResponse.class);
        if (newResponse == null) {
            shouldRefresh = false;
        }
        else{
            if (mLastResponse == null){
                mLastResponse = newResponse;
            }
            else{
                if (mLastResponse.equals(newResponse)){
                    shouldRefresh = false;
                }

                mLastResponse = newResponse;
            }
        }

        return shouldRefresh;
    }

    @Override
    protected void doRefreshCard() {
        // A null kept response, a missing dashboard group or zero built rows all hide the card
        // through toggleCard(false).
        if (mLastResponse != null) {
            int numLightRows = 0;
            boolean showSeeAllLink = false;

            LightGroupItem dashboardLightGroupItem = mLastResponse.getDashboardLightGroupItem();

            if (dashboardLightGroupItem != null) {
                // The builder fills mLightsList with rows for the dashboard group and returns how
                // many it built. The write-permission flag is passed so rows can tell whether
                // commands are allowed.
                numLightRows = new CardLightRowBuilder().buildLightsList(
                        mLightsList,
                        dashboardLightGroupItem.getGroupId(),
                        mLastResponse,
                        this,
                        getContext(),
                        getSelectedCustomerId(),
                        hasWritePermission(PermissionEnum.ZWAVE_LIGHTS));

                if (numLightRows > 0) {
                    // The special groups are subtracted so only real groups are counted. For
                    // example, 5 lights and a groups list 2 longer than NUMBER_OF_SPECIAL_GROUPS
                    // give 7. If 4 rows were built, 7 > 4 and the link is shown.
                    int numberOfTotalLightsAndGroups = mLastResponse.getLightsList().size() + (mLastResponse.getLightGroupsList().size() - GetLightsListResponse.NUMBER_OF_SPECIAL_GROUPS);
                    if (numberOfTotalLightsAndGroups > numLightRows) {
                        showSeeAllLink = true;
                    }

                    if (showSeeAllLink) {
                        mLightsList.addView(mSeeAllButton);
                        mSeeAllButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ADCAnalyticsUtilsActions.feature("Lights", "Dashboard", "See All Lights");
                                startNewFragment(getFragmentToLaunch(), true);
                            }
                        });
                    }
                } else {
                    toggleCard(false);
                }
            }
            else {
                toggleCard(false);
            }
        }
        else {
            toggleCard(false);
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass){
        return TurnLightsOnOffWithDimmingRequest.class.getCanonicalName().equals(requestClass)
                || LightsListRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void doHandlePollingStarted(Bundle extraData) {
        // doRefreshCard changes views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                doRefreshCard();
            }
        });

    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        // A user with write permission for this integration gets a different card title string.
        if (hasWritePermission(PermissionEnum.LUTRON_INTEGRATION)) {
            return R.string.menu_lights_lutron;
        }
        return R.string.menu_lights;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_lights_fragment;
    }

    @Override
    public int getContainerId() {
        return 2113929220;
    }

    @Override
    public int getCardTypeEnum() {
        return 3;
    }

    @Override
    public int getContainerParentId() {
        return 2097152004;
    }

    @Override
    public Class getCardDataClass() {
        return GetLightsListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        boolean hasData = false;

        if (response instanceof GetLightsListResponse) {
            GetLightsListResponse lightsListResponse = (GetLightsListResponse) response;
            
            // Data counts only when the dashboard group has at least one light id or one
            // light-group id. Any other response type, or a response without a dashboard group,
            // counts as empty.
            if (lightsListResponse != null && lightsListResponse.getDashboardLightGroupItem() != null
                        && (lightsListResponse.getDashboardLightGroupItem().getLightIds().size() > 0 ||
                    lightsListResponse.getDashboardLightGroupItem().getLightGroupIds().size() > 0)){
                hasData = true;
            }
        }

        return hasData;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new LightsFragment();
    }

    @Override
    public void sendRequest(TurnLightsOnOffWithDimmingRequest request) {
        // A listener is attached before the request is queued, so the response is handled through
        // the application's model listener.
        request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
        getAlarmApplication().getRequestProcessor().queueRequest(request);
        // When accessibility is on, the command is announced aloud, because the card shows no
        // visible progress for it.
        if (isAccessibilityEnabled()){
            getAlarmActivity().speak(getString(R.string.lights_command_sent));
        }
        showProgressIndicator(false);
    }

    @Override
    public String getLocationForAnalytics() {
        return "Dashboard";
    }

    @Override
    public void startNewColorFragment(AlarmFragment fragment) {
        startNewFragment(fragment,true);
    }
}
