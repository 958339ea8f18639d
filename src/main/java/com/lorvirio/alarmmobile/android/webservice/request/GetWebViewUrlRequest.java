/*
 * Builds the token request for the GetWebViewUrl action. Each constructor chains down to the
 * customerId/int form, which posts ID and a fixed res value; the longer forms add optional post
 * keys on top of those. The enum overloads pass the enum's getValue(), so an enum and its int
 * value produce the same request. setNativeBridgeFeatures can add one more key to any of these.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.webservice.parser.GetWebViewUrlResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.GetWebViewUrlResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetWebViewUrlRequest extends BaseTokenRequest<GetWebViewUrlResponse>
{
    public GetWebViewUrlRequest(int customerId, WebViewItemEnum requestID)
    {
        this(customerId, requestID.getValue());
    }

    public GetWebViewUrlRequest(int customerId, int requestID)
    {
        super(customerId);
        
        setPostData("ID", Integer.toString(requestID));
        setPostData("res", "320x480");
    }

    public GetWebViewUrlRequest(int customerId, int requestID, String specificId)
    {
        // Chaining first puts ID and res in place before SpecificIdToPassToWebView is added. The
        // string is posted as given, with no null or empty check here.
        this(customerId, requestID);
        
        setPostData("SpecificIdToPassToWebView", specificId);
    }
    
    public GetWebViewUrlRequest(int customerId, WebViewItemEnum requestID, String specificId)
    {
        this(customerId, requestID.getValue(), specificId);
    }

    public GetWebViewUrlRequest(int customerId, WebViewItemEnum requestID, String specificId, int settingsPageId)
    {
        this(customerId, requestID.getValue(), specificId);
        setPostData("SettingsPage", Integer.toString(settingsPageId));
        
    }

    public void setNativeBridgeFeatures(String nativeBridgeSupportedFeatures)
    {
        setPostData("NativeBridgeSupportedFeaturesJson", nativeBridgeSupportedFeatures);
    }
    
    @Override
    protected String getAction()
    {
        return "GetWebViewUrl";
    }

    @Override
    protected GetWebViewUrlResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new GetWebViewUrlResponseParser().parse(xpp);
    }
}
