package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * The customer's system reminders as they stand after a reminder changed state (or as the
 * dashboard reports them). The list is never null.
 */
public class TransitionSystemReminderStateResponse extends BaseResponse {

    private ArrayList<SystemReminderItem> mSystemReminderItems = new ArrayList<>();

    public TransitionSystemReminderStateResponse() {
    }

    /**
     * Copies the token status and the system reminders of the dashboard reply.
     */
    public TransitionSystemReminderStateResponse(GetDashboardResponse response) {
        setTokenStatus(response.getTokenStatus());
        setSystemReminderItems(response.getSystemReminderItems());
    }

    public ArrayList<SystemReminderItem> getSystemReminderItems() {
        return mSystemReminderItems;
    }

    public void setSystemReminderItems(ArrayList<SystemReminderItem> systemReminderItems) {
        mSystemReminderItems = systemReminderItems != null ? systemReminderItems : new ArrayList<SystemReminderItem>();
    }
}
