package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;

/**
 * A reminder the service shows the user, with the texts of the dialog that asks to act on it. A
 * change of its state is followed through UberPoll.
 */
public class SystemReminderItem extends UberPollItem {

    private String mConfirmationHeaderText = "";

    private String mConfirmationBodyText = "";

    private String mConfirmationButtonText = "";

    public String getConfirmationHeaderText() {
        return mConfirmationHeaderText;
    }

    public void setConfirmationHeaderText(String confirmationHeaderText) {
        mConfirmationHeaderText = confirmationHeaderText;
    }

    public String getConfirmationBodyText() {
        return mConfirmationBodyText;
    }

    public void setConfirmationBodyText(String confirmationBodyText) {
        mConfirmationBodyText = confirmationBodyText;
    }

    /**
     * @return the label of the button that acts on the reminder
     */
    public String getConfirmationButtonText() {
        return mConfirmationButtonText;
    }

    public void setConfirmationButtonText(String confirmationButtonText) {
        mConfirmationButtonText = confirmationButtonText;
    }
}
