/*
 * Creates the panel settings screen for one group through newGroupInstance, which stores the group
 * id, and whether the screen was opened from a feature screen, as arguments. The screen gives a
 * NoPermissionsChecker as its permission check and reports a title.
 */
package com.lorvirio.alarmmobile.android.feature.devicesettings;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

/**
 * The panel's settings of one MobileSettingCategoryEnum group, opened from the security screen's
 * gear.
 */
public class PanelSettingsFragment extends AlarmFragment
{
    private static final String EXTRA_GROUP_ID = "GROUP_ID";

    private static final String EXTRA_FROM_FEATURE_SCREEN = "FROM_FEATURE_SCREEN";

    /**
     * Passing the values through the arguments Bundle lets them survive when Android recreates the
     * fragment with its no-argument constructor.
     */
    public static PanelSettingsFragment newGroupInstance(int groupId, boolean fromFeatureScreen)
    {
        PanelSettingsFragment fragment = new PanelSettingsFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_GROUP_ID, groupId);
        args.putBoolean(EXTRA_FROM_FEATURE_SCREEN, fromFeatureScreen);
        fragment.setArguments(args);
        return fragment;
    }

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
        // The title is the same for every group.
        return R.string.settings_intermediate_fragment_title;
    }
}
