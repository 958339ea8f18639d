/*
 * Shows a switch for putting one irrigation controller into or out of standby and returns the
 * chosen state. newInstance stores the starting state and controller id in the arguments, and
 * onCreateDialog reads them and builds the switch view. The switch's listener keeps mStandbyMode
 * in step with each toggle. positiveButtonClicked copies that flag and the controller id into the
 * extra_args bundle of the fragment's arguments.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Dialog to prompt the user to Activate/Deactivate standby for Irrigation.
 *
 */
public class IrrigationStandbyDialog extends AlarmDialogFragmentNew {
    private Switch mToggleSwitch;
    /**
     * Starts from the STANDBY_MODE argument and is then overwritten by each switch change.
     */
    private boolean mStandbyMode;
    private int mControllerId;

    /**
     * standbyMode is unboxed when stored, so it must be non-null.
     */
    public static IrrigationStandbyDialog newInstance(String tag, int requestCode, int controllerId, Boolean standbyMode) {
        IrrigationStandbyDialog f = new IrrigationStandbyDialog();

        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putBoolean("STANDBY_MODE", standbyMode);
        args.putInt("CONTROLLER_ID", controllerId);
        args.putInt("title_resource_id", R.string.irrigation_device_settings);
        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.okay);
        args.putInt(NEGATIVE_BUTTON_RESOURCE_ID, R.string.cancel);
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            mStandbyMode = args.getBoolean("STANDBY_MODE");
            mControllerId = args.getInt("CONTROLLER_ID");

            builder.customView(getCustomView(), false);
            initButtons(args, builder);
            setTitle(args, builder);
        }

        // Set after getCustomView attached the listener; whether or not the listener fires for
        // this initial value, mStandbyMode keeps the same value.
        mToggleSwitch.setChecked(mStandbyMode);

        return builder.build();
    }

    private View getCustomView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.irrigation_standby_dialog, null);

        mToggleSwitch = (Switch) view.findViewById(R.id.standby_toggle_switch);
        mToggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mStandbyMode = isChecked;
            }
        });

        return view;
    }

    @Override
    protected void positiveButtonClicked() {
        Bundle extraArgs = getArguments().getBundle("extra_args");
        if (extraArgs == null) extraArgs = new Bundle();

        // Merged into any existing extras; these two keys carry the user's choice and the target
        // controller back to the caller.
        extraArgs.putBoolean("STANDBY_MODE", mStandbyMode);
        extraArgs.putInt("CONTROLLER_ID", mControllerId);

        getArguments().putBundle("extra_args", extraArgs);
    }
}
