package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.frontpoint.R;

public class CardCheckBoxView extends LinearLayout {
    private CheckBox mCheckBox;

    public CardCheckBoxView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Initializes the card check box.
     */
    private void init(Context context) {
        View view = inflate(context, R.layout.card_overlay_check_box, this);
        mCheckBox = (CheckBox) view.findViewById(R.id.overlay_checkbox);
        setLayoutParameters();
    }

    /**
     * Updates the UI of this check box with the information specified in the arguments
     * @param checkBoxText The string to display next to the check box.
     * @param isSelected The default value of whether or not the check box is selected.
     * @param listener The listener to invoke when the check box checked status changes.
     */
    public void update(String checkBoxText, boolean isSelected,
            CompoundButton.OnCheckedChangeListener listener) {
        mCheckBox.setText(checkBoxText);
        // The new listener is attached before setChecked, so it fires for this update whenever
        // isSelected differs from the current state. The previous listener does not fire.
        mCheckBox.setOnCheckedChangeListener(listener);
        mCheckBox.setChecked(isSelected);
    }

    /**
     * Configures the default layout parameters.
     */
    private void setLayoutParameters() {
        // Set once in init. Params assigned later by a parent replace these.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
