package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The address of the web page a GetWebViewUrl request asked for.
 */
public class GetWebViewUrlResponse extends BaseResponse
{
    private String mWebViewUrl = "";

    /**
     * @return the page address; empty, never null, when the service has no page for the request
     */
    public String getWebViewUrl()
    {
        return mWebViewUrl;
    }

    public void setWebViewUrl(String webViewUrl)
    {
        mWebViewUrl = webViewUrl != null ? webViewUrl : "";
    }
}
