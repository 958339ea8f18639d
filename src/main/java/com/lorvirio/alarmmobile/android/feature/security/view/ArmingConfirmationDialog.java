package com.lorvirio.alarmmobile.android.feature.security.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.internal.MDButton;
import com.afollestad.materialdialogs.internal.MDTintHelper;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.SecurityShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.security.adapter.CardSecurityOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.InvalidArmingOption;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dialog for confirming arming and choosing the arming options.
 */
public class ArmingConfirmationDialog extends AlarmDialogFragmentNew {
    /**
     * INITIAL holds the factory's preselection; ROTATE holds the user's selection across
     * recreation.
     */
    private static final String BUNDLE_KEY_SELECTED_ARMING_OPTIONS_INITIAL = "SELECTED_ARMING_OPTIONS_INITIAL";
    private static final String BUNDLE_KEY_SELECTED_ARMING_OPTIONS_ROTATE = "SELECTED_ARMING_OPTIONS_ROTATE";
    private static final String BUNDLE_KEY_VALID_ARMING_OPTIONS = "VALID_ARMING_OPTIONS";
    private static final String BUNDLE_KEY_INVALID_ARMING_OPTIONS = "INVALID_ARMING_OPTIONS";
    private static final String BUNDLE_KEY_CALLED_FROM_SECURITY_FRAGMENT = "CALLED_FROM_SECURITY_FRAGMENT";

    private List<ArmingOptionViewItem> mArmingOptionViewItems;

    private Set<ArmingOptionEnum> mSelectedArmingOptions;

    /**
     * Static state shared by every instance and overwritten by each newInstance call, so the most
     * recently built dialog's options apply to all. The arguments keep a copy, which a dialog that
     * the system restores takes back (the static fields are empty in a new process).
     */
    private static Set<InvalidArmingOption> sInvalidArmingOptions;
    private static HashMap<ArmingOptionEnum, Boolean> sValidArmingOptions;

    private static boolean sCalledFromSecurityFragment; //Specifies if this class is used within Security Fragment (Control Panel).

    private MDButton mPositiveButton;


    public ArmingConfirmationDialog() {
    }


    /**
     * Creates the ArmingConfirmationDialog fragment. This method is a factory to
     * create the dialog. This is to be used by Security Fragment (control panel) for arming confirmation.
     *
     * @param tag                  Tag for the dialog
     * @param requestCode          Integer for the request
     * @param commandMessageResId  Title resId for the dialog
     * @param validArmingOptions   the valid arming options for the partition.
     * @param initInvalidOptions   the initially invalid options before arming.
     * @param extraBundle          Any extra arguments that may be needed to be saved and used later. These arguments will be placed in the
     *                             returned bundle.
     * @return the created DialogFragment
     */
    public static ArmingConfirmationDialog newInstance(String tag,
                                                       int requestCode,
                                                       int commandMessageResId,
                                                       HashMap<ArmingOptionEnum, Boolean> validArmingOptions,
                                                       Set<InvalidArmingOption> initInvalidOptions,
                                                       Bundle extraBundle
    ) {
        ArmingConfirmationDialog.sCalledFromSecurityFragment = true;

        ArmingConfirmationDialog.sValidArmingOptions = validArmingOptions;
        ArmingConfirmationDialog.sInvalidArmingOptions = initInvalidOptions;

        //Check the initial selection
        final Set<ArmingOptionEnum> initSelectedOptions = new HashSet<>();
        for (Map.Entry<ArmingOptionEnum, Boolean> option : ArmingConfirmationDialog.sValidArmingOptions.entrySet()) {
            // Options mapped to true start checked; the map's keys alone decide which rows are
            // shown.
            if (option.getValue()) {
                initSelectedOptions.add(option.getKey());
            }
        }

        Bundle bundle = ArmingConfirmationDialog.initBundle(tag, requestCode, extraBundle, initSelectedOptions);

        ArmingConfirmationDialog dialog = new ArmingConfirmationDialog();

        bundle.putInt("title_resource_id", commandMessageResId);
        bundle.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.arming_dialog_confirmation_button_positive);
        bundle.putInt(NEGATIVE_BUTTON_RESOURCE_ID, R.string.arming_dialog_confirmation_button_negative);

        dialog.setArguments(bundle);

