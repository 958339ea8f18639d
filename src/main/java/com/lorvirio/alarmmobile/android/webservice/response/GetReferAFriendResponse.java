package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The refer-a-friend page of the dealer: its title and text, the dealer's image and the e-mail
 * the user sends to friends. Every text is empty, never null, when the service leaves it out.
 */
public class GetReferAFriendResponse extends BaseResponse
{
    private String mFeaturePageTitle = "";

    private String mFeaturePageMessage = "";

    private String mDealerImage = "";

    private String mEmailSubject = "";

    private String mEmailMessage = "";

    public String getFeaturePageTitle()
    {
        return mFeaturePageTitle;
    }

    public void setFeaturePageTitle(String featurePageTitle)
    {
        mFeaturePageTitle = nonNull(featurePageTitle);
    }

    public String getFeaturePageMessage()
    {
        return mFeaturePageMessage;
    }

    public void setFeaturePageMessage(String featurePageMessage)
    {
        mFeaturePageMessage = nonNull(featurePageMessage);
    }

    /**
     * @return the name of a drawable of the app, or empty for the default image
     */
    public String getDealerImage()
    {
        return mDealerImage;
    }

    public void setDealerImage(String dealerImage)
    {
        mDealerImage = nonNull(dealerImage);
    }

    public String getEmailSubject()
    {
        return mEmailSubject;
    }

    public void setEmailSubject(String emailSubject)
    {
        mEmailSubject = nonNull(emailSubject);
    }

    /**
     * @return the e-mail body as HTML
     */
    public String getEmailMessage()
    {
        return mEmailMessage;
    }

    public void setEmailMessage(String emailMessage)
    {
        mEmailMessage = nonNull(emailMessage);
    }

    private static String nonNull(String value)
    {
        return value != null ? value : "";
    }
}
