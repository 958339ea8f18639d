package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;

import java.util.ArrayList;

/**
 * Lists Parcelable items by their toString(). Tapping one reports a positive result (code 1) with
 * the chosen item in the extra_args bundle under "selected_single_choice_item", and closes the
 * dialog.
 */
public class SingleChoiceItemDialog extends AlarmDialogFragmentNew {
    private static final String ARG_ITEMS = "SINGLE_CHOICE_ITEMS";

    private ArrayList<Parcelable> mItems;

    /**
     * @param dialogListener receives the result
     * @param items          the choices
     * @param requestCode    request code of the result
     * @param accentColor    color of the radio buttons, or -1 for the branding accent color
     * @param titleResId     title string, or -1 for no title
     * @param cancelable     whether back and outside taps cancel the dialog (result code 3)
     * @param extraArgs      returned to the listener in extra_args, with the chosen item added
     */
    public static <T extends Parcelable> SingleChoiceItemDialog newInstance(DialogListener dialogListener, ArrayList<T> items,
                                                                            int requestCode, int accentColor, int titleResId,
                                                                            boolean cancelable, Bundle extraArgs) {
        SingleChoiceItemDialog dialog = new SingleChoiceItemDialog();

        Bundle args = new Bundle();
        args.putString("tag", dialogListener.getListenerTag());
        args.putInt("request_code", requestCode);
        args.putInt("branding_color", accentColor != -1
                ? accentColor
                : AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        // setTitle ignores ids that are not positive, so -1 gives no title.
        args.putInt("title_resource_id", titleResId);
        args.putBoolean("cancelable", cancelable);
        args.putParcelableArrayList(ARG_ITEMS, items != null ? new ArrayList<Parcelable>(items) : new ArrayList<Parcelable>());
        args.putBundle("extra_args", extraArgs);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            mItems = args.getParcelableArrayList(ARG_ITEMS);

            setTitle(args, builder);

            String[] labels = new String[mItems.size()];
            for (int i = 0; i < mItems.size(); i++) {
                labels[i] = String.valueOf(mItems.get(i));
            }

            builder.items(labels);
            builder.widgetColor(args.getInt("branding_color"));
            // Nothing is selected at first. Without a positive button the list closes the dialog
            // on a tap and then calls back with the tapped item.
            builder.itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                @Override
                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                    onItemChosen(which);
                    return true;
                }
            });

            setCancelable(args.getBoolean("cancelable"));
        }

        return builder.build();
    }

    private void onItemChosen(int position) {
        if (position < 0 || position >= mItems.size()) {
            return;
        }

        Bundle extraArgs = getArguments().getBundle("extra_args");
        if (extraArgs == null) extraArgs = new Bundle();

        extraArgs.putParcelable("selected_single_choice_item", mItems.get(position));

        getArguments().putBundle("extra_args", extraArgs);

        sendResultAndDismiss(1);
    }
}
