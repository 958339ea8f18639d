/*
 * Shows security sensor statuses in a card, with the first three sensors in the main content view
 * and the rest in an expandable tabbed footer. shouldRefreshCard compares the newest cached
 * GetSecuritySystemListResponse with the one held in mLastResponse and asks for a refresh only
 * when it is new or has changed. doRefreshCard then posts updateUi to the UI thread, which splits
 * the list and hides the card when it has no sensors to show. The selected footer tab is
 * remembered per card class in the main activity; tab clicks write it, and a one-shot global
 * layout listener re-opens it after the footer content first lays out and is removed in
 * onDestroyView.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.lorvirio.alarmmobile.android.feature.security.util.AdtArmingViewUtils;
import com.lorvirio.alarmmobile.android.feature.security.view.SensorStatusView;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NonSecuritySensorsPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.CardFooterLayout;
import com.lorvirio.alarmmobile.android.view.SensorsCardFooter;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetCurrentStatusNewResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem;

import java.util.ArrayList;

public class CardSensorsFragment extends AlarmCardFragment implements ReorderableCard {

    /**
     * The last response seen by shouldRefreshCard; it is null until the first cached response and
     * is reset to null in init.
     */
    private GetSecuritySystemListResponse mLastResponse;
    private SensorStatusView mContentSensors;
    private SensorsCardFooter mSensorsCardFooter;
    private CardFooterLayout mCardFooterLayout;


    /**
     * A one-shot listener that removes itself on its first call; a negative saved index means no
     * tab was selected, so the footer stays closed.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mFooterContentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            removeFooterContentGlobalLayoutListener();
            int selectedFooterTabIndex = getMainActivity().getSelectedTabbedFooterTab(CardSensorsFragment.class);

            if (selectedFooterTabIndex >= 0) {
                mCardFooterLayout.openFooter(selectedFooterTabIndex);
            }
        }
    };

    @Override
    protected void init(View content)
    {
        mContentSensors = (SensorStatusView) content;
        mContainer.findViewById(R.id.card_arrow).setVisibility(View.GONE);

        // Resetting this makes the first shouldRefreshCard after the view is recreated adopt the
        // cached response and return true, so the new views get filled.
        mLastResponse = null;

        mCardFooterLayout = new CardFooterLayout(getContext(), true);

        mSensorsCardFooter = new SensorsCardFooter(getContext(), mCardFooterLayout.getFooterHeaderLayout());

        // The footer is set up with the tab index the activity remembers for this card.
        mCardFooterLayout.setUpWithFooter(mSensorsCardFooter, getMainActivity().getSelectedTabbedFooterTab(getClass()));

        mCardFooterLayout.setFooterTabClickListener(new CardFooterLayout.FooterTabClickListener() {
            @Override
            public void onTabClick(int tabIndex) {
                int selectedFooterTab = getSelectedTab();

                // Tapping the tab that is already selected clears the saved selection, while
                // tapping any other tab stores its index as the new selection.
                if (selectedFooterTab == tabIndex) {
                    getMainActivity().removeSelectedTabbedFooterTab(CardSensorsFragment.this.getClass());
                } else {
                    getMainActivity().setSelectedTabbedFooterTab(CardSensorsFragment.this.getClass(), tabIndex);
                }
            }

            @Override
            public int getSelectedTab() {
                return getMainActivity().getSelectedTabbedFooterTab(CardSensorsFragment.this.getClass());
            }
        });

        // The footer is attached below the content and shown; updateUi hides it again when no
        // sensors spill past the first three.
        mCardContainer.addView(mCardFooterLayout);
        mCardFooterLayout.showFooter();

        // Registers the tab-restore listener only after the footer is attached, so it fires on the
        // footer content's first layout.
        measureHeightsForAnimations();
    }

    @Override
    protected boolean shouldRefreshCard()
    {
        // Handles three cases. With nothing cached it returns false. On the first response it
        // stores it and returns true. After that it returns true only when the new response is not
        // equal to the stored one; for example, the same data cached twice makes the second call
        // return false.
        boolean shouldRefresh = true;

        GetSecuritySystemListResponse newResponse = getCachedResponse(GetSecuritySystemListResponse.class);

        if (newResponse == null) {
            shouldRefresh = false;
        } else {
            if (mLastResponse == null) {
                mLastResponse = newResponse;
            } else {
                shouldRefresh = !mLastResponse.equals(newResponse);
                mLastResponse = newResponse;
            }
        }

        return shouldRefresh;
    }

    private void measureHeightsForAnimations() {
        // Reopen the previously selected footer tab once the footer content has been laid out
        mCardFooterLayout.getFooterContentLayout().getViewTreeObserver().addOnGlobalLayoutListener(mFooterContentLayoutListener);
    }

    private void removeFooterContentGlobalLayoutListener() {
        if (mCardFooterLayout != null) {
            mCardFooterLayout.getFooterContentLayout().getViewTreeObserver().removeOnGlobalLayoutListener(mFooterContentLayoutListener);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the listener if it never fired, so it cannot run against the footer and main
        // activity after the view is gone.
        removeFooterContentGlobalLayoutListener();
        super.onDestroyView();
    }

    @Override
    protected void doRefreshCard()
    {
        // mLastResponse is non-null whenever shouldRefreshCard returned true. This check uses
        // getSensorStatusItems, while updateUi filters with getOpenClosedAndSAMEnabledSensors.
        if (mLastResponse.getSensorStatusItems().size() <= 0) {
            toggleCard(false);
        }

        // UI work is posted only while the fragment is attached to its activity.
        if (isAdded())
        {
            runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    updateUi();
                }
            });
        }
    }

    public void updateUi()
    {
        if (mLastResponse != null)
        {
            ArrayList<SensorStatusItem> listOfAllSensors = mLastResponse.getOpenClosedAndSAMEnabledSensors();
            if (listOfAllSensors.size() > 0)
            {
                ArrayList<SensorStatusItem> contentSensors = new ArrayList<>();
                ArrayList<SensorStatusItem> footerSensors = new ArrayList<>();
                // For example, with five sensors the first three go to the content and the last
                // two go to the footer; with three sensors the footer list is empty and the footer
                // gets hidden.
                int added = 0;

                // The first 3 sensors go in the card content, the rest in the footer
                for (SensorStatusItem sensor : listOfAllSensors)
                {
                    if (added < 3)
                    {
                        contentSensors.add(sensor);
                        added++;
                    }
                    else
                    {
                        footerSensors.add(sensor);
                    }
                }

                mContentSensors.setSensorsUI(
                        AdtArmingViewUtils.getSensorStatusPresentables(contentSensors, getAlarmApplication().getUberPollingManager()),
                        mLastResponse.getArmingStateItems(), null);

                if (footerSensors.size() == 0) {
                    mCardFooterLayout.hideFooter();
                } else {
                    mCardFooterLayout.showFooter();
                    mSensorsCardFooter.updateUi(AdtArmingViewUtils.getSensorStatusPresentables(footerSensors, getAlarmApplication().getUberPollingManager()), mLastResponse.getArmingStateItems());
                }
            }
            else
            {
                // Having no sensors in the filtered list hides the whole card.
                toggleCard(false);
            }
        } else {
            // Without any response there is nothing to show, so the card stays hidden.
            toggleCard(false);
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.security_sensors;
    }

    @Override
    public int getCardTypeEnum() { return 17; }

    @Override
    public Class getCardDataClass() { return GetCurrentStatusNewResponse.class; }

    /**
     * Checks the GetCurrentStatusNewResponse type returned by getCardDataClass, not the list
     * response used for display; any other type, or zero sensor items, returns false.
     */
    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Check if the sensor count is more than 0.
        return response instanceof GetCurrentStatusNewResponse && ((GetCurrentStatusNewResponse) response).getSensorStatusItems().size() > 0;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_sensors;
    }

    @Override
    public int getContainerParentId() { return 2097152021; }

    @Override
    public int getContainerId() {
        return 2113929237;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        // No fragment is opened from this card.
        return null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new NonSecuritySensorsPermissionsChecker();
    }
}
