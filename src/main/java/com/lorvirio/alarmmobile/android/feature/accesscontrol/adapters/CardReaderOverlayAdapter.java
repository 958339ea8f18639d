/*
 * Supplies a reader's card overlay with its title and with action buttons chosen from the reader
 * state and the user's write permissions, then turns button taps back into a requested state that
 * it passes to a registered listener. The state, id, name and permissions are fixed at
 * construction. getCardButtons and buttonAtPositionClicked must agree on button order, because a
 * click arrives only as a position. Without a listener, taps are ignored.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters;

import android.content.Context;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.CardOverlay;
import com.lorvirio.alarmmobile.android.view.CardOverlayAdapter;

import java.util.ArrayList;

public class CardReaderOverlayAdapter extends CardOverlayAdapter {

    private CharSequence     mReaderName;
    private int              mReaderState;
    private int              mReaderDeviceId;
    private PermissionsManager mPermissionsManager;

    private ReaderOverlayClickListener mListener;

    /**
     * desiredState uses the same status codes as the reader state, and openBuzz marks a buzz-open
     * request rather than a plain unlock.
     */
    public interface ReaderOverlayClickListener {
        /**
         * Fired when the Title of the Reader cell has been clicked.
         */
        void onOverlayTitleClick();

        /**
         * Fired when one of the actions buttons is clicked on the Reader cell.
         * The action will depend on the supported buttons on the cell.
         * (Lock, Unlock, Buzz Open)
         */
        void onReaderOverlayButtonClick(int readerDeviceId, int desiredState, CharSequence readerName, boolean openBuzz);
    }

    public CardReaderOverlayAdapter(CardOverlay cardOverlay, Context context,
                                   CharSequence readerName, int readerState, int readerDeviceId,
                                   PermissionsManager permissionsManager) {
        super(cardOverlay, context);

        mReaderName = readerName;
        mReaderState = readerState;
        mReaderDeviceId = readerDeviceId;
        mPermissionsManager = permissionsManager;
    }

    public void setReaderOverlayClickListener(ReaderOverlayClickListener listener) {
        mListener = listener;
    }

    @Override
    public ArrayList<CardButton> getCardButtons() {
        ArrayList<CardButton> buttons = new ArrayList<CardButton>();
        // Without a permissions manager the overlay offers no buttons at all.
        if (mPermissionsManager == null) {
            return buttons;
        }

        switch (mReaderState) {
            // Order matters here: with both write permissions, unlock sits at position 0 and buzz
            // open at position 1; with only ACCESS_CONTROL write, buzz open is alone at position
            // 0.
            case 2: // locked
                if (mPermissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS)) {
                    buttons.add(new CardButton(getString(R.string.reader_unlock), getColor(R.color.reader_unlocked), R.drawable.icn_user_control_open));
                }
                if (mPermissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL)) {
                    buttons.add(new CardButton(getString(R.string.reader_buzz_open), getColor(R.color.reader_unlocked), R.drawable.icn_buzz_open));
                }
                break;
            case 3: // unlocked
                if (mPermissionsManager.hasWritePermissions(PermissionEnum.ACCESS_CONTROL_DOORS)) {
                    buttons.add(new CardButton(getString(R.string.reader_lock), getColor(R.color.reader_locked), R.drawable.icn_user_control_closed));
                }
                break;
        }
        return buttons;
    }

    @Override
    public ArrayList<CardCheckBox> getCardCheckBoxes() {
        // Returns null, not an empty list; this overlay has no checkboxes.
        return null;
    }

    @Override
    public CharSequence getTitleText() {
        return mReaderName;
    }

    @Override
    public boolean isDeviceInMalfunction() {
        // Readers are never reported as malfunctioning here, and the matching malfunction text is
        // empty.
        return false;
    }

    @Override
    public String deviceMalfunctionText() {
        return "";
    }

    @Override
    public void buttonTitleClicked() {
        if (mListener != null) {
            mListener.onOverlayTitleClick();
        }
    }

    @Override
    public void buttonAtPositionClicked(final int position) {
        if (mListener != null) {
            // For states other than 2 and 3 the listener is still called, with desiredState 0 and
            // openBuzz false.
            int desiredState = 0;
            boolean openBuzz = false;
            switch (mReaderState) {
                case 2:
                    desiredState = 3;
                    // Position alone cannot tell buzz open from unlock: for a buzz-only account
                    // the single button at position 0 is buzz open, so the account check is
                    // needed; otherwise only position 1 is buzz open. For example, a full-access
                    // account tapping position 0 sends desiredState 3 with openBuzz false.
                    openBuzz = AccessControlUtils.isBuzzOpenOnlyAccount(mPermissionsManager) || position == 1;
                    break;
                case 3:
                    desiredState = 2;
                    break;
            }
            mListener.onReaderOverlayButtonClick(mReaderDeviceId, desiredState, mReaderName, openBuzz);
        }
    }
}
