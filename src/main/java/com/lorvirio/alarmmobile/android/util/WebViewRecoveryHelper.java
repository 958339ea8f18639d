package com.lorvirio.alarmmobile.android.util;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Switches a web page screen between its page and its error text once a load has ended: a failed
 * load shows the error in place of the page, and the next good load brings the page back.
 */
public class WebViewRecoveryHelper
{
    /**
     * Shows the error text in place of the page and its loading bar.
     */
    public void showErrorText(TextView errorText, WebView webView, ProgressBar progressBar, String text)
    {
        errorText.setText(text);
        errorText.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the page again and hides the error text and the loading bar.
     */
    public void hideErrorText(TextView errorText, WebView webView, ProgressBar progressBar)
    {
        errorText.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }
}
