/*
 * Runs the signed-in app's main screen: a stack of dashboard card fragments, a start-edge
 * navigation drawer, an end-edge history drawer, and a fragment container that covers the
 * dashboard while a screen is open. On first creation it selects the customer a push names, adds
 * the cards and the history fragment, and starts a dashboard request. It builds the menu from the
 * entries the selected customer's permissions allow and then opens any screen the intent names. A
 * refresh goes from refreshDashboard through DashboardRequestListener to onDashboardLoaded, which
 * notifies the cards and reorders their container views from the cached card settings. Every
 * back-stack change calls showDashboardOrScreen, which decides whether the dashboard or the
 * container shows.
 */
package com.lorvirio.alarmmobile.android.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.database.CustomerPermissionsPreferencesAdapter;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.view.AccessControlFragmentV2;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.view.CardAccessControlFragment;
import com.lorvirio.alarmmobile.android.feature.csintegration.CSUpdateVerbalPasswordFragment;
import com.lorvirio.alarmmobile.android.feature.dailysummary.ui.fragment.CardDailySummaryFragment;
import com.lorvirio.alarmmobile.android.feature.garage.ui.fragment.CardGarageDoorsFragment;
import com.lorvirio.alarmmobile.android.feature.garage.ui.fragment.GarageDoorsFragmentV2;
import com.lorvirio.alarmmobile.android.feature.homeview.ui.fragment.HomeViewFragment;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.util.ShortcutIntentUtils;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightsFragment;
import com.lorvirio.alarmmobile.android.feature.locks.ui.fragment.LocksFragmentV2;
import com.lorvirio.alarmmobile.android.feature.security.view.CardSecurityFragment;
import com.lorvirio.alarmmobile.android.feature.security.view.SecurityFragment;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.FullscreenLiveCameraFragment;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveMultipleCamerasFragment;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipsVideoFragment;
import com.lorvirio.alarmmobile.android.feature.video.svr.SVRVideoFragment;
import com.lorvirio.alarmmobile.android.feature.webviews.ui.fragment.EmberWebViewFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AppSettingsFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.CardLightsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardLiveVideoFragment;
import com.lorvirio.alarmmobile.android.fragment.CardLocksFragment;
import com.lorvirio.alarmmobile.android.fragment.CardMyDealer;
import com.lorvirio.alarmmobile.android.fragment.CardReviewThisAppFragment;
import com.lorvirio.alarmmobile.android.fragment.CardSensorsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardThermostatsFragment;
import com.lorvirio.alarmmobile.android.fragment.CardUpsellFragment;
import com.lorvirio.alarmmobile.android.fragment.EventHistoryFragment;
import com.lorvirio.alarmmobile.android.fragment.PaymentAmountFragment;
import com.lorvirio.alarmmobile.android.fragment.PushSettingsFragment;
import com.lorvirio.alarmmobile.android.fragment.ReferAFriendFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.fragment.SendFeedbackFragment;
import com.lorvirio.alarmmobile.android.fragment.ThermostatsFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The signed-in app: the dashboard of cards (pull to refresh), the navigation drawer with the
 * top-level screens, the history drawer, and the screens opened over the dashboard.
 */
public class MainActivity extends BaseAlarmFragmentActivity
{
    /**
     * Each card's fragment tag is this prefix plus its container id. setUpCards relies on that tag
     * to find the card the fragment manager restored after recreation.
     */
    private static final String CARD_TAG = "DASHBOARD_CARD_";

    private DrawerLayout mDrawerLayout;

    private ActionBarDrawerToggle mDrawerToggle;

    private SwipeRefreshLayout mDashboardRefreshLayout;

    private ViewGroup mDashboardCards;

    private View mFragmentContainer;

    /**
     * Holds the cards in createCards order and is filled only by setUpCards. The refresh and load
     * notifications walk this list.
     */
    private final List<AlarmCardFragment> mCards = new ArrayList<>();

    /**
     * Keyed by card class, so two cards of the same class would share one entry. Nothing in this
     * class writes these maps to saved state.
     */
    private final Map<Class<?>, Integer> mSelectedFooterTabs = new HashMap<>();

    private final Map<Class<?>, Boolean> mOpenFooters = new HashMap<>();

    /**
     * A top-level screen the navigation drawer opens.
     */
    private abstract static class MenuEntry
    {
        final int mTitleRes;

        MenuEntry(int titleRes)
        {
            mTitleRes = titleRes;
        }

