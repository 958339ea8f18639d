/*
 * Lets the user pick a rain delay from zero up to a maximum number of days for one irrigation
 * controller, and shows below the choices when that delay would end. newInstance packs the limit,
 * current delay, controller id and display flag into the arguments, and onCreateDialog reads them
 * back. It then builds the view and fills the radio group with one button per day, each with a
 * view id equal to its day count. The checked id therefore doubles as the chosen number of days,
 * which positiveButtonClicked returns with the controller id in the extra_args bundle.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.IrrigationUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.BrandedRadioButton;

/**
 * Dialog to select a rain delay duration for Irrigation.
 */
public class IrrigationSelectRainDelayDurationDialog extends AlarmDialogFragmentNew {
    /**
     * Inclusive upper bound of the offered days: a value of 3 yields four choices, 0 through 3.
     */
    private int mMaxDays;
    /**
     * Day count to pre-check; if it falls outside 0..mMaxDays, no button starts checked.
     */
    private int mCurrentRainDelay;

    private RadioGroup mRadioGroup;
    private ScrollView mScrollView;
    private TextView mRainDelayExpiryText;

    private int mControllerId;
    /**
     * Chooses between a plain formatted "until" date in the footer and the expiry text built by
     * IrrigationUtils.
     */
    private boolean mShowRainDelayDaysOnly;

    public static IrrigationSelectRainDelayDurationDialog newInstance(String tag, int rc, int controllerId, int maxDays, int currentRainDelay, boolean showRainDelayDaysOnly) {
        IrrigationSelectRainDelayDurationDialog f = new IrrigationSelectRainDelayDurationDialog();

        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("MAX_DAYS", maxDays);
        args.putInt("CURRENT_RAIN_DELAY", currentRainDelay);
        args.putInt("CONTROLLER_ID", controllerId);
        args.putBoolean("SHOW_RAIN_DELAY_DAYS_ONLY", showRainDelayDaysOnly);
        args.putInt("title_resource_id", R.string.irrigation_rain_delay);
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
            mMaxDays = args.getInt("MAX_DAYS");
            mCurrentRainDelay = args.getInt("CURRENT_RAIN_DELAY");
            mControllerId = args.getInt("CONTROLLER_ID");
            mShowRainDelayDaysOnly = args.getBoolean("SHOW_RAIN_DELAY_DAYS_ONLY");

            // getCustomView must run before populateRadioGroup, since it assigns mRadioGroup and
            // attaches the listener that the initial check fires.
            builder.customView(getCustomView(), false);
            initButtons(args, builder);
            setTitle(args, builder);
        }

        // Runs after the listener is attached, so checking the current delay's button also fills
        // in the expiry footer at once.
        populateRadioGroup(mMaxDays);

        return builder.build();
    }

    @Override
    protected void positiveButtonClicked() {
        Bundle extraArgs = getArguments().getBundle("extra_args");
        if (extraArgs == null) extraArgs = new Bundle();

        // The checked id is the number of days because each button's id was set to its day; with
        // nothing checked, the group reports -1.
        extraArgs.putSerializable("selected_single_choice_item", mRadioGroup.getCheckedRadioButtonId());
        extraArgs.putInt("CONTROLLER_ID", mControllerId);

        // Writes back into the fragment's own arguments, so any extra_args already present are
        // kept and only these two keys are overwritten.
        getArguments().putBundle("extra_args", extraArgs);
    }

    private View getCustomView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.irrigation_select_rain_delay_duration_dialog, null);

        mScrollView = (ScrollView) view.findViewById(R.id.rain_delay_days_radio_group_scroll_view);
        mRadioGroup = (RadioGroup) view.findViewById(R.id.irrigation_rain_delay_days_radio_group);
        mRainDelayExpiryText = (TextView) view.findViewById(R.id.irrigation_rain_delay_expiry_footer);

        // Fires on every change of the checked button, including the one made programmatically
        // while the group is populated.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateRainDelayExpiryText(checkedId);
            }
        });

        return view;
    }

    private void populateRadioGroup(int maxDays) {
        // Adding options to radio group
        for (int day = 0; day <= maxDays; ++day) {
            RadioButton rb = new BrandedRadioButton(getActivity());
            // Using the day as the id ties the selection to the day count read in
            // positiveButtonClicked and updateRainDelayExpiryText.
            rb.setId(day);

            String rbText;
            if (day == 0) {
                rbText = getString(R.string.irrigation_no_rain_delay);
            } else {
                // The plural form is picked by day, and day is also passed as its format argument,
                // so for day 2 the plural rule for two is used.
                rbText = getResources().getQuantityString(R.plurals.irrigation_days, day, day);
            }

            rb.setText(String.format(rbText, day));

            mRadioGroup.addView(rb);

            // Check the radio button for the current rain delay
            if (day == mCurrentRainDelay) {
                // The button is already in the group, so checking it here goes through the group's
                // listener and updates the footer.
                rb.setChecked(true);
            }
        }
    }

    private void updateRainDelayExpiryText(int checkedId) {
        // Id 0 is the no-delay choice, so the footer repeats that label instead of showing a date.
        if (checkedId == 0) {
            mRainDelayExpiryText.setText(R.string.irrigation_no_rain_delay);
        } else {
            String rainDelayText;
            if (mShowRainDelayDaysOnly) {
                // The date is the one checkedId days ahead as given by
                // AlarmDateUtils.getDateAfterDays, so checking the button with id 2 shows the date
                // two days on.
                rainDelayText = String.format(getString(R.string.irrigation_rain_delay_until),
                                StringUtils.getIrrigationDateFormatted(getContext(), AlarmDateUtils.getDateAfterDays(checkedId).getTime()));
            } else {
                rainDelayText = IrrigationUtils
                        .getRainDelayExpiryText(getContext(), AlarmDateUtils.getDateAfterDays(checkedId));
            }

            mRainDelayExpiryText.setText(rainDelayText);
        }
    }
}
