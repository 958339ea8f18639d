/*
 * Builds the button and title for a garage door card overlay from a name, state and device id that
 * are fixed at construction, and forwards clicks to an optional listener. The single button shown
 * depends on the state. A click reports the opposite desired state. Clicks are dropped while no
 * listener is set.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.CardOverlay;
import com.lorvirio.alarmmobile.android.view.CardOverlayAdapter;

import java.util.ArrayList;

public class CardGarageDoorOverlayAdapter extends CardOverlayAdapter {

    private int mGarageDeviceId;

    private CharSequence mGarageDoorName;
    /**
     * Not updated after construction; 2 is handled as closed, and 0 is handled the same way as 3.
     */
    private int mGarageDoorState;

    private GarageDoorOverlayClickListener mListener;

    public CardGarageDoorOverlayAdapter(CardOverlay cardOverlay, Context context, CharSequence garageDoorName, int garageDoorState, int deviceId) {
        super(cardOverlay, context);
        mGarageDoorName = garageDoorName;
        mGarageDoorState = garageDoorState;
        mGarageDeviceId = deviceId;
    }

    public void setGarageDoorOverlayClickListener(GarageDoorOverlayClickListener listener) {
        mListener = listener;
    }

    @Override
    public ArrayList<CardButton> getCardButtons() {

        ArrayList<CardButton> cardButtons = new ArrayList<>();

        // Example: a door in state 2 gets one Open button, states 0 and 3 get one Close button,
        // and a state such as 5 gets an empty list rather than null.
        switch (mGarageDoorState) {
            case 0:
            case 3:
                cardButtons.add(new CardButton(getString(R.string.close), getColor(R.color.garage_closed), R.drawable.icn_garage_closing));
                break;
            case 2:
                cardButtons.add(new CardButton(getString(R.string.open), getColor(R.color.garage_open), R.drawable.icn_garage_opening));
                break;
            default:
                break;
        }

        return cardButtons;
    }

    @Override
    public ArrayList<CardCheckBox> getCardCheckBoxes() {
        // Returns null rather than an empty list, so callers must handle null.
        return null;
    }

    @Override
    public CharSequence getTitleText() {
        return mGarageDoorName;
    }

    @Override
    public boolean isDeviceInMalfunction() {
        return false;
    }

    @Override
    public String deviceMalfunctionText() {
        return null;
    }

    @Override
    public void buttonTitleClicked() {
        if (mListener != null) {
            mListener.onOverlayTitleClick();
        }
    }

    /**
     * buttonPosition is not read because at most one button is shown; the device id and name are
     * passed through unchanged.
     */
    @Override
    public void buttonAtPositionClicked(int buttonPosition) {
        if (mListener != null) {
            // A closed door gets an open command, any other state a close command
            mListener.onOverlayGarageDoorButtonClick(mGarageDeviceId, mGarageDoorState == 2 ? 3 : 2, mGarageDoorName);
        }
    }

    public interface GarageDoorOverlayClickListener {

        void onOverlayGarageDoorButtonClick(int garageDoorId, int desiredState, CharSequence garageDoorName);

        void onOverlayTitleClick();
    }
}
