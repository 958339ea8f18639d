package com.lorvirio.alarmmobile.android.util;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONObject;

/**
 * Scans a barcode with the camera for a screen (ZXing). The result comes back to the fragment's
 * onActivityResult under IntentIntegrator.REQUEST_CODE, read with IntentIntegrator.parseActivityResult.
 * <p>
 * A web page asks for a scan with the app action "app://barcode?field=&lt;name&gt;"; the scanned value
 * then goes into the page's form field of that name (or id).
 */
public class BarcodeScanningHelper
{
    /**
     * The app action (the host of an "app" link) that asks for a scan.
     */
    public static final String BARCODE_APP_ACTION = "barcode";

    /**
     * The query parameter of the barcode app action naming the form field to fill.
     */
    public static final String FIELD_PARAMETER = "field";

    private final Fragment mFragment;

    /**
     * @param fragment the screen the scan result returns to
     */
    public BarcodeScanningHelper(Fragment fragment)
    {
        mFragment = fragment;
    }

    /**
     * @return true when the address is the barcode app action
     */
    public boolean isBarcodeAppAction(String url)
    {
        return AlarmWebViewClient.isAppAction(url) && BARCODE_APP_ACTION.equalsIgnoreCase(Uri.parse(url).getHost());
    }

    /**
     * @return the name of the form field a barcode app action fills, or null when it names none
     */
    public String getBarcodeTargetFieldName(String url)
    {
        String fieldName = Uri.parse(url).getQueryParameter(FIELD_PARAMETER);
        return StringUtils.isNullOrEmpty(fieldName) ? null : fieldName;
    }

    /**
     * Opens the scanner; it needs the camera permission.
     */
    public void launchBarcodeScanner()
    {
        IntentIntegrator.forSupportFragment(mFragment)
                .setBeepEnabled(false)
                .initiateScan();
    }

    /**
     * Puts the scanned value into the page's form field with this name (or id) and tells the page
     * the field changed.
     */
    public void injectJavascriptForBarcode(WebView webView, String barcodeValue, String fieldName)
    {
        String name = JSONObject.quote(fieldName);
        String script = "(function() {"
                + " var field = document.getElementsByName(" + name + ")[0] || document.getElementById(" + name + ");"
                + " if (field) {"
                + " field.value = " + JSONObject.quote(barcodeValue) + ";"
                + " field.dispatchEvent(new Event('input', {bubbles: true}));"
                + " field.dispatchEvent(new Event('change', {bubbles: true}));"
                + " }"
                + " })();";
        webView.evaluateJavascript(script, null);
    }
}
