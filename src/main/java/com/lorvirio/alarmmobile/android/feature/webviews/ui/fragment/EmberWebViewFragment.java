/*
 * Hosts an Ember web portal page in a WebView and connects it to native UI through a JavaScript
 * object registered as window.NativeBridge. The static newInstance overloads pack the URL id,
 * title and back-arrow flag into the fragment arguments. The URL request advertises the supported
 * bridge features, and the returned URL is checked for a cache switch before it loads. Bridge
 * callbacks replace the ToolbarCollection, which drives the up arrow, cancel button, floating add
 * button and context menu items, and which back presses consult first. JavaScript evaluation,
 * error display and page refresh are posted to a main-thread Handler.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.common.view.ActionBarItem;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberFragment;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberJavaScriptInterface;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberWebViewClient;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.ToolbarButton;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.ToolbarCollection;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature.NativeBridgeFeatureFactory;
import com.lorvirio.alarmmobile.android.fragment.AlarmWebViewFragment.ErrorState;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.request.GetWebViewUrlRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Supports connectivity back to the base activity as well as executing Ember code.
 */
public class EmberWebViewFragment extends WebViewBasicFragment implements EmberFragment {
    /**
     * Created lazily in getWebViewClient and cleared in onDestroy, so one client instance serves
     * the fragment between those points.
     */
    private EmberWebViewClient mWebViewClient = null;
    private FloatingActionButton mFab;
    /**
     * Replaced wholesale by refreshActionBarItems and reset to an empty collection on view
     * destruction, refresh and Ember errors; it is never edited in place here.
     */
    private ToolbarCollection mToolbarCollection = new ToolbarCollection();
    private EmberJavaScriptInterface mJavaScriptInterface;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread in the order it was
     * posted.
     */
    private final Handler mUiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Used both to register the interface and to remove it, so the name must stay identical in
     * both places.
     */
    private static String JAVASCRIPT_INTERFACE_NAME = "NativeBridge";    // available as window.NativeBridge.

    /**
     * Create a new instance of the fragment when using enumerated definitions.
     * @param webViewUrlEnum Web portal URL this fragment targets.
     * @param titleResId ID of the resource to be used for a static title (specified by @stringRes).
     * @param showBackArrow Whether to show up button.
     * @return EmberWebViewFragment
     */
    public static EmberWebViewFragment newInstance(WebViewItemEnum webViewUrlEnum, int titleResId, boolean showBackArrow) {
        // Passes empty strings for the specific id and the title, leaving the resource id as the
        // only title source.
        return newInstance(webViewUrlEnum, "", titleResId, "", showBackArrow);
    }

    /**
     * Create a new instance of the fragment when using enumerated definitions, without the up button.
     * @param webViewUrlEnum Web portal URL this fragment targets.
     * @param titleResId ID of the resource to be used for a static title (specified by @stringRes).
     * @return EmberWebViewFragment
     */
    public static EmberWebViewFragment newInstance(WebViewItemEnum webViewUrlEnum, int titleResId) {
        return newInstance(webViewUrlEnum, titleResId, false);
    }

    /**
     * Create a new instance of the fragment when not using enumerated definitions.
     * @param webViewUrlId ID to target when determining the portal URL.
     * @param title Title text for the fragment.
     * @param showBackArrow Whether to show up button.
     * @return EmberWebViewFragment
     */
    public static EmberWebViewFragment newInstance(int webViewUrlId, String title, boolean showBackArrow){
        // Passes -1 as the title resource id and an empty specific id, so only the string title is
        // supplied.
        return newInstance(webViewUrlId, "", -1, title, showBackArrow);
    }

    /**
     * Underlying static constructor that takes the web view URL as an enum.
     */
    protected static EmberWebViewFragment newInstance(WebViewItemEnum webViewUrlEnum, String specificId,
                                                      @StringRes int titleResId, String title, boolean showBackArrow) {
        return newInstance(webViewUrlEnum.getValue(), specificId, titleResId, title, showBackArrow);
    }

    /**
     * Underlying static constructor that takes the web view URL as a number.
     */
    protected static EmberWebViewFragment newInstance(int webViewUrlId, String specificId, @StringRes int titleResId,
                                                      String title, boolean showBackArrow) {
        EmberWebViewFragment frag = new EmberWebViewFragment();

        Bundle args = new Bundle();

        // All construction data travels in the arguments Bundle, which Android keeps when it
        // recreates the fragment.
        args.putInt("WEB_VIEW_URL_ENUM", webViewUrlId);
        args.putString("SPECIFIC_ID", specificId);
        args.putInt("TITLE_RES_ID", titleResId);
        args.putString("TITLE_STRING", title);
        args.putBoolean("SHOW_BACK_ARROW", showBackArrow);

        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The floating add button is kept here so that setButtonProperties can wire it and show it
        // according to the toolbar collection.
        mFab = (FloatingActionButton)mRootView.findViewById(R.id.fabButton);
        return view;
    }

