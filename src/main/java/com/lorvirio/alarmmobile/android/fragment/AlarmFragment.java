/*
 * Gives every screen of the app a shared base fragment. It registers with the application as a
 * model delegate between onStart and onStop, and it sends requests through the application's
 * request processor. Polling events are filtered by the request classes each subclass accepts in
 * isUpdateRelevant. Pull-to-refresh, a finished or timed-out poll and subclass calls all lead into
 * doRefresh, while replies, finished requests and connection failures stop the refresh spinner.
 * Toolbar buttons are built by helper methods that record each item, so the items can be hidden
 * while a reply is awaited and shown again afterwards. Most other methods forward to the hosting
 * BaseAlarmFragmentActivity or the application instance, and those that do not check
 * getAlarmActivity for null need the fragment to be attached.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.database.CustomerSessionInfo;
import com.lorvirio.alarmmobile.android.feature.common.view.ActionBarItem;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.PollingIdProvider;
import com.lorvirio.alarmmobile.android.util.ProgressPulseAnimation;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base of every screen and card. While started it is a model delegate: the replies of the requests
 * it calls relevant reach doHandleUpdate, polling starts reach doHandlePollingStarted, and a
 * finished poll refreshes it. The activity reads its title and chrome from the overridable
 * properties below.
 */
public abstract class AlarmFragment extends Fragment implements DialogListener, ModelDelegate, PollingIdProvider
{
    /**
     * The request class a polling bundle is about (see UberPollingManager).
     */
    private static final String EXTRA_REQUEST_CLASS = "REQUEST_CLASS";

    /**
     * Bound to the main looper when the fragment is constructed, so anything posted through
     * runOnUiThread runs on the UI thread, whichever thread posts it.
     */
    protected Handler mUiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * True when onCreate received a saved state, that is, when the system recreated this fragment
     * rather than the code creating it fresh; it is set once here and never cleared.
     */
    protected boolean mIsDestroyedBySystem;

    /**
     * Pulse animations keyed by the same ids that getPollingIds returns, so startAnimations can
     * match each one against a polled id.
     */
    private final Map<Integer, ProgressPulseAnimation> mAnimations = new HashMap<>();

    /**
     * Every toolbar item made by the add and initialize helpers since the menu was last built;
     * hideButtonsFromMenu and showButtonsFromMenu act only on these, not on items a subclass adds
     * to the menu directly.
     */
    private final List<MenuItem> mMenuItems = new ArrayList<>();

    /**
     * True from hideButtonsFromMenu until showButtonsFromMenu: the screen waits for the server's
     * reply to what it sent, and keeps its toolbar buttons hidden meanwhile.
     */
    protected boolean isFragmentWaitingResponseFromServer;

    /**
     * The pull-to-refresh view the listener was last attached to; null when the screen has none,
     * in which case clearRefreshing does nothing.
     */
    private SwipeRefreshLayout mRefreshLayout;

