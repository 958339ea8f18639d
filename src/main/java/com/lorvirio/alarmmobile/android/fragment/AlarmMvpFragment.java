/*
 * Ties an abstract fragment screen to a presenter held by an AlarmPresenterManager built over the
 * fragment. Every lifecycle callback is forwarded to the presenter through getPresenter. On the
 * way up (create, view created, start, resume) super runs first and then the presenter. On the way
 * down (pause, stop, destroy view) the presenter is told first, while the view is still in place.
 * The view methods answer the presenter's questions about locale, context and a lost connection.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterManager;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.Locale;

/**
 * A screen whose logic lives in a presenter. The presenter is made (or taken from the cache) in
 * onCreate, is attached while the view exists and is told of the lifecycle.
 */
public abstract class AlarmMvpFragment<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>> extends AlarmFragment implements AlarmView<P>
{
    private AlarmPresenterManager<P> mPresenterManager;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The manager must exist before getPresenter is called on the next line, and every later
        // callback relies on it having been set here.
        mPresenterManager = new AlarmPresenterManager<>(this);
        getPresenter().onCreate();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Attached only after super.onViewCreated, so the presenter is joined to a view that is
        // already built.
        mPresenterManager.attachToView();
        getPresenter().onViewCreated();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onPause()
    {
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    public void onStop()
    {
        getPresenter().onStop();
        super.onStop();
    }

    @Override
    public void onDestroyView()
    {
        getPresenter().onDestroyView();
        // Detached before super.onDestroyView, so the presenter is let go of the view before it is
        // torn down.
        mPresenterManager.detachFromView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // A presenter outlives a configuration change; it ends with its screen.
        if (getActivity() == null || !getActivity().isChangingConfigurations())
        {
            // With no activity there is no configuration change to tell apart, so the manager is
            // destroyed in that case too.
            mPresenterManager.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void doRefresh()
    {
        super.doRefresh();
        getPresenter().doRefreshCalled();
    }

    public P getPresenter()
    {
        return mPresenterManager.getPresenter();
    }

    @Override
    public String getPresenterKey()
    {
        // Two instances of the same class produce the same key.
        return getClass().getSimpleName();
    }

    @Override
    public Locale getViewLocale()
    {
        return getResources().getConfiguration().locale;
    }

    @Override
    public Context getViewContext()
    {
        return getContext();
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request)
    {
        handleNoConnection(request);
    }
}
