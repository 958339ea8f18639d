/*
 * Shows a dashboard card with one pager page per security partition, plus footer tabs for sensor
 * status and bypass and, when the user may read panic buttons, for local panic buttons. init
 * builds the footers and pager views. shouldRefreshCard stores the latest cached security list
 * response in mLastResponse, and updateUi turns that response into partition presentables that
 * either rebuild the pager or refresh its pages. Tapping a page opens an arming overlay. An
 * overlay button either opens the bypass screen or queues an arming command for that partition.
 * mArmingStateItems is shared by all of these paths and is indexed by the pager's current item.
 */
package com.lorvirio.alarmmobile.android.feature.security.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.security.adapter.BypassOptionsButtonViewClickLogic;
import com.lorvirio.alarmmobile.android.feature.security.adapter.CardSecurityOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.bypasssensors.BypassSensorsFragment;
import com.lorvirio.alarmmobile.android.feature.security.permission.ArmingPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.util.SensorsForBypassFragmentLogic;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.PanicAlarmCountDownFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.CardClickListener;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.view.CardFooter;
import com.lorvirio.alarmmobile.android.view.CardFooterLayout;
import com.lorvirio.alarmmobile.android.view.LocalPanicCardFooter;
import com.lorvirio.alarmmobile.android.view.PartitionPresentableStateAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItemListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The card stays the bypass button listener for its sensors footer and keeps lists between
 * refreshes, so updateUi can tell whether the page count must change.
 */
public class CardSecurityFragment extends AlarmCardFragment implements SensorsSecurityCardFooter.BypassOptionsButtonFooterClickListener, ReorderableCard {

    /**
     * Holds the partition presentables in pager order. The panic and bypass actions look up the
     * shown partition by the pager's current index, so this list must match the adapter's pages.
     */
    private ArrayList<PartitionPresentable> mArmingStateItems;

    /**
     * Holds the sensor items from the last applied response. Only its size is used, to decide in
     * updateUi whether the pager is rebuilt.
     */
    private ArrayList<SensorStatusItem> mSensorStatusItems;

    private SensorsSecurityCardFooter mSensorsFooter;

    private BypassOptionsButtonViewClickLogic mBypassOptionsClickLogic;

    private SensorsForBypassFragmentLogic mSensorsForBypassFragmentLogic;

    /**
     * Holds the last response seen by shouldRefreshCard. updateUi does nothing while it is null.
     */
    private GetSecuritySystemListResponse mLastResponse;

    private CardFooterLayout mCardFooterLayout;

    /**
     * Counts the panic buttons that fit in one footer row. It starts at 4 until the global layout
     * listener in init measures the container.
     */
    private int mMaxPanicButtonsPerRow = 4;

    /**
     * Stays null when the user lacks read permission for panic buttons, so every use checks it
     * first.
     */
    private LocalPanicCardFooter mLocalPanicCardFooter;

