/*
 * Base fragment that hosts a WebView page: onCreateView wires the views and applies settings from
 * overridable hooks, or shows only an error message when getErrorState reports LOW_API or NO_URL.
 * A refresh queues the request from getWebViewUrlRequest, and a URL handed to doHandleUrl is
 * loaded through loadUrl. loadUrl sets a cookie and disables pull-to-refresh until the chrome
 * client reports full progress and onPageLoaded turns it back on. Barcode app actions run through
 * a chain of steps: camera-feature check, permission request or rationale dialog, scanner launch,
 * then injecting the result, with the target field name kept across state saves.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.AlarmWebViewClient;
import com.lorvirio.alarmmobile.android.util.BarcodeScanningHelper;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.util.WebViewRecoveryHelper;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;
import com.lorvirio.alarmmobile.android.view.AlarmWebView;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.GetWebViewUrlRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public abstract class AlarmWebViewFragment extends AlarmFragment
{
	/**
	 * Bundle key under which the pending barcode target field name is saved and restored.
	 */
	private static final String EXTRA_BARCODE_FIELD_NAME = "EXTRA_BARCODE_FIELD_NAME";
	/**
	 * Codes 101 to 103 tell the permission callback and the two dialogs apart in
	 * onRequestPermissionsResult and onDialogFinished; the no-camera dialog code has no case in
	 * either.
	 */
	private static final int REQUEST_CODE_CAMERA_PERMISSIONS = 101;
	private static final int ACTION_CAMERA_PERMISSIONS_RATIONALE_SHOWN = 102;
	private static final int ACTION_NO_CAMERA = 103;

	protected AlarmWebView mWebView;
	protected ProgressBar mProgressBar;
	/**
	 * Set in onPageLoaded when progress reaches 100, and cleared by onPause and on state restore.
	 */
	protected boolean mUrlCurrentlyLoaded;
	/**
	 * Guards doHandleUrl when onlyLoadUrlOnce is true, so URL responses after the first load are
	 * ignored.
	 */
	protected boolean mUrlLoadedOnce;
	protected SwipeRefreshLayout mSwipeRefreshLayout;
	protected String mUserAgent;
	protected AlarmTextView mErrorText;
	protected View mRootView;
	protected ErrorState mErrorState = ErrorState.NONE;
	/**
	 * Message shown by onWebViewFinishedLoading after a load error; filled from a string resource
	 * in onCreateView.
	 */
	private String mErrorStateString = "";

	private BarcodeScanningHelper mBarcodeScanningHelper;
	private String mBarcodeTargetFieldName;
	/**
	 * True when restoreState brought back WebView history; loadUrl consumes it once to skip
	 * loading over the restored page.
	 */
	private boolean mRestoredWebViewState;

	public enum ErrorState
	{
		NONE, LOW_API, NO_URL
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		mRootView = inflater.inflate(R.layout.alarm_webview, container, false);

		mSwipeRefreshLayout = (SwipeRefreshLayout)mRootView.findViewById(R.id.swipe_refresh_layout);
		mWebView = (AlarmWebView)mSwipeRefreshLayout.findViewById(R.id.web_view);
		mErrorText = (AlarmTextView)mSwipeRefreshLayout.findViewById(R.id.web_view_error_text);
		mProgressBar = (ProgressBar)mSwipeRefreshLayout.findViewById(R.id.web_view_progress_bar);

		mWebView.setWebViewClient(getWebViewClient());
		mWebView.setAlarmWebViewFragment(this);

		mUserAgent = mWebView.getSettings().getUserAgentString();
		mBarcodeScanningHelper = new BarcodeScanningHelper(this);

		// With LOW_API or NO_URL the view returns early with only the error text, so none of the
		// WebView settings below, the chrome client or the state restore are applied.
		mErrorState = getErrorState();
		mErrorStateString = getString(R.string.page_load_error);

		if (shouldShowErrorText())
		{
			showErrorText();
			return mRootView;
		}

		mWebView.getSettings().setCacheMode(getCacheMode());
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(allowJavaScriptCanOpenWindowsAutomatically());
		mWebView.getSettings().setDomStorageEnabled(allowDomStorage());
		mWebView.getSettings().setJavaScriptEnabled(allowsJavascript());
		// Form data is never saved, whatever a subclass allows.
		mWebView.getSettings().setSaveFormData(false);

		// Zoom is pinch-only: built-in zoom is on but its on-screen controls are hidden, and pages
		// are laid out at their wide viewport and scaled to fit.
		if (allowZoom())
		{
			mWebView.getSettings().setSupportZoom(true);
			mWebView.getSettings().setBuiltInZoomControls(true);
			mWebView.getSettings().setDisplayZoomControls(false);
			mWebView.getSettings().setLoadWithOverviewMode(true);
			mWebView.getSettings().setUseWideViewPort(true);
		}

		mWebView.setWebChromeClient(getWebChromeClient());

		//Allows cookies to pass into iframes.
		if(VersionUtils.isVersionAtLeastLollipop()){
			CookieManager cm = CookieManager.getInstance();
			cm.setAcceptThirdPartyCookies(mWebView, true);
		}

		if (savedInstanceState != null)
		{
			// Restored history, if any, takes the place of the first load (see loadUrl). Both loaded flags
			// are cleared so the next URL response passes the only-once check again.
			mRestoredWebViewState = mWebView.restoreState(savedInstanceState) != null;
			mBarcodeTargetFieldName = savedInstanceState.getString(EXTRA_BARCODE_FIELD_NAME);
			mUrlLoadedOnce = false;
			mUrlCurrentlyLoaded = false;
		}

		return mRootView;
	}

	@Override
	public void onPause()
	{
		super.onPause();
		mUrlCurrentlyLoaded = false;
	}

	@Override
	public SwipeRefreshLayout getRefreshableView()
	{
		return mSwipeRefreshLayout;
	}

	private WebChromeClient getWebChromeClient()
	{
		return new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				// Only the final progress value triggers onPageLoaded, which is posted to the UI
				// thread because it touches views.
				if (progress == 100)
				{
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							onPageLoaded();
						}
					});
				}
			}
		};
	}

	protected void onPageLoaded()
	{
		mProgressBar.setVisibility(View.INVISIBLE);
		// Pull-to-refresh was disabled when loading started in loadUrl; here it comes back
		// according to canRefresh.
		mSwipeRefreshLayout.setEnabled(canRefresh());
		mSwipeRefreshLayout.setRefreshing(false);
		mUrlCurrentlyLoaded = true;
	}

	protected abstract AlarmWebViewClient getWebViewClient();
	protected abstract boolean allowsJavascript();

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		if (mWebView != null)
		{
			mWebView.destroy();
		}

		if (mBarcodeScanningHelper != null)
		{
			mBarcodeScanningHelper = null;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The barcode field name is saved with the WebView history, so a scan result that arrives
		// after the fragment is recreated still knows which field to fill.
		mWebView.saveState(outState);
		outState.putString(EXTRA_BARCODE_FIELD_NAME, mBarcodeTargetFieldName);
	}

	protected ErrorState getErrorState()
	{
		// Devices below KitKat get LOW_API, which makes shouldShowErrorText true and replaces the
		// page with the upgrade message.
		return VersionUtils.isVersionAtLeastKitKat() ? ErrorState.NONE : ErrorState.LOW_API;
	}

	public void showErrorText()
	{
		showErrorText(getErrorText());
	}

	protected void showErrorText(String errorText)
	{
		// Null or empty text leaves the views unchanged.
		if (!StringUtils.isNullOrEmpty(errorText)) {
			mErrorText.setText(errorText);
			mErrorText.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			mProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void doRefresh()
	{
		// The JavaScript interface hook runs before the URL request is queued; the base
		// getWebViewUrlRequest returns null, so nothing is queued unless a subclass supplies a
		// request.
		setupJavascriptInterface();

		GetWebViewUrlRequest request = getWebViewUrlRequest();

		if (request != null)
		{
			request.setListener(new BaseModelRequestListener<GetWebViewUrlResponse>(request, getApplicationInstance()));
			getApplicationInstance().getRequestProcessor().queueRequest(request);
		}
	}

	protected GetWebViewUrlRequest getWebViewUrlRequest()
	{
		return null;
	}

	protected void setupJavascriptInterface()
	{
		// override me if you must
	}

	public void handleAppAction(String url)
	{
		// Non-barcode URLs are ignored. For a barcode action, a device with no camera feature gets
		// an info dialog, and a URL without a target field name is only logged. Otherwise the
		// scanner starts if CAMERA is held; if not, a rationale dialog or the permission request
		// leads back to launchBarcodeScanner through onDialogFinished and
		// onRequestPermissionsResult.
		if (mBarcodeScanningHelper.isBarcodeAppAction(url))
		{
			if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
			{
				AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, ACTION_NO_CAMERA)
						.message(R.string.barcode_no_camera)
						.positiveButton(R.string.okay);
				showFragmentDialog(builder.build());
			}
			else
			{
				// Stored before asking for permission so that onActivityResult can later inject
				// the scanned value into this field.
				mBarcodeTargetFieldName = mBarcodeScanningHelper.getBarcodeTargetFieldName(url);
				if (mBarcodeTargetFieldName != null)
				{
					if (hasSystemPermission(Manifest.permission.CAMERA))
					{
						mBarcodeScanningHelper.launchBarcodeScanner();
					}
					else if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA))
					{
						AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, ACTION_CAMERA_PERMISSIONS_RATIONALE_SHOWN)
								.message(R.string.barcode_camera_permission_rationale)
								.positiveButton(R.string.okay);
						showFragmentDialog(builder.build());
					}
					else
					{
						requestPermission(REQUEST_CODE_CAMERA_PERMISSIONS, Manifest.permission.CAMERA);
					}
				}
				else
				{
					AlarmLogger.w("url has barcode action but invalid target barcode field name");
				}
			}
		}
	}

	public void refreshWebView()
	{
		mWebView.reload();
	}

	public void finish()
	{
		finishFragment();
	}

	public void finish(WebViewAppCodeEnum appCode, String appMesg)
	{
		finish();
	}

	protected void setCookies(String url)
	{
		CookieManager cm = CookieManager.getInstance();
		// The cookie is set for the exact URL about to be loaded, before mWebView.loadUrl, so the
		// first request carries it.
		String cookieString = "twoFactorAuthenticationId=" + VersionUtils.getTfaUid(getAlarmApplication());
		cm.setCookie(url, cookieString);
	}

	protected boolean allowDomStorage()
	{
		return false;
	}

	protected boolean allowJavaScriptCanOpenWindowsAutomatically()
	{
		return false;
	}

	protected boolean allowZoom()
	{
		return false;
	}

	protected String getErrorText()
	{
		String error;

		switch (mErrorState)
		{
			case LOW_API:
				error = getString(R.string.android_upgrade_for_tls_12_web_feature);
				break;
			case NO_URL:
			// NONE also falls here, so getErrorText never returns null or empty; the no-URL
			// message is the fallback.
			default:
				error = getString(R.string.webview_no_url_error);
				break;
		}

		return error;
	}

	protected int getCacheMode()
	{
		return WebSettings.LOAD_DEFAULT;
	}

	protected boolean shouldShowErrorText()
	{
		boolean shouldShowErrorText;

		switch (mErrorState)
		{
			case LOW_API:
			case NO_URL:
				shouldShowErrorText = true;
				break;
			case NONE:
			default:
				shouldShowErrorText = false;
				break;
		}

		return shouldShowErrorText;
	}

	protected void handleGetWebViewUrlResponse(GetWebViewUrlResponse response)
	{
		String url = response.getWebViewUrl();
		doHandleUrl(url);
	}

	protected void doHandleUrl(String url)
	{
		// A null or empty URL shows getErrorText's message, which is the no-URL text while
		// mErrorState is NONE. Example with onlyLoadUrlOnce true: the first response loads and
		// sets mUrlLoadedOnce, and a second response for any URL is dropped; with it false, every
		// response loads.
		if (StringUtils.isNullOrEmpty(url))
		{
			showErrorText();
		}
		else if (!onlyLoadUrlOnce())
		{
			loadUrl(url);
		}
		else if (onlyLoadUrlOnce() && !mUrlLoadedOnce)
		{
			mUrlLoadedOnce = true;
			loadUrl(url);
		}
	}

	private void loadUrl(String url)
	{
		// After a state restore the first URL is skipped so the restored history is kept; clearing
		// the flag means the next call loads normally.
		if (mRestoredWebViewState)
		{
			mRestoredWebViewState = false;
		}
		else
		{
			AlarmLogger.d("Browsing to URL=" + url);
			setCookies(url);
			mSwipeRefreshLayout.setEnabled(false);
			mWebView.loadUrl(url);
		}
	}

	public void setScrolledToTop(boolean isScrolledToTop)
	{
		// Pull-to-refresh is offered only when the page is scrolled to its top and canRefresh
		// allows it, so swipes further down scroll the page instead.
		mSwipeRefreshLayout.setEnabled(canRefresh() && isScrolledToTop);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			case IntentIntegrator.REQUEST_CODE:
				IntentResult bcResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
				// A cancelled scan gives null contents, and then nothing is injected.
				if (bcResult != null && bcResult.getContents() != null)
				{
					String barcodeValue = bcResult.getContents();
					mBarcodeScanningHelper.injectJavascriptForBarcode(mWebView, barcodeValue, mBarcodeTargetFieldName);
				}
				break;
		}
	}

	@Override
	public void onDialogFinished(int requestCode, int resultCode, Intent intent)
	{
		switch (requestCode)
		{
			case ACTION_CAMERA_PERMISSIONS_RATIONALE_SHOWN:
				requestPermission(REQUEST_CODE_CAMERA_PERMISSIONS, Manifest.permission.CAMERA);
				break;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case REQUEST_CODE_CAMERA_PERMISSIONS:
				if (isPermissionGranted(permissions, grantResults, Manifest.permission.CAMERA))
				{
					mBarcodeScanningHelper.launchBarcodeScanner();
				}
				break;
		}
	}

	public boolean onlyLoadUrlOnce()
	{
		return false;
	}

	public void onWebViewFinishedLoading()
	{
		if(mErrorOccurred){
			// mErrorOccurred decides whether the error text replaces the WebView once loading
			// ends; it stays set until resetErrorOccurred is called.
			new WebViewRecoveryHelper().showErrorText(mErrorText, mWebView, mProgressBar, mErrorStateString);
		}
		else {
			new WebViewRecoveryHelper().hideErrorText(mErrorText, mWebView, mProgressBar);
		}
	}

	protected boolean mErrorOccurred;

	public void onReceivedError(){
		mErrorOccurred = true;
	}

	public void resetErrorOccurred(){
		mErrorOccurred = false;
	}
}
