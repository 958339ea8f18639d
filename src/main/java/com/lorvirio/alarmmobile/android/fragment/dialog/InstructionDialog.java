/*
 * Builds a dialog fragment that shows one string resource beside an icon, with the icon's side
 * packed as bit flags in the arguments. newInstance stores the tag, request code, message id and a
 * four-bit position in the argument bundle. onCreateDialog then inflates the layout and rewires
 * its constraints from those flags before handing the view to a MaterialDialog builder. Before any
 * constraint is set, the position is normalised so that at least one horizontal and one vertical
 * side are present.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BundleUtils;

public class InstructionDialog extends AlarmDialogFragmentNew {
    /**
     * Argument keys shared between newInstance, which writes them, and the getters at the bottom,
     * which read them back.
     */
    private static final String ARG_INSTRUCTION_MESSAGE = "ARG_INSTRUCTION_MESSAGE";
    private static final String ARG_ICON_POSITION = "ARG_ICON_POSITION";


    public static InstructionDialog newInstance(final String tag, final int requestCode,
                                                @StringRes int message,
                                                int icnPosition) {

        final InstructionDialog dialog = new InstructionDialog();

        final Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putInt("request_code", requestCode);
        args.putInt(ARG_INSTRUCTION_MESSAGE, message);
        // Icon position bits: 1 = left, 2 = right, 4 = top, 8 = bottom
        args.putInt(ARG_ICON_POSITION, icnPosition & 0xf);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {

        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        // The false flag keeps the custom view out of a scroll-view wrapper; with no title or
        // buttons set, the dialog shows only the inflated layout.
        builder.customView(getCustomView(), false);

        return builder.build();
    }

    protected View getCustomView() {
        // The layout root must be a ConstraintLayout or this cast fails, because the constraint
        // set below is cloned from and applied to it.
        final ConstraintLayout customView = (ConstraintLayout) LayoutInflater.from(getActivity()).inflate(R.layout.instruction_dialog, null);

        final TextView instrText = (TextView) customView.findViewById(R.id.instruction_message);
        instrText.setText(getInstructionMessage());

        final View instrIcon = customView.findViewById(R.id.instruction_icon);

        final ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the constraints already declared in the layout, so the connections below
        // only replace those on the edges they touch before applyTo writes the result back.
        constraintSet.clone(customView);

        // Worked examples of the normalisation below: 0 becomes 13 (left, centred), 2 becomes 14
        // (right, centred) and 4 becomes 5 (left, top). An input of 3 only gains the vertical bits
        // and ends as 15, because the 15 check has already run, and the left branch then wins.
        int position = getIconPosition();

        // Left and right both requested: use left, vertically centred
        if (position == 15) position = 13;
        // No vertical side given: centre vertically
        if ((position & 0xc) == 0) position |= 0xc;
        // No horizontal side given: default to left
        if ((position & 3) == 0) position |= 1;

        final int margin = customView.getResources().getDimensionPixelSize(R.dimen.instruction_dialog_icon_margin);

        // Left is tested first, so it takes precedence whenever both horizontal bits remain set;
        // the text's start is chained to the icon's end with the margin while the icon is pinned
        // to the parent's start.
        if ((position & 1) == 1) {
            constraintSet.connect(instrText.getId(), ConstraintSet.START, instrIcon.getId(), ConstraintSet.END, margin);
            constraintSet.connect(instrText.getId(), ConstraintSet.END, customView.getId(), ConstraintSet.END);
            constraintSet.connect(instrIcon.getId(), ConstraintSet.START, customView.getId(), ConstraintSet.START);
        } else if ((position & 2) == 2) {
            constraintSet.connect(instrText.getId(), ConstraintSet.END, instrIcon.getId(), ConstraintSet.START, margin);
            constraintSet.connect(instrText.getId(), ConstraintSet.START, customView.getId(), ConstraintSet.START);
            constraintSet.connect(instrIcon.getId(), ConstraintSet.END, customView.getId(), ConstraintSet.END);
        }

        // Both vertical bits pin the icon to the parent's top and bottom, which centres it; a
        // single bit pins only that edge.
        if ((position & 0xc) == 12) {
            constraintSet.connect(instrIcon.getId(), ConstraintSet.TOP, customView.getId(), ConstraintSet.TOP);
            constraintSet.connect(instrIcon.getId(), ConstraintSet.BOTTOM, customView.getId(), ConstraintSet.BOTTOM);
        } else if ((position & 4) == 4) {
            constraintSet.connect(instrIcon.getId(), ConstraintSet.TOP, customView.getId(), ConstraintSet.TOP);
        } else if ((position & 8) == 8) {
            constraintSet.connect(instrIcon.getId(), ConstraintSet.BOTTOM, customView.getId(), ConstraintSet.BOTTOM);
        }

        constraintSet.applyTo(customView);

        return customView;
    }

    private @StringRes
    int getInstructionMessage() {
        // Returns -1 when the argument is absent.
        return BundleUtils.getInt(getArguments(), ARG_INSTRUCTION_MESSAGE, -1);
    }

    private int getIconPosition() {
        // Returns 0 when absent, which the normalisation in getCustomView turns into 13.
        return BundleUtils.getInt(getArguments(), ARG_ICON_POSITION, 0);
    }
}
