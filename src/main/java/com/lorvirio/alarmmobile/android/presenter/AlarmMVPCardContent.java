/*
 * Card content that acts as its own MVP view and owns an AlarmPresenterManager built around
 * itself. Setting up the content creates a manager and attaches it, and tearing it down detaches
 * and destroys that manager. Both setup paths lead to a single manager creation per setup call.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.Locale;

// Do not implement this.
@Deprecated
public abstract class AlarmMVPCardContent<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>> extends AlarmCardContent implements AlarmView<P>
{
    protected AlarmApplication mAlarmApplication;

    protected AlarmPresenterManager mPresenterManager;

    public AlarmMVPCardContent(AlarmApplication alarmApplication, BaseAlarmFragmentActivity activity)
    {
        mAlarmApplication = alarmApplication;

        setActivity(activity);
    }

    @Override
    public void setup(Context context, LayoutInflater layoutInflater, ViewGroup parentView)
    {
        // The super call dispatches to the overridden two-argument setup, which already builds a
        // manager. Comparing the reference before and after detects that case, so a second manager
        // is not created and attached.
        AlarmPresenterManager previousManager = mPresenterManager;
        super.setup(context, layoutInflater, parentView);
        if (mPresenterManager == previousManager)
        {
            setupPresenterManager();
        }
    }

    @Override
    public void setup(Context context, View view)
    {
        super.setup(context, view);
        setupPresenterManager();
    }

    protected void setupPresenterManager()
    {
        mPresenterManager = new AlarmPresenterManager<>(this);
        mPresenterManager.attachToView();
    }

    @Override
    public void tearDown(ViewGroup parentView)
    {
        // The superclass removes the view from the parent first. The manager is then detached
        // before it is destroyed.
        super.tearDown(parentView);

        if (mPresenterManager != null)
        {
            mPresenterManager.detachFromView();
            mPresenterManager.destroy();
        }

        mView = null;
    }

    /**
     * Setup must have run, because mPresenterManager stays null until then. The cast to P is
     * unchecked.
     */
    public P getPresenter()
    {
        return (P) mPresenterManager.getPresenter();
    }

    @Override
    public String getPresenterKey()
    {
        // The key is the simple class name, so two instances of the same subclass produce the same
        // presenter key.
        return getClass().getSimpleName();
    }

    @Override
    public Locale getViewLocale()
    {
        return mContext.getResources().getConfiguration().locale;
    }

    @Override
    public Context getViewContext()
    {
        return mContext;
    }

}
