/*
 * A four-digit passcode keypad: each digit key vibrates and appends its label to an internal
 * buffer, backspace removes the last character, and every such change is reported to the listener
 * through onPasscodeUpdate. When the fourth digit arrives, all keys are disabled and, 200 ms
 * later, the listener receives the whole code and the buffer is emptied. Nothing in this class
 * turns the keys back on after a submission, so the owner must call enableKeypad(true) before
 * another code can be typed. setPasscodeInProgress lets the owner replace the buffer from outside.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AdcVibrator;

public class PasscodeKeypadView extends LinearLayout {

    private OnPasscodeEnteredListener mListener;

    private AdcVibrator mVibrator;

    /**
     * Digits typed so far, as text; set back to empty after each four-digit submission.
     */
    private String mPasscode = "";

    private OnClickListener numberListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            mVibrator.vibrate();
            // The digit added is the button's own label text, so the keypad layout's number keys
            // must be labelled with just their digit.
            numberPressed(((TextView) v).getText().toString());
        }
    };

    public PasscodeKeypadView(Context context) {
        super(context);
        init();
    }

    public PasscodeKeypadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this view as the root lets the findViewById calls below, and those in
        // enableKeypad, find the keys.
        LayoutInflater.from(getContext()).inflate(R.layout.passcode_keypad, this, true);
        //set up clicks
        findViewById(R.id.passcode_numpad_1).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_2).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_3).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_4).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_5).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_6).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_7).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_8).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_9).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_0).setOnClickListener(numberListener);
        findViewById(R.id.passcode_numpad_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mVibrator.vibrate();
                backspacePressed();
            }

        });
        mVibrator = new AdcVibrator(getContext());
        enableKeypad(true);
    }

    public void setOnPasscodeEnteredListener(OnPasscodeEnteredListener listener) {
        mListener = listener;
    }

    private void numberPressed(String number) {
        mPasscode += number;
        onPasscodeUpdate();

        // This is an equality check, so it fires on the press that makes the buffer exactly four
        // long; for example, "123" plus "4" gives "1234" and starts the submission.
        if (mPasscode.length() == 4) {

            // Disabling every key, backspace included, keeps the buffer unchanged during the 200
            // ms wait before submission.
            enableKeypad(false);

            // A Handler made without an explicit looper posts to the current thread's looper,
            // which is the UI thread here because click callbacks run there.
            Handler h = new Handler();

            h.postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null) {
                                // mPasscode is read when the runnable runs, not when it was
                                // posted, so a setPasscodeInProgress call during the delay changes
                                // what gets submitted.
                                mListener.onPasscodeEntered(mPasscode);
                            }

                            // The buffer is cleared without calling onPasscodeUpdate, so the
                            // listener is not told that it is now empty.
                            mPasscode = "";
                        }
                    },
                    200);
        }
    }

    private void backspacePressed() {
        // Backspace on an empty buffer does nothing and sends no update.
        if (mPasscode.length() > 0) {
            mPasscode = mPasscode.substring(0, mPasscode.length() - 1);
            onPasscodeUpdate();
        }
    }

    /**
     * Replaces the buffer as given and notifies the listener; the length is not checked and no
     * submission is triggered.
     */
    public void setPasscodeInProgress(String passcodeInProgress) {
        mPasscode = passcodeInProgress;
        onPasscodeUpdate();
    }

    private void onPasscodeUpdate() {
        if (mListener != null) {
            mListener.onPasscodeUpdate(mPasscode);
        }
    }

    /**
     * Toggles all eleven keys together: the ten digits and backspace.
     */
    public void enableKeypad(boolean enable) {
        findViewById(R.id.passcode_numpad_1).setEnabled(enable);
        findViewById(R.id.passcode_numpad_2).setEnabled(enable);
        findViewById(R.id.passcode_numpad_3).setEnabled(enable);
        findViewById(R.id.passcode_numpad_4).setEnabled(enable);
        findViewById(R.id.passcode_numpad_5).setEnabled(enable);
        findViewById(R.id.passcode_numpad_6).setEnabled(enable);
        findViewById(R.id.passcode_numpad_7).setEnabled(enable);
        findViewById(R.id.passcode_numpad_8).setEnabled(enable);
        findViewById(R.id.passcode_numpad_9).setEnabled(enable);
        findViewById(R.id.passcode_numpad_0).setEnabled(enable);
        findViewById(R.id.passcode_numpad_back).setEnabled(enable);
    }

    public interface OnPasscodeEnteredListener {
        void onPasscodeEntered(String passcode);

        void onPasscodeUpdate(String passcode);
    }
}
