/*
 * Asks the user to confirm starting an irrigation schedule on one controller, showing the caller's
 * message with okay and cancel buttons. The controller and schedule ids travel in the arguments.
 * On confirmation they are copied into the extra_args bundle, so the caller knows which schedule
 * to start.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Confirmation dialog to prompt the user before starting an Irrigation schedule.
 *
 */
public class IrrigationStartScheduleConfirmationDialog extends AlarmDialogFragmentNew {
    /**
     * Read from the arguments in onCreateDialog; null if SCHEDULE_ID was absent.
     */
    private String mScheduleId;
    private int mControllerId;

    public static IrrigationStartScheduleConfirmationDialog newInstance(String tag, int rc, int controllerId, String scheduleId, String message) {
        IrrigationStartScheduleConfirmationDialog f = new IrrigationStartScheduleConfirmationDialog();

        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("CONTROLLER_ID", controllerId);
        args.putString("SCHEDULE_ID", scheduleId);
        args.putString("message_string", message);
        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.okay);
        args.putInt(NEGATIVE_BUTTON_RESOURCE_ID, R.string.cancel);
        args.putInt("request_code", rc);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            mControllerId = args.getInt("CONTROLLER_ID");
            mScheduleId = args.getString("SCHEDULE_ID");

            // No title is set, so the body text from the message_string argument carries the whole
            // prompt.
            setBodyMessage(args, builder);
            initButtons(args, builder);
        }

        return builder.build();
    }

    @Override
    protected void positiveButtonClicked() {
        Bundle extraArgs = getArguments().getBundle("extra_args");
        if (extraArgs == null) extraArgs = new Bundle();

        // The existing extra_args bundle is reused when present, so earlier extras survive
        // alongside these two keys.
        extraArgs.putString("SCHEDULE_ID", mScheduleId);
        extraArgs.putInt("CONTROLLER_ID", mControllerId);

        getArguments().putBundle("extra_args", extraArgs);
    }
}
