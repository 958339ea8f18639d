package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.database.CustomerSessionInfo;

import java.util.ArrayList;

/**
 * The session token and the customers of a signed-in login, or the server's refusal. A login
 * that needs a two-factor code gets the session token and the selected customer only, with the
 * service's message telling where the code went.
 */
public class LoginResponse extends BaseResponse
{
    private String mSessionToken;

    private int mSelectedCustomerId;

    private String mErrorMessage;

    private ArrayList<CustomerSessionInfo> mCustomers = new ArrayList<>();

    private boolean mTwoFactorCodeRequired;

    private String mTwoFactorMessage;

    public String getSessionToken()
    {
        return mSessionToken;
    }

    public void setSessionToken(String sessionToken)
    {
        mSessionToken = sessionToken;
    }

    public int getSelectedCustomerId()
    {
        return mSelectedCustomerId;
    }

    public void setSelectedCustomerId(int selectedCustomerId)
    {
        mSelectedCustomerId = selectedCustomerId;
    }

    /**
     * Empty when the login was accepted.
     */
    public String getErrorMessage()
    {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage)
    {
        mErrorMessage = errorMessage;
    }

    public ArrayList<CustomerSessionInfo> getCustomers()
    {
        return mCustomers;
    }

    public void setCustomers(ArrayList<CustomerSessionInfo> customers)
    {
        mCustomers = customers;
    }

    /**
     * Whether the login waits for a two-factor code, to be sent with the next sign-in.
     */
    public boolean isTwoFactorCodeRequired()
    {
        return mTwoFactorCodeRequired;
    }

    public void setTwoFactorCodeRequired(boolean twoFactorCodeRequired)
    {
        mTwoFactorCodeRequired = twoFactorCodeRequired;
    }

    public String getTwoFactorMessage()
    {
        return mTwoFactorMessage;
    }

    public void setTwoFactorMessage(String twoFactorMessage)
    {
        mTwoFactorMessage = twoFactorMessage;
    }
}
