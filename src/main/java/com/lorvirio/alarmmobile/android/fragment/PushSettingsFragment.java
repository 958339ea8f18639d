/*
 * Shows and edits this device's push-notification settings: a switch that turns push on or off, a
 * link to sound settings, a link to manage notifications, and a list of notification
 * subscriptions. Settings are fetched through the app's PushNotificationManager when the fragment
 * starts, and the reply comes back in doHandleUpdate, which stores it, syncs the switch, fills the
 * list and re-enables the controls. A user flip of the switch disables the controls and asks the
 * manager to change the setting; the next settings reply resets the touch flag and shows an on/off
 * toast. Which controls appear depends on the manager's view/change checks and on permission
 * checkers.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscriptionAdapterItem;
import com.lorvirio.alarmmobile.android.feature.notifications.ui.adapter.NotificationSubscriptionAdapter;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.EditNotificationPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.FCMPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ManageNotificationsPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.PushNotificationManager;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.request.GetPushNotificationSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberPausePushNotificationsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberSubscribeToPushNotificationsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.UberUpdatePushDeviceTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetPushNotificationSettingsResponse;

import java.util.ArrayList;
import java.util.List;

public class PushSettingsFragment extends AlarmFragment
        implements NotificationSubscriptionAdapter.NotificationSubscriptionAdapterListener {
    private LinearLayout mPushDeviceSettingsParentLayout;
    private FrameLayout mNotificationSubscriptionsLayout;
    private LinearLayout mManageNotificationsButton;
    private TextView mRecyclerViewHeaderText;
    private NotificationSubscriptionAdapter mNotificationSubscriptionAdapter;
    private SwipeRefreshLayout mSwipeRefreshView;
    /**
     * Set by the switch's touch listener and cleared only when a settings reply is handled, so it
     * separates a user flip from setChecked calls made by this code.
     */
    private boolean mToggleSwitchTouched;
    private Switch mToggleSwitch;
    private View mSoundSettings;
    private LinearLayout mPlayServicesLayout;

    /**
     * @return A new instance of PushSettingsFragment.
     */
    public static PushSettingsFragment newInstance(boolean pushTurnedOn) {
        // The flag is stored under a key that handleArguments reads back, so both string literals
        // must match exactly, spaces included.
        PushSettingsFragment frag = new PushSettingsFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_DESIRED_STATE ", pushTurnedOn);
        frag.setArguments(bundle);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // All views are looked up here before either UI path runs, because both initPushSettingsUI
        // and showPlayServicesError use them.
        View view = inflater.inflate(R.layout.push_settings_fragment, container, false);

        mSwipeRefreshView = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_view);
        mToggleSwitch = (Switch) view.findViewById(R.id.push_toggle_switch);
        mPushDeviceSettingsParentLayout = (LinearLayout) view.findViewById(R.id.push_device_settings_parent_layout);
        mPlayServicesLayout = (LinearLayout) view.findViewById(R.id.push_notifications_play_services_layout);
        mManageNotificationsButton = (LinearLayout) view.findViewById(R.id.push_manage_notifications_button);

        mNotificationSubscriptionsLayout = (FrameLayout) view.findViewById(R.id.push_notification_subscriptions_layout);
        mRecyclerViewHeaderText = (TextView) view.findViewById(R.id.push_notification_subscriptions_header);
        RecyclerView notificationSubscriptionList = (RecyclerView) view.findViewById(R.id.push_notification_subscriptions_list);
        notificationSubscriptionList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Whether subscriptions can be edited is decided once, when the view is created, from the
        // selected permissions manager.
        mNotificationSubscriptionAdapter = new NotificationSubscriptionAdapter(this,
                new EditNotificationPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()));
        notificationSubscriptionList.setAdapter(mNotificationSubscriptionAdapter);

        mSoundSettings = view.findViewById(R.id.push_sound_settings);

        // With outdated Play Services the settings UI is never wired up, and only the error layout
        // is shown.
        if (VersionUtils.playServicesUpToDate(getContext())) {
            initPushSettingsUI();
        } else {
            showPlayServicesError();
        }

        return view;
    }

    @Override
    public void showEditNotificationsPage(NotificationSubscriptionAdapterItem adapterItem) {
        String editUrl = adapterItem.getNotification().getEditUrl();

        if (!StringUtils.isNullOrEmpty(editUrl)) {
            startNewFragment(WebViewEditNotificationFragment.newInstance(editUrl), true);
        } else {
            AlarmLogger.e("EditUrl received is invalid.");
        }
    }

    private void initPushSettingsUI() {
        // When device settings can't be viewed, the switch and sound row are hidden as a group,
        // and only the manage-notifications part is still set up.
        if (getPushManager().canViewDeviceNotificationSettings()) {
            // set up the UI on listeners for the sound settings page,
            mSoundSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNewFragment(new PushSoundSettingsFragment(), true);
                }
            });

            // and check if we can manage the settings
            if (getPushManager().canChangeDeviceNotificationSettings()) {

                // Returning false lets the switch still handle the touch and toggle normally; the
                // listener only records that a person touched it.
                mToggleSwitch.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        mToggleSwitchTouched = true;
                        return false;
                    }
                });

                mToggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Only react to changes made by the user, not programmatic ones
                        if (mToggleSwitchTouched) {

                            // Controls stay disabled until the settings reply arrives in
                            // doHandleUpdate, which prevents a second flip while a change is in
                            // flight.
                            toggleControls(false);
                            // The second argument is true here and false in handleArguments, the
                            // only difference between a user flip and the launch-argument path.
                            getPushManager().togglePushNotifications(isChecked, true);
                        }
                    }
                });

            } else {
                mToggleSwitch.setEnabled(false);
            }
        } else {
            mPushDeviceSettingsParentLayout.setVisibility(View.GONE);
        }

        if (canManageNotificationSettings()) {
            mManageNotificationsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startNewFragment(new WebViewManageNotificationsFragment(), true);
                }
            });
        } else {
            mManageNotificationsButton.setVisibility(View.GONE);
        }


        // Syncs the switch right away from any reply the manager already holds, before the fresh
        // request started in onStart returns.
        refreshView();
    }

    private void showPlayServicesError() {
        mPlayServicesLayout.setVisibility(View.VISIBLE);
        mPushDeviceSettingsParentLayout.setVisibility(View.GONE);
        mManageNotificationsButton.setVisibility(View.GONE);
        // The notification subscriptions and their header are hidden too.
        if (mNotificationSubscriptionsLayout != null) {
            mNotificationSubscriptionsLayout.setVisibility(View.GONE);
        }
        if (mRecyclerViewHeaderText != null) {
            mRecyclerViewHeaderText.setVisibility((View.GONE));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start triggers a fetch, so the page refreshes after returning from the sound or
        // web view pages.
        refreshPage(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // Permission check used for this page as a whole, separate from the edit and manage
        // checkers created elsewhere in this class.
        return new FCMPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_push;
    }


    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void doRefresh() {
        // Swipe-to-refresh follows the same path as onStart; the spinner is stopped in refreshView
        // once the reply is handled.
        refreshPage(true);
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshView;
    }

    private void refreshPage(boolean fromSwipeToRefresh) {
        // Controls are disabled first and re-enabled by doHandleUpdate; with a customer id of -1
        // no request is sent, so they remain disabled.
        toggleControls(false);

        if (getSelectedCustomerId() != -1) {
            getPushManager().sendGetPushNotificationsSettingsRequest(false);
        } else {
            AlarmLogger.e("invalid customer id: (-1)");
        }

    }

    private void refreshView() {
        // Switch state is on only when subscribed and not paused; for example subscribed true and
        // paused true gives off, and not subscribed always gives off.
        GetPushNotificationSettingsResponse latestResponse = getPushManager().getPushNotificationSettingsResponse();
        // A null reply leaves the switch unchanged, but the refresh spinner is still cleared
        // below.
        if (latestResponse != null) {
            if (latestResponse.getSubscribedToPushNotifications()) {
                if (latestResponse.getPushNotificationsPaused()) {
                    // setChecked is called only when the state differs, avoiding needless
                    // check-change callbacks.
                    if (mToggleSwitch.isChecked()) {
                        mToggleSwitch.setChecked(false);
                    }
                } else {
                    if (!mToggleSwitch.isChecked()) {
                        mToggleSwitch.setChecked(true);
                    }
                }
            } else {
                if (mToggleSwitch.isChecked()) {
                    mToggleSwitch.setChecked(false);
                }
            }
        }

        clearRefreshing();
    }

    private void toggleControls(boolean enable) {
        if (getPushManager().canViewDeviceNotificationSettings()) {
            // The switch is enabled only when both the caller asks for it and the manager allows
            // changes; for example enable true with changes not allowed gives a disabled switch
            // and a faded sound row.
            boolean enableToggle = getPushManager().canChangeDeviceNotificationSettings() && enable;
            mToggleSwitch.setEnabled(enableToggle);

            toggleSoundSettings(enableToggle);
        }
    }

    private void toggleSoundSettings(boolean enable) {
        mSoundSettings.setEnabled(enable);

        // Half opacity marks the sound row as disabled, since a plain View gives no visual cue of
        // its enabled state.
        mSoundSettings.setAlpha(enable ? 1f : .5f);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Matches by canonical class name; all four requests lead here, but doHandleUpdate acts
        // only on a GetPushNotificationSettingsResponse.
        return requestClass.equals(GetPushNotificationSettingsRequest.class.getCanonicalName())
                || requestClass.equals(UberPausePushNotificationsRequest.class.getCanonicalName())
                || requestClass.equals(UberSubscribeToPushNotificationsRequest.class.getCanonicalName())
                || requestClass.equals(UberUpdatePushDeviceTokenRequest.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (response instanceof GetPushNotificationSettingsResponse) {
            GetPushNotificationSettingsResponse getPushNotificationSettingsResponse
                    = (GetPushNotificationSettingsResponse) response;

            // The manager stores the reply before refreshView, which reads it back through
            // getPushNotificationSettingsResponse.
            getPushManager().handleGetPushSettingsResponse(getPushNotificationSettingsResponse);
            refreshView();
            // The subscription list is rebuilt only when the reply says it changed, so otherwise
            // the previous list and visibility stay.
            if (getPushNotificationSettingsResponse.getNotificationsUpdated()) {
                showNotificationSubscriptions(getPushNotificationSettingsResponse.getUpdatedNotifications());
            }

            // A pending user flip gets a toast describing the result; otherwise the reply came
            // from a plain refresh, so controls are re-enabled and the launch argument is applied.
            if (mToggleSwitchTouched) {
                mToggleSwitchTouched = false;

                handleGetPushNotificationSettingsResponse(getPushNotificationSettingsResponse);
            } else {
                toggleControls(true);
                handleArguments();
            }
        }

    }

    private void handleGetPushNotificationSettingsResponse(GetPushNotificationSettingsResponse response) {
        // Push counts as on only when subscribed and no pause bits are set; subscribed with any
        // nonzero bits gives the off message.
        if (response.getSubscribedToPushNotifications()
                && response.getNotificationsPausedBits() == 0) {

            showToastFromBackground(R.string.push_turned_on_message);

        } else {
            showToastFromBackground(R.string.push_turned_off_message);
        }

        // Ends the disable started in the switch listener.
        toggleControls(true);
    }

    private void handleArguments() {
        Bundle args = getArguments();
        // When the fragment was opened asking for push on, the switch is checked and push turned
        // on; the touch flag is false, so the check-change listener ignores this setChecked.
        if (args != null && args.getBoolean("EXTRA_DESIRED_STATE ")) {

            mToggleSwitch.setChecked(true);
            getPushManager().togglePushNotifications(true, false);

            // Clearing the arguments makes this run once, not on every later settings reply.
            args.clear();
        }
    }

    /**
     * Lists the notification subscriptions a reply carried; the list and its header show only when
     * there are some.
     */
    private void showNotificationSubscriptions(List<NotificationSubscription> notifications) {
        List<NotificationSubscriptionAdapterItem> items = new ArrayList<>();
        // A null list is treated like an empty one, which hides the list and its header.
        if (notifications != null) {
            for (NotificationSubscription notification : notifications) {
                items.add(new NotificationSubscriptionAdapterItem(notification));
            }
        }
        mNotificationSubscriptionAdapter.setNotificationSubscriptionList(items);
        // The adapter is given a new list, so it must be told to redraw.
        mNotificationSubscriptionAdapter.notifyDataSetChanged();

        int visibility = items.isEmpty() ? View.GONE : View.VISIBLE;
        mNotificationSubscriptionsLayout.setVisibility(visibility);
        mRecyclerViewHeaderText.setVisibility(visibility);
    }

    private boolean canManageNotificationSettings() {
        // A new checker is built on each call and asked about the currently selected permissions
        // manager.
        return new ManageNotificationsPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager());
    }

    private PushNotificationManager getPushManager() {
        // Push state lives in the application-wide manager, so this fragment holds no copy of it
        // besides the switch.
        return getApplicationInstance().getPushManager();
    }
}