    @Override
    protected ErrorState getErrorState(){
        final ErrorState errorState;
        // Devices without Ember support get LOW_API, which getErrorText maps to the upgrade
        // message.
        if (!VersionUtils.deviceSupportsEmberSites()) {
            errorState = ErrorState.LOW_API;
        }
        else {
            errorState = ErrorState.NONE;
        }
        return errorState;
    }

    @Override
    protected String getErrorText(){
        final String errorText;
        // Only LOW_API has its own text here; every other state falls back to the superclass text.
        switch (mErrorState) {
            case LOW_API:
                errorText = getString(R.string.android_upgrade_for_web_feature);
                break;
            default:
                errorText = super.getErrorText();
                break;
        }
        return errorText;
    }

    @Override
    public boolean locksToCurrentOrientation() {
        // The lock is decided by the enum entry that matches the stored numeric URL id.
        return WebViewItemEnum.fromInt(mWebViewUrlId).shouldLockToCurrentOrientation();
    }

    @Override
    protected int getCacheMode() {
        // LOAD_NO_CACHE makes the WebView load from the network instead of from its cache.
        return WebSettings.LOAD_NO_CACHE;
    }

    @Override
    protected GetWebViewUrlRequest getWebViewUrlRequest() {
        GetWebViewUrlRequest request = super.getWebViewUrlRequest();
        // A null request from the superclass passes through unchanged; otherwise it carries the
        // JSON list of bridge features the factory supports.
        if (request != null) {
            request.setNativeBridgeFeatures(NativeBridgeFeatureFactory.getSupportedFeaturesJsonString());
        }
        return request;
    }

    @Override
    protected void handleGetWebViewUrlResponse(GetWebViewUrlResponse response) {
        String url = response.getWebViewUrl();
        // An empty URL shows the NO_URL error instead of loading anything.
        if (url.isEmpty()) {
            mErrorState = ErrorState.NO_URL;
            showErrorText();
        }
        else {
            doHandleUrl(url);
        }
    }

    @Override
    protected void doHandleUrl(String url) {
        //The URL can ask for the WebView application cache to be turned off.
        try {
            // The URL is decoded before the check, so an encoded form such as
            // disableApplicationCache%3Dtrue is matched as well.
            if (URLDecoder.decode(url, "UTF-8" ).contains("disableApplicationCache=true")) {
                mWebViewClient.disableApplicationCache();
            }
        } catch (UnsupportedEncodingException e) {
            // A decoding failure is only logged, and the URL still loads with the cache setting
            // unchanged.
            AlarmLogger.e(e, "Error while detecting whether to disable WebView application cache.");
        }

        super.doHandleUrl(url);
    }

    @Override
    public void onDestroyView() {
        // The view starts over with empty toolbar state, so buttons from the old page do not
        // reappear on a recreated view.
        mToolbarCollection = new ToolbarCollection();
        // This runs before super.onDestroyView, while mWebView is still available for removing the
        // interface.
        disposeNativeBridgeInterface();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mWebViewClient = null;
        super.onDestroy();
    }

    @Override
    protected AlarmWebViewClient getWebViewClient() {
        // Caching the client means the base class and doHandleUrl work on the same
        // EmberWebViewClient.
        if (mWebViewClient == null) {
            mWebViewClient = new EmberWebViewClient(this, mProgressBar);
        }

        return mWebViewClient;
    }

    @Override
    protected void setupJavascriptInterface() {
        //Replace any previous JavaScript Interface with a new one.
        disposeNativeBridgeInterface();
        // The previous interface is removed and destroyed first, so only one object answers under
        // the bridge name.
        mJavaScriptInterface = new EmberJavaScriptInterface(this, getContext());
        mWebView.addJavascriptInterface(mJavaScriptInterface, JAVASCRIPT_INTERFACE_NAME);
    }

