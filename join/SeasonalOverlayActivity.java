/*
 * Placeholder for the merge with the other half of issue 10 (jobs 7 and 8), which brings the real
 * feature/seasonaloverlay/view/SeasonalOverlayActivity.java into the build: the live video's
 * seasonal button opens it. Delete this directory and its compileSourceRoots line in pom.xml at
 * the merge.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class SeasonalOverlayActivity extends Activity
{
    public static Intent newIntent(Context context, SeasonalOverlayData seasonalOverlayData)
    {
        return new Intent(context, SeasonalOverlayActivity.class);
    }
}
