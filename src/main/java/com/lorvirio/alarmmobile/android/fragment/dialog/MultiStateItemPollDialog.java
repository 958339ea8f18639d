package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.MultiStateItem;
import com.lorvirio.alarmmobile.android.util.Utils;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lets the user check several devices of one kind and send them one command: the positive or the
 * neutral button (e.g. lock / unlock). Devices with a command still being followed by the
 * UberPollingManager are shown disabled, so they cannot be commanded again until it completes.
 *
 * The ids of the checked devices go back in extra_args under "selected_multi_choice_items" (an
 * Integer ArrayList) with the positive and the neutral result.
 */
public abstract class MultiStateItemPollDialog<T extends MultiStateItem & Parcelable> extends AlarmDialogFragmentNew {
    private static final String ARG_ITEMS = "POLL_ITEMS";

    private ArrayList<T> mItems;

    /**
     * Builds the arguments of a poll dialog. Resource ids that are not positive leave the title,
     * the message or the button out.
     */
    protected static Bundle buildArguments(DialogListener dialogListener, ArrayList<? extends Parcelable> items, int requestCode,
                                           int accentColor, int titleResId, int messageResId, int negativeResId,
                                           int positiveResId, int neutralResId, boolean cancelable, boolean stackButtons,
                                           Bundle extraArgs) {
        Bundle args = new Bundle();
        args.putString("tag", dialogListener.getListenerTag());
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", accentColor);
        args.putInt("title_resource_id", titleResId);
        args.putInt("message_resource_id", messageResId);
        args.putInt(NEGATIVE_BUTTON_RESOURCE_ID, Math.max(negativeResId, 0));
        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, Math.max(positiveResId, 0));
        args.putInt(NEUTRAL_BUTTON_RESOURCE_ID, Math.max(neutralResId, 0));
        args.putBoolean("cancelable", cancelable);
        args.putBoolean("stack", stackButtons);
        args.putParcelableArrayList(ARG_ITEMS, items != null ? new ArrayList<Parcelable>(items) : new ArrayList<Parcelable>());
        args.putBundle("extra_args", extraArgs);

        return args;
    }

    /**
     * @return the ids of the devices of this kind whose command is still being polled
     */
    protected abstract Set<Integer> getPollingIds(UberPollingManager uberPollingManager);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            mItems = args.getParcelableArrayList(ARG_ITEMS);
            mNumberOfMultiChoiceItems = mItems.size();

            setTitle(args, builder);
            setBodyMessage(args, builder);
            initButtons(args, builder);

            String[] labels = new String[mItems.size()];
            ArrayList<Integer> disabledIndices = new ArrayList<>();
            Set<Integer> pollingIds = getPollingIds(AlarmMobile.getApplicationInstance().getUberPollingManager());

            for (int i = 0; i < mItems.size(); i++) {
                T item = mItems.get(i);
                labels[i] = item.getItemName();

                if (pollingIds != null && pollingIds.contains(item.getItemId())) {
                    disabledIndices.add(i);
                }
            }

            // The base class saves the checked flags; restore them after recreation.
            if (savedInstanceState != null) {
                mSelectedMultiChoiceItems = savedInstanceState.getBooleanArray("selected_multi_choice_items");
            }
            if (mSelectedMultiChoiceItems == null || mSelectedMultiChoiceItems.length != mItems.size()) {
                mSelectedMultiChoiceItems = new boolean[mItems.size()];
            }

            builder.items(labels);
            builder.widgetColor(args.getInt("branding_color"));
            builder.alwaysCallMultiChoiceCallback();
            builder.itemsCallbackMultiChoice(Utils.booleanListToIntegerList(mSelectedMultiChoiceItems), new MaterialDialog.ListCallbackMultiChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                    mSelectedMultiChoiceItems = integerArrayToBooleanArray(which, mNumberOfMultiChoiceItems);
                    return true;
                }
            });

            if (!disabledIndices.isEmpty()) {
                builder.itemsDisabledIndices(disabledIndices.toArray(new Integer[disabledIndices.size()]));
            }

            setCancelable(args.getBoolean("cancelable"));
            builder.forceStacking(args.getBoolean("stack"));
        }

        return builder.build();
    }

    @Override
    protected void positiveButtonClicked() {
        putSelectedItemIds();
    }

    @Override
    protected void neutralButtonClicked() {
        putSelectedItemIds();
    }

    private void putSelectedItemIds() {
        ArrayList<Integer> selectedIds = new ArrayList<>();

        if (mItems != null && mSelectedMultiChoiceItems != null) {
            for (int i = 0; i < mItems.size() && i < mSelectedMultiChoiceItems.length; i++) {
                if (mSelectedMultiChoiceItems[i]) {
                    selectedIds.add(mItems.get(i).getItemId());
                }
            }
        }

        Bundle extraArgs = getArguments().getBundle("extra_args");
        if (extraArgs == null) extraArgs = new Bundle();

        extraArgs.putIntegerArrayList("selected_multi_choice_items", selectedIds);

        getArguments().putBundle("extra_args", extraArgs);
    }
}
