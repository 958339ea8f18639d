package com.lorvirio.alarmmobile.android.feature.launchershortcuts.fragment;

import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The screen of the app's launcher shortcuts (Android 7.1 and later), opened from the app settings.
 */
public class ShortcutsFragment extends AlarmFragment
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

    @Override
    public int getTitleResource()
    {
        return R.string.settings_shortcuts;
    }
}
