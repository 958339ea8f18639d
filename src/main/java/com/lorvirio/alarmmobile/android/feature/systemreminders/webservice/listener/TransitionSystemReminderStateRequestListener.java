package com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.ArrayList;

/**
 * Once a reminder's state change is accepted, caches the reminders that remain and follows them
 * through UberPoll again, leaving out the reminder the user just acted on.
 */
public class TransitionSystemReminderStateRequestListener extends BaseModelRequestListener<TransitionSystemReminderStateResponse> {

    private final int mReminderId;

    /**
     * @param reminderId the reminder whose state the request changes
     */
    public TransitionSystemReminderStateRequestListener(BaseTokenRequest<TransitionSystemReminderStateResponse> request,
                                                        AlarmApplication application, int reminderId) {
        super(request, application);
        mReminderId = reminderId;
    }

    @Override
    protected void notifyTokenValid(TransitionSystemReminderStateResponse response) {
        super.notifyTokenValid(response);
        pollSystemReminders(mApplication, response.getSystemReminderItems(), mReminderId);
    }

    /**
     * Follows the reminders through UberPoll for the selected customer; UberPoll reports each one
     * once it is due. Nothing starts for a null or empty list.
     *
     * @param excludedReminderId a reminder not to follow, or -1 to follow them all
     */
    public static void pollSystemReminders(AlarmApplication application, ArrayList<SystemReminderItem> reminders,
                                           int excludedReminderId) {
        if (reminders == null) {
            return;
        }

        ArrayList<Integer> reminderIds = new ArrayList<>();
        for (SystemReminderItem reminder : reminders) {
            if (reminder.getId() != excludedReminderId) {
                reminderIds.add(reminder.getId());
            }
        }

        if (!reminderIds.isEmpty()) {
            application.getUberPollingManager().startPollingSystemReminders(reminderIds, application.getSelectedCustomerId());
        }
    }
}