        return dialog;
    }

    /**
     * Creates the ArmingConfirmationDialog fragment. This method is a factory to
     * create the dialog. This is to be used outside the Security Fragment (control panel) for arming confirmation.
     *
     * @param tag                The tag
     * @param requestCode        the request code
     * @param title              The title of the dialog
     * @param shortcutDetails    The SecurityShortcutDetails object containing necessary arming options data.
     * @param extraBundle        Any extra arguments that may be needed to be saved and used later. These arguments will be placed in the
     *                           returned bundle.
     * @return the created DialogFragment
     */
    public static ArmingConfirmationDialog newInstance(String tag,
                                                       int requestCode,
                                                       String title,
                                                       SecurityShortcutDetails shortcutDetails,
                                                       Bundle extraBundle
    ) {
        HashMap<ArmingOptionEnum, Boolean> validArmingOptionsMap = new HashMap<>();
        //Complete the map of valid arming options
        for (ArmingOptionEnum option : shortcutDetails.getValidArmingOptions().getArmingOptions()) {
            // Every value is false, so this path starts with nothing preselected; repeated options
            // collapse into one key.
            if (!validArmingOptionsMap.containsKey(option))
                validArmingOptionsMap.put(option, false);
        }

        ArmingConfirmationDialog.sValidArmingOptions = validArmingOptionsMap;
        ArmingConfirmationDialog.sCalledFromSecurityFragment = false;

        ArmingConfirmationDialog.sInvalidArmingOptions = shortcutDetails.getInvalidArmingOptions().getInvalidOptions();

        final Set<ArmingOptionEnum> initSelectedOptions = new HashSet<>(); //No initial selection in this case.

        Bundle bundle = ArmingConfirmationDialog.initBundle(tag, requestCode, extraBundle, initSelectedOptions);

        ArmingConfirmationDialog dialog = new ArmingConfirmationDialog();

        bundle.putString("title_string", title);
        bundle.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.okay);

        dialog.setArguments(bundle);

        return dialog;
    }


    /**
     * initializes the bundle, with the arming options that newInstance has just set
     *
     * @param initSelectedOptions The initial selection of arming options, to be saved in the Bundle used by onCreateDialog to initialize selections.
     */
    public static Bundle initBundle(String tag, int requestCode, Bundle extraBundle, Set<ArmingOptionEnum> initSelectedOptions) {
        Bundle bundle = new Bundle();

        bundle.putBundle("extra_args", extraBundle);
        bundle.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        bundle.putString("tag", tag);
        bundle.putInt("request_code", requestCode);

        // Kept under a separate key from the rotation state so that a saved selection overrides
        // the factory's initial one.
        bundle.putIntArray(ArmingConfirmationDialog.BUNDLE_KEY_SELECTED_ARMING_OPTIONS_INITIAL, ArmingUtils.serializeArmingOptionsToIntArray(initSelectedOptions));
        bundle.putSerializable(BUNDLE_KEY_VALID_ARMING_OPTIONS, sValidArmingOptions);
        bundle.putSerializable(BUNDLE_KEY_INVALID_ARMING_OPTIONS, new HashSet<>(sInvalidArmingOptions));
        bundle.putBoolean(BUNDLE_KEY_CALLED_FROM_SECURITY_FRAGMENT, sCalledFromSecurityFragment);

        return bundle;
    }


    /**
     * Saves the selected arming options so they survive a rotation.
     *
     * @param outState the bundle to save to
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Null until getCustomView runs, and then nothing is written.
        if (mSelectedArmingOptions != null)
            outState.putIntArray(BUNDLE_KEY_SELECTED_ARMING_OPTIONS_ROTATE, ArmingUtils.serializeArmingOptionsToIntArray(mSelectedArmingOptions));
    }


    /**
     * Called when dialog creating
     *
     * @param savedInstanceState the saved instance from the last rotation
     * @return the dialog
     */
    @Override
    @SuppressWarnings("unchecked")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle arguments = getArguments();

        if (arguments != null) {
            if (savedInstanceState != null) {
                sValidArmingOptions = (HashMap<ArmingOptionEnum, Boolean>) arguments.getSerializable(BUNDLE_KEY_VALID_ARMING_OPTIONS);
                sInvalidArmingOptions = (Set<InvalidArmingOption>) arguments.getSerializable(BUNDLE_KEY_INVALID_ARMING_OPTIONS);
                sCalledFromSecurityFragment = arguments.getBoolean(BUNDLE_KEY_CALLED_FROM_SECURITY_FRAGMENT);
            }
            setTitle(arguments, builder);

            builder.customView(getCustomView(savedInstanceState), false);
            initButtons(arguments, builder);

        }

        MaterialDialog dialog = builder.build();

        this.mPositiveButton = dialog.getActionButton(DialogAction.POSITIVE);

        // Must run after getCustomView has filled mSelectedArmingOptions, which the Security
        // Fragment path reads without a null check.
        modifyPositiveButtonTextIfNeeded();

        return dialog;
    }

    /**
     * When used within the Security Fragment, changes the positive button's text to "Continue" (or equivalent)
     * if selectively bypassing sensors is selected.
     */
    private void modifyPositiveButtonTextIfNeeded() {
        if (ArmingConfirmationDialog.sCalledFromSecurityFragment && (mPositiveButton != null)) {
            mPositiveButton.setText(mSelectedArmingOptions.contains(ArmingOptionEnum.SELECTIVELY_BYPASS_SENSORS) ? R.string.continue_text : R.string.arming_dialog_confirmation_button_positive);
        }
    }


    @Override
    protected void positiveButtonClicked() {
        if (mSelectedArmingOptions != null) {
            // The selection travels back in the arguments' extra bundle, created if absent and
            // stored again so a new bundle is kept.
            Bundle extraArgs = getArguments().getBundle("extra_args");

            if (extraArgs == null) {
                extraArgs = new Bundle();
            }

            extraArgs.putIntArray("selected_multi_choice_items", ArmingUtils.serializeArmingOptionsToIntArray(mSelectedArmingOptions));

            getArguments().putBundle("extra_args", extraArgs);
        }
    }


    @Override
    public View getCustomView(Bundle savedInstance) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View view = inflater.inflate(R.layout.dialog_arm_stay_impassa, null, false);
        LinearLayout guts = (LinearLayout) view.findViewById(R.id.dialog_arm_impassa_linear_layout);

        mSelectedArmingOptions = new HashSet<>();
        //Check the saved instance first
        if (savedInstance != null) {
            int[] savedOptions = savedInstance.getIntArray(BUNDLE_KEY_SELECTED_ARMING_OPTIONS_ROTATE);
            if (savedOptions != null) {
                mSelectedArmingOptions = ArmingUtils.deserializeArmingOptionsFromIntArray(savedOptions);
            }
        } else if (sCalledFromSecurityFragment) { //If used within Control Panel.

            //Initialize the arming options
            Bundle args = getArguments();
            if (args != null) {
                int[] initSavedOptions = args.getIntArray(BUNDLE_KEY_SELECTED_ARMING_OPTIONS_INITIAL);
                if (initSavedOptions != null) {
                    mSelectedArmingOptions = ArmingUtils.deserializeArmingOptionsFromIntArray(initSavedOptions);
                }
            }
        } else { // Otherwise read the checked states from the extra args.
            for (ArmingOptionEnum armingOption : ArmingConfirmationDialog.sValidArmingOptions.keySet())
                if (getCheckedState(getArguments(), armingOption)) {
                    mSelectedArmingOptions.add(armingOption);
                }
        }

        mArmingOptionViewItems = new ArrayList<>();

        //Display in order
        for (ArmingOptionEnum armingOption : CardSecurityOverlayAdapter.ORDERED_ARMING_OPTIONS) {
            if (ArmingConfirmationDialog.sValidArmingOptions.containsKey(armingOption)) {
                ArmingOptionViewItem item = new ArmingOptionViewItem(inflater, guts, armingOption);
                mArmingOptionViewItems.add(item);
                guts.addView(item.getRow());
            }
        }

        return view;
    }

    /**
     * A missing extra bundle, a missing key or an option not listed here all read as unchecked.
     */
    private boolean getCheckedState(Bundle intentArgs, ArmingOptionEnum type) {
        boolean returnVal = false;

        Bundle extraArgs = intentArgs.getBundle("extra_args");
        if (extraArgs != null) {
            switch (type) {
                case SILENT_ARMING:
                    returnVal = extraArgs.getBoolean("IS_SILENT_ARMING");
                    break;
                case NO_ENTRY_DELAY:
                    returnVal = extraArgs.getBoolean("IS_NO_ENTRY_DELAY_ARMING");
                    break;
                case BYPASS:
                    returnVal = extraArgs.getBoolean("IS_FORCE_BYPASS_ARMING");
                    break;
                case NIGHT_ARMING:
                    returnVal = extraArgs.getBoolean("IS_NIGHT_ARMING");
                    break;
                case SELECTIVELY_BYPASS_SENSORS:
                    returnVal = extraArgs.getBoolean("EXTRA_IS_SELECTIVELY_BYPASS_ARMING");
                    break;
                default:
                    break;
            }
        }
        return returnVal;
    }

    /**
     * If the checked options form an invalid combination, unchecks another option whose removal makes it valid,
     * or the new option when it is the only one checked.
     *
     * @param newOption           the new option set (checked or unchecked)
     * @param checkedOptions      the set of currently checked options
     * @param initInvalidOptions  the initially invalid options before arming
     */
    public void updateSelectedOptions(ArmingOptionEnum newOption, Set<ArmingOptionEnum> checkedOptions, Set<InvalidArmingOption> initInvalidOptions) {
        if (!ArmingUtils.isValidOption(initInvalidOptions, checkedOptions)) {
            // With one option left, that option alone is invalid, so it is removed when it is the
            // one just toggled.
            if (checkedOptions.size() == 1) {
                checkedOptions.remove(newOption);
            } else {
                for (ArmingOptionEnum option : checkedOptions) {
                    Set<ArmingOptionEnum> checkedOptionsCopy = new HashSet<>();
                    checkedOptionsCopy.addAll(checkedOptions);
                    if (newOption != option) {
                        checkedOptionsCopy.remove(option);
                        if (ArmingUtils.isValidOption(initInvalidOptions, checkedOptionsCopy)) {
                            // Returning right after removing from the set being iterated avoids a
                            // ConcurrentModificationException on the next iteration.
                            checkedOptions.remove(option);
                            return;
                        }
                    }
                }

                // No single removal helped, so drop any one other option, again leaving the loop
                // at once, and retry. Each round shrinks the set by one until a valid set or one
                // option is left.
                for (ArmingOptionEnum option : checkedOptions) {
                    if (newOption != option) {
                        checkedOptions.remove(option);
                        break;
                    }
                }

                updateSelectedOptions(newOption, checkedOptions, initInvalidOptions);
            }
        }
    }


    private class ArmingOptionViewItem {

        private final View mmRow;
        private final CheckBox mmArmingOptionCheckBox;
        private ArmingOptionEnum mmArmingOption;

        public ArmingOptionViewItem(LayoutInflater inflater, ViewGroup container, ArmingOptionEnum armingOption) {
            mmArmingOption = armingOption;
            mmRow = inflater.inflate(R.layout.card_arming_option_row, container, false);

            mmArmingOptionCheckBox = (CheckBox) mmRow.findViewById(R.id.control_checkbox);

            // Options not listed keep the layout's default checkbox text.
            switch (mmArmingOption) {
                case SILENT_ARMING:
                    mmArmingOptionCheckBox.setText(R.string.arming_dialog_silent_arming_checkbox);
                    break;
                case NO_ENTRY_DELAY:
                    mmArmingOptionCheckBox.setText(R.string.arming_dialog_arming_no_delay_checkbox);
                    break;
                case BYPASS:
                    mmArmingOptionCheckBox.setText(R.string.arming_dialog_arming_bypass_open_zones);
                    break;
                case NIGHT_ARMING:
                    mmArmingOptionCheckBox.setText(R.string.arming_dialog_night_arming_checkbox);
                    break;
                case SELECTIVELY_BYPASS_SENSORS:
                    mmArmingOptionCheckBox.setText(R.string.arming_dialog_selectively_bypass_sensors);
                    break;
            }

            MDTintHelper.setTint(mmArmingOptionCheckBox, AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());

            // Only the row's click listener toggles, so the checkbox and mSelectedArmingOptions
            // cannot drift apart.
            mmArmingOptionCheckBox.setClickable(false);

            mmRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mmArmingOptionCheckBox.toggle();
                    if (mmArmingOptionCheckBox.isChecked()) {
                        mSelectedArmingOptions.add(mmArmingOption);
                    } else {
                        mSelectedArmingOptions.remove(mmArmingOption);
                    }

                    updateSelectedOptions(mmArmingOption, mSelectedArmingOptions, sInvalidArmingOptions);

                    // Every row is refreshed because updateSelectedOptions may have unchecked
                    // options other than the one clicked.
                    for (ArmingOptionViewItem item : mArmingOptionViewItems) {
                        item.refreshView();
                    }

                    modifyPositiveButtonTextIfNeeded(); //Refresh the positive button's text.

                }
            });

            // Sets the initial checked state from the selection built before the rows were
            // created.
            refreshView();
        }

        public void refreshView() {
            // Posted to the checkbox's message queue, so the checked state is applied after the
            // current pass rather than immediately.
            mmArmingOptionCheckBox.post(new Runnable() {
                @Override
                public void run() {
                    mmArmingOptionCheckBox.setChecked(mSelectedArmingOptions.contains(mmArmingOption));
                }
            });
        }

        public View getRow() {
            return mmRow;
        }
    }
}
