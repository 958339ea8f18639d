/*
 * Shows one pager page per thermostat, plus a footer listing remote temperature sensors. A
 * thermostat list response arrives through doHandleUpdate, or is replayed from the cache by
 * doRefreshCard when shouldRefreshCard sees a change. handleGetThermostatsListResponse turns it
 * into presentables. updateThermostats then rebuilds or refreshes the pages, and
 * updateRemoteTempSensors fills or hides the footer. Each page owns a started presenter, which is
 * torn down when its pages are rebuilt or in onDestroyView. The selected footer tab is stored per
 * card class on the main activity and is reopened once the footer content has been laid out.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.feature.thermostat.client.ThermostatClient;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenter;
import com.lorvirio.alarmmobile.android.feature.thermostat.presenter.ThermostatPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatView;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ThermostatsPermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.AlarmMVPCardContent;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.view.BaseCardFooter;
import com.lorvirio.alarmmobile.android.view.CardFooterLayout;
import com.lorvirio.alarmmobile.android.view.ThermostatsCardFooter;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Dashboard card that shows the state of the thermostats.
 *
 */
public class CardThermostatsFragment extends AlarmCardFragment implements ReorderableCard {
    /**
     * Footer for remote sensors; opening it queues a new thermostat list request.
     */
    private ThermostatsCardFooter mThermostatsCardFooter;
    /**
     * Items behind the pager; passed to each new adapter and refilled in place by
     * updateThermostats, which compares new ids against it.
     */
    private ArrayList<ThermostatPresentable> mThermostatItems;
    /**
     * Last cached response seen by shouldRefreshCard; it detects changes and is what doRefreshCard
     * replays.
     */
    private GetThermostatsListResponse mLastResponse;
    private CardFooterLayout mCardFooterLayout;
    /**
     * Null until the first non-empty update, and again after onDestroyView.
     */
    private ThermostatPagerAdapter mPagerAdapter;


    @Override
    protected void init(View content) {
        mCardFooterLayout = new CardFooterLayout(getContext(), false);
        mViewPagerPage = (ViewPager) content.findViewById(R.id.card_thermostats_pager);
        mPageIconLayout = (LinearLayout) content.findViewById(R.id.card_thermostats_page_indicator_layout);
        mThermostatsCardFooter = new ThermostatsCardFooter(getContext(), mCardFooterLayout.getFooterHeaderLayout());
        mThermostatsCardFooter.setCardFooterListener(new BaseCardFooter.CardFooterListener() {
            @Override
            public void onFooterOpen() {
                // Asks for the selected customer's thermostat list; ThermostatsListRequest is one
                // of the classes isUpdateRelevant accepts.
                ThermostatsListRequest thermostatsListRequest = new ThermostatsListRequest(getSelectedCustomerId(), false, false);
                thermostatsListRequest.setListener(new BaseModelRequestListener<>(thermostatsListRequest, getApplicationInstance()));
                getApplicationInstance().getRequestProcessor().queueRequest(thermostatsListRequest);
            }
        });
        // Restores the tab previously selected for this card class, if any.
        mCardFooterLayout.setUpWithFooter(mThermostatsCardFooter, getMainActivity().getSelectedTabbedFooterTab(getClass()));
        mCardFooterLayout.setFooterTabClickListener(new CardFooterLayout.FooterTabClickListener() {

            @Override
            public void onTabClick(int tab) {
                int currentTab = getSelectedTab();

                // Clicking the stored tab again clears the selection, and any other tab replaces
                // it; with tab 1 stored, clicking 1 removes it and clicking 2 stores 2.
                if (currentTab == tab) {
                    getMainActivity().removeSelectedTabbedFooterTab(CardThermostatsFragment.this.getClass());
                } else {
                    getMainActivity().setSelectedTabbedFooterTab(CardThermostatsFragment.this.getClass(), tab);
                }
            }

            @Override
            public int getSelectedTab() {
                return getMainActivity().getSelectedTabbedFooterTab(CardThermostatsFragment.this.getClass());
            }

        });
        mCardContainer.addView(mCardFooterLayout);
        mThermostatItems = new ArrayList<>();

        // Reset so the first shouldRefreshCard with a cached response after init returns true.
        mLastResponse = null;

        // Reopening the saved footer tab waits for the footer content's first layout.
        measureHeightsForAnimations();
    }