    private void disposeNativeBridgeInterface() {
        // The name is unregistered even when no interface object is held; destroy and the null
        // assignment happen only when one exists.
        mWebView.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME);
        if (mJavaScriptInterface != null) {
            mJavaScriptInterface.destroy();
            mJavaScriptInterface = null;
        }
    }

    private String getGenericErrorText() {
        return getString(R.string.login_dialog_error);
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public boolean showBackArrow() {
        // The up arrow shows if the page registered a back call or the arguments asked for one.
        return mToolbarCollection.hasBackButtonCall() || mShowBackArrow;
    }

    @Override
    public boolean handleBackButton() {
        boolean handled = true;

        ActionBarItem cancelButton = getToolBarCancelButton();

        // The page's cancel button takes precedence, but only when it has a listener and the
        // toolbar view exists. Next comes the page's back call. Otherwise false reports that the
        // press was not consumed.
        if (mToolbarCollection.hasCancelButtonOnClickListener() && cancelButton != null) {
            cancelButton.callOnClick();
        }
        else if (mToolbarCollection.hasBackButtonCall()) {
            mToolbarCollection.getBackButtonCall().run();
        }
        else {
            handled = false;
        }

        return handled;
    }

    @Override
    public boolean handleBackArrow() {
        return handleBackButton();
    }

    private void setButtonProperties() {

        ActionBar actionBar = getAlarmActivity().getSupportActionBar();
        if (actionBar != null) {
            // Up is enabled unless the page set a cancel listener without a back call. For
            // example, a cancel button alone gives false, so the cancel button replaces the up
            // arrow.
            actionBar.setDisplayHomeAsUpEnabled(mToolbarCollection.hasBackButtonCall() || !mToolbarCollection.hasCancelButtonOnClickListener());
        }
        else {
            // A missing action bar is only logged; the cancel button and the floating button below
            // are still configured.
            AlarmLogger.e("getAlarmActivity().getSupportActionBar() returned null.");
        }

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(mToolbarCollection.hasBackButtonCall() || mShowBackArrow);
        }

        ActionBarItem cancelBtn = getToolBarCancelButton();

        // The listener is set even when the collection has none, and visibility follows whether a
        // listener exists; the floating button follows the same rule.
        cancelBtn.setOnClickListener(mToolbarCollection.getCancelButtonOnClickListener());
        cancelBtn.setVisibility(mToolbarCollection.hasCancelButtonOnClickListener() ? View.VISIBLE : View.GONE);

        mFab.setOnClickListener(mToolbarCollection.getAddItemOnClickListener());
        mFab.setVisibility(mToolbarCollection.hasAddItemOnClickListener() ? View.VISIBLE : View.GONE);

        // Lets MainActivity reread showBackArrow and update its toggle to match the new
        // collection.
        updateBackButtonVisibility();

    }

    private void updateBackButtonVisibility() {
        // The cast requires the hosting activity to be a MainActivity.
        MainActivity activity = (MainActivity)getAlarmActivity();
        if (activity != null) {
            activity.handleActionBarToggleChanged(this);
        }
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater){
        // Toolbar buttons are reapplied every time the menu is built, so invalidating the menu is
        // how a new collection takes effect.
        setButtonProperties();

        if (mToolbarCollection.hasContextButtons()) {
            MenuItem item;

            for (ToolbarButton button : mToolbarCollection.getContextButtons()){
                item = addStringMenuItem(menu, button.getText());
                // Each context button becomes one text menu item, and its click listener is
                // attached to the item's action view.
                item.getActionView().setOnClickListener(button.getOnClickListener());
            }
        }
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent intent) {
        // The bundle is expected to hold the codes stored by ShowConfirmationDialog under the keys
        // "0", "1" and "2".
        Bundle extraArgs = intent.getBundleExtra("extra_args");
        if (extraArgs == null) {
            showErrorText(getGenericErrorText());
            AlarmLogger.e("Dialog finished without any extraArgs bundle. " +
                    "Unable to make a decision on what to do next, crashing.");
        } else {
            // The dialog's result code picks the key; for example, result code 1 runs the action
            // path of the confirm button.
            String buttonActionPath = extraArgs.getString(String.valueOf(resultCode));
            executeJavaScriptCode(buttonActionPath);
        }
    }

    @Override
    public void updateActionBarText(final String title) {
        setActionBarText(title);
    }

    @Override
    public void refreshActionBarItems(ToolbarCollection toolbarCollection){
        mToolbarCollection = toolbarCollection;
        // Invalidating the options menu leads to a menu rebuild, and the rebuild is where
        // setButtonProperties applies the new collection.
        getAlarmActivity().invalidateOptionsMenu();
    }

    @Override
    public void executeJavaScriptCode(final String code) {
        // Bridge calls arrive on a background thread, but evaluateJavascript needs the main
        // thread. Posting keeps calls in the order they arrive. The view may be gone by
        // the time it runs, hence the null check.
        mUiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.evaluateJavascript(code, null);
                    }
                }
            });
    }

    @Override
    public void showDialog(AlarmDialogFragmentNew.Builder alertBuilder) {
        showFragmentDialog(alertBuilder.build());
    }

    @Override
    public void doGoBack() {
        // The page's request to go back closes this fragment rather than navigating inside the
        // WebView.
        finishFragment();
    }

    @Override
    public void doHandleEmberError() {
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The toolbar is emptied before the error shows, so no page buttons remain over
                // the error text.
                refreshActionBarItems(new ToolbarCollection());
                showErrorText(getGenericErrorText());
            }
        });
    }

    @Override
    public void doRefreshWebView() {
        // The toolbar is cleared and the page reloaded on the main thread.
        mUiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The collection is cleared before the reload, so the reloaded page has to
                // register its toolbar buttons again.
                mToolbarCollection = new ToolbarCollection();
                doRefresh();
            }
        });
    }
}