        /**
         * setUpMenu calls this once to test permissions and again on each tap, so every tap opens
         * a fresh fragment.
         */
        abstract AlarmFragment createFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpToolbar();
        // Only the launch intent of a first creation can change the selected customer. A recreated
        // activity keeps whatever selection the preferences adapter holds.
        if (savedInstanceState == null)
        {
            selectCustomerToLaunch(getIntent());
        }

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Registered as a drawer listener so the toolbar icon follows the drawer as it slides.
        // syncState then matches the icon to the drawer's current open or closed state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.menu_open_drawer, R.string.menu_close_drawer);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();

        mFragmentContainer = findViewById(R.id.main_fragment_container);
        mDashboardCards = (ViewGroup) findViewById(R.id.dashboard_cards);
        mDashboardRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.dashboard_refresh);
        mDashboardRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                refreshDashboard();
            }
        });

        // Back presses also pop the back stack, so they pass through here too and restore the
        // dashboard once the stack is empty.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                showDashboardOrScreen();
            }
        });

        // On recreation the fragment manager restores the card fragments itself. Only the
        // container views are rebuilt then, and each card is looked up by its tag instead of being
        // added twice.
        setUpCards(savedInstanceState == null);
        if (savedInstanceState == null)
        {
            // The history fragment is added only on first creation, because the fragment manager
            // brings it back after a recreation.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_history, new EventHistoryFragment()).commit();
            // The notification sounds go to the service once, until it has them.
            AlarmMobile.getApplicationInstance().getAlarmRingtoneManager().updateRingtoneSettingsOnDashboardStart();
            refreshDashboard();
        }
        // Runs after selectCustomerToLaunch, so the permissions checked are those of the customer
        // just selected.
        setUpMenu();
        // The back-stack listener fires only on later changes, so the container's visibility for a
        // restored back stack is set here once.
        showDashboardOrScreen();
        if (savedInstanceState == null)
        {
            // Runs last, so a screen opened from the intent goes over a dashboard whose cards,
            // drawers and menu are already in place.
            openScreenToLaunch(getIntent());
        }
    }

    /**
     * A push tap names its customer (CUSTOMER_ID; the default customer with ACTIVITY_TO_LAUNCH 8),
     * which becomes the selected customer when this login may see it.
     */
    private void selectCustomerToLaunch(Intent intent)
    {
        CustomerPermissionsPreferencesAdapter customers = getAlarmApplication().getCustomerPermissionsPreferencesAdapter();
        // A missing extra reads as -1. The id replaces the current selection only when
        // hasAccessToCustomer accepts it; otherwise the selection is left as it was.
        int customerId = intent.getIntExtra("CUSTOMER_ID", -1);
        if (customers.hasAccessToCustomer(customerId))
        {
            customers.setSelectedCustomerId(customerId);
        }
    }

    /**
     * Opens over the dashboard the screen a push tap names in ACTIVITY_TO_LAUNCH: 2 security, 5
     * video, 6 garage doors, 7 locks, 11 the web page of ACTION_ID given JSON_PAYLOAD, 13 saved
     * clips; 10 opens the doorbell of DEVICE_ID on its own screen, 17 the live video of the camera
     * of DEVICE_ID over the whole display with its sound and 18 the same muted. The dashboard stays
     * for the others (1 and 8 name it; the image sensor and more-options screens are not in this
     * app) and when the customer may not use the screen. A launcher shortcut names
     * 2, 6 or 7 with its details for the screen, or 5, which opens its camera's live video over the
     * whole display.
     */
    private void openScreenToLaunch(Intent intent)
    {
        AlarmFragment fragment;
        // Case 5 treats a non-null value as a launcher shortcut. Cases 2, 6 and 7 pass the value
        // to their screen's factory unchanged.
        Bundle shortcutArguments = ShortcutIntentUtils.getScreenArguments(intent);
        // A missing extra reads as 1, which reaches the default branch and leaves the dashboard
        // showing.
        switch (intent.getIntExtra("ACTIVITY_TO_LAUNCH", 1))
        {
            case 2:
                fragment = SecurityFragment.newInstance(shortcutArguments);
                break;
            case 5:
                if (shortcutArguments != null)
                {
                    // The shortcut's fragment is built only for its argument bundle.
                    // LandscapeFullscreenActivity builds its own fragment from those arguments
                    // through the initializer, with the status bar hidden and
                    // returningToAdtDashboard false.
                    startActivity(LandscapeFullscreenActivity.getLandscapeFullscreenActivityIntent(this,
                            new LandscapeFullscreenActivity.LiveLazyFragmentInitializer(),
                            FullscreenLiveCameraFragment.newInstanceFromShortcut(shortcutArguments).getArguments(), true, false));
                    // Every branch that starts another activity returns before the permission
                    // check, which applies only to fragments attached in this activity.
                    return;
                }
                fragment = LiveMultipleCamerasFragment.newInstance(null);
                break;
            case 6:
                fragment = GarageDoorsFragmentV2.newInstance(shortcutArguments);
                break;
            case 7:
                fragment = LocksFragmentV2.newInstance(shortcutArguments);
                break;
            case 10:
                // If DEVICE_ID is missing, -1 is passed on. DoorbellStreamActivity then finds no
                // doorbell and finishes, unless a cached doorbell's id is -1.
                startActivity(DoorbellStreamActivity.getDoorbellStreamIntent(this, intent.getIntExtra("DEVICE_ID", -1), "Push Notification"));
                return;
            case 11:
                // A missing ACTION_ID reads as 0, and WebViewItemEnum.fromInt decides which page
                // that is.
                fragment = WebViewBasicFragment.newInstance(WebViewItemEnum.fromInt(intent.getIntExtra("ACTION_ID", 0)),
                        intent.getStringExtra("JSON_PAYLOAD"), R.string.app_name);
                break;
            case 13:
                fragment = SavedClipsVideoFragment.newInstance();
                break;
            case 17:
            case 18:
                // Only the argument bundle of this fragment is used; the extra keys below are
                // added to it before the fullscreen activity starts.
                Bundle cameraArguments = FullscreenLiveCameraFragment.newInstance("Push Notification").getArguments();
                cameraArguments.putInt("DEVICE_ID", intent.getIntExtra("DEVICE_ID", -1));
                cameraArguments.putBoolean("LIMIT_TO_ONE_CAMERA", true);
                // Example: ACTIVITY_TO_LAUNCH 17 sets sound on by default (17 == 17 is true), and
                // 18 sets it off.
                cameraArguments.putBoolean("SHOULD_PLAY_SOUND_BY_DEFAULT", intent.getIntExtra("ACTIVITY_TO_LAUNCH", 1) == 17);
                startActivity(LandscapeFullscreenActivity.getLandscapeFullscreenActivityIntent(this,
                        new LandscapeFullscreenActivity.LiveLazyFragmentInitializer(), cameraArguments, true, false));
                return;
            // Values 1 and 8, and any value not listed, return here and leave the dashboard
            // showing.
            default:
                return;
        }
        // The check uses the selected customer's permissions manager. If it fails, nothing is
        // attached and the dashboard stays, with no message.
        if (fragment.getPermissionsChecker().hasSufficientPermissions(
                getAlarmApplication().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager()))
        {
            // Added to the back stack, so Back pops it and the back-stack listener hides the
            // container again.
            attachFragment(fragment, true, true);
        }
    }

    /**
     * The dashboard's cards, in their default order.
     */
    private List<AlarmCardFragment> createCards()
    {
        // This order is the starting on-screen order, because setUpCards appends the containers in
        // this sequence. onDashboardLoaded may later move them.
        List<AlarmCardFragment> cards = new ArrayList<>();
        cards.add(new CardSecurityFragment());
        cards.add(new CardLiveVideoFragment());
        cards.add(new CardSensorsFragment());
        cards.add(new CardLocksFragment());
        cards.add(new CardGarageDoorsFragment());
        cards.add(new CardAccessControlFragment());
        cards.add(new CardThermostatsFragment());
        cards.add(new CardLightsFragment());
        cards.add(new CardDailySummaryFragment());
        cards.add(new CardMyDealer());
        cards.add(new CardUpsellFragment());
        cards.add(new CardReviewThisAppFragment());
        return cards;
    }

    /**
     * The navigation drawer's entries, one per top-level screen.
     */
    private List<MenuEntry> createMenuEntries()
    {
        // This order is the drawer's order. setUpMenu leaves out any entry whose fragment fails
        // the permission check.
        List<MenuEntry> entries = new ArrayList<>();
        entries.add(new MenuEntry(R.string.menu_security)
        {
            @Override
            AlarmFragment createFragment()
            {
                return SecurityFragment.newInstance(null);
            }
        });
        entries.add(new MenuEntry(R.string.menu_locks)
        {
            @Override
            AlarmFragment createFragment()
            {
                return LocksFragmentV2.newInstance(null);
            }
        });
        entries.add(new MenuEntry(R.string.menu_garage)
        {
            @Override
            AlarmFragment createFragment()
            {
                return GarageDoorsFragmentV2.newInstance(null);
            }
        });
        entries.add(new MenuEntry(R.string.menu_access_control)
        {
            @Override
            AlarmFragment createFragment()
            {
                return new AccessControlFragmentV2();
            }
        });
        entries.add(new MenuEntry(R.string.menu_thermostats)
        {
            @Override
            AlarmFragment createFragment()
            {
                return new ThermostatsFragment();
            }
        });
        entries.add(new MenuEntry(R.string.menu_lights)
        {
            @Override
            AlarmFragment createFragment()
            {
                return new LightsFragment();
            }
        });
        entries.add(new MenuEntry(R.string.menu_video)
        {
            @Override
            AlarmFragment createFragment()
            {
                return LiveMultipleCamerasFragment.newInstance(null);
            }
        });
        entries.add(new MenuEntry(R.string.menu_saved_clips)
        {
            @Override
            AlarmFragment createFragment()
            {
                return SavedClipsVideoFragment.newInstance();
            }
        });
        entries.add(new MenuEntry(R.string.menu_svr)
        {
            @Override
            AlarmFragment createFragment()
            {
                return SVRVideoFragment.newInstance();
            }
        });
        entries.add(new MenuEntry(R.string.menu_home_view)
        {
            @Override
            AlarmFragment createFragment()
            {
                return new HomeViewFragment();
            }
        });
        entries.add(new MenuEntry(R.string.menu_ember_home)
        {
            @Override
            AlarmFragment createFragment()
            {
                return EmberWebViewFragment.newInstance(WebViewItemEnum.EMBER_HOME, R.string.menu_ember_home);
            }
        });
        entries.add(new MenuEntry(R.string.menu_push)
        {
            @Override
            AlarmFragment createFragment()
            {
                return PushSettingsFragment.newInstance(false);
            }
        });
        entries.add(new MenuEntry(R.string.menu_verbal_passcode)
        {
            @Override
            AlarmFragment createFragment()
            {
                return CSUpdateVerbalPasswordFragment.newInstance(null);
            }
        });
        entries.add(new MenuEntry(R.string.menu_app_settings)
        {
            @Override
            AlarmFragment createFragment()
            {
                return new AppSettingsFragment();
            }
        });
        entries.add(new MenuEntry(R.string.menu_refer_a_friend)
        {
            @Override
            AlarmFragment createFragment()
            {
                return new ReferAFriendFragment();
            }
        });
        entries.add(new MenuEntry(R.string.menu_send_feedback)
        {
            @Override
            AlarmFragment createFragment()
            {
                return new SendFeedbackFragment();
            }
        });
        entries.add(new MenuEntry(R.string.menu_make_payment)
        {
            @Override
            AlarmFragment createFragment()
            {
                return new PaymentAmountFragment();
            }
        });
        entries.add(new MenuEntry(R.string.menu_support)
        {
            @Override
            AlarmFragment createFragment()
            {
                return WebViewBasicFragment.newInstance(WebViewItemEnum.CONTACT_SUPPORT, R.string.menu_support);
            }
        });
        return entries;
    }

    private void setUpCards(boolean addFragments)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (AlarmCardFragment card : createCards())
        {
            // A container is created only when no view with its id exists yet. The outer parent is
            // the view that is later hidden and moved, so the inner container keeps the fragment.
            if (findViewById(card.getContainerId()) == null)
            {
                FrameLayout parent = new FrameLayout(this);
                parent.setId(card.getContainerParentId());
                FrameLayout container = new FrameLayout(this);
                container.setId(card.getContainerId());
                parent.addView(container);
                mDashboardCards.addView(parent);
            }
            if (addFragments)
            {
                transaction.add(card.getContainerId(), card, CARD_TAG + card.getContainerId());
            }
            else
            {
                // The instance createCards just made is used only for its ids, and is replaced by
                // the fragment restored under the same tag.
                card = (AlarmCardFragment) getSupportFragmentManager().findFragmentByTag(CARD_TAG + card.getContainerId());
            }
            // Every card's parent starts hidden. Nothing in this class makes a parent visible
            // again, since onDashboardLoaded only moves or hides them.
            findViewById(card.getContainerParentId()).setVisibility(View.GONE);
            mCards.add(card);
        }
        // This commits even when nothing was added, which leaves an empty transaction on
        // recreation.
        transaction.commit();
    }

    private void setUpMenu()
    {
        LinearLayout menuItems = (LinearLayout) findViewById(R.id.menu_drawer_items);
        // Clearing first means a second call rebuilds the drawer instead of adding duplicate
        // items.
        menuItems.removeAllViews();
        for (final MenuEntry entry : createMenuEntries())
        {
            // This fragment is made only to test permissions and is then dropped. The click
            // handler creates its own.
            AlarmFragment fragment = entry.createFragment();
            if (!fragment.getPermissionsChecker().hasSufficientPermissions(
                    getAlarmApplication().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager()))
            {
                continue;
            }
            TextView item = (TextView) LayoutInflater.from(this).inflate(R.layout.menu_drawer_item, menuItems, false);
            item.setText(entry.mTitleRes);
            item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    mDrawerLayout.closeDrawers();
                    // Clearing the back stack first leaves the chosen screen as the only one over
                    // the dashboard, so one Back returns to the dashboard.
                    clearBackStack();
                    attachFragment(entry.createFragment(), true, true);
                }
            });
            menuItems.addView(item);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Dashboard
    // ----------------------------------------------------------------------------------------

    /**
     * Loads the dashboard again, which carries the data of every card; the cards hear that it
     * is being loaded, then that it was.
     */
    public void refreshDashboard()
    {
        // Set on here for both a pull and a programmatic refresh. The request listener's
        // doRequestFinished switches it off.
        mDashboardRefreshLayout.setRefreshing(true);
        for (AlarmCardFragment card : mCards)
        {
            // Cards not yet attached to the activity are skipped. The same check guards the load
            // notification.
            if (card.isAdded())
            {
                card.onDashboardRefresh();
            }
        }
        // The request is built for the customer selected at this moment. A later change of
        // selection does not affect a request already queued.
        DashboardRequest request = new DashboardRequest(getAlarmApplication().getSelectedCustomerId());
        request.setListener(new DashboardRequestListener(request));
        getAlarmApplication().getRequestProcessor().queueRequest(request);
    }

    /**
     * Tells every card that the dashboard was loaded, then orders and hides the cards as the
     * dashboard card settings say.
     */
    private void onDashboardLoaded()
    {
        // The cards are told about the load before any reordering, so their content updates even
        // when no card settings are cached.
        for (AlarmCardFragment card : mCards)
        {
            if (card.isAdded())
            {
                card.onDashboardLoaded();
            }
        }

        GetDashboardCardSettingsResponse settings = getAlarmApplication().getCachedResponse(GetDashboardCardSettingsResponse.class);
        // With no cached card settings the cards keep their current order and visibility.
        if (settings == null)
        {
            return;
        }
        int position = 0;
        for (DashboardCardListItem setting : settings.getDashboardCardSettings())
        {
            for (AlarmCardFragment card : mCards)
            {
                if (card instanceof ReorderableCard && ((ReorderableCard) card).getCardTypeEnum() == setting.getCardType())
                {
                    View parent = findViewById(card.getContainerParentId());
                    mDashboardCards.removeView(parent);
                    // position counts matched cards, so the first matching setting's card moves to
                    // index 0, the next to 1, and so on. Math.min stops the index from going past
                    // the end after removal; for example, position 5 with 3 children left becomes
                    // index 3, which appends.
                    mDashboardCards.addView(parent, Math.min(position++, mDashboardCards.getChildCount()));
                    // A setting only ever hides a card. One marked visible does not unhide a
                    // parent that is already gone.
                    if (!setting.isVisible())
                    {
                        parent.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private class DashboardRequestListener extends BaseModelRequestListener<GetDashboardResponse>
    {
        DashboardRequestListener(DashboardRequest request)
        {
            super(request, MainActivity.this.getAlarmApplication());
        }

        @Override
        protected void notifyTokenValid(GetDashboardResponse response)
        {
            // The base listener handles the response before the cards are told it loaded.
            super.notifyTokenValid(response);
            onDashboardLoaded();
        }

        @Override
        protected void doRequestFinished()
        {
            super.doRequestFinished();
            // Switches off the spinner that refreshDashboard switched on.
            mDashboardRefreshLayout.setRefreshing(false);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Screens over the dashboard
    // ----------------------------------------------------------------------------------------

    @Override
    public void attachFragment(AlarmFragment fragment, boolean addToBackStack, boolean forceShowFragment)
    {
        // The drawers are closed first so they do not cover the new screen. The container is shown
        // straight after the attach, without waiting for a back-stack change.
        mDrawerLayout.closeDrawers();
        super.attachFragment(fragment, addToBackStack, forceShowFragment);
        mFragmentContainer.setVisibility(View.VISIBLE);
    }

    /**
     * With no screen open the dashboard shows, with the app's title and the drawer toggle.
     */
    private void showDashboardOrScreen()
    {
        // A screen counts as open only when there is an active fragment and at least one
        // back-stack entry. A fragment attached without the back stack is hidden again at the next
        // back-stack change.
        boolean screenOpen = getActiveFragment() != null && getSupportFragmentManager().getBackStackEntryCount() > 0;
        mFragmentContainer.setVisibility(screenOpen ? View.VISIBLE : View.GONE);
        // While a screen is open, the action bar and drawer locks are left to
        // updateForFragmentProperties and handleActionBarToggleChanged.
        if (!screenOpen && getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(R.string.app_name);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().show();
            mDrawerToggle.setDrawerIndicatorEnabled(true);
            lockMenuAndHistoryDrawers(false);
        }
    }

    @Override
    public void updateForFragmentProperties(AlarmFragment fragment)
    {
        super.updateForFragmentProperties(fragment);
        handleActionBarToggleChanged(fragment);
        // The END (history) drawer is unlocked only for screens whose showHistory is true;
        // otherwise it is locked closed.
        mDrawerLayout.setDrawerLockMode(fragment.showHistory() ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
    }

    /**
     * A screen with a back arrow shows it in place of the drawer toggle.
     */
    public void handleActionBarToggleChanged(AlarmFragment fragment)
    {
        // Home-as-up stays enabled either way, so the toolbar always shows either the drawer icon
        // or the back arrow.
        mDrawerToggle.setDrawerIndicatorEnabled(!fragment.showBackArrow());
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void lockMenuAndHistoryDrawers(boolean lock)
    {
        // With no gravity given, the lock mode applies to both drawers together.
        mDrawerLayout.setDrawerLockMode(lock ? DrawerLayout.LOCK_MODE_LOCKED_CLOSED : DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void clearBackStack(boolean refreshDashboard)
    {
        clearBackStack();
        if (refreshDashboard)
        {
            refreshDashboard();
        }
    }

    public boolean isTabletLandscapeMode()
    {
        // True only when the tablet resource flag is set and the device is currently in landscape.
        return getResources().getBoolean(R.bool.isTablet)
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button opens the drawer only while the toggle shows the drawer icon. While a
        // back arrow shows, the base class handles it.
        if (item.getItemId() == android.R.id.home && mDrawerToggle.isDrawerIndicatorEnabled())
        {
            return mDrawerToggle.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed()
    {
        // While either drawer is open, Back only closes the drawers and does not pop a screen.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START) || mDrawerLayout.isDrawerOpen(GravityCompat.END))
        {
            mDrawerLayout.closeDrawers();
        }
        else
        {
            super.onBackPressed();
        }
    }

    // ----------------------------------------------------------------------------------------
    // Card footers, kept here so they survive the cards' views
    // ----------------------------------------------------------------------------------------

    /**
     * @return the footer tab selected on the card, or -1 when none is
     */
    public int getSelectedTabbedFooterTab(Class<?> cardClass)
    {
        Integer tab = mSelectedFooterTabs.get(cardClass);
        // Gives -1 when the card class has no stored tab, including after
        // removeSelectedTabbedFooterTab.
        return tab == null ? -1 : tab;
    }

    public void setSelectedTabbedFooterTab(Class<?> cardClass, int tab)
    {
        mSelectedFooterTabs.put(cardClass, tab);
    }

    public void removeSelectedTabbedFooterTab(Class<?> cardClass)
    {
        mSelectedFooterTabs.remove(cardClass);
    }

    public boolean getFooterOpen(Class<?> cardClass)
    {
        Boolean open = mOpenFooters.get(cardClass);
        // Gives false when the card class has no stored value.
        return open != null && open;
    }

    public void setFooterOpen(Class<?> cardClass, boolean open)
    {
        mOpenFooters.put(cardClass, open);
    }
}
