package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.ArrayList;

/**
 * The layer a dashboard card shows over its content when a device page is tapped: the device's
 * name (tapping it closes the overlay), a malfunction text when the device is in malfunction, its
 * command buttons and its option check boxes, all drawn from a CardOverlayAdapter. The card shows
 * and hides the overlay with setVisibility.
 */
public class CardOverlay extends LinearLayout {

    private TextView mTitle;
    private TextView mMalfunctionText;
    private LinearLayout mButtonsLayout;
    private LinearLayout mCheckBoxesLayout;

    private CardOverlayAdapter mAdapter;

    /**
     * True while the check boxes are drawn, so setting their initial state is not reported as a
     * user change.
     */
    private boolean mIsBuildingCheckBoxes;

    public CardOverlay(Context context) {
        super(context);
        init(context);
    }

    public CardOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.card_overlay_layout, this);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(getResources().getColor(R.color.card_overlay_background));
        // Taps on the overlay's background must not reach the card content below it.
        setClickable(true);

        mTitle = (TextView) findViewById(R.id.card_overlay_title);
        mMalfunctionText = (TextView) findViewById(R.id.card_overlay_malfunction_text);
        mButtonsLayout = (LinearLayout) findViewById(R.id.card_overlay_buttons_layout);
        mCheckBoxesLayout = (LinearLayout) findViewById(R.id.card_overlay_check_boxes_layout);

        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdapter != null) {
                    mAdapter.buttonTitleClicked();
                }
            }
        });
    }

    public void setAdapter(CardOverlayAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Redraws everything from the adapter. Does nothing while no adapter is set.
     */
    public void update() {
        if (mAdapter == null) {
            return;
        }

        mTitle.setText(mAdapter.getTitleText());

        if (mAdapter.isDeviceInMalfunction()) {
            mMalfunctionText.setText(mAdapter.deviceMalfunctionText());
            mMalfunctionText.setVisibility(View.VISIBLE);
        } else {
            mMalfunctionText.setVisibility(View.GONE);
        }

        updateButtons();
        updateCheckBoxes();
    }

    /**
     * Rebuilds the row of buttons from the adapter. Disabled buttons are shown dimmed and ignore
     * taps.
     */
    public void updateButtons() {
        mButtonsLayout.removeAllViews();

        if (mAdapter == null) {
            return;
        }

        ArrayList<CardOverlayAdapter.CardButton> buttons = mAdapter.getCardButtons();

        if (buttons == null) {
            return;
        }

        for (int i = 0; i < buttons.size(); i++) {
            final CardOverlayAdapter.CardButton button = buttons.get(i);
            final int position = i;

            CardButtonView buttonView = new CardButtonView(getContext());
            buttonView.update(button);
            buttonView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdapter != null && button.getButtonEnabled()) {
                        mAdapter.buttonAtPositionClicked(position);
                    }
                }
            });
            mButtonsLayout.addView(buttonView);
        }
    }

    private void updateCheckBoxes() {
        mCheckBoxesLayout.removeAllViews();

        ArrayList<CardOverlayAdapter.CardCheckBox> checkBoxes = mAdapter.getCardCheckBoxes();

        if (checkBoxes == null || checkBoxes.isEmpty()) {
            mCheckBoxesLayout.setVisibility(View.GONE);
            return;
        }

        mCheckBoxesLayout.setVisibility(View.VISIBLE);
        mIsBuildingCheckBoxes = true;

        for (int i = 0; i < checkBoxes.size(); i++) {
            final int position = i;
            CardOverlayAdapter.CardCheckBox checkBox = checkBoxes.get(i);

            CardCheckBoxView checkBoxView = new CardCheckBoxView(getContext());
            mCheckBoxesLayout.addView(checkBoxView);
            checkBoxView.update(checkBox.getCheckBoxText(), checkBox.isChecked(),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (!mIsBuildingCheckBoxes && mAdapter != null) {
                                mAdapter.checkBoxAtPositionChecked(position, isChecked);
                            }
                        }
                    });
        }

        mIsBuildingCheckBoxes = false;
    }
}
