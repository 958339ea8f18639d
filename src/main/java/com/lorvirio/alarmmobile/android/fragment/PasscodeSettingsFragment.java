package com.lorvirio.alarmmobile.android.fragment;

import com.github.ajalt.reprint.core.Reprint;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The screen of the app's passcode (and fingerprint, on devices with fingerprint hardware), opened
 * from the app settings.
 */
public class PasscodeSettingsFragment extends AlarmFragment
{
    @Override
    public PermissionsChecker getPermissionsChecker()
    {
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
        return Reprint.isHardwarePresent() ? R.string.menu_passcode_and_fingerprint : R.string.menu_passcode;
    }
}
