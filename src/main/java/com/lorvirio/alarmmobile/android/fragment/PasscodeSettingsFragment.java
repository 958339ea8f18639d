/*
 * Keeps the passcode and fingerprint switches in step with what AppPasscodeAdapter stores, and
 * runs a small state machine over keypad entries to change the passcode. A tap on the passcode
 * switch picks the first step from whether a passcode is stored. The keypad listener then moves
 * mEntry from NEW to CONFIRM and back to NONE, or from CURRENT to NONE, storing or clearing the
 * passcode on the way. showSettings runs after every step, so the switches and the entry area
 * always match the stored values and mEntry.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.ajalt.reprint.core.Reprint;
import com.lorvirio.alarmmobile.android.database.AppPasscodeAdapter;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.view.PasscodeDotsView;
import com.lorvirio.alarmmobile.android.view.PasscodeKeypadView;

/**
 * The screen of the app's passcode (and fingerprint, on devices with fingerprint hardware), opened
 * from the app settings. Turning the passcode on asks for four digits twice; turning it off asks
 * for the current passcode. The dots show how many digits are entered.
 */
public class PasscodeSettingsFragment extends AlarmFragment implements PasscodeKeypadView.OnPasscodeEnteredListener
{
    /**
     * What the keypad's entry is for.
     */
    private enum Entry
    {
        /**
         * NONE hides the entry area; NEW and CONFIRM are the two entries that turn the passcode
         * on; CURRENT is the check before turning it off.
         */
        NONE, NEW, CONFIRM, CURRENT
    }

    private AppPasscodeAdapter mPasscodeAdapter;

    private CompoundButton mPasscodeSwitch;

    private CompoundButton mFingerprintSwitch;

    private View mEntryLayout;

    private TextView mPrompt;

    private PasscodeDotsView mDots;

    private PasscodeKeypadView mKeypad;

    /**
     * Starts at NONE, so the entry area is hidden when the screen opens and onPasscodeEntered
     * ignores keypad input until a switch tap starts an entry.
     */
    private Entry mEntry = Entry.NONE;

    /**
     * Holds the first entry between the NEW and CONFIRM steps; finishEntry clears it, and a
     * mismatch leaves it to be overwritten by the next NEW entry.
     */
    private String mNewPasscode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.passcode_settings_fragment, container, false);
        // Created before the listeners and showSettings, which all read the stored passcode
        // through it.
        mPasscodeAdapter = new AppPasscodeAdapter(getActivity());
        mPasscodeSwitch = (CompoundButton) view.findViewById(R.id.passcode_settings_switch);
        mFingerprintSwitch = (CompoundButton) view.findViewById(R.id.passcode_settings_fingerprint_switch);
        mEntryLayout = view.findViewById(R.id.passcode_settings_entry);
        mPrompt = (TextView) view.findViewById(R.id.passcode_settings_prompt);
        mDots = (PasscodeDotsView) view.findViewById(R.id.passcode_settings_dots);
        mKeypad = (PasscodeKeypadView) view.findViewById(R.id.passcode_settings_keypad);
        // The fragment receives both the per-digit updates and the completed entries of the
        // keypad.
        mKeypad.setOnPasscodeEnteredListener(this);

        mPasscodeSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The switch follows the stored passcode; a tap only starts the entry that changes it.
                boolean passcodeSet = mPasscodeAdapter.getPasscode() != null;
                // A CompoundButton flips its own checked state before onClick runs, so this puts
                // it back; with no passcode stored, tapping the off switch leaves it off and opens
                // the NEW entry.
                mPasscodeSwitch.setChecked(passcodeSet);
                startEntry(passcodeSet ? Entry.CURRENT : Entry.NEW, passcodeSet ? R.string.passcode_enter_current : R.string.passcode_enter_new);
            }
        });
        mFingerprintSwitch.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The fingerprint setting is stored straight from the switch's new state, with no
                // passcode entry.
                mPasscodeAdapter.setFingerprintEnabled(mFingerprintSwitch.isChecked());
            }
        });
        showSettings();
        return view;
    }

    /**
     * The switches as stored; the fingerprint switch only on fingerprint hardware and with a
     * passcode set.
     */
    private void showSettings()
    {
        boolean passcodeSet = mPasscodeAdapter.getPasscode() != null;
        mPasscodeSwitch.setChecked(passcodeSet);
        // Hidden whenever no passcode is stored, even on fingerprint hardware, so fingerprint can
        // only be turned on alongside a passcode.
        mFingerprintSwitch.setVisibility(passcodeSet && Reprint.isHardwarePresent() ? View.VISIBLE : View.GONE);
        mFingerprintSwitch.setChecked(mPasscodeAdapter.isFingerprintEnabled());
        // Depends on mEntry, so startEntry and finishEntry set mEntry before calling this.
        mEntryLayout.setVisibility(mEntry == Entry.NONE ? View.GONE : View.VISIBLE);
    }

    private void startEntry(Entry entry, int promptRes)
    {
        mEntry = entry;
        mPrompt.setText(promptRes);
        // Every step, including a retry after a wrong or mismatched entry, starts with no dots
        // filled and the keypad enabled.
        mDots.resetPasscodeDots();
        mKeypad.enableKeypad(true);
        showSettings();
    }

    @Override
    public void onPasscodeUpdate(String passcode)
    {
        // Only the length reaches the dots; for example, three typed digits fill three dots.
        mDots.updatePasscodeDots(passcode.length());
    }

    @Override
    public void onPasscodeEntered(String passcode)
    {
        // Turning on traces as NEW "1234", then CONFIRM "1234", which stores it and returns to
        // NONE; turning off is one CURRENT entry that must equal the stored passcode.
        switch (mEntry)
        {
            case NEW:
                mNewPasscode = passcode;
                startEntry(Entry.CONFIRM, R.string.passcode_confirm_new);
                break;
            case CONFIRM:
                if (passcode.equals(mNewPasscode))
                {
                    mPasscodeAdapter.setPasscode(passcode);
                    finishEntry(R.string.passcode_turned_on);
                }
                else
                {
                    // A mismatch restarts from the first entry rather than the confirmation, so
                    // both entries are asked for again.
                    startEntry(Entry.NEW, R.string.passcode_mismatch);
                }
                break;
            case CURRENT:
                // A wrong entry repeats the CURRENT step with the wrong-passcode prompt; nothing
                // here limits the number of tries.
                if (passcode.equals(mPasscodeAdapter.getPasscode()))
                {
                    // Storing null is what showSettings and the switch click read as no passcode.
                    mPasscodeAdapter.setPasscode(null);
                    finishEntry(R.string.passcode_turned_off);
                }
                else
                {
                    startEntry(Entry.CURRENT, R.string.passcode_wrong);
                }
                break;
            // In NONE, a completed keypad entry changes nothing.
            default:
                break;
        }
    }

    private void finishEntry(int messageRes)
    {
        // Reset before showSettings so the entry area is hidden and the switches show the new
        // stored state.
        mEntry = Entry.NONE;
        mNewPasscode = null;
        showSettings();
        showToastFromBackground(messageRes);
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // The screen asks for no permissions.
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    /**
     * Named like its row in the app settings.
     */
    @Override
    public int getTitleResource()
    {
        // The title mentions fingerprint only when the device has fingerprint hardware.
        return Reprint.isHardwarePresent() ? R.string.menu_passcode_and_fingerprint : R.string.menu_passcode;
    }
}
