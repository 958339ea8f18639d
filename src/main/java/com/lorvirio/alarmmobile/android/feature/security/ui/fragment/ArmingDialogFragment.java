/*
 * Builds one partition's arming dialog on the shared command-dialog base. The base supplies the
 * buttons view, and this class adds a vertical column of check boxes, one per ArmingOptionEnum
 * constant, all hidden at first. Each box carries its option's value as its control type, and the
 * ArmingView methods look up that value in the SparseBooleanArray they receive to check, show or
 * enable the box. Taps on a box go to the presenter's onCommandCheckBoxChecked. The inner adapter
 * adds a fourth, clear alarm, button to the standard arming buttons.
 */
package com.lorvirio.alarmmobile.android.feature.security.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.security.adapter.ArmingButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.client.ArmingClient;
import com.lorvirio.alarmmobile.android.feature.security.presenter.ArmingPresenter;
import com.lorvirio.alarmmobile.android.feature.security.presenter.ArmingPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.security.ui.view.ArmingView;
import com.lorvirio.alarmmobile.android.fragment.dialog.CommandDeviceDialogFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;
import com.lorvirio.alarmmobile.android.view.CommandCheckBox;
import com.lorvirio.alarmmobile.android.view.SingleCommandCheckBoxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The home view dialog of one partition: its state, the disarm / arm stay / arm away buttons, a
 * clear alarm button while the partition is in alarm, and a check box per arming option.
 */
public class ArmingDialogFragment extends CommandDeviceDialogFragment<ArmingClient, ArmingView, ArmingPresenter<ArmingView>, ArmingButtonsAdapter> implements ArmingView {

    /**
     * The clear alarm button's position, which ArmingPresenterImpl sends as a clear alarm command.
     */
    private static final int CLEAR_ALARM_BUTTON = 3;

    /**
     * Filled in getCustomView in enum order; each box's position in this list is passed to it when
     * it is created.
     */
    private final List<CommandCheckBox> mArmingOptionCheckBoxes = new ArrayList<>();

    public static ArmingDialogFragment newInstance(int partitionId, int requestCode) {
        ArmingDialogFragment fragment = new ArmingDialogFragment();
        // The partition id and request code travel as fragment arguments, which Android keeps when
        // it recreates the fragment.
        fragment.setArguments(buildBasicHomeViewDialogArguments(partitionId, requestCode));
        return fragment;
    }

    @Override
    public ArmingPresenter<ArmingView> createPresenter() {
        // The presenter is typed to ArmingView, which this fragment implements, so the presenter
        // drives the check boxes through the methods below.
        return new ArmingPresenterImpl<>(getAlarmApplication());
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.home_view_dialog_arming;
    }

    @Override
    public ArmingButtonsAdapter getButtonsAdapter() {
        // Returns a new adapter on each call. Button taps go to mCommandButtonActionHandler, which
        // this class inherits.
        return new ArmingDialogButtonsAdapter(getActivity(), new CommandButtonsView(getContext()), mCommandButtonActionHandler);
    }

    @Override
    public View getCustomView(Bundle args) {
        // The base builds the view first. It is cast to LinearLayout below, so the base must
        // return a LinearLayout.
        View view = super.getCustomView(args);

        // A single listener is shared by every box and forwards the tapped box to the presenter.
        CommandControlActionListener<CommandCheckBox> checkBoxListener = new CommandControlActionListener<CommandCheckBox>() {
            @Override
            public void onCommandControlInteraction(CommandCheckBox checkBox) {
                getPresenter().onCommandCheckBoxChecked(checkBox);
            }
        };
        LinearLayout checkBoxesLayout = new LinearLayout(getContext());
        checkBoxesLayout.setOrientation(LinearLayout.VERTICAL);
        // The colours are resolved once, before the loop, and passed to every box.
        int accentColor = getAlarmApplication().getBrandingManager().getAccentColor();
        int disabledColor = ContextCompat.getColor(getContext(), R.color.button_gray);
        int textColor = ContextCompat.getColor(getContext(), R.color.card_text_color);
        // Clearing stops the list from holding boxes twice if the custom view is built again for
        // the same fragment.
        mArmingOptionCheckBoxes.clear();
        for (ArmingOptionEnum option : ArmingOptionEnum.values()) {
            // option.getValue() becomes the box's control type, which the ArmingView methods key
            // on. The list size at this point is the box's position, so the first constant gets 0
            // and the second gets 1.
            CommandCheckBox checkBox = new CommandCheckBox(getString(getArmingOptionTextResId(option)), accentColor, disabledColor, textColor,
                    option.getValue(), mArmingOptionCheckBoxes.size(), 1f);
            SingleCommandCheckBoxView checkBoxView = new SingleCommandCheckBoxView(getContext(), checkBox);
            // Links the two both ways: the view was built from the box, and the box now holds the
            // view.
            checkBox.setControlView(checkBoxView);
            checkBox.setCommandControlActionListener(checkBoxListener);
            // The box stays hidden until showHideCheckBoxes marks its option as shown.
            checkBox.setVisibility(View.GONE);
            checkBoxesLayout.addView(checkBoxView);
            mArmingOptionCheckBoxes.add(checkBox);
        }
        ((LinearLayout) view).addView(checkBoxesLayout);

        return view;
    }

