/*
 * Placeholder for the merge with the other half of issue 10 (jobs 7 and 8), which brings the real
 * fragment/VideoSettingsFragment.java into the build: the video screen's settings button opens it.
 * Delete this directory and its compileSourceRoots line in pom.xml at the merge.
 */
package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ViewChangeVideoSettingsPermissionsChecker;

public class VideoSettingsFragment extends AlarmFragment
{
    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new ViewChangeVideoSettingsPermissionsChecker();
    }
}
