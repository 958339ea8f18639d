package com.lorvirio.alarmmobile.android.feature.eventmessage.businessobject;

/**
 * A message the service shows on a dashboard message card, such as an upsell offer: its id (the
 * one the dashboard names and the dismiss request sends back), a title, the text and an optional
 * image. Texts are empty, never null, when the service leaves them out.
 */
public class EventMessageItem {
    private int mMessageId = -1;
    private String mTitle = "";
    private String mMessage = "";
    private String mImageUrl = "";

    /**
     * @return the message id, or -1 when the reply named none
     */
    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title != null ? title : "";
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message != null ? message : "";
    }

    /**
     * @return the address of the message image, or empty for a card without an image
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl != null ? imageUrl : "";
    }
}
