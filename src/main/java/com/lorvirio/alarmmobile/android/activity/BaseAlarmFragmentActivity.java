package com.lorvirio.alarmmobile.android.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lorvirio.alarmmobile.android.feature.common.view.ActionBarItem;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.ShortcutDetails;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.Collections;
import java.util.List;

/**
 * An activity that shows AlarmFragments in its fragment container, one at a time with a back
 * stack, under a toolbar that follows the active fragment's properties.
 */
public abstract class BaseAlarmFragmentActivity extends BaseActivity
{
    private Bundle mFragmentResults;

    /**
     * True while the options menu is being made (the fragments add their items).
     */
    private boolean mCreatingOptionsMenu;

    /**
     * The fragment for which the options menu was last asked to be made.
     */
    private AlarmFragment mMenuFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener()
        {
            @Override
            public void onBackStackChanged()
            {
                AlarmFragment activeFragment = getActiveFragment();
                if (activeFragment != null)
                {
                    updateForFragmentProperties(activeFragment);
                }
            }
        });
    }

    /**
     * Sets the toolbar as the action bar; called by subclasses once their layout is set.
     */
    protected void setUpToolbar()
    {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    protected int getFragmentContainerId()
    {
        return R.id.main_fragment_container;
    }

    public void attachFragment(AlarmFragment fragment, boolean addToBackStack, boolean forceShowFragment)
    {
        attachFragment(getFragmentContainerId(), fragment, addToBackStack, true, fragment.getClass().getCanonicalName());
    }

    /**
     * Leaves the fragment: back to the one before it, or out of the activity.
     */
    public void finishFragment(AlarmFragment fragment)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0)
        {
            fragmentManager.popBackStack();
        }
        else
        {
            finish();
        }
    }

    /**
     * Back to the root; a fragment attached right after still opens, after the pop.
     */
    public void clearBackStack()
    {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public AlarmFragment getActiveFragment()
    {
        return getFragmentById(getFragmentContainerId());
    }

    public boolean isActiveFragment(AlarmFragment fragment)
    {
        return getActiveFragment() == fragment;
    }

    public AlarmFragment getFragmentById(int id)
    {
        Fragment fragment = getSupportFragmentManager().findFragmentById(id);
        return fragment instanceof AlarmFragment ? (AlarmFragment) fragment : null;
    }

    /**
     * Results a fragment leaves for the one it returns to, read there in onStart.
     */
    public void setFragmentResults(Bundle results)
    {
        mFragmentResults = results;
    }

    public Bundle getFragmentResults()
    {
        return mFragmentResults;
    }

    /**
     * Takes the title, back arrow, orientation and full-screen mode from the fragment.
     */
    public void updateForFragmentProperties(AlarmFragment fragment)
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setTitle(fragment.hasTitle() ? fragment.getTitleString() : getString(R.string.app_name));
            actionBar.setDisplayHomeAsUpEnabled(fragment.showBackArrow());
            actionBar.setElevation(fragment.hasActionBarShadow() ? getResources().getDimension(R.dimen.action_bar_elevation) : 0);
            if (fragment.isFullscreen())
            {
                actionBar.hide();
            }
            else
            {
                actionBar.show();
            }
        }

        if (fragment.isFullscreen())
        {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        else
        {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        if (fragment.locksToPortrait())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if (fragment.locksToLandscape())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        else if (fragment.locksToCurrentOrientation())
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        // A fragment that updates the toolbar while its items are added (LiveMultipleCamerasFragment)
        // needs no new menu: that would make the menu again, and again. Nor does the fragment the
        // menu is made for already: a screen that swaps its pages (SendInstallationCommandsFragment)
        // sets its buttons right after, which a new menu would undo.
        if (!mCreatingOptionsMenu && fragment != mMenuFragment)
        {
            mMenuFragment = fragment;
            invalidateOptionsMenu();
        }
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu)
    {
        mCreatingOptionsMenu = true;
        try
        {
            return super.onCreatePanelMenu(featureId, menu);
        }
        finally
        {
            mCreatingOptionsMenu = false;
        }
    }

    public void setActionBarText(String text)
    {
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setTitle(text);
        }
    }

    public ActionBarItem getToolBarCancelButton()
    {
        return (ActionBarItem) findViewById(R.id.toolbar_cancel_button);
    }

    public void showProgressIndicator(boolean show)
    {
        View progressIndicator = findViewById(R.id.progress_indicator);
        if (progressIndicator != null)
        {
            progressIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void hideKeyboard()
    {
        View focus = getCurrentFocus();
        if (focus != null)
        {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Reads the text out through the accessibility service, when one is on.
     */
    public void speak(String text)
    {
        getWindow().getDecorView().announceForAccessibility(text);
    }

    /**
     * Takes a launcher shortcut whose action is no longer possible off the launcher and tells the
     * user so.
     */
    public void removeInvalidShortcutAndShowDialog(ShortcutDetails shortcutDetails)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1)
        {
            List<String> shortcutIds = Collections.singletonList(shortcutDetails.getShortcutId());
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            shortcutManager.removeDynamicShortcuts(shortcutIds);
            shortcutManager.disableShortcuts(shortcutIds, getString(R.string.shortcuts_invalid_message));
        }
        showFragmentDialog(new AlarmDialogFragmentNew.Builder((String) null, 0)
                .message(R.string.shortcuts_invalid_message)
                .positiveButton(R.string.okay)
                .build());
    }

    @Override
    public void onBackPressed()
    {
        AlarmFragment activeFragment = getActiveFragment();
        if (activeFragment == null || !activeFragment.handleBackButton())
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            AlarmFragment activeFragment = getActiveFragment();
            if (activeFragment == null || !activeFragment.handleBackArrow())
            {
                super.onBackPressed();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
