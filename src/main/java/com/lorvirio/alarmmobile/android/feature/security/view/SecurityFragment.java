/*
 * Shows the arming state of a security panel's partitions and lets the user disarm, arm stay or
 * arm away, bypass sensors and open the panic screen. A cached or freshly fetched security system
 * list response flows through updateUIWithSecuritySystemListResponse. That method picks
 * single-partition mode (one status block) or multi-partition mode (one checkable row per
 * partition), then refreshes sensors, panic, bypass and any pending launcher shortcut. Arming
 * buttons are enabled from write permission, panel type and each selected partition's reported or
 * polled desired state. A button tap opens a confirmation dialog built from options merged across
 * the selected partitions; its result either opens sensor bypass or queues an arming command.
 */
package com.lorvirio.alarmmobile.android.feature.security.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.MobileSettingCategoryEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.devicesettings.PanelSettingsFragment;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.SecurityShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.security.adapter.BypassOptionsButtonViewClickLogic;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionWithState;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithInvalidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateWithValidArmingOptions;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.feature.security.bypasssensors.BypassSensorsFragment;
import com.lorvirio.alarmmobile.android.feature.security.permission.ArmingPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.security.util.AdtArmingViewUtils;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingStateItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.util.SensorsForBypassFragmentLogic;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.LocalPanicFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ProgressPulseAnimation;
import com.lorvirio.alarmmobile.android.util.ViewExtensionsKt;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;
import com.lorvirio.alarmmobile.android.view.AlarmSwipeRefreshLayout;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItemListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SecurityFragment extends AlarmFragment {
    private LinearLayout mArmingStatesLayout;
    private LinearLayout mSingleArmingStateLayout;
    private LinearLayout mPanicButton;
    private LinearLayout mDisarmButton;
    private LinearLayout mArmStayButton;
    private LinearLayout mArmAwayButton;
    private TextView mDisarmButtonText;
    private TextView mArmAwayButtonText;
    private TextView mArmStayButtonText;
    private TextView mBypassOptions;
    private SensorStatusView mSensorsView;
    private ImageView mSingleArmingStateImage;
    private TextView mSingleArmingStateName;
    private TextView mSingleArmingStateText;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * True until a saved state is restored. onSaveInstanceState always writes false, so a
     * recreated fragment skips the automatic refresh in onStart.
     */
    private boolean mFirstTime = true;
    /**
     * Set by setArmingStates: true when the response holds exactly one partition. In that mode
     * selection, validation and id lookups use mSingleArmingStateItem instead of the row list.
     */
    private boolean mSinglePartitionMode;
    /**
     * Panel type from the last applied response, passed to ArmingUtils when checking whether a
     * desired state is allowed.
     */
    private int mPanelType;
    private ArmingStateItemResourcesCollection mArmingStateItemResources;

    /**
     * Partitions from the last applied response; also handed to the panic screen when the panic
     * button is tapped.
     */
    private ArrayList<ArmingStateItem> mArmingStateItems;
    private ArrayList<PanicItem> mPanicItems;
    /**
     * One row per partition in multi-partition mode. The list is rebuilt only when the partition
     * count changes, so row check states survive ordinary refreshes.
     */
    private ArrayList<ArmingStateViewItem> mArmingStateViewItems;
    private ArmingStateItem mSingleArmingStateItem;
    private BypassOptionsButtonViewClickLogic mBypassOptionsClickLogic;
    private SensorsForBypassFragmentLogic mSensorsForBypassFragmentLogic;

    /**
     * Ids of checked partitions. It is rewritten as a side effect of getSelectedPartitionIds and
     * getSelectedPartitions, and read when rows are rebuilt to restore their checks. It stays null
     * until restored from saved state or first computed.
     */
    private Set<Integer> mSelectedPartitionIds;

    /**
     * Any "SHORTCUT_DETAILS" parcelable in the bundle is consumed once by performShortcutAction
     * after the first response is applied.
     */
    public static SecurityFragment newInstance(Bundle bundle) {
        final SecurityFragment targetedFragment = new SecurityFragment();
        targetedFragment.setArguments(bundle);
        return targetedFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.security_fragment, container, false);
        mSwipeRefreshLayout = (AlarmSwipeRefreshLayout) view.findViewById(R.id.security_swipe_refresh_layout);
        // The scrollable content is inflated against the swipe layout only to get matching layout
        // params (attachToRoot false); it is added to that layout further down.
        ScrollView scrollViewContent = (ScrollView) inflater.inflate(R.layout.security_fragment_scrollable_content, mSwipeRefreshLayout, false);
        mArmingStatesLayout = scrollViewContent.findViewById(R.id.arming_states_list);
        mSingleArmingStateLayout = scrollViewContent.findViewById(R.id.arming_state_layout);
        mSingleArmingStateImage = scrollViewContent.findViewById(R.id.arming_current_state_icon);
        mSingleArmingStateName = scrollViewContent.findViewById(R.id.partition_name);
        mSingleArmingStateText = scrollViewContent.findViewById(R.id.arming_current_state_text);

        // The lookups of the arming buttons and their labels run after the stub is inflated, so
        // views from its layout are in the hierarchy when they are searched.
        ViewStub viewStub = scrollViewContent.findViewById(R.id.arming_buttons_stub);
        viewStub.inflate();


        mDisarmButton = scrollViewContent.findViewById(R.id.arming_disarm_button);
        mArmStayButton = scrollViewContent.findViewById(R.id.arming_arm_stay_button);
        mArmAwayButton = scrollViewContent.findViewById(R.id.arming_arm_away_button);
        mDisarmButtonText = scrollViewContent.findViewById(R.id.arming_button_disarm_text);
        mArmStayButtonText = scrollViewContent.findViewById(R.id.arming_button_arm_stay_text);
        mArmAwayButtonText = scrollViewContent.findViewById(R.id.arming_button_arm_away_text);
        mPanicButton = scrollViewContent.findViewById(R.id.feature_screen_panic_button);
        mBypassOptions = scrollViewContent.findViewById(R.id.bypass_sensors);
        mSensorsView = scrollViewContent.findViewById(R.id.sensor_list);

        // Helper objects are created per view; the bypass click logic shares the application's
        // polling manager.
        mArmingStateItemResources = new ArmingStateItemResourcesCollection(getAlarmActivity());
        mBypassOptionsClickLogic = new BypassOptionsButtonViewClickLogic(getAlarmApplication().getUberPollingManager());
        mSensorsForBypassFragmentLogic = new SensorsForBypassFragmentLogic();

        // Both lists start empty, so the panic button and the row logic work before any response
        // arrives.
        mArmingStateItems = new ArrayList<>();
        mArmingStateViewItems = new ArrayList<>();
        mSwipeRefreshLayout.addView(scrollViewContent);

        // Restore mode, the single partition and the checked ids, so rows rebuilt by the next
        // response come back with the same selection.
        if (savedInstanceState != null) {
            mFirstTime = savedInstanceState.getBoolean("FIRST_TIME");
            mSinglePartitionMode = savedInstanceState.getBoolean("SINGLE_PARTITION_MODE");
            mSingleArmingStateItem = savedInstanceState.getParcelable("SINGLE_ARMING_STATE_ITEM");

            // The saved set is only replaced when the saved list exists; otherwise
            // mSelectedPartitionIds stays null and no row starts checked.
            if (savedInstanceState.getIntegerArrayList("SELECTED_PARTITIONS_IDS") != null) {
                mSelectedPartitionIds = new HashSet<>(savedInstanceState.getIntegerArrayList("SELECTED_PARTITIONS_IDS"));
            }
        }

        // Each arming button opens the confirmation dialog for its command. Whether the button can
        // be tapped at all is decided by updateArmingButtons.
        mDisarmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArmingConfirmationDialog(ArmingStateEnum.DISARM);
            }
        });

        mArmStayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArmingConfirmationDialog(ArmingStateEnum.ARM_STAY);
            }
        });

        mArmAwayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showArmingConfirmationDialog(ArmingStateEnum.ARM_AWAY);
            }
        });

        mBypassOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Bypass needs the cached security system list; without it the tap does nothing.
                GetSecuritySystemListResponse cachedResponse = getCachedResponse(GetSecuritySystemListResponse.class);

                if (cachedResponse == null) return;

                ArrayList<ArmingStateItem> selectedPartitions;
                // Checked partitions take priority; with none checked, every partition in the
                // cached response is offered. In single-partition mode getSelectedPartitions
                // always holds the one partition, so the fallback is never used there.
                if (getSelectedPartitions().size() > 0) {
                    selectedPartitions = getSelectedPartitions();
                } else {
                    selectedPartitions = cachedResponse.getArmingStateItems();
                }
                // If the click logic refuses the selection, a toast is shown instead of the bypass
                // screen.
                boolean showFragment = mBypassOptionsClickLogic.canStartBypassFragment(cachedResponse, selectedPartitions);
                if (showFragment) {
                    startNewFragment(BypassSensorsFragment.Factory.newInstance(true,
                            mSensorsForBypassFragmentLogic.getSensorsForBypassSensorsFragment(cachedResponse, true),
                            selectedPartitions
                    ), true);
                } else {
                    showToastFromBackground(R.string.you_cannot_bypass_at_this_time_text);
                }
            }
        });

        mPanicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewFragment(LocalPanicFragment.newInstance(mArmingStateItems), true);
            }
        });


        // Give all arming button labels the same line count once any of them wraps
        mDisarmButtonText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only acts when some label wraps. Example: line counts 1, 2 and 1 give a maximum
                // of 2, and all three labels are set to 2 lines so the buttons keep equal height.
                // When every label fits on one line, nothing changes.
                if (mDisarmButtonText.getLineCount() > 1 || mArmStayButtonText.getLineCount() > 1 || mArmAwayButtonText.getLineCount() > 1) {
                    int maxHeight = Math.max(Math.max(mDisarmButtonText.getLineCount(), mArmStayButtonText.getLineCount()), mArmAwayButtonText.getLineCount());
                    mDisarmButtonText.setLines(maxHeight);
                    mArmStayButtonText.setLines(maxHeight);
                    mArmAwayButtonText.setLines(maxHeight);
                }
            }
        });

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // FIRST_TIME is written as false whatever the field holds, so after recreation onStart
        // never triggers the automatic refresh.
        outState.putBoolean("FIRST_TIME", false);
        outState.putBoolean("SINGLE_PARTITION_MODE", mSinglePartitionMode);
        outState.putParcelable("SINGLE_ARMING_STATE_ITEM", mSingleArmingStateItem);
        // getSelectedPartitionIds also overwrites mSelectedPartitionIds with the ids it returns.
        outState.putIntegerArrayList("SELECTED_PARTITIONS_IDS", getSelectedPartitionIds());
    }

    @Override
    public void onStart() {
        super.onStart();
        // A cached response is drawn at once; without one the loading bar stays up until
        // doHandleUpdate delivers a response.
        GetSecuritySystemListResponse cachedResponse = getCachedResponse(GetSecuritySystemListResponse.class);

        if (cachedResponse != null) {
            updateUIWithSecuritySystemListResponse(cachedResponse);
        } else {
            showLoadingBar();
        }

        // Refresh only when no command is being polled, the cache is due for refresh, and this is
        // the first start since creation without saved state.
        if (!isPolling() && shouldRefreshCachedResponse(GetSecuritySystemListResponse.class) && mFirstTime) {
            doRefresh();
        }
    }

    private void setupPanicButton() {
        //Panic Items
        if (hasReadPermission(PermissionEnum.PANIC_BUTTON)) {
            final PanicItemListResponse dashboardResponse = getCachedResponse(PanicItemListResponse.class, new DashboardRequest(getSelectedCustomerId()));
            if (dashboardResponse != null) {
                mPanicItems = dashboardResponse.getPanicItemList();
                if (mPanicItems != null && mPanicItems.size() > 0) {
                    mPanicButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshLayout;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // A new checker is created on each call.
        return new ArmingPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_security;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void doRefresh() {
        int customerId = getSelectedCustomerId();
        // A customer id of -1 queues no request, and the screen keeps whatever it is showing.
        if (customerId != -1) {
            final SecuritySystemListRequest request = new SecuritySystemListRequest(customerId);
            request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
            getAlarmApplication().getRequestProcessor().queueRequest(request);
        }
    }

    @Override
    protected boolean usesLoadingBar() {
        return true;
    }

    @Override
    public boolean isUpdateRelevant(String requestName) {
        // Updates are matched by the canonical class name of the request that produced them;
        // updates from any other request are ignored.
        return SecuritySystemListRequest.class.getCanonicalName().equals(requestName)
                || SendArmingCommandForPartitionsRequest.class.getCanonicalName().equals(requestName)
                || DashboardRequest.class.getCanonicalName().equals(requestName);
    }

    @Override
    public void doHandlePollingStarted(Bundle extraArgs) {
        // When polling starts, single mode redraws with the desired state taken from the polling
        // manager. Multi mode unchecks every row that was part of the command, so the next command
        // needs a fresh selection.
        if (mSinglePartitionMode) {
            updateSinglePartitionUi(getApplicationInstance().getUberPollingManager().getDesiredPartitionState(mSingleArmingStateItem.getId()));
        } else {
            // The ids are read before any row is unchecked, so the list still holds the command's
            // selection.
            ArrayList<Integer> list = getSelectedPartitionIds();

            for (ArmingStateViewItem i : mArmingStateViewItems) {
                if (list.contains(i.getArmingStateItem().getId())) {
                    i.setChecked(false);
                    i.refreshView();
                }
            }
        }

        // With no rows left checked in multi mode, only disarm stays enabled, and only with remote
        // arming write permission; arm stay and arm away fall through to false.
        updateArmingButtons();

        startAnimations();

    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraArgs) {
        // Security list responses redraw the whole screen, while dashboard responses only
        // re-evaluate the panic button.
        if (response instanceof GetSecuritySystemListResponse) {
            updateUIWithSecuritySystemListResponse((GetSecuritySystemListResponse) response);
        } else if (response instanceof GetDashboardResponse) {
            setupPanicButton();
        }
    }

    private void updateUIWithSecuritySystemListResponse(GetSecuritySystemListResponse response) {
        // Arming states go first because they set the mode, the item lists and the panel type that
        // shortcut validation and the buttons read.
        setArmingStates(response);
        setSensorsUI(response);
        hideLoadingBar();
        performShortcutAction();
        setupPanicButton();
        setUpBypassOptionsButton();
    }

    private void setUpBypassOptionsButton() {
        // Visibility needs read permission for both bypass permissions; being enabled needs write
        // permission for both. The button can therefore be visible but dimmed.
        boolean allRequiredPermissionsRead = hasReadPermission(PermissionEnum.PANEL_SUPPORTS_REMOTE_BYPASSING)
                && hasReadPermission(PermissionEnum.PANEL_SUPPORTS_REMOTE_BYPASSING_WITHOUT_ARMING);

        ViewExtensionsKt.setVisibilityVisibleOrGone(mBypassOptions, allRequiredPermissionsRead);

        boolean wirtePermissionGranted = hasWritePermission(PermissionEnum.PANEL_SUPPORTS_REMOTE_BYPASSING)
                && hasWritePermission(PermissionEnum.PANEL_SUPPORTS_REMOTE_BYPASSING_WITHOUT_ARMING);

        ViewExtensionsKt.setEnabledAndAlpha(mBypassOptions, wirtePermissionGranted);

    }


    @Override
    public Set<Integer> getPollingIds() {
        return getApplicationInstance().getUberPollingManager().getPollingPartitionIds();
    }

    private void setArmingStates(GetSecuritySystemListResponse response) {
        mPanelType = response.getPanelType();

        mArmingStateItems = response.getArmingStateItems();

        // An empty partition list is treated as an error: a network error toast is shown and the
        // fragment finishes.
        if (mArmingStateItems.size() > 0) {

            if (mArmingStateItems.size() > 1) {
                mSinglePartitionMode = false;

                // Rows are rebuilt only when the count differs. Example: 3 rows and 3 partitions
                // in the response means each row is refreshed in place and keeps its check. With 4
                // partitions, all rows are recreated and their checks come from
                // mSelectedPartitionIds.
                boolean buildUi = mArmingStateItems.size() != mArmingStateViewItems.size();

                if (buildUi) {
                    mArmingStateViewItems.clear();
                    for (ArmingStateItem i : mArmingStateItems) {
                        // A row starts checked only if its id is in the remembered selection.
                        mArmingStateViewItems.add(new ArmingStateViewItem(mSelectedPartitionIds != null && mSelectedPartitionIds.contains(i.getId()), i));
                    }
                    updateMultiPartitionUi();
                } else {
                    // Each existing row is matched to the new item by id and redrawn with it; a
                    // row with no matching id keeps its old item.
                    for (ArmingStateViewItem v : mArmingStateViewItems) {
                        for (ArmingStateItem i : mArmingStateItems) {
                            if (v.getArmingStateItem().getId() == i.getId()) {
                                v.refreshView(i);
                                break;
                            }
                        }
                    }
                }
                mArmingStatesLayout.setVisibility(View.VISIBLE);
                mSingleArmingStateLayout.setVisibility(View.GONE);
            } else {
                mSinglePartitionMode = true;
                // Single mode always uses the first and only item of the response.
                mSingleArmingStateItem = response.getArmingStateItems().get(0);
                // A new pulse animation is registered under the partition id on each response. The
                // base class's start and stop calls for that id act on it.
                ProgressPulseAnimation animation = new ProgressPulseAnimation(mSingleArmingStateImage, mSingleArmingStateText);
                registerAnimation(mSingleArmingStateItem.getId(), animation);

                ArmingStateEnum state = mSingleArmingStateItem.getArmingState();

                // While a command is pending, the pulse runs and the desired state replaces the
                // reported one in the display.
                if (isPolling()) {
                    animation.start();

                    state = getApplicationInstance().getUberPollingManager().getDesiredPartitionState(mSingleArmingStateItem.getId());
                }

                updateSinglePartitionUi(state);

                mArmingStatesLayout.setVisibility(View.GONE);
                mSingleArmingStateLayout.setVisibility(View.VISIBLE);
            }
            // Buttons are re-evaluated in both modes, because the mode, the states and the panel
            // type may all have changed.
            updateArmingButtons();
        } else {

            showToastFromBackground(getString(R.string.generic_dialog_network_error) + " (Error code: 8)");
            finishFragment();
        }


        // Reached on both paths, so the pull-to-refresh spinner also stops when the fragment
        // finishes on an empty list.
        clearRefreshing();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The gear opens the feature screen's panel settings group; showHistory returns the
        // opposite of the same permission check.
        if (shouldShowGearIcon()) {
            initializeMenuGlyphButton(menu, Menu.FIRST, R.string.settings_intermediate_fragment_title, R.string.settings_intermediate_fragment_title, R.drawable.icn_cog,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startNewFragment(PanelSettingsFragment.newGroupInstance(MobileSettingCategoryEnum.FEATURE_SCREEN.getValue(), true), true);
                        }
                    });
        }
    }

    private boolean shouldShowGearIcon() {
        return getApplicationInstance()
                .getCustomerPermissionsPreferencesAdapter()
                .getSelectedPermissionsManager()
                .hasReadPermissions(PermissionEnum.CAN_MODIFY_PANEL_SETTINGS_USING_APP);
    }

    @Override
    public boolean showHistory() {
        return !shouldShowGearIcon();
    }

    private void updateArmingButtons() {
        // get desired arming state
        updateButton(mDisarmButton, desiredArmingStateIsValid(ArmingStateEnum.DISARM));
        updateButton(mArmStayButton, desiredArmingStateIsValid(ArmingStateEnum.ARM_STAY));
        updateButton(mArmAwayButton, desiredArmingStateIsValid(ArmingStateEnum.ARM_AWAY));
    }

    private void updateButton(LinearLayout button, boolean enabled) {
        // The code assumes child 0 of each button is the glyph and child 1 is the label.
        button.setEnabled(enabled);
        ((TextView) button.getChildAt(1)).setEnabled(enabled);
        ImageView image = (ImageView) button.getChildAt(0);
        // The tint is read from the label after setEnabled, so the glyph takes on the label's
        // enabled or disabled text colour.
        setGlyphTintColor(image, ((TextView) button.getChildAt(1)).getCurrentTextColor());
        image.setEnabled(enabled);
    }

    private void updateSinglePartitionUi(ArmingStateEnum state) {
        // Returns early when the fragment is not attached to a host; this method is also reached
        // from polling callbacks and needs getString and resources.
        if (!isAdded()) {
            return;
        }
        // Resources are looked up by the numeric state value. The polling string is shown while
        // this partition has a command pending.
        ResTuple stateResources = mArmingStateItemResources.getResTuple(state.getValue());

        // set text
        mSingleArmingStateText.setText(isPollingForId(mSingleArmingStateItem.getId()) ? stateResources.pollingStr : stateResources.str);
        mSingleArmingStateText.setTextColor(stateResources.color);

        // set icon
        mSingleArmingStateImage.setImageResource(stateResources.iconHd);
        // The name line always shows the generic system string rather than the partition's own
        // name.
        mSingleArmingStateName.setText(getString(com.lorvirio.alarmmobile.android.frontpoint.R.string.system));
        BrandingUtils.setHDImageViewTint(mSingleArmingStateImage, stateResources.color);
    }


    private void updateMultiPartitionUi() {
        if (!isAdded()) {
            return;
        }
        // All rows are removed and added back with a divider after each one, including the last.
        mArmingStatesLayout.removeAllViews();

        for (ArmingStateViewItem i : mArmingStateViewItems) {
            mArmingStatesLayout.addView(i.getRow());
            mArmingStatesLayout.addView(createDivider());

        }
    }

    private boolean desiredArmingStateIsValid(ArmingStateEnum desiredState) {
        // Rules: without remote arming write permission everything is false. Disarm is otherwise
        // always allowed. Other states are checked per partition by ArmingUtils using the reported
        // state, or the desired state while polling.
        boolean stateValid = false;

        // make sure user has remote arming permissions
        if (hasWritePermission(PermissionEnum.REMOTE_ARMING)) {
            // always able to disarm
            if (desiredState == ArmingStateEnum.DISARM) {
                stateValid = true;
            } else if (mSinglePartitionMode) {
                ArmingStateEnum currentState = ArmingStateEnum.UNKNOWN;
                if (mSingleArmingStateItem != null) {
                    currentState = mSingleArmingStateItem.getArmingState();

                    if (isPollingForId(mSingleArmingStateItem.getId())) {
                        currentState = getApplicationInstance().getUberPollingManager().getDesiredPartitionState(mSingleArmingStateItem.getId());
                    }
                }

                // With no single item yet, the current state passed on is UNKNOWN.
                stateValid = ArmingUtils.desiredArmingStateIsValidForSinglePartition(mPanelType, desiredState, currentState);

            } else {
                ArrayList<Integer> list = getSelectedPartitionIds();
                // Exactly one checked row uses the same single-partition rule. Two or more require
                // every checked partition to be disarmed. Zero checked leaves the state invalid.
                if (list.size() == 1) {
                    ArmingStateItem i = getPartitionById(list.get(0));
                    ArmingStateEnum currentState = ArmingStateEnum.UNKNOWN;
                    if (i != null) {
                        currentState = i.getArmingState();

                        if (isPollingForId(i.getId())) {
                            currentState = getApplicationInstance().getUberPollingManager().getDesiredPartitionState(i.getId());
                        }

                    }

                    stateValid = ArmingUtils.desiredArmingStateIsValidForSinglePartition(mPanelType, desiredState, currentState);

                } else if (list.size() > 1) {
                    // Example: checked partitions at DISARM and DISARM enable arm stay and arm
                    // away; DISARM and ARM_STAY disable both. Polled desired states count as
                    // current here.
                    stateValid = allStatesAreTargetState(getArmingStatesForSelectedPartitions(), ArmingStateEnum.DISARM);
                }
            }
        }

        return stateValid;
    }

    private ArmingStateItem getPartitionById(int id) {
        // In single mode the single item is returned whatever id is asked for; in multi mode an
        // unknown id gives null.
        if (!mSinglePartitionMode) {
            for (ArmingStateViewItem i : mArmingStateViewItems) {
                if (i.getArmingStateItem().getId() == id) {
                    return i.getArmingStateItem();
                }
            }
        } else {
            return mSingleArmingStateItem;
        }
        return null;
    }

    /**
     * Besides returning the ids, this replaces mSelectedPartitionIds, so calling it is also how
     * the remembered selection is kept up to date for saving and rebuilding.
     */
    private ArrayList<Integer> getSelectedPartitionIds() {
        ArrayList<Integer> ret = new ArrayList<>();
        if (mSinglePartitionMode) {
            ret.add(mSingleArmingStateItem.getId());
        } else {
            for (ArmingStateViewItem i : mArmingStateViewItems) {
                if (i.isChecked()) {
                    ret.add(i.getArmingStateItem().getId());
                }
            }
        }

        mSelectedPartitionIds = new HashSet<>(ret);
        return ret;
    }

    /**
     * Same selection as getSelectedPartitionIds but returns the items; it also overwrites
     * mSelectedPartitionIds.
     */
    private ArrayList<ArmingStateItem> getSelectedPartitions() {
        ArrayList<ArmingStateItem> ret = new ArrayList<>();
        if (mSinglePartitionMode) {
            ret.add(mSingleArmingStateItem);
        } else {
            for (ArmingStateViewItem i : mArmingStateViewItems) {
                if (i.isChecked()) {
                    ret.add(i.getArmingStateItem());
                }
            }
        }

        ArrayList<Integer> partitionIds = new ArrayList<>();
        for (ArmingStateItem item : ret) {
            partitionIds.add(item.getId());
        }

        mSelectedPartitionIds = new HashSet<>(partitionIds);
        return ret;
    }

    /**
     * Each selected partition contributes its reported state, or its desired state while a command
     * for it is polling.
     */
    private List<ArmingStateEnum> getArmingStatesForSelectedPartitions() {
        List<ArmingStateEnum> states = new ArrayList<>();
        if (mSinglePartitionMode) {
            ArmingStateEnum currentState = mSingleArmingStateItem.getArmingState();

            if (isPollingForId(mSingleArmingStateItem.getId())) {
                currentState = getApplicationInstance().getUberPollingManager().getDesiredPartitionState(mSingleArmingStateItem.getId());
            }

            states.add(currentState);
        } else {

            for (ArmingStateViewItem i : mArmingStateViewItems) {
                if (i.isChecked()) {
                    ArmingStateEnum currentState = i.getArmingStateItem().getArmingState();

                    if (isPollingForId(i.getArmingStateItem().getId())) {
                        currentState = getApplicationInstance().getUberPollingManager().getDesiredPartitionState(i.getArmingStateItem().getId());
                    }

                    states.add(currentState);
                }
            }
        }
        return states;
    }


    private boolean allStatesAreTargetState(List<ArmingStateEnum> states, ArmingStateEnum target) {
        boolean allTarget = true;
        // Returns at the first mismatch; an empty list yields true.
        for (int i = 0; i < states.size(); i++) {
            if (states.get(i) != target) {
                return false;
            }
        }
        return allTarget;
    }

    private void showArmingConfirmationDialog(ArmingStateEnum armingCommandType) {
        List<ArmingStateItem> partitionsToArm = getSelectedPartitions();

        // With nothing selected, a dismiss-only dialog asks the user to pick a partition instead
        // of offering the command.
        if (partitionsToArm.size() > 0) {
            final int messageResourceId = getDialogConfirmationMessageResourceId(armingCommandType);
            final HashMap<ArmingOptionEnum, Boolean> validArmingOptionsForPartitions = getValidArmingOptionsForPartitions(armingCommandType, partitionsToArm);
            final Set<InvalidArmingOption> invalidArmingOptionsForPartitions = getInvalidArmingOptionsForPartitions(armingCommandType, partitionsToArm);

            final AlarmDialogFragmentNew armingConfirmationDialog = createArmingConfirmationDialog(armingCommandType, messageResourceId, validArmingOptionsForPartitions, invalidArmingOptionsForPartitions);
            showFragmentDialog(armingConfirmationDialog);

        } else {
            showFragmentDialog(createNoPartitionsDialog(R.string.arming_mp_you_must_select_a_partition));
        }
    }

    /**
     * Returns the arming options that are valid for every given partition. An option is marked selected
     * if it is selected in any of those partitions.
     */
    public static HashMap<ArmingOptionEnum, Boolean> getValidArmingOptionsForPartitions(ArmingStateEnum desiredArmingState, List<ArmingStateItem> selectedPartitions) {
        HashMap<ArmingOptionEnum, Boolean> result = null;

        // Partitions with no valid-options entry for the desired state are skipped entirely and do
        // not narrow the result.
        for (ArmingStateItem armingStateItem : selectedPartitions) {
            ArmingStateWithValidArmingOptions armingStateWithValidArmingOptions = armingStateItem.getArmingStateWithValidOptions(desiredArmingState);
            if (armingStateWithValidArmingOptions == null) {
                continue;
            }

            if (result == null) {
                result = new HashMap<>();
                result.putAll(createMapFromList(armingStateWithValidArmingOptions.getArmingOptionsWithState()));

                continue;
            }

            Map<ArmingOptionEnum, Boolean> armingOptionWithStateMap = createMapFromList(armingStateWithValidArmingOptions.getArmingOptionsWithState());
            // Keys are intersected and flags are ORed. Example: A gives {X:false, Y:true} and B
            // gives {X:true, Z:false}; retainAll leaves {X:false}, and the loop sets X to false ||
            // true = true.
            result.keySet().retainAll(armingOptionWithStateMap.keySet());

            for (ArmingOptionWithState armingOptionWithState : armingStateWithValidArmingOptions.getArmingOptionsWithState()) {
                if (result.containsKey(armingOptionWithState.getArmingOptionEnum())) {
                    boolean isEnabled = result.get(armingOptionWithState.getArmingOptionEnum());
                    result.put(armingOptionWithState.getArmingOptionEnum(), isEnabled || armingOptionWithState.isSelected());
                }
            }

        }

        // If no partition has options for this state, or the list is empty, an empty map is
        // returned instead of null.
        return result == null ? new HashMap<ArmingOptionEnum, Boolean>() : result;
    }

    private static Map<ArmingOptionEnum, Boolean> createMapFromList(ArrayList<ArmingOptionWithState> armingOptionWithStates) {
        HashMap<ArmingOptionEnum, Boolean> result = new HashMap<>();
        for (ArmingOptionWithState armingOptionWithState : armingOptionWithStates) {
            result.put(armingOptionWithState.getArmingOptionEnum(), armingOptionWithState.isSelected());
        }
        return result;
    }

    public static Set<InvalidArmingOption> getInvalidArmingOptionsForPartitions(ArmingStateEnum desiredArmingState, List<ArmingStateItem> selectedPartitions) {
        // Invalid options are merged as a union across all partitions, unlike the intersection
        // used for valid options.
        Set<InvalidArmingOption> mergedInvalidArmingOptions = new HashSet<>();

        for (ArmingStateItem armingStateItem : selectedPartitions) {
            ArmingStateWithInvalidArmingOptions armingStateWithInvalidArmingOptions = armingStateItem.getArmingStateWithInvalidOptions(desiredArmingState);
            if (armingStateWithInvalidArmingOptions != null) {
                mergedInvalidArmingOptions.addAll(armingStateWithInvalidArmingOptions.getInvalidOptions());
            }
        }

        return mergedInvalidArmingOptions;
    }

    private int getCommandSentMessageResourceId(ArmingStateEnum armingCommandType) {
        int resultId;
        // ARM_NIGHT shares the arm stay text; any state other than the four listed throws
        // IllegalArgumentException.
        switch (armingCommandType) {
            default:
                throw new IllegalArgumentException("Unexpected armingCommandType=" + armingCommandType.getValue());

            case ARM_AWAY:
                resultId = R.string.arming_dialog_command_sent_arm_away;
                break;

            case ARM_STAY:
            case ARM_NIGHT:
                resultId = R.string.arming_dialog_command_sent_arm_stay;
                break;

            case DISARM:
                resultId = R.string.arming_dialog_command_sent_disarm;
                break;
        }
        return resultId;
    }

    private int getDialogConfirmationMessageResourceId(ArmingStateEnum armingCommandType) {
        int resultId;
        // Same mapping as getCommandSentMessageResourceId, but for the confirmation prompt; other
        // states throw as well.
        switch (armingCommandType) {
            default:
                throw new IllegalArgumentException("Unexpected armingCommandType=" + armingCommandType.getValue());

            case ARM_AWAY:
                resultId = R.string.arming_dialog_confirmation_message_arm_away;
                break;

            case ARM_STAY:
            case ARM_NIGHT:
                resultId = R.string.arming_dialog_confirmation_message_arm_stay;
                break;

            case DISARM:
                resultId = R.string.arming_dialog_confirmation_message_disarm;
                break;
        }
        return resultId;
    }

    private AlarmDialogFragmentNew createNoPartitionsDialog(int messageResourceId) {
        // Request code 2 has no case in onDialogFinished, so closing this dialog starts nothing
        // here.
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, 2)
                .message(messageResourceId)
                .positiveButton(R.string.generic_dialog_dismiss);

        return builder.build();
    }

    private AlarmDialogFragmentNew createArmingConfirmationDialog(ArmingStateEnum commandType, int messageResourceId, HashMap<ArmingOptionEnum, Boolean> validArmingOptionsForPartitions, Set<InvalidArmingOption> invalidArmingOptionsForPartitions) {
        Bundle extraArgs = new Bundle();
        // The command is stored in the dialog's extras and read back in onDialogFinished from the
        // "extra_args" bundle under the same key.
        extraArgs.putInt("EXTRA_DESIRED_STATE", commandType.getValue());

        // Request code 1 is the one onDialogFinished handles.
        return ArmingConfirmationDialog.newInstance(getListenerTag(), 1, messageResourceId, validArmingOptionsForPartitions, invalidArmingOptionsForPartitions, extraArgs);
    }

    @Override
    public void onDialogFinished(int dialogRequestCode, int resultCode, Intent parameters) {
        switch (dialogRequestCode) {
            case 1:
                // Only result code 1 sends or continues the command; any other result leaves the
                // screen unchanged.
                if (resultCode == 1) {
                    final ArmingStateEnum desiredArmingStateType = ArmingStateEnum.fromInt(parameters.getBundleExtra("extra_args").getInt("EXTRA_DESIRED_STATE", 0));
                    int[] selectedArmingOptionsSerialized = parameters.getBundleExtra("extra_args").getIntArray("selected_multi_choice_items");
                    // The options the user ticked in the dialog arrive as an int array and are
                    // turned back into the option set.
                    final Set<ArmingOptionEnum> additionalArmingOptions = ArmingUtils.deserializeArmingOptionsFromIntArray(selectedArmingOptionsSerialized);

                    final GetSecuritySystemListResponse cachedResponse = getCachedResponse(GetSecuritySystemListResponse.class);
                    // If selective bypass was ticked and a cached list exists, the bypass screen
                    // takes over with the command, selection and ticked options, and nothing is
                    // sent here. Without a cached list, the command is sent with the option
                    // included.
                    if (additionalArmingOptions.contains(ArmingOptionEnum.SELECTIVELY_BYPASS_SENSORS) && cachedResponse != null) {

                        startNewFragment(BypassSensorsFragment.Factory.newInstance(false,
                                desiredArmingStateType,
                                mSensorsForBypassFragmentLogic.getSensorsForBypassSensorsFragment(cachedResponse, false),
                                getSelectedPartitions(),
                                selectedArmingOptionsSerialized != null ? selectedArmingOptionsSerialized : new int[0]
                        ), true);
                        return;
                    }
                    // The ids passed on are taken from the current selection, which also updates
                    // mSelectedPartitionIds.
                    sendArmingCommand(desiredArmingStateType, additionalArmingOptions, getSelectedPartitionIds());
                }

                break;
        }
    }

    private void sendArmingCommand(ArmingStateEnum desiredArmingStateType, Set<ArmingOptionEnum> additionalArmingOptions, ArrayList<Integer> selectedPartitionIds) {
        final SendArmingCommandForPartitionsRequest request = new SendArmingCommandForPartitionsRequest(getSelectedCustomerId(), selectedPartitionIds, desiredArmingStateType, additionalArmingOptions);
        // The request carries the raw command and options, while the listener, toast and analytics
        // use the state derived from both.
        final ArmingStateEnum desiredState = ArmingUtils.getDesiredStateForStateAndOptions(desiredArmingStateType, additionalArmingOptions);
        request.setListener(new SendArmingCommandForPartitionsRequestListener(request, getApplicationInstance(), selectedPartitionIds, desiredState, "Feature Screen"));
        queueRequest(request);
        // This throws if the derived state is not one of the four states handled by
        // getCommandSentMessageResourceId.
        showToastFromBackground(getCommandSentMessageResourceId(desiredState));
        showProgressIndicator(false);

        ArmingUtils.flurrySendArmingCommand(desiredState, additionalArmingOptions, "Feature Screen");
    }

    /**
     * Runs on every applied response, but clearing the arguments at the end means a launcher
     * shortcut's command is attempted at most once.
     */
    private void performShortcutAction() {
        Bundle extras = getArguments();
        if (extras != null) {
            SecurityShortcutDetails shortcutDetails = extras.getParcelable("SHORTCUT_DETAILS");
            if (shortcutDetails != null) {
                ArmingStateEnum armingStateEnum = ArmingStateEnum.fromInt(shortcutDetails.getCommandType());

                if (validateShortcutAction(shortcutDetails, armingStateEnum)) {
                    ArrayList<Integer> selectedPartitionIds = new ArrayList<>();
                    // A shortcut always targets exactly one partition id.
                    selectedPartitionIds.add(shortcutDetails.getPartitionId());

                    sendArmingCommand(armingStateEnum, shortcutDetails.getSelectedArmingOptions(), selectedPartitionIds);
                }
            }
            // Arguments are cleared whether the shortcut was valid or not, so a rejected shortcut
            // is not re-checked on the next response.
            extras.clear();
        }
    }

    private boolean validateShortcutAction(final SecurityShortcutDetails shortcutDetails, final ArmingStateEnum armingStateEnum) {
        ArmingStateItem armingStateItem = null;
        // The shortcut's partition is looked up in the single item first and then in the rows. In
        // single mode with a different id, the row list is searched too.
        if (mSinglePartitionMode && mSingleArmingStateItem.getId() == shortcutDetails.getPartitionId()) {
            armingStateItem = mSingleArmingStateItem;
        } else {
            for (ArmingStateViewItem i : mArmingStateViewItems) {
                if (i.getArmingStateItem().getId() == shortcutDetails.getPartitionId()) {
                    armingStateItem = i.getArmingStateItem();
                    break;
                }
            }
        }

        // A missing partition or no remote arming write permission makes the activity drop the
        // shortcut and show its dialog.
        if (armingStateItem == null || !hasWritePermission(PermissionEnum.REMOTE_ARMING)) {
            getAlarmActivity().removeInvalidShortcutAndShowDialog(shortcutDetails);
            return false;
        }

        // Non-disarm shortcuts are checked against the partition's reported state, not the polled
        // desired state. A failure only shows a toast and keeps the shortcut.
        if (armingStateEnum != ArmingStateEnum.DISARM && !ArmingUtils.desiredArmingStateIsValidForSinglePartition(mPanelType,
                armingStateEnum, armingStateItem.getArmingState())) {
            showToastFromBackground(R.string.shortcuts_arm_invalid_message);
            return false;
        }

        return true;
    }

    private void setSensorsUI(GetSecuritySystemListResponse response) {
        // Sensor presentables are built with the polling manager, and the view gets all partitions
        // from the response.
        mSensorsView.setSensorsUI(
                AdtArmingViewUtils.getSensorStatusPresentables(response.getOpenClosedAndSAMEnabledSensors(), getAlarmApplication().getUberPollingManager()),
                response.getArmingStateItems(),
                null
        );
    }

    /**
     * One checkable row for a partition in multi-partition mode. It owns its views, its pulse
     * animation registration and its check state.
     */
    private class ArmingStateViewItem {
        private View mmRow;
        private CheckBox mmPartitionCheckBox;
        private TextView mmPartitionName;
        private TextView mmPartitionArmingState;
        private ImageView mmPartitionArmingStateGlyph;

        private ArmingStateItem mmArmingStateItem;

        /**
         * The source of truth for selection. The CheckBox is re-synced from this flag on every
         * refreshView.
         */
        private boolean mmChecked;


        public ArmingStateViewItem(boolean checked, final ArmingStateItem item) {
            mmChecked = checked;
            // Inflated with the states layout only for layout params; updateMultiPartitionUi adds
            // the row to that layout.
            mmRow = LayoutInflater.from(getAlarmActivity()).inflate(R.layout.device_checkbox_row, mArmingStatesLayout, false);

            mmPartitionCheckBox = mmRow.findViewById(R.id.check_box);
            mmPartitionName = mmRow.findViewById(R.id.device_name);
            mmPartitionArmingState = mmRow.findViewById(R.id.device_status_text);
            mmPartitionArmingStateGlyph = mmRow.findViewById(R.id.device_status_icon);

            // The animation is registered under the partition id and starts right away if a
            // command for that partition is already polling.
            ProgressPulseAnimation animation = new ProgressPulseAnimation(mmPartitionArmingStateGlyph, mmPartitionArmingState);
            registerAnimation(item.getId(), animation);

            if (isPollingForId(item.getId())) {
                animation.start();
            }

            mmRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the row toggles the box, copies its state into mmChecked
                    // and re-evaluates which arming buttons are allowed.
                    mmPartitionCheckBox.toggle();
                    mmChecked = mmPartitionCheckBox.isChecked();
                    updateArmingButtons();
                }
            });

            // This first refresh also sets mmArmingStateItem, which getArmingStateItem and the
            // no-argument refreshView rely on.
            refreshView(item);
        }

        public void refreshView() {
            this.refreshView(mmArmingStateItem);
        }

        public void refreshView(ArmingStateItem armingStateItem) {
            this.mmArmingStateItem = armingStateItem;

            ArmingStateEnum state = mmArmingStateItem.getArmingState();

            // While polling, the desired state is shown; otherwise the partition's pulse animation
            // is stopped so a finished command no longer pulses.
            if (isPollingForId(mmArmingStateItem.getId())) {
                state = getApplicationInstance().getUberPollingManager().getDesiredPartitionState(mmArmingStateItem.getId());
            } else {
                stopAnimation(mmArmingStateItem.getId());
            }

            mmPartitionName.setText(mmArmingStateItem.getPartitionName());
            final ResTuple stateResources = mArmingStateItemResources.getResTuple(state.getValue());

            mmPartitionArmingState.setText(isPollingForId(mmArmingStateItem.getId()) ? stateResources.pollingStr : stateResources.str);
            mmPartitionArmingState.setTextColor(stateResources.color);
            mmPartitionArmingStateGlyph.setImageResource(stateResources.icon);
            setGlyphTintColor(mmPartitionArmingStateGlyph, stateResources.color);
            // Re-applies mmChecked so a redraw never leaves the box out of step with the stored
            // selection.
            mmPartitionCheckBox.setChecked(mmChecked);
        }


        public boolean isChecked() {
            return mmChecked;
        }

        public ArmingStateItem getArmingStateItem() {
            return mmArmingStateItem;
        }

        public View getRow() {
            return mmRow;
        }

        /**
         * Updates both the flag and the box; it does not re-evaluate the arming buttons, so
         * callers do that themselves.
         */
        public void setChecked(boolean checked) {
            mmChecked = checked;
            mmPartitionCheckBox.setChecked(checked);
        }
    }
}