    /**
     * Maps each option to its label. Any constant not listed here falls through to the
     * selective-bypass label.
     */
    private static int getArmingOptionTextResId(ArmingOptionEnum option) {
        switch (option) {
            case BYPASS:
                return R.string.arming_dialog_arming_bypass_open_zones;
            case NO_ENTRY_DELAY:
                return R.string.arming_dialog_arming_no_delay_checkbox;
            case SILENT_ARMING:
                return R.string.arming_dialog_silent_arming_checkbox;
            case NIGHT_ARMING:
                return R.string.arming_dialog_night_arming_checkbox;
            default:
                return R.string.arming_dialog_selectively_bypass_sensors;
        }
    }

    // ----------------------------------------------------------------------------------------
    // ArmingView
    // ----------------------------------------------------------------------------------------

    @Override
    public void checkUnCheckCheckBoxes(SparseBooleanArray checkedOptions) {
        for (CommandCheckBox checkBox : mArmingOptionCheckBoxes) {
            // SparseBooleanArray.get returns false for a missing key, so any option absent from
            // checkedOptions is unchecked.
            checkBox.setChecked(checkedOptions.get(checkBox.getControlType()));
        }
    }

    @Override
    public void showHideCheckBoxes(SparseBooleanArray shownOptions) {
        for (CommandCheckBox checkBox : mArmingOptionCheckBoxes) {
            // Likewise, an option missing from shownOptions is hidden.
            checkBox.setVisibility(shownOptions.get(checkBox.getControlType()) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void enableDisableCheckboxes(SparseBooleanArray enabledOptions) {
        for (CommandCheckBox checkBox : mArmingOptionCheckBoxes) {
            // An option missing from enabledOptions is disabled.
            checkBox.setEnabled(enabledOptions.get(checkBox.getControlType()));
        }
    }

    @Override
    public void enableDisableButtons(int desiredState, boolean canControl, Set<ArmingOptionEnum> selectedOptions, PartitionPresentable partition, boolean hideDisabledButtons) {
        // Without an adapter or a partition the call is dropped, not deferred, so the presenter
        // must call again later.
        if (mButtonsAdapter != null && partition != null) {
            mButtonsAdapter.enableDisableButtons(desiredState, canControl, selectedOptions, partition, hideDisabledButtons);
        }
    }

    /**
     * The arming buttons and, while the partition is in alarm, a clear alarm button.
     */
    private class ArmingDialogButtonsAdapter extends ArmingButtonsAdapter {

        ArmingDialogButtonsAdapter(Context context, CommandButtonsView buttonsWidget, CommandControlActionListener<CommandButton> clickListener) {
            super(context, buttonsWidget, clickListener);
        }

        @Override
        protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context) {
            // Starts from the standard arming resources and adds the clear alarm entry under key
            // 3.
            BaseResourcesCollection<CommandControlResTuple> resources = super.getResourcesCollection(context);
            int alarmColor = ContextCompat.getColor(context, R.color.adc_accent_red);
            int disabledColor = ContextCompat.getColor(context, R.color.button_gray);
            // CLEAR_ALARM_BUTTON appears both as the key and inside the tuple, which ties this
            // resource to the same entry in getControlIdsList. The same warning icon is used for
            // both states.
            resources.putResTuple(CLEAR_ALARM_BUTTON, new CommandControlResTuple(R.drawable.icn_warning, R.drawable.icn_warning, alarmColor, disabledColor,
                    context.getString(R.string.arming_button_clear_alarm), CLEAR_ALARM_BUTTON, alarmColor, disabledColor));
            return resources;
        }

        @Override
        protected int[] getControlIdsList() {
            // Positions 0, 1 and 2 are the base adapter's three arming buttons, and position 3
            // adds the clear alarm button, giving four buttons in this order.
            return new int[]{0, 1, 2, CLEAR_ALARM_BUTTON};
        }

        @Override
        protected void enableDisableButtonsInternal(int newState, boolean canControl) {
            // The base sets the arming buttons first, and the clear alarm button is set
            // afterwards.
            super.enableDisableButtonsInternal(newState, canControl);
            // mPartitionInAlarm comes from the base adapter. The button is enabled only when both
            // flags are true; for example, with canControl false it stays disabled even during an
            // alarm.
            getControlByPosition(CLEAR_ALARM_BUTTON).setEnabled(canControl && mPartitionInAlarm);
        }
    }
}
