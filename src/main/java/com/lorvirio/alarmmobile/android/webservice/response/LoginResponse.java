package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.database.CustomerSessionInfo;

import java.util.ArrayList;

/**
 * The session token and the customers of a signed-in login, or the server's refusal.
 */
public class LoginResponse extends BaseResponse
{
    private String mSessionToken;

    private int mSelectedCustomerId;

    private String mErrorMessage;

    private ArrayList<CustomerSessionInfo> mCustomers = new ArrayList<>();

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
}