    @Override
    protected void init(View view) {
        mCardFooterLayout = new CardFooterLayout(getContext(), false);

        mViewPagerPage = (ViewPager) view.findViewById(R.id.card_security_pager);
        mPageIconLayout = (LinearLayout) view.findViewById(R.id.card_security_page_indicator_layout);

        mArmingStateItems = new ArrayList<>();
        mSensorStatusItems = new ArrayList<>();
        // Reset so the first shouldRefreshCard call after init treats any cached response as new.
        mLastResponse = null;

        mSensorsFooter = new SensorsSecurityCardFooter(getAlarmActivity(), mCardFooterLayout.getFooterHeaderLayout());
        mSensorsFooter.setTheOnBypassOptionsClickListener(this);

        mBypassOptionsClickLogic = new BypassOptionsButtonViewClickLogic(getAlarmApplication().getUberPollingManager());

        mSensorsForBypassFragmentLogic = new SensorsForBypassFragmentLogic();

        ArrayList<CardFooter> footers = new ArrayList<>();
        footers.add(mSensorsFooter);

        // The panic footer is added as a second tab only with panic read permission; otherwise the
        // sensors footer is the only tab.
        if (hasReadPermission(PermissionEnum.PANIC_BUTTON)) {
            mLocalPanicCardFooter = new LocalPanicCardFooter(getContext(), mCardFooterLayout.getFooterHeaderLayout());

            mLocalPanicCardFooter.setPanicProgressBarAnimEndListener(new LocalPanicCardFooter.PanicProgressBarAnimEndListener() {
                @Override
                public void onPanicProgressBarAnimFinished(PanicItem lastTouchedPanicItem) {
                    // The partition is taken from the page currently shown. The countdown screen
                    // is also told whether more than one partition exists.
                    PartitionPresentable currentArmingStateItem = mArmingStateItems.get(mViewPagerPage.getCurrentItem());
                    startNewFragment(PanicAlarmCountDownFragment.newInstance(lastTouchedPanicItem, currentArmingStateItem.getId(), currentArmingStateItem.getDeviceDescription(), mArmingStateItems.size() > 1, false), true);
                }
            });

            footers.add(mLocalPanicCardFooter);
        }

        // Reopens the tab that the main activity remembers for this card class, so the choice
        // survives the card being rebuilt.
        mCardFooterLayout.setUpWithFooters(footers, getMainActivity().getSelectedTabbedFooterTab(getClass()));

        mCardFooterLayout.setFooterTabClickListener(new CardFooterLayout.FooterTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Tapping the tab that is already selected clears the stored selection for this
                // card; tapping any other tab stores its index.
                int selectedFooterTab = getSelectedTab();
                if (selectedFooterTab == index) {
                    getMainActivity().removeSelectedTabbedFooterTab(CardSecurityFragment.this.getClass());
                } else {
                    getMainActivity().setSelectedTabbedFooterTab(CardSecurityFragment.this.getClass(), index);
                }
            }

            @Override
            public int getSelectedTab() {
                return getMainActivity().getSelectedTabbedFooterTab(CardSecurityFragment.this.getClass());
            }
        });

        mCardContainer.addView(mCardFooterLayout);

        // Has to run after mCardFooterLayout exists, because the listener it registers reads that
        // layout.
        measureHeightsForAnimations();

        // Once the container has a width, work out how many panic buttons fit in one row
        mContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Until the container has a non-zero width, the listener stays registered and
                // waits for the next layout pass.
                if (mContainer.getWidth() > 0) {
                    // Integer division by the 84dp button width gives the count. For example, a
                    // 1080 px container at density 3 gives 1080 / 252 = 4.28, which truncates to 4
                    // buttons.
                    mMaxPanicButtonsPerRow = (int) (mContainer.getWidth() / ScreenUtils.dpToPixels(84));
                    mContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * Runs once: it unregisters itself on the first layout pass and then opens the remembered
     * footer tab. A negative index means no tab is remembered, so the footer stays closed.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener mFooterContentLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            removeFooterContentGlobalLayoutListener();

            int selectedFooterTabIndex = getMainActivity().getSelectedTabbedFooterTab(CardSecurityFragment.class);

            if (selectedFooterTabIndex >= 0) {
                mCardFooterLayout.openFooter(selectedFooterTabIndex);
            }
        }
    };

    /**
     * The null check covers calls made before init has created the footer layout.
     */
    private void removeFooterContentGlobalLayoutListener() {
        if (mCardFooterLayout != null) {
            mCardFooterLayout.getFooterContentLayout().getViewTreeObserver().removeOnGlobalLayoutListener(mFooterContentLayoutListener);
        }
    }

    public void measureHeightsForAnimations() {
        mCardFooterLayout.getFooterContentLayout().getViewTreeObserver().addOnGlobalLayoutListener(mFooterContentLayoutListener);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ArmingPermissionsChecker();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    /**
     * Returns true for the first response ever seen or for one that is not equal to the previous
     * response, and stores it as mLastResponse. Calling it therefore consumes the change. For
     * example, A gives true, then an equal A gives false, then B gives true. With no cached
     * response it returns false and keeps the old one.
     */
    @Override
    protected boolean shouldRefreshCard() {
        boolean shouldRefresh = true;
        GetSecuritySystemListResponse newResponse = getCachedResponse(GetSecuritySystemListResponse.class);

        if (newResponse == null) {
            shouldRefresh = false;
        } else if (mLastResponse == null) {
            mLastResponse = newResponse;
        } else {
            if (mLastResponse.equals(newResponse)) {
                shouldRefresh = false;
            }
            mLastResponse = newResponse;
        }

        return shouldRefresh;
    }

    @Override
    protected void doRefreshCard() {
        // Skipped when the fragment is not attached. The UI work is posted to the UI thread,
        // because views may only be touched there.
        if (isAdded()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUi();

                    if (mLocalPanicCardFooter != null) {
                        // Gives the panic footer the cached panic list and the per-row count
                        // measured in init.
                        mLocalPanicCardFooter.updateUi(getCachedResponse(PanicItemListResponse.class), mMaxPanicButtonsPerRow);
                    }
                }
            });
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Only the security list request and the arming command request count as relevant. They
        // are matched by canonical class name.
        return SecuritySystemListRequest.class.getCanonicalName().equals(requestClass)
                || SendArmingCommandForPartitionsRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void doHandlePollingStarted(Bundle extraData) {
        updateUi();
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (response instanceof GetSecuritySystemListResponse) {
            updateUi();
        }
    }

    /**
     * Builds presentables from mLastResponse. Remote arming write permission goes both into the
     * params and to the list creator, along with the partition count. The sensors footer is set up
     * from the same response. The pager is rebuilt when the partition or sensor count changed,
     * refreshed in place otherwise, and the card is hidden when there are no partitions.
     */
    public void updateUi() {
        if (isActiveFragment() && mLastResponse != null) {
            PresentableParams params = new PresentableParams(hasWritePermission(PermissionEnum.REMOTE_ARMING),
                    null, null, null, ItemResourceUtils.getArmingResources(getContext()), false, null);

            ArrayList<PartitionPresentable> armingStates = PresentableFactoryUtils.getPartitionPresentableListCreator(getAlarmApplication(),
                     hasWritePermission(PermissionEnum.REMOTE_ARMING)
                    , mLastResponse.getArmingStateItems().size())
                    .createPresentableList(mLastResponse.getArmingStateItems(), params);

            ArrayList<SensorStatusItem> sensorStatus = mLastResponse.getSensorStatusItems();
            mSensorsFooter.setupFooter(mLastResponse.getOpenClosedAndSAMEnabledSensors(), mLastResponse.getArmingStateItems());
            // Computed before the stored lists are replaced, because it compares the new sizes
            // with the previous ones.
            boolean countChanged = armingStates.size() != mArmingStateItems.size() || sensorStatus.size() != mSensorStatusItems.size();

            mArmingStateItems.clear();
            mArmingStateItems.addAll(armingStates);

            mSensorStatusItems.clear();
            mSensorStatusItems.addAll(sensorStatus);

            if (mArmingStateItems.size() > 0) {
                if (countChanged) {
                    initViewPager(new SecurityPagerAdapter(mArmingStateItems));
                } else {
                    ((SecurityPagerAdapter) mViewPagerPage.getAdapter()).refreshPages(mArmingStateItems);
                }
            } else {
                toggleCard(false);
            }
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return true;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_security;
    }

    @Override
    public Class getCardDataClass() {
        return GetSecuritySystemListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // The card counts as having data only for a security list response with at least one
        // partition.
        return response instanceof GetSecuritySystemListResponse
                && ((GetSecuritySystemListResponse) response).getArmingStateItems().size() > 0;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_security_fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.security;
    }

    @Override
    public int getContainerParentId() {
        return R.id.left_card_container;
    }

    @Override
    public int getCardTypeEnum() {
        return 0;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new SecurityFragment();
    }

    @Override
    public Set<Integer> getPollingIds() {
        // Polls the partition ids that the application's polling manager currently tracks.
        return getApplicationInstance().getUberPollingManager().getPollingPartitionIds();
    }

    private void speakArmingCommand(ArmingStateEnum desiredArmingState) {
        // Speaks only when accessibility is enabled. ARM_NIGHT shares the stay message, and any
        // other state says nothing.
        if (isAccessibilityEnabled()) {
            switch (desiredArmingState) {
                case ARM_AWAY:
                    speak(getString(R.string.arming_arm_away_command_sent));
                    break;
                case ARM_STAY:
                case ARM_NIGHT:
                    speak(getString(R.string.arming_arm_stay_command_sent));
                    break;
                case DISARM:
                    speak(getString(R.string.arming_disarm_command_sent));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBypassOptionsClick() {
        // Reads the response cached for the selected customer's security list request. Nothing
        // happens when no such response is cached.
        GetSecuritySystemListResponse response = getCachedResponse(GetSecuritySystemListResponse.class, new SecuritySystemListRequest(getSelectedCustomerId()));
        if (response != null) {
            // The click logic decides from the response and all its partitions. When it refuses, a
            // toast explains that bypassing is not possible now.
            boolean showFragment = mBypassOptionsClickLogic.canStartBypassFragment(response, response.getArmingStateItems());

            if (showFragment) {
                // Opens the bypass screen with true as its first argument and passes every
                // partition, not just the page shown.
                startNewFragment(BypassSensorsFragment.Factory.newInstance(true, mSensorsForBypassFragmentLogic.getSensorsForBypassSensorsFragment(response, true), response.getArmingStateItems()), true);
            } else {
                showToastFromBackground(R.string.you_cannot_bypass_at_this_time_text);
            }
        }
    }

    private class SecurityPagerAdapter extends BaseCardPagerAdapter<SecurityPagerPage, PartitionPresentable> {

        /**
         * One page is made per partition presentable, in list order.
         */
        SecurityPagerAdapter(List<PartitionPresentable> data) {
            super(data);
        }

        @Override
        public SecurityPagerPage getPageForItem(PartitionPresentable sensor) {
            return new SecurityPagerPage(sensor);
        }
    }

    private class SecurityPagerPage implements CardPagerPage<PartitionPresentable>,
            CardSecurityOverlayAdapter.SecurityOverlayClickListener, CardClickListener<Integer> {

        private CardSecurityOverlayAdapter mSecurityOverlayAdapter;

        private SimpleDeviceView mView;

        private PartitionPresentableStateAdapter mSecurityStateAdapter;

        SecurityPagerPage(final PartitionPresentable partitionPresentable) {
            mView = new SimpleDeviceView(getContext(), SimpleDeviceView.ViewStyle.CARD);

            mSecurityStateAdapter = new PartitionPresentableStateAdapter(mView, partitionPresentable);

            // The click listener is attached only when the state adapter reports enabled, so taps
            // on a disabled partition's page do nothing.
            if (mSecurityStateAdapter.isEnabled()) {
                mSecurityStateAdapter.setCardClickListener(this);
            }

            mSecurityStateAdapter.updateView();
        }

        @Override
        public View getPage() {
            return mView;
        }

        @Override
        public void refresh() {
            mSecurityStateAdapter.updateView();
        }

        @Override
        public void refresh(PartitionPresentable armingStateItem) {
            mSecurityStateAdapter.setItemAndUpdate(armingStateItem);
        }

        @Override
        public void cardClicked(Integer value) {
            // A new overlay adapter is made for each tap. The integer from the click is converted
            // with ArmingStateEnum.fromInt before it is passed to the overlay.
            mSecurityOverlayAdapter = new CardSecurityOverlayAdapter(mCardOverlay, getContext(), mSecurityStateAdapter, ArmingStateEnum.fromInt(value));
            mSecurityOverlayAdapter.setSecurityOverlayClickListener(this);
            mSecurityOverlayAdapter.update();

            showOverlay();
        }

        @Override
        public void onOverlayTitleClick() {
            hideOverlay();
        }

        @Override
        public void onOverlayArmingStateButtonClick(int partitionId, ArmingStateEnum desiredArmingState, Set<ArmingOptionEnum> selectedArmingOptions) {
            ArrayList<Integer> partitionIds = new ArrayList<>();
            partitionIds.add(partitionId);
            if (selectedArmingOptions.contains(ArmingOptionEnum.SELECTIVELY_BYPASS_SENSORS)) {
                // Copies the int value of every selected option, including the bypass option
                // itself, in the set's iteration order.
                int[] selectedArmingOptionsList = new int[selectedArmingOptions.size()];
                int optionIndex = 0;
                for (ArmingOptionEnum option : selectedArmingOptions) {
                    selectedArmingOptionsList[optionIndex++] = option.getValue();
                }

                ArrayList<ArmingStateItem> currentPartition = new ArrayList<>();
                // The partition comes from the page currently shown in the pager, not from
                // partitionId.
                currentPartition.add(mArmingStateItems.get(mViewPagerPage.getCurrentItem()).getItem());
                GetSecuritySystemListResponse response = getCachedResponse(GetSecuritySystemListResponse.class);

                // Without a cached security list response nothing opens, and the overlay stays
                // visible.
                if (response != null) {
                    startNewFragment(BypassSensorsFragment.Factory.newInstance(false, desiredArmingState, mSensorsForBypassFragmentLogic.getSensorsForBypassSensorsFragment(response, false), currentPartition, selectedArmingOptionsList), true);
                }
            } else {
                // The request carries the raw desired state together with the options.
                SendArmingCommandForPartitionsRequest request = new SendArmingCommandForPartitionsRequest(getSelectedCustomerId(), partitionIds, desiredArmingState, selectedArmingOptions);

                // The final state combined from state and options goes to the listener, to the
                // reporting call and to the spoken message.
                ArmingStateEnum desiredStateForStateAndOptions = ArmingUtils.getDesiredStateForStateAndOptions(desiredArmingState, selectedArmingOptions);

                request.setListener(new SendArmingCommandForPartitionsRequestListener(request, getApplicationInstance(), partitionIds, desiredStateForStateAndOptions, "Dashboard"));

                queueRequest(request);

                // After queueing, the progress indicator is shown and the overlay is hidden,
                // before any response arrives.
                showProgressIndicator(false);

                hideOverlay();

                ArmingUtils.flurrySendArmingCommand(desiredStateForStateAndOptions, selectedArmingOptions, "Dashboard");

                speakArmingCommand(desiredStateForStateAndOptions);
            }
        }
    }
}