    @Override
    protected void onViewPagerPageChanged(int position) {
        super.onViewPagerPageChanged(position);
        // Saved in session info so updateThermostats can restore the same page after rebuilding
        // the pager.
        getApplicationInstance().getSessionInfoAdapter().setSelectedThermostat(position);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void measureHeightsForAnimations() {
        // The listener removes itself on its first callback, so it runs once per call here.
        mCardFooterLayout.getFooterContentLayout().getViewTreeObserver().addOnGlobalLayoutListener(mFooterContentLayoutListener);
    }

    private void removeFooterContentGlobalLayoutListener() {
        // mCardFooterLayout is only assigned in init, so this guards calls before init.
        if (mCardFooterLayout != null) {
            mCardFooterLayout.getFooterContentLayout().getViewTreeObserver().removeOnGlobalLayoutListener(mFooterContentLayoutListener);
        }
    }

    @Override
    public void onDestroyView() {
        // The listener is dropped and every page's presenter detached and destroyed before the
        // view goes; mPagerAdapter is nulled so a later update builds a fresh adapter.
        removeFooterContentGlobalLayoutListener();
        if (mPagerAdapter != null) {
            mPagerAdapter.tearDownAllPages();
            mPagerAdapter = null;
        }
        super.onDestroyView();
    }

    interface ThermostatPagerPage extends CardPagerPage<ThermostatPresentable>{
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ThermostatsPermissionsChecker();
    }


    @Override
    public boolean canRefresh(){
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {

        boolean shouldRefresh;

        // With no cached response nothing refreshes and mLastResponse stays. The first response
        // always refreshes. After that, refresh only when equals differs: cached A then an equal A
        // gives false, then B gives true. Any non-null response becomes mLastResponse.
        GetThermostatsListResponse newResponse = getCachedResponse(GetThermostatsListResponse.class);
        if (newResponse == null) {
            shouldRefresh = false; // don't refresh if there wasn't a valid cached response
        } else if (mLastResponse == null) {
            shouldRefresh = true;
            mLastResponse = newResponse;
        } else {
            shouldRefresh = !mLastResponse.equals(newResponse);
            mLastResponse = newResponse;
        }

        return shouldRefresh;
    }

    @Override
    protected void doRefreshCard() {
        GetDashboardResponse dashboardResponse = getCachedResponse(GetDashboardResponse.class);

        // When the dashboard asks for the remote temperature sensor card, this card is hidden
        // instead of being refilled.
        if (dashboardResponse.showRemoteTempSensorMobileAppCard())
        {
            toggleCard(false);
        }
        else if (mLastResponse != null)
        {
            handleGetThermostatsListResponse(mLastResponse);
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_thermostats;
    }

    @Override
    public Class getCardDataClass()
    {
        return GetThermostatsListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Data means a thermostat list response holding at least one thermostat.
        if (!(response instanceof GetThermostatsListResponse) || ((GetThermostatsListResponse) response).getThermostatsList().size() <= 0) {
            return false;
        }
        else
        {
            return true;
        }
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_thermostats_fragment;
    }

    @Override
    public int getContainerId() {
        return 2113929226;
    }

    @Override
    public int getContainerParentId() {
        return 2097152010;
    }

    @Override
    public int getCardTypeEnum() {
        return 4;
    }

    /**
     * Creates the fragment that should be launched when the parent card is clicked
     *
     * @return the fragment to launch when the parent card is clicked
     */
    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new ThermostatsFragment();
    }

    private class ThermostatPagerAdapter extends BaseCardPagerAdapter<ThermostatPagerPage, ThermostatPresentable> {

        ThermostatPagerAdapter(List<ThermostatPresentable> items) {
            super(items);
        }

        @Override
        public ThermostatPagerPage getPageForItem(ThermostatPresentable item) {

            return new ThermostatContentPagerPage(CardThermostatsFragment.this.getAlarmApplication(), CardThermostatsFragment.this.getAlarmActivity(), item);
        }

        public void tearDownAllPages() {
            // The cast holds because getPageForItem only creates ThermostatContentPagerPage
            // instances.
            for (ThermostatPagerPage page : mmPages) {
                ((ThermostatContentPagerPage) page).tearDown();
            }
        }
    }

    /**
     * One pager page per thermostat; it is its own ThermostatView and listens to its
     * ThermostatStateAdapter.
     */
    private class ThermostatContentPagerPage extends AlarmMVPCardContent<ThermostatClient,ThermostatView,ThermostatPresenter> implements ThermostatStateAdapter.ThermostatStateChangeListener,ThermostatView,ThermostatPagerPage {

        private ThermostatStateAdapter mmThermostatStateAdapter;
        private int mDeviceId;

        public ThermostatContentPagerPage( AlarmApplication alarmApplication, BaseAlarmFragmentActivity fragmentActivity, ThermostatPresentable thermostat){
            super(alarmApplication,fragmentActivity);
            // The device id keys this page's presenter and is passed to the setup wizard.
            this.mDeviceId = thermostat.getId();
            ThermostatDeviceView thermostatView = new ThermostatDeviceView(CardThermostatsFragment.this.getContext(),CardThermostatsFragment.this.getAlarmApplication().getBrandingManager(),this);
            this.mmThermostatStateAdapter = new ThermostatStateAdapter(thermostatView, thermostat, CardThermostatsFragment.this.getAlarmApplication());

            // The view is set up before the presenter is created and started, so each page's
            // presenter runs from construction until tearDown.
            setup(CardThermostatsFragment.this.getContext(),thermostatView);
            getPresenter().onCreateCalled(mDeviceId);
            getPresenter().onStart();
        }



        @Override
        public View getPage() {
            return mView;
        }

        @Override
        public void refresh(ThermostatPresentable item) {
            // nothing to do yet
        }

        @Override
        public void refresh() {
            // nothing here yet
        }

        @Override
        public ThermostatPresenter createPresenter() {
            return new ThermostatPresenterImpl(CardThermostatsFragment.this.getAlarmApplication(), "Dashboard");
        }

        @Override
        public String getPresenterKey() {
            // Suffixing the device id gives each page its own presenter; device 12 gets the base
            // key followed by 12.
            return super.getPresenterKey() + String.valueOf(mDeviceId);
        }

        @Override
        public void onNoConnection(BaseTokenRequest request) {

        }


        @Override
        public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState) {
            // Hides the card's progress indicator, then lets the presenter handle the command and
            // its state.
            CardThermostatsFragment.this.showProgressIndicator(false);
            getPresenter().onTempCommandFired(requestAndState);
        }

        @Override
        public void onTargetTempButtonClicked(String phraseToSpeak) {
            CardThermostatsFragment.this.speak(phraseToSpeak);
        }

        @Override
        public void glyphIconPressed() {
            ADCAnalyticsUtilsActions.feature("Thermostats", "Dashboard", "Tapped On Icons");
            startNewFragment(new ThermostatsFragment(), true, true);
        }

        @Override
        public void setupButtonPressed() {
            ADCAnalyticsUtilsActions.feature("Thermostats", "Dashboard", "Launch Dreamstat Setup Wizard");
            WebViewSetupWizardFragment webViewSetupWizardFrag = new WebViewSetupWizardFragment();
            Bundle fragArgs = new Bundle();
            // The wizard reads the thermostat to set up from this argument.
            fragArgs.putInt("THERMOSTAT_ID", mDeviceId);
            webViewSetupWizardFrag.setArguments(fragArgs);
            startNewFragment(webViewSetupWizardFrag, true, true);
        }

        @Override
        public void updateThermostatView(ThermostatPresentable thermostatItem, ThermostatStateItem thermostatStateItem) {
            // Pushes the item and its state into the state adapter bound to this page's view.
            mmThermostatStateAdapter.setThermostatItems(thermostatItem,thermostatStateItem);
        }

        public void tearDown() {
            // Detach comes before destroy; a page without a presenter manager is skipped.
            if (mPresenterManager != null) {
                mPresenterManager.detachFromView();
                mPresenterManager.destroy();
            }
        }

    }

    /**
     * Reopens the previously selected footer tab once the footer content has been laid out
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mFooterContentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Removed first so the saved tab is reopened only once per measureHeightsForAnimations
            // call.
            removeFooterContentGlobalLayoutListener();


            int selectedTab = getMainActivity().getSelectedTabbedFooterTab(CardThermostatsFragment.class);
            // A negative value means no tab is stored for this card.
            if (selectedTab >= 0) {
                mCardFooterLayout.openFooter(selectedTab);
            }
        }
    };


    /**
     * Updates the contents of the pages
     *
     */
    public void updateThermostats(ArrayList<ThermostatPresentable> thermostatList) {

        boolean recreatePages = false;

        // Pages are rebuilt only when the thermostats change. For example, the same 3 items
        // refresh the existing pages, while going from 3 to 2, or to 3 others, creates a new adapter.
        if (thermostatList.size() != mThermostatItems.size()) {
            recreatePages = true;
        } else {
            for (int i = 0; i < thermostatList.size() && !recreatePages; i++) {
                recreatePages = thermostatList.get(i).getId() != mThermostatItems.get(i).getId();
            }
        }

        // Refilled in place so the list already handed to the adapter stays the same object.
        mThermostatItems.clear();
        for (ThermostatPresentable thermostat : thermostatList) {
            mThermostatItems.add(thermostat);
        }

        // An empty list hides the card and keeps any existing adapter.
        if (mThermostatItems.size() > 0) {

            if (recreatePages) {
                // Old pages' presenters are torn down before the new adapter replaces them.
                if (mPagerAdapter != null) {
                    mPagerAdapter.tearDownAllPages();
                }
                mPagerAdapter = new ThermostatPagerAdapter(mThermostatItems);
                initViewPager(mPagerAdapter);

            }
            else {
                ((ThermostatPagerAdapter)mViewPagerPage.getAdapter()).refreshPages(mThermostatItems);
            }
        } else {
            toggleCard(false);
        }

        // Returns to the page last selected, as saved by onViewPagerPageChanged.
        mViewPagerPage.setCurrentItem(getApplicationInstance().getSessionInfoAdapter().getSelectedThermostat());
    }

    public void updateRemoteTempSensors(ArrayList<ThermostatItem> thermostatList, ArrayList<RemoteTemperatureSensorItem> remoteSensorItems) {
        // Only the active fragment touches the footer. It shows sensors only when there is at
        // least one and the remote sensor read permission is held, otherwise it is hidden.
        if (isActiveFragment())
        {
            if (remoteSensorItems != null && remoteSensorItems.size() != 0 && hasReadPermission(PermissionEnum.USE_REMOTE_TEMPERATURE_SENSORS)) {
                mThermostatsCardFooter.updateUi(thermostatList, remoteSensorItems);

            } else {
                mCardFooterLayout.hideFooter();
            }
        }
    }

    @Override
    public boolean isUpdateRelevant(String className) {
        return className.equals(ThermostatsListRequest.class.getCanonicalName())
                || className.equals(SetThermostatModeRequest.class.getCanonicalName());
    }

    @Override
    public Set<Integer> getPollingIds() {
        // Polling ids come from the polling manager's thermostat set.
        return getApplicationInstance().getUberPollingManager().getPollingThermostatIds();
    }

    /**
     * Handles updating the UI when a service call completes
     *
     * @param baseResponse the base response from the server
     */
    @Override
    public <T extends BaseResponse> void doHandleUpdate(T baseResponse, Bundle extraData) {
        // Other response types are ignored by this card.
        if (baseResponse instanceof GetThermostatsListResponse) {
            handleGetThermostatsListResponse((GetThermostatsListResponse) baseResponse);
        }
    }

    private void handleGetThermostatsListResponse(GetThermostatsListResponse response) {
        // Presentables are built with the Z-Wave thermostat write permission. Pages are updated
        // from them, and the footer from the raw thermostat and sensor lists.
        ArrayList<ThermostatPresentable> thermostatPresentables = PresentableFactoryUtils.getThermostatPresentableListCreator(getAlarmApplication(),hasWritePermission(PermissionEnum.ZWAVE_THERMOSTATS)).createPresentableList(response.getThermostatsList());
        updateThermostats(thermostatPresentables);
        updateRemoteTempSensors(response.getThermostatsList(), response.getRemoteTemperatureSensorsList());
    }

}
