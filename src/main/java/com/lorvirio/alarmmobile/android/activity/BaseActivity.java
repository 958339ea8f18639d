/*
 * Helpers shared by the app's activities for the application, fragment transactions, dialogs and
 * snackbars. Every transaction here is committed with commitAllowingStateLoss, which does not
 * throw after the state is saved, but the change can be lost if the activity is then restored.
 */
package com.lorvirio.alarmmobile.android.activity;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Base of the app's activities: the application, fragments, dialogs and snackbars.
 */
public abstract class BaseActivity extends AppCompatActivity
{
    public AlarmApplication getAlarmApplication()
    {
        return (AlarmApplication) getApplication();
    }

    /**
     * Puts the fragment into the container, replacing what it holds when replace is set.
     */
    public void attachFragment(int containerId, Fragment fragment, boolean addToBackStack, boolean replace, String tag)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (replace)
        {
            transaction.replace(containerId, fragment, tag);
        }
        else
        {
            transaction.add(containerId, fragment, tag);
        }
        if (addToBackStack)
        {
            // The tag doubles as the back stack entry's name.
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public void showFragmentDialog(DialogFragment dialogFragment)
    {
        // The dialog's canonical class name is its tag, so one dialog class can be found by that
        // name.
        getSupportFragmentManager().beginTransaction().add(dialogFragment, dialogFragment.getClass().getCanonicalName()).commitAllowingStateLoss();
    }

    public void showSnackbar(int messageRes, int actionRes, View.OnClickListener actionListener)
    {
        Snackbar snackbar = Snackbar.make(getSnackbarContainer(), messageRes, Snackbar.LENGTH_LONG);
        // An action res of 0 means the snackbar has no action.
        if (actionRes != 0)
        {
            snackbar.setAction(actionRes, actionListener);
        }
        snackbar.show();
    }

    public CoordinatorLayout getSnackbarContainer()
    {
        // The layout must contain a CoordinatorLayout with this id for showSnackbar to find its
        // parent.
        return (CoordinatorLayout) findViewById(R.id.coordinator_layout);
    }
}
