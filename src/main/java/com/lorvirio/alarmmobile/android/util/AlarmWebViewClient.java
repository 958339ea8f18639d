package com.lorvirio.alarmmobile.android.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.businessobject.WebViewAppCodeEnum;
import com.lorvirio.alarmmobile.android.fragment.AlarmWebViewFragment;

/**
 * The web view client of an AlarmWebViewFragment. It shows the loading bar while a page loads,
 * tells the fragment when a page failed or finished, and hands the page's app actions to the
 * fragment instead of loading them.
 * <p>
 * An app action is a link with the scheme "app": "app://finish?code=&lt;WebViewAppCodeEnum value&gt;&amp;message=&lt;text&gt;"
 * closes the page (AlarmWebViewFragment.finish), any other one goes to
 * AlarmWebViewFragment.handleAppAction (for example "app://barcode?field=&lt;form field name&gt;",
 * see BarcodeScanningHelper).
 */
public class AlarmWebViewClient extends WebViewClient
{
    /**
     * The scheme of the links a page uses to ask the app for something.
     */
    public static final String APP_ACTION_SCHEME = "app";

    /**
     * The app action that closes the page.
     */
    public static final String FINISH_APP_ACTION = "finish";

    protected final AlarmWebViewFragment mWebViewFragment;

    protected final ProgressBar mLoadingBar;

    public AlarmWebViewClient(AlarmWebViewFragment webViewFragment, ProgressBar loadingBar)
    {
        mWebViewFragment = webViewFragment;
        mLoadingBar = loadingBar;
    }

    /**
     * @return true when the address is an app action (scheme "app")
     */
    public static boolean isAppAction(String url)
    {
        return url != null && APP_ACTION_SCHEME.equalsIgnoreCase(Uri.parse(url).getScheme());
    }

    @Override
    @SuppressWarnings("deprecation")
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return handleAppAction(url);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
    {
        return handleAppAction(request.getUrl().toString());
    }

    /**
     * Hands an app action to the fragment.
     *
     * @return true when the address was an app action, so the web view does not load it
     */
    protected boolean handleAppAction(String url)
    {
        if (!isAppAction(url))
        {
            return false;
        }

        if (mWebViewFragment.isAdded())
        {
            Uri uri = Uri.parse(url);
            if (FINISH_APP_ACTION.equalsIgnoreCase(uri.getHost()))
            {
                mWebViewFragment.finish(WebViewAppCodeEnum.fromInt(parseCode(uri.getQueryParameter("code"))),
                        uri.getQueryParameter("message"));
            }
            else
            {
                mWebViewFragment.handleAppAction(url);
            }
        }
        else
        {
            AlarmLogger.w("App action after the web page was closed: " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        super.onPageStarted(view, url, favicon);
        if (mLoadingBar != null)
        {
            mLoadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The fragment shows the page or, when the load failed, the error text. The error is then
     * cleared, so the next load (a refresh) starts without one.
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        super.onPageFinished(view, url);
        if (mLoadingBar != null)
        {
            mLoadingBar.setVisibility(View.GONE);
        }
        if (mWebViewFragment.isAdded())
        {
            mWebViewFragment.onWebViewFinishedLoading();
        }
        mWebViewFragment.resetErrorOccurred();
    }

    /**
     * Called for the page itself failing to load (not for its images or scripts); from Android 6
     * the framework calls it only for the main frame.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
        AlarmLogger.w("Web page failed to load (" + errorCode + " " + description + "): " + failingUrl);
        mWebViewFragment.onReceivedError();
    }

    /**
     * An HTTP error answer to the page itself counts as a failed load.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        if (request.isForMainFrame())
        {
            AlarmLogger.w("Web page answered HTTP " + errorResponse.getStatusCode() + ": " + request.getUrl());
            mWebViewFragment.onReceivedError();
        }
    }

    private static int parseCode(String code)
    {
        try
        {
            return code != null ? Integer.parseInt(code) : WebViewAppCodeEnum.NONE.getValue();
        }
        catch (NumberFormatException e)
        {
            return WebViewAppCodeEnum.NONE.getValue();
        }
    }
}
