package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.LoginResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.LoginResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Signs a login in. No customer is chosen yet, so the customer id is -1.
 */
public class LoginRequest extends BaseTokenRequest<LoginResponse>
{
    public LoginRequest(String userName, String password)
    {
        this(userName, password, null);
    }

    /**
     * @param twoFactorCode the code the service sent for this sign-in, or null
     */
    public LoginRequest(String userName, String password, String twoFactorCode)
    {
        super(-1);

        setPostData("UserName", userName);
        setPostData("Password", password);
        if (twoFactorCode != null)
        {
            setPostData("TwoFactorCode", twoFactorCode);
        }
    }

    @Override
    protected String getAction()
    {
        return "Login";
    }

    @Override
    protected LoginResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new LoginResponseParser().parse(xpp);
    }
}
