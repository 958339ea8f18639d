package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.buttons.DialogButtonEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Picks a date and a time of day, starting at the given date. The picked moment goes back with the
 * positive result in extra_args under "SELECTED_DATE" (a Date).
 *
 * With a minimum-date error string (a resource id above 0), the given date is also the earliest
 * moment that can be picked: earlier days cannot be chosen, and an earlier time on the same day
 * shows the error and keeps the dialog open.
 */
public class DateTimePickerDialog extends AlarmDialogFragmentNew {
    private static final String ARG_DATE = "DATE";
    private static final String ARG_MIN_DATE_ERROR_STRING_ID = "MIN_DATE_ERROR_STRING_ID";
    private static final String STATE_PICKED_DATE = "PICKED_DATE";

    private DatePicker mDatePicker;
    private TimePicker mTimePicker;

    /**
     * @param date                 the date shown first (now when null), and the earliest allowed
     *                             when minDateErrorStringId is set
     * @param minDateErrorStringId message for a moment before date, or 0 / -1 for no minimum
     * @param accentColor          color of the buttons
     * @param tag                  listener tag
     * @param requestCode          request code of the result
     */
    public static DateTimePickerDialog newInstance(Date date, int minDateErrorStringId, int accentColor, String tag, int requestCode) {
        DateTimePickerDialog dialog = new DateTimePickerDialog();

        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", accentColor);
        args.putLong(ARG_DATE, (date != null ? date : new Date()).getTime());
        args.putInt(ARG_MIN_DATE_ERROR_STRING_ID, minDateErrorStringId);
        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.okay);
        args.putInt(NEGATIVE_BUTTON_RESOURCE_ID, R.string.cancel);
        args.putBoolean("cancelable", true);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            long pickedDate = args.getLong(ARG_DATE);
            if (savedInstanceState != null) {
                pickedDate = savedInstanceState.getLong(STATE_PICKED_DATE, pickedDate);
            }

            builder.customView(getCustomView(pickedDate), true);

            // The buttons get their own callbacks so an invalid moment can keep the dialog open.
            DialogButtonEnum.initDialogButtons(args, builder);
            builder.autoDismiss(false);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    onPositivePressed();
                }
            });
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    sendResultAndDismiss(0);
                }
            });

            setTitle(args, builder);
            setCancelable(args.getBoolean("cancelable"));
        }

        return builder.build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mDatePicker != null) {
            outState.putLong(STATE_PICKED_DATE, getPickedDate().getTime());
        }
    }

    @SuppressWarnings("deprecation")
    private View getCustomView(long pickedDate) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.date_time_picker_dialog, null);

        mDatePicker = (DatePicker) view.findViewById(R.id.date_time_picker_date);
        mTimePicker = (TimePicker) view.findViewById(R.id.date_time_picker_time);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(pickedDate);

        if (hasMinimumDate()) {
            mDatePicker.setMinDate(getMinimumDate());
        }

        mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        mTimePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
        mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

        return view;
    }

    private void onPositivePressed() {
        Date pickedDate = getPickedDate();

        if (hasMinimumDate() && pickedDate.getTime() < getMinimumDate()) {
            Toast.makeText(getActivity(), getArguments().getInt(ARG_MIN_DATE_ERROR_STRING_ID), Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle extraArgs = getArguments().getBundle("extra_args");
        if (extraArgs == null) extraArgs = new Bundle();

        extraArgs.putSerializable("SELECTED_DATE", pickedDate);

        getArguments().putBundle("extra_args", extraArgs);

        sendResultAndDismiss(1);
    }

    @SuppressWarnings("deprecation")
    private Date getPickedDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
                mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute());

        return calendar.getTime();
    }

    private boolean hasMinimumDate() {
        return getArguments().getInt(ARG_MIN_DATE_ERROR_STRING_ID, 0) > 0;
    }

    private long getMinimumDate() {
        // Minute precision, as the pickers have no seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getArguments().getLong(ARG_DATE));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTimeInMillis();
    }
}
