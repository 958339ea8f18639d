package com.lorvirio.alarmmobile.android.feature.webviews.businessobject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.ToolbarCollection;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature.BaseNativeBridgeFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature.NativeBridgeFeatureFactory;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provides a standard interface for JavaScript to "talk" back to a native method inside this app so
 * the title and toolbar buttons can be managed from inside the webview.
 */
public class EmberJavaScriptInterface implements EmberClientFeature {
    /**
     * Milliseconds. Title and toolbar changes made within 50 ms of each other collapse into one UI
     * update, because each schedule cancels the pending one.
     */
    private static final int UI_UPDATE_DEBOUNCE_DELAY = 50;

    // Member Variables
    private EmberFragment mWebViewFragment;
    /**
     * Both flags are read and reset only while mToolbarUiUpdateLock is held.
     */
    private Boolean mShouldUpdateTitle = false;
    private Boolean mShouldUpdateButtons = false;
    private Context mContext;
    private String mTitle;
    private String mPromiseResolvePath = "";
    private String mPromiseResolveDataReplaceTemplate = "";
    private ToolbarCollection mToolbarCollection;
    private Handler mHandler;

    private final Object mToolbarUiUpdateLock = new Object();
    private Runnable mUpdateUiRunnable;

    private boolean mIsDisposed = false;

    /**
     * Shared by all instances. Gson instances can be used from several threads.
     */
    private static Gson gson = new Gson();

    public EmberJavaScriptInterface(EmberFragment webViewFragment, Context context) {
        this.mWebViewFragment = webViewFragment;
        this.mContext = context;
        // Bound to the main looper so the fragment UI is touched on the main thread. JavaScript
        // interface calls arrive on a separate WebView thread.
        this.mHandler = new Handler(Looper.getMainLooper());

        this.mUpdateUiRunnable = new Runnable() {
            @Override
            public void run() {
                // Reading the values and clearing the flags happen inside one lock. A setter that
                // runs before this block is applied here; one that runs after sets its flag again
                // and reschedules, so no change is lost.
                synchronized (mToolbarUiUpdateLock)
                {
                    // Skips the update once destroy() has run.
                    if (mIsDisposed) {
                        return;
                    }

                    if (mShouldUpdateTitle) {
                        mWebViewFragment.updateActionBarText(mTitle);
                    }

                    if (mShouldUpdateButtons) {
                        mWebViewFragment.refreshActionBarItems(mToolbarCollection);
                    }

                    // Set these back to false, so that we don't update the buttons/text unless
                    // they've been new updated.
                    mShouldUpdateButtons = false;
                    mShouldUpdateTitle = false;
                }
            }
        };
    }

    private void clearPendingTimers() {
        mHandler.removeCallbacks(mUpdateUiRunnable);
    }

    /**
     * Called with the lock held. Cancels any pending update and restarts the delay, so only the
     * latest title and toolbar get applied once changes stop.
     */
    private void scheduleUiUpdate() {
        if (mIsDisposed) {
            return;
        }

        this.clearPendingTimers();
        mHandler.postDelayed(this.mUpdateUiRunnable, UI_UPDATE_DEBOUNCE_DELAY);
    }

    /**
     * Order matters: the disposed flag is set first so every guard turns away new work, then the
     * pending update is cancelled, and only then are references dropped.
     */
    public void destroy() {
        synchronized (mToolbarUiUpdateLock)
        {
            this.mIsDisposed = true;
            this.clearPendingTimers();

            this.mWebViewFragment = null;
            this.mContext = null;
            this.mHandler = null;
        }

        try {
            finalize();
        } catch (Throwable e) {
            AlarmLogger.e(e, "Finalize failed while trying to destroy class.");
        }
    }

    /**
     * Resolve a promise in JS
     *
     * @param promiseId   id of the promise to resolve
     * @param data        result of the feature, may be null
     * @param messageData the original message, added to error text
     */
    private void resolvePromise(final String promiseId, final NativeBridgeFeatureResponse data, final String messageData) {
        // With no promise id there is nothing to answer, so the result is only logged.
        if (StringUtils.isNullOrEmpty(promiseId)) {
            AlarmLogger.e("No promiseId defined for resolving promise to WebView.");
        } else {
            Object responseData = null;
            String error = null;

            if (data != null) {
                responseData = data.getData();
                error = data.getErrorMessage();
            }

            // The raw error is logged first, then prefixed and given the original message for the
            // JavaScript side. For example, error "x" with message "{}" becomes "Native App: x;
            // messageData={}".
            if (!StringUtils.isNullOrEmpty(error)) {
                AlarmLogger.e(error);
                error = "Native App: " + error + "; messageData=" + messageData;
            }


            JSONObject returnData = new JSONObject();

            try {
                returnData.put("promiseId", promiseId);
                // The response object is serialised by Gson and stored as a string, so JavaScript
                // receives JSON text inside the JSON. In org.json, putting null removes the key,
                // so "data" and "error" are absent when null.
                returnData.put("data", responseData == null ? null : gson.toJson(responseData));
                returnData.put("error", error);

                // Example: path "resolve(%D%)" with template "%D%" becomes
                // "resolve({\"promiseId\":...})". Every occurrence of the template is replaced.
                String promiseResolveString = mPromiseResolvePath.replace(mPromiseResolveDataReplaceTemplate,
                        returnData.toString());

                executeJavaScriptCode(promiseResolveString);
            } catch (JSONException e) {
                AlarmLogger.e(e.getMessage());
            }
        }
    }