    // ----------------------------------------------------------------------------------------
    // Lifecycle
    // ----------------------------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mIsDestroyedBySystem = savedInstanceState != null;
        // Without this the framework would never call onCreateOptionsMenu, and none of the toolbar
        // helpers below would run.
        setHasOptionsMenu(true);
    }

    /**
     * The base has no layout of its own: a subclass that does not override this shows no view, and
     * the framework then skips onViewCreated for it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        initRefreshLayout();
    }

    /**
     * Takes the pull-to-refresh view when the screen found it only after super.onViewCreated
     * (ConfigureCameraFragment does).
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // A reference comparison: the listener is attached again only when the view returned now
        // differs from the one found in onViewCreated (for example, null there and the real layout
        // here), so the same layout is not set up twice.
        if (mRefreshLayout != getRefreshableView())
        {
            initRefreshLayout();
        }
    }

    private void initRefreshLayout()
    {
        mRefreshLayout = getRefreshableView();
        if (mRefreshLayout != null)
        {
            // Disables the swipe gesture up front when canRefresh is false at this moment.
            mRefreshLayout.setEnabled(canRefresh());
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
            {
                @Override
                public void onRefresh()
                {
                    // Checked again on each swipe because canRefresh may have changed since setup;
                    // without the else branch, a refused refresh would leave the spinner turning.
                    if (canRefresh())
                    {
                        doRefresh();
                    }
                    else
                    {
                        clearRefreshing();
                    }
                }
            });
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registration lasts only while the fragment is started and is matched by the removal in
        // onStop, so a stopped screen gets no replies or polling events.
        getAlarmApplication().addModelDelegate(this);
        // Only the front screen pushes its title and chrome to the activity; a fragment restarting
        // behind another one must not overwrite the visible one's.
        if (getAlarmActivity().isActiveFragment(this))
        {
            getAlarmActivity().updateForFragmentProperties(this);
        }
    }

    @Override
    public void onStop()
    {
        // Removed before super.onStop, so no update reaches the fragment once it begins stopping.
        getAlarmApplication().removeModelDelegate(this);
        super.onStop();
    }

    // ----------------------------------------------------------------------------------------
    // Properties the activity reads
    // ----------------------------------------------------------------------------------------

    public abstract PermissionsChecker getPermissionsChecker();

    public boolean hasTitle()
    {
        return false;
    }

    public int getTitleResource()
    {
        return R.string.app_name;
    }

    /**
     * Resolves the title through getTitleResource, so a subclass that only overrides the resource
     * id gets the matching text here too.
     */
    public String getTitleString()
    {
        return getString(getTitleResource());
    }

    /**
     * Defaults to the screen title; a subclass overrides it when the menu should name the screen
     * differently.
     */
    public int getMenuTitleResource()
    {
        return getTitleResource();
    }

    public boolean showBackArrow()
    {
        return true;
    }

    public boolean showHistory()
    {
        return false;
    }

    public boolean hasActionBarShadow()
    {
        return true;
    }

    public boolean isFullscreen()
    {
        return false;
    }

    public boolean locksToPortrait()
    {
        return false;
    }

    public boolean locksToLandscape()
    {
        return false;
    }

    public boolean locksToCurrentOrientation()
    {
        return false;
    }

    protected boolean usesLoadingBar()
    {
        return false;
    }

    protected boolean trackFlurrySession()
    {
        return true;
    }

    protected void onFragmentVisibilityChanged(boolean isVisible)
    {
    }

    /**
     * @return true when the fragment handled the back key itself
     */
    public boolean handleBackButton()
    {
        return false;
    }

    /**
     * @return true when the fragment handled the up arrow itself
     */
    public boolean handleBackArrow()
    {
        // By default the up arrow behaves like the back key, so overriding only handleBackButton
        // changes both.
        return handleBackButton();
    }

    // ----------------------------------------------------------------------------------------
    // Application and session
    // ----------------------------------------------------------------------------------------

    public AlarmApplication getAlarmApplication()
    {
        return getApplicationInstance();
    }

    public AlarmMobile getApplicationInstance()
    {
        return AlarmMobile.getApplicationInstance();
    }

    public int getSelectedCustomerId()
    {
        return getAlarmApplication().getSelectedCustomerId();
    }

    public PermissionsManager getSelectedPermissionsManager()
    {
        // Permissions come from the selected customer's manager, so hasWritePermission and
        // hasReadPermission below test the selected customer, not the customer of any particular
        // request.
        return getAlarmApplication().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
    }

    public CustomerSessionInfo getCustomerSessionInfoForCustomerId(int customerId)
    {
        return getAlarmApplication().getCustomerPermissionsPreferencesAdapter().getCustomerSessionInfoForCustomerId(customerId);
    }

    public UberPollingManager getUberPollingManager()
    {
        return getAlarmApplication().getUberPollingManager();
    }

    public boolean hasWritePermission(PermissionEnum permission)
    {
        return getSelectedPermissionsManager().hasWritePermissions(permission);
    }

    public boolean hasReadPermission(PermissionEnum permission)
    {
        return getSelectedPermissionsManager().hasReadPermissions(permission);
    }

    // ----------------------------------------------------------------------------------------
    // Data
    // ----------------------------------------------------------------------------------------

    public <T extends BaseResponse> T getCachedResponse(Class<T> responseClass)
    {
        return getAlarmApplication().getCachedResponse(responseClass);
    }

    /**
     * The cached response of the kind the request asks for. The cache holds the selected
     * customer's replies, so a request for another customer has none.
     */
    public <T extends BaseResponse> T getCachedResponse(Class<T> responseClass, BaseTokenRequest request)
    {
        // Example: a request for customer 42 while customer 17 is selected returns null without
        // reading the cache; with 42 selected it returns the cached reply, which may itself be
        // null.
        return request.getCustomerId() == getSelectedCustomerId() ? getCachedResponse(responseClass) : null;
    }

    /**
     * A response that is not cached yet has to be requested.
     */
    public boolean shouldRefreshCachedResponse(Class<? extends BaseResponse> responseClass)
    {
        return getCachedResponse(responseClass) == null;
    }

    public void queueRequest(BaseTokenRequest request)
    {
        // Leaves the request's listener as the caller set it; the two methods below attach one
        // first.
        getAlarmApplication().getRequestProcessor().queueRequest(request);
    }

    @SuppressWarnings("unchecked")
    public void queueBaseModelRequest(BaseTokenRequest request)
    {
        // The listener is set before the request is queued, so it is in place before the processor
        // can run the request.
        request.setListener(new BaseModelRequestListener(request, getAlarmApplication()));
        queueRequest(request);
    }

    /**
     * Like queueBaseModelRequest; the reply reaches doHandleUpdate with these extras.
     */
    @SuppressWarnings("unchecked")
    public void queueBaseModelRequest(BaseTokenRequest request, Bundle extras)
    {
        request.setListener(new BaseModelRequestListener(request, getAlarmApplication(), extras));
        queueRequest(request);
    }

    /**
     * Called by pull-to-refresh (when canRefresh) and by subclasses; subclasses send their requests.
     */
    public void doRefresh()
    {
    }

    public boolean canRefresh()
    {
        // True whenever the subclass supplies a pull-to-refresh view; a subclass may override it
        // to refuse refreshes for a while, and the swipe listener then stops its spinner at once.
        return getRefreshableView() != null;
    }

    public SwipeRefreshLayout getRefreshableView()
    {
        // Subclasses with a pull-to-refresh view return it here; it is read in onViewCreated,
        // again in onActivityCreated, and by canRefresh.
        return null;
    }

    public void clearRefreshing()
    {
        if (mRefreshLayout != null)
        {
            mRefreshLayout.setRefreshing(false);
        }
    }

    // ----------------------------------------------------------------------------------------
    // Model delegate
    // ----------------------------------------------------------------------------------------

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Returns false by default, so the base fragment ignores every polling event; subclasses
        // name here the request classes that concern them.
        return false;
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle extras)
    {
        // The spinner is stopped before the subclass sees the reply, so it stops even when
        // doHandleUpdate is not overridden.
        clearRefreshing();
        doHandleUpdate(response, extras);
    }

    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
    }

    @Override
    public void handlePollingStarted(Bundle extras)
    {
        // Filtered here, so doHandlePollingStarted only sees bundles whose request class this
        // screen accepts.
        if (isPollingBundleRelevant(extras))
        {
            doHandlePollingStarted(extras);
        }
    }

    public void doHandlePollingStarted(Bundle extras)
    {
    }

    /**
     * A finished poll changed the devices: the screen asks for them again.
     */
    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras)
    {
        // The screen reloads through doRefresh, which does nothing unless a subclass overrides it.
        if (isPollingBundleRelevant(extras))
        {
            doRefresh();
        }
    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras)
    {
        // A timed-out poll reloads too, so the screen shows whatever state the server now reports
        // instead of staying on the pending one.
        if (isPollingBundleRelevant(extras))
        {
            doRefresh();
        }
    }

    @Override
    public void doRequestFinished(Bundle extras)
    {
        // Stops the spinner for any finished request, whatever its class.
        clearRefreshing();
    }

    @Override
    public void onRetryDialogConfirmed(String requestClass)
    {
    }

    @Override
    public void onRetryDialogCanceled(String requestClass)
    {
    }

    /**
     * The request is sent once more automatically; when that fails too the user is told.
     */
    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request)
    {
        // Both indicators are reset on every failure, the first one included, so neither keeps
        // spinning while the request is sent again.
        clearRefreshing();
        showProgressIndicator(false);
        // Only the failure of the retry is reported; the first failure, with hasRetried false,
        // passes silently. The toast goes through the main-thread handler, so this callback may
        // run on any thread.
        if (request.hasRetried())
        {
            showToastFromBackground(R.string.no_connection_message);
        }
    }

    private boolean isPollingBundleRelevant(Bundle extras)
    {
        // False for null extras and for a bundle without REQUEST_CLASS, so isUpdateRelevant never
        // receives null. Example: a bundle naming a class that isUpdateRelevant accepts passes,
        // and any other bundle is dropped.
        return extras != null && extras.getString(EXTRA_REQUEST_CLASS) != null && isUpdateRelevant(extras.getString(EXTRA_REQUEST_CLASS));
    }

    // ----------------------------------------------------------------------------------------
    // Polling
    // ----------------------------------------------------------------------------------------

    @Override
    public Set<Integer> getPollingIds()
    {
        // A new empty set on each call means no polling by default; subclasses return the ids they
        // are polling.
        return new HashSet<>();
    }

    @Override
    public boolean isPolling()
    {
        // Derived from getPollingIds on each call, so a subclass that overrides only that method
        // gets matching answers here and in isPollingForId.
        return !getPollingIds().isEmpty();
    }

    @Override
    public boolean isPollingForId(int id)
    {
        return getPollingIds().contains(id);
    }

    public void registerAnimation(int id, ProgressPulseAnimation animation)
    {
        // A second registration under the same id replaces the first entry in the map.
        mAnimations.put(id, animation);
    }

    /**
     * Starts the pulse of every registered device that is being polled.
     */
    public void startAnimations()
    {
        for (Map.Entry<Integer, ProgressPulseAnimation> animation : mAnimations.entrySet())
        {
            // getPollingIds is consulted once per registered animation; animations of ids that are
            // not polled are left as they are and stay registered.
            if (isPollingForId(animation.getKey()))
            {
                animation.getValue().start();
            }
        }
    }

    public void stopAnimation(int id)
    {
        // Removing the entry means a later startAnimations will not restart this pulse unless it
        // is registered again; an unknown id does nothing.
        ProgressPulseAnimation animation = mAnimations.remove(id);
        if (animation != null)
        {
            animation.stop();
        }
    }

    // ----------------------------------------------------------------------------------------
    // Activity and navigation
    // ----------------------------------------------------------------------------------------

    public BaseAlarmFragmentActivity getAlarmActivity()
    {
        // Null once the fragment is detached; the cast requires every hosting activity to be a
        // BaseAlarmFragmentActivity.
        return (BaseAlarmFragmentActivity) getActivity();
    }

    public void startNewFragment(AlarmFragment fragment, boolean addToBackStack)
    {
        getAlarmActivity().attachFragment(fragment, addToBackStack, false);
    }

    /**
     * Hides the soft keyboard, when the screen is still in its activity.
     */
    public void hideKeyboard()
    {
        // Checks for a detached fragment first, as do showFragmentDialog, showProgressIndicator
        // and speak; the other forwarding methods here call the activity directly.
        if (getAlarmActivity() != null)
        {
            getAlarmActivity().hideKeyboard();
        }
    }

    public void finishFragment()
    {
        getAlarmActivity().finishFragment(this);
    }

    public void setFragmentResults(Bundle results)
    {
        getAlarmActivity().setFragmentResults(results);
    }

    public Bundle getFragmentResults()
    {
        return getAlarmActivity().getFragmentResults();
    }

    public void clearFragmentResults()
    {
        // Results are kept by the activity rather than by this fragment, and clearing writes null
        // there.
        getAlarmActivity().setFragmentResults(null);
    }

    public boolean isActiveFragment()
    {
        // Returns false when detached instead of failing on a null activity.
        return getAlarmActivity() != null && getAlarmActivity().isActiveFragment(this);
    }

    public void setActionBarText(String text)
    {
        getAlarmActivity().setActionBarText(text);
    }

    public ActionBarItem getToolBarCancelButton()
    {
        return getAlarmActivity().getToolBarCancelButton();
    }

    public void runOnUiThread(Runnable runnable)
    {
        // Always posts, even from the UI thread, so the runnable runs after the current message
        // rather than at once, as Activity.runOnUiThread would run it.
        mUiThreadHandler.post(runnable);
    }

    public int getColor(int colorRes)
    {
        // Resolves a colour resource id to its colour value with the application's context.
        return ContextCompat.getColor(getAlarmApplication().getContext(), colorRes);
    }

    // ----------------------------------------------------------------------------------------
    // Dialogs and feedback
    // ----------------------------------------------------------------------------------------

    @Override
    public String getListenerTag()
    {
        // The canonical class name, so every instance of the same class shares one tag; for an
        // anonymous or local subclass, Java returns null here.
        return getClass().getCanonicalName();
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
    }

    public void showFragmentDialog(DialogFragment dialogFragment)
    {
        if (getAlarmActivity() != null)
        {
            getAlarmActivity().showFragmentDialog(dialogFragment);
        }
    }

    public void showGenericFragmentDialog(int messageRes)
    {
        // A one-button dialog: this fragment is handed to the builder with code 0, and the only
        // button is OK.
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, 0).message(messageRes).positiveButton(R.string.okay).build());
    }

    public void showToastFromBackground(final int messageRes)
    {
        // The string is resolved on the calling thread before the toast is posted.
        showToastFromBackground(getAlarmApplication().getContext().getString(messageRes));
    }

    public void showToastFromBackground(final String message)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs on the main thread, where the toast is created and shown; the message is
                // captured as a final parameter for the runnable.
                Toast.makeText(getAlarmApplication().getContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showSnackbar(int messageRes)
    {
        // Passes 0 and null as the action.
        getAlarmActivity().showSnackbar(messageRes, 0, null);
    }

    /**
     * A snackbar with an action button.
     */
    public void showSnackbar(int messageRes, int actionRes, View.OnClickListener actionListener)
    {
        getAlarmActivity().showSnackbar(messageRes, actionRes, actionListener);
    }

    public void showProgressIndicator(boolean show)
    {
        if (getAlarmActivity() != null)
        {
            // Does nothing when detached, which matters because handleNoConnection calls this from
            // request callbacks.
            getAlarmActivity().showProgressIndicator(show);
        }
    }

    public void showLoadingBar()
    {
        // The loading bar and the progress indicator are the same activity indicator.
        showProgressIndicator(true);
    }

    public void hideLoadingBar()
    {
        showProgressIndicator(false);
    }

    public boolean isAccessibilityEnabled()
    {
        AccessibilityManager manager = (AccessibilityManager) getAlarmApplication().getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // False when the system service is missing, as well as when accessibility is off.
        return manager != null && manager.isEnabled();
    }

    public void speak(String text)
    {
        if (getAlarmActivity() != null)
        {
            getAlarmActivity().speak(text);
        }
    }

    /**
     * Says the open message for a device going to the open/unlocked state (3), else the close one.
     */
    public void speakOpenClose(int desiredState, String openMessage, String closeMessage)
    {
        // Example: desiredState 3 speaks openMessage; any other value, 0 or 4 alike, speaks
        // closeMessage.
        speak(desiredState == 3 ? openMessage : closeMessage);
    }

    public void setGlyphTintColor(ImageView imageView)
    {
        // Without a colour argument, the branding accent colour is used, passed as a colour value
        // rather than a resource id.
        setGlyphTintColor(imageView, getAlarmApplication().getBrandingManager().getAccentColor());
    }

    public void setGlyphTintColor(ImageView imageView, int color)
    {
        BrandingUtils.setImageViewTint(imageView, color);
    }

    public View createDivider()
    {
        // Needs an attached fragment, since getContext is null once it is detached.
        View divider = new View(getContext());
        // Full width, with its height taken from the divider_height dimension; the layout params
        // suit a LinearLayout parent.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.divider_height)));
        divider.setBackgroundColor(getColor(R.color.list_view_row_separator));
        return divider;
    }

    // ----------------------------------------------------------------------------------------
    // Permissions
    // ----------------------------------------------------------------------------------------

    public boolean hasSystemPermission(String permission)
    {
        // Checks against the application's context, so it answers whether the app holds the
        // permission, independent of this screen.
        return ContextCompat.checkSelfPermission(getAlarmApplication().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(int requestCode, String permission)
    {
        requestPermissions(requestCode, new String[]{permission});
    }

    public void requestPermissions(int requestCode, String[] permissions)
    {
        // Swaps the argument order to match the framework's requestPermissions(String[], int); the
        // answer arrives in onRequestPermissionsResult.
        requestPermissions(permissions, requestCode);
    }

    public boolean isPermissionGranted(String[] permissions, int[] grantResults, String permission)
    {
        // Stops at the shorter of the two arrays, and the first entry naming the permission
        // decides. Example: permissions {CAMERA, RECORD_AUDIO} with results {GRANTED, DENIED}
        // gives false for RECORD_AUDIO; a cancelled request has empty arrays and also gives false.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++)
        {
            if (permission.equals(permissions[i]))
            {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    // ----------------------------------------------------------------------------------------
    // Menu
    // ----------------------------------------------------------------------------------------

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // A screen inside another one (a child fragment, such as the live video of a page) leaves
        // the toolbar to its host.
        if (getParentFragment() != null)
        {
            return;
        }
        // Both are cleared before the subclass adds items, so a rebuilt menu keeps no old items
        // and mMenuItems tracks only the current ones.
        menu.clear();
        mMenuItems.clear();
        initOptionsMenu(menu, inflater);
    }

    /**
     * Subclasses add their buttons here, using the helpers below, which record each item.
     */
    protected void initOptionsMenu(Menu menu, MenuInflater inflater)
    {
    }

    /**
     * An empty hook for subclasses to refresh their items; nothing here calls it.
     */
    protected void updateMenuItems()
    {
    }

    public MenuItem addStringMenuItem(Menu menu, int itemId, int titleRes)
    {
        return addStringMenuItem(menu, itemId, getString(titleRes));
    }

    public MenuItem addStringMenuItem(Menu menu, String title)
    {
        return addStringMenuItem(menu, Menu.NONE, title);
    }

    /**
     * A text button in the toolbar: the item's action view, on which the caller sets the click
     * listener.
     */
    public MenuItem addStringMenuItem(Menu menu, int itemId, String title)
    {
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, title);
        // Inflated without a parent; the text is also set on the view because the toolbar shows
        // the action view, not the item title.
        TextView button = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.menu_text_button, null);
        button.setText(title);
        item.setActionView(button);
        // Kept in the toolbar rather than the overflow menu, and recorded for hideButtonsFromMenu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        mMenuItems.add(item);
        return item;
    }

    /**
     * A glyph button in the toolbar: the item's action view, on which the caller sets the click
     * listener.
     */
    public MenuItem addGlyphMenuItem(Menu menu, int itemId, int titleRes, int glyphRes)
    {
        // The title doubles as the content description, and no listener is set.
        return initializeMenuGlyphButton(menu, itemId, titleRes, titleRes, glyphRes, null);
    }

    /**
     * A text button in the toolbar; the caller sets its click listener.
     */
    public TextView addMenuItem(Menu menu, int itemId, int titleRes)
    {
        // Returns the inflated TextView so the caller can attach its click listener directly.
        return (TextView) addStringMenuItem(menu, itemId, titleRes).getActionView();
    }

    public View addMenuItem(Menu menu, int itemId, int titleRes, int glyphRes)
    {
        return initializeMenuGlyphButton(menu, itemId, titleRes, titleRes, glyphRes, null).getActionView();
    }

    public MenuItem initializeMenuGlyphButton(Menu menu, int itemId, int titleRes, int descriptionRes, int glyphRes, View.OnClickListener listener)
    {
        return initializeMenuGlyphButton(menu, itemId, getString(titleRes), getString(descriptionRes), glyphRes, MenuItem.SHOW_AS_ACTION_ALWAYS, listener);
    }

    public MenuItem initializeMenuGlyphButton(Menu menu, int itemId, int titleRes, int descriptionRes, int glyphRes, int showAsAction, View.OnClickListener listener)
    {
        return initializeMenuGlyphButton(menu, itemId, getString(titleRes), getString(descriptionRes), glyphRes, showAsAction, listener);
    }

    public MenuItem initializeMenuGlyphButton(Menu menu, int itemId, int titleRes, int descriptionRes, int glyphRes, boolean showAlways, View.OnClickListener listener)
    {
        // true maps to SHOW_AS_ACTION_ALWAYS and false to SHOW_AS_ACTION_IF_ROOM, under which the
        // button may move to the overflow menu when space runs short.
        return initializeMenuGlyphButton(menu, itemId, titleRes, descriptionRes, glyphRes,
                showAlways ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_IF_ROOM, listener);
    }

    /**
     * A glyph button in the toolbar, tinted with the toolbar icon colour.
     */
    public MenuItem initializeMenuGlyphButton(Menu menu, int itemId, String title, String description, int glyphRes, int showAsAction, View.OnClickListener listener)
    {
        MenuItem item = menu.add(Menu.NONE, itemId, Menu.NONE, title);
        ImageView glyph = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.menu_glyph_button, null);
        glyph.setImageResource(glyphRes);
        glyph.setContentDescription(description);
        // getToolbarIconColor is read as a colour resource and resolved through getColor, unlike
        // the accent colour that setGlyphTintColor uses as a value.
        BrandingUtils.setImageViewTint(glyph, getColor(getAlarmApplication().getBrandingManager().getToolbarIconColor()));
        // The listener goes on the glyph view because clicks on a custom action view reach the
        // view, not onOptionsItemSelected; it may be null.
        glyph.setOnClickListener(listener);
        MenuItemCompat.setActionView(item, glyph);
        item.setShowAsAction(showAsAction);
        mMenuItems.add(item);
        return item;
    }

    public void setMenuItemEnabled(MenuItem item, boolean enabled)
    {
        if (item != null)
        {
            item.setEnabled(enabled);
            // Disabling the item alone would not change how its custom view looks, so the view is
            // disabled too and faded to 40% opacity; enabling restores full opacity. A null item
            // is ignored.
            if (item.getActionView() != null)
            {
                item.getActionView().setEnabled(enabled);
                item.getActionView().setAlpha(enabled ? 1f : 0.4f);
            }
        }
    }

    public void hideButtonsFromMenu()
    {
        // The flag is set first and stays set across a menu rebuild, though a rebuild creates new
        // items that start out visible.
        isFragmentWaitingResponseFromServer = true;
        for (MenuItem item : mMenuItems)
        {
            item.setVisible(false);
        }
    }

    public void showButtonsFromMenu()
    {
        // Makes every recorded item visible again, including any that a subclass had hidden on its
        // own.
        isFragmentWaitingResponseFromServer = false;
        for (MenuItem item : mMenuItems)
        {
            item.setVisible(true);
        }
    }
}
