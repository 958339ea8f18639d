/*
 * Builds the lock overlay's buttons and sends taps on them to a listener with the lock id, the
 * target state and the name. getCardButtons refills the button list and a parallel list of target
 * states in the same order, so a tap position maps to a state only after getCardButtons has run;
 * earlier taps are dropped.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.ArrayList;

/**
 * Card overlay for one lock. A locked lock (2) offers Unlock, an unlocked lock (3) offers Lock, a
 * lock that can be unlatched offers Unlatch and Lock, and a lock in any other state (unknown,
 * not securely enrolled) offers Unlock and Lock.
 */
public class CardLockOverlayAdapter extends CardOverlayAdapter {

    /**
     * Lock-state values; these two are also the desired states sent to the listener.
     */
    private static final int STATE_LOCKED = 2;
    private static final int STATE_UNLOCKED = 3;
    /**
     * Compared only in getCardButtons; a lock reporting it gets the unlatch buttons even when
     * canBeUnlatched is false.
     */
    private static final int STATE_UNLATCHABLE = 1000000;

    private CharSequence mLockName;
    private int mLockState;
    private int mLockId;
    private boolean mIsInMalfunction;
    private boolean mCanBeUnlatched;

    /**
     * Desired state sent by each button, by button position.
     */
    private ArrayList<Integer> mButtonDesiredStates;

    private LockOverlayClickListener mListener;

    public CardLockOverlayAdapter(CardOverlay cardOverlay, Context context, CharSequence lockName, Integer lockState,
                                  int lockId, boolean isInMalfunction, boolean canBeUnlatched) {
        super(cardOverlay, context);
        mLockName = lockName;
        // A missing status counts as unknown (0).
        mLockState = lockState != null ? lockState : 0;
        mLockId = lockId;
        mIsInMalfunction = isInMalfunction;
        mCanBeUnlatched = canBeUnlatched;
        // Empty until getCardButtons runs.
        mButtonDesiredStates = new ArrayList<>();
    }

    public void setLockOverlayClickListener(LockOverlayClickListener listener) {
        mListener = listener;
    }

    @Override
    public ArrayList<CardButton> getCardButtons() {
        ArrayList<CardButton> cardButtons = new ArrayList<>();
        // Cleared first so repeated calls do not append stale states and shift positions.
        mButtonDesiredStates.clear();

        // All three buttons are built on every call, though only the ones added reach the overlay.
        CardButton unlockButton = new CardButton(getString(R.string.unlock), getColor(R.color.lock_unlocked), R.drawable.icn_lock_unlocked);
        CardButton unlatchButton = new CardButton(getString(R.string.unlatch), getColor(R.color.lock_unlocked), R.drawable.icn_lock_unlocked);
        CardButton lockButton = new CardButton(getString(R.string.lock), getColor(R.color.lock_locked), R.drawable.icn_lock_locked);

        // Unlatch takes priority over the locked and unlocked cases; here position 0 (Unlatch)
        // sends 3, the same state as Unlock, and position 1 sends 2.
        if (mCanBeUnlatched || mLockState == STATE_UNLATCHABLE) {
            addButton(cardButtons, unlatchButton, STATE_UNLOCKED);
            addButton(cardButtons, lockButton, STATE_LOCKED);
        } else if (mLockState == STATE_LOCKED) {
            addButton(cardButtons, unlockButton, STATE_UNLOCKED);
        } else if (mLockState == STATE_UNLOCKED) {
            addButton(cardButtons, lockButton, STATE_LOCKED);
        } else {
            // Unknown, missing (0) or any other state: position 0 sends 3, position 1 sends 2.
            addButton(cardButtons, unlockButton, STATE_UNLOCKED);
            addButton(cardButtons, lockButton, STATE_LOCKED);
        }

        return cardButtons;
    }

    private void addButton(ArrayList<CardButton> cardButtons, CardButton button, int desiredState) {
        cardButtons.add(button);
        // Both lists grow together, keeping index i of each describing the same button.
        mButtonDesiredStates.add(desiredState);
    }

    @Override
    public ArrayList<CardCheckBox> getCardCheckBoxes() {
        // Locks have no options.
        return null;
    }

    @Override
    public CharSequence getTitleText() {
        return mLockName;
    }

    @Override
    public boolean isDeviceInMalfunction() {
        return mIsInMalfunction;
    }

    @Override
    public String deviceMalfunctionText() {
        return getString(R.string.card_lock_overlay_malfunction);
    }

    @Override
    public void buttonTitleClicked() {
        if (mListener != null) {
            mListener.onOverlayTitleClick();
        }
    }

    @Override
    public void buttonAtPositionClicked(int position) {
        // Out-of-range positions are ignored, e.g. position 1 for a locked lock, which has only
        // the Unlock button at 0.
        if (mListener != null && position >= 0 && position < mButtonDesiredStates.size()) {
            mListener.onOverlayLockButtonClick(mLockId, mButtonDesiredStates.get(position), mLockName);
        }
    }

    public interface LockOverlayClickListener {

        void onOverlayTitleClick();

        /**
         * @param lockId       the lock
         * @param desiredState 2 to lock, 3 to unlock or unlatch
         * @param lockName     the lock's name
         */
        void onOverlayLockButtonClick(int lockId, int desiredState, CharSequence lockName);
    }
}