    /**
     * Entry point for messages posted from JavaScript.
     *
     * @param message JSON message with feature, data and returnPromiseId
     */
    @JavascriptInterface
    @SuppressLint("unused")
    public void postMessage(final String message) {
        // After destroy() a message is dropped and no promise is resolved.
        if (mIsDisposed) {
            return;
        }

        NativeBridgeFeatureResponse response = null;
        String returnPromiseId = null;

        try {
            // Every failure below is thrown, so the catch turns it into an error response and the
            // finally block still answers the promise.
            if (StringUtils.isNullOrEmpty(message)) {
                throw new Exception("Null or empty Json passed to NativeBridge.");
            }

            JSONObject obj = new JSONObject(message);
            // A missing "feature" reads as 0 before it is mapped by fromInt.
            final NativeBridgeFeatureEnum feature = NativeBridgeFeatureEnum.fromInt(obj.optInt("feature", 0));

            // optString yields "" when the key is absent, so a message without data leaves data
            // null instead of failing.
            final String dataString = obj.optString("data");
            // Read before any further check can throw, so later errors can still be returned to
            // this promise. If the JSON itself fails to parse, the id stays null and the error
            // only reaches the log.
            returnPromiseId = obj.optString("returnPromiseId");

            // A message without a known feature is an error.
            if (feature == NativeBridgeFeatureEnum.NO_ACTION) {
                throw new Exception("No feature defined in message.");
            }

            JSONObject data = null;

            if (!StringUtils.isNullOrEmpty(dataString)) {
                try {
                    data = new JSONObject(dataString);
                } catch (Exception e) {
                    AlarmLogger.e(e, e.getMessage());
                    throw new Exception("Error while parsing data passed to App.");
                }
            }

            AlarmLogger.d("Attempting to execute feature=" + feature);
            final BaseNativeBridgeFeature nativeBridgeFeature = NativeBridgeFeatureFactory.getFeatureForEnum(feature);

            if (nativeBridgeFeature == null) {
                throw new Exception("No feature defined for featureEnum=" + feature);
            }

            // Features accept null data unless they declare otherwise.
            if (nativeBridgeFeature.requiresNonNullData() && data == null) {
                throw new Exception("No data defined for feature that requires it, featureEnum=" + feature);
            }

            // The feature gets this object to call back into the UI, and it runs on the calling
            // WebView thread.
            response = nativeBridgeFeature.performAction(this, data);
        } catch (Exception e) {
            response = NativeBridgeFeatureResponse.CreateErrorResponse(e.getMessage());

            // If this call didn't require a response, then write any error that occurred to the log
            if (StringUtils.isNullOrEmpty(returnPromiseId)) {
                AlarmLogger.e(e, "Error while processing NativeBridge data.");
            }
        } finally {
            // Every message handled past the disposed check gets exactly one resolvePromise call.
            // The raw message goes along as context for error text.
            resolvePromise(returnPromiseId, response, message);
        }
    }

    /**
     * Initializes bridge properties.
     *
     * @param promiseResolvePath    The JavaScript expression sent back to resolve a JavaScript promise.
     * @param promiseIdReplaceValue The placeholder in that expression that is replaced by the result data.
     */
    @Override
    public void initializeBridgeProperties(String promiseResolvePath, String promiseIdReplaceValue) {
        this.mPromiseResolvePath = promiseResolvePath;
        this.mPromiseResolveDataReplaceTemplate = promiseIdReplaceValue;
    }

    @Override
    public void setTitle(final String title) {
        // Do nothing if the new title is empty or equal to the current title.
        if (StringUtils.isNullOrEmpty(title) ||
                (!StringUtils.isNullOrEmpty(this.mTitle) && this.mTitle.equals(title))) {
            return;
        }

        // Title and flag are set together under the lock, so the pending update never sees one
        // without the other.
        synchronized (mToolbarUiUpdateLock)
        {
            mTitle = title;
            mShouldUpdateTitle = true;

            scheduleUiUpdate();
        }
    }

    @Override
    public void setToolbarButtons(final ToolbarCollection toolbarCollection) {
        synchronized (mToolbarUiUpdateLock)
        {
            mToolbarCollection = toolbarCollection;
            mShouldUpdateButtons = true;

            scheduleUiUpdate();
        }
    }

    @Override
    public void showConfirmationDialog(AlarmDialogFragmentNew.Builder alertBuilder) {
        // The guard is needed because destroy() nulls mWebViewFragment.
        if (mIsDisposed) {
            return;
        }

        mWebViewFragment.showDialog(alertBuilder);
    }

    @Override
    public Context getContext() {
        return this.mContext;
    }

    @Override
    public String getDialogListenerTag() {
        return mWebViewFragment.getListenerTag();
    }

    /**
     * Call into webview with a block of javascript.
     *
     * @param javascriptCode the javascript to execute
     */
    @Override
    public void executeJavaScriptCode(final String javascriptCode) {
        // Under the lock, so destroy() cannot drop the fragment between the check and the call.
        synchronized (mToolbarUiUpdateLock)
        {
            if (mIsDisposed) {
                return;
            }

            this.mWebViewFragment.executeJavaScriptCode(javascriptCode);
        }
    }

    @Override
    public void doGoBack() {
        if (mIsDisposed) {
            return;
        }

        mWebViewFragment.doGoBack();
    }

    @Override
    public void doHandleApplicationError() {
        if (mIsDisposed) {
            return;
        }

        mWebViewFragment.doHandleEmberError();
    }

    @Override
    public void doRefresh() {
        if (mIsDisposed) {
            return;
        }

        mWebViewFragment.doRefreshWebView();
    }
}
