package com.lorvirio.alarmmobile.android.webservice.request;

import android.util.Xml;

import com.lorvirio.alarmmobile.android.webservice.listener.BaseRequestListener;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.request.TokenRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A web-service request for one customer. Subclasses add their fields with setPostData and name
 * their action; the request processor adds the token fields, posts the form to the action and
 * hands the parsed reply to the listener.
 */
public abstract class BaseTokenRequest<T extends BaseResponse> implements TokenRequest
{
    private final int mCustomerId;

    private final Map<String, String> mPostData = new LinkedHashMap<>();

    private BaseRequestListener<T> mListener;

    private boolean mHasRetried;

    public BaseTokenRequest(int customerId)
    {
        mCustomerId = customerId;
    }

    public int getCustomerId()
    {
        return mCustomerId;
    }

    protected void setPostData(String key, String value)
    {
        // Fields without a value are left out of the form.
        if (key != null && value != null)
        {
            mPostData.put(key, value);
        }
    }

    @Override
    public void setSessionToken(String sessionToken)
    {
        setPostData("SessionToken", sessionToken);
    }

    @Override
    public void setBaseTokenRequestPostData(String key, String value)
    {
        setPostData(key, value);
    }

    public void setListener(BaseRequestListener<T> listener)
    {
        mListener = listener;
    }

    public BaseRequestListener<T> getListener()
    {
        return mListener;
    }

    /**
     * True once the request has been sent again after a failed connection.
     */
    public boolean hasRetried()
    {
        return mHasRetried;
    }

    public void setRetried()
    {
        mHasRetried = true;
    }

    public String getActionUrl(String baseUrl)
    {
        return baseUrl + "/" + getAction();
    }

    public String getFormBody()
    {
        StringBuilder body = new StringBuilder();
        try
        {
            for (Map.Entry<String, String> field : mPostData.entrySet())
            {
                if (body.length() > 0)
                {
                    body.append('&');
                }
                body.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        }
        catch (UnsupportedEncodingException e)
        {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /**
     * Parses the body of the reply. Runs on the processor's worker thread.
     */
    public T parseResponse(byte[] body) throws XmlPullParserException, IOException
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new ByteArrayInputStream(body), "UTF-8");
        return doParseXml(parser);
    }

    protected abstract String getAction();

    protected abstract T doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException;
}
