package com.lorvirio.alarmmobile.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.FullscreenLiveCameraFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.io.Serializable;

/**
 * Shows one screen over the whole display. The screen is made when the activity starts, by the
 * initializer the intent carries, from the arguments the intent carries; leaving it finishes the
 * activity.
 */
public class LandscapeFullscreenActivity extends BaseAlarmFragmentActivity
{
    private static final String EXTRA_FRAGMENT_INITIALIZER = "FRAGMENT_INITIALIZER";

    private static final String EXTRA_FRAGMENT_ARGS = "FRAGMENT_ARGS";

    private static final String EXTRA_HIDE_STATUS_BAR = "HIDE_STATUS_BAR";

    /**
     * Makes the full-screen live video screen.
     */
    public static class LiveLazyFragmentInitializer implements Serializable
    {
        AlarmFragment createFragment(Bundle args)
        {
            return FullscreenLiveCameraFragment.newInstance(args);
        }
    }

    /**
     * @param hideStatusBar           whether the status bar goes from the start
     * @param returningToAdtDashboard passed on to the screen (EXTRA_RETURNING_TO_ADT_DASHBOARD)
     */
    public static Intent getLandscapeFullscreenActivityIntent(Context context, LiveLazyFragmentInitializer initializer,
                                                              Bundle fragmentArgs, boolean hideStatusBar, boolean returningToAdtDashboard)
    {
        Bundle args = new Bundle(fragmentArgs);
        args.putBoolean("EXTRA_RETURNING_TO_ADT_DASHBOARD", returningToAdtDashboard);
        return new Intent(context, LandscapeFullscreenActivity.class)
                .putExtra(EXTRA_FRAGMENT_INITIALIZER, initializer)
                .putExtra(EXTRA_FRAGMENT_ARGS, args)
                .putExtra(EXTRA_HIDE_STATUS_BAR, hideStatusBar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landscape_fullscreen);
        if (getIntent().getBooleanExtra(EXTRA_HIDE_STATUS_BAR, false))
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (savedInstanceState == null)
        {
            LiveLazyFragmentInitializer initializer = (LiveLazyFragmentInitializer) getIntent().getSerializableExtra(EXTRA_FRAGMENT_INITIALIZER);
            attachFragment(initializer.createFragment(getIntent().getBundleExtra(EXTRA_FRAGMENT_ARGS)), false, true);
        }
    }
}
