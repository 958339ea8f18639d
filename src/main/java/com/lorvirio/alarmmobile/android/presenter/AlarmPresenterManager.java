package com.lorvirio.alarmmobile.android.presenter;

import com.lorvirio.alarmmobile.android.util.PresenterCache;

/**
 * Gives a view its presenter: the one kept in the PresenterCache under the view's presenter key
 * (so it outlives a recreated view), or a new one from the view.
 */
public class AlarmPresenterManager<P extends AlarmPresenter>
{
    private final AlarmView<P> mView;

    private P mPresenter;

    public AlarmPresenterManager(AlarmView<P> view)
    {
        mView = view;
    }

    @SuppressWarnings("unchecked")
    public P getPresenter()
    {
        if (mPresenter == null)
        {
            mPresenter = (P) PresenterCache.getInstance().getPresenter(mView.getPresenterKey());
            if (mPresenter == null)
            {
                mPresenter = mView.createPresenter();
                PresenterCache.getInstance().putPresenter(mView.getPresenterKey(), mPresenter);
            }
        }
        return mPresenter;
    }

    @SuppressWarnings("unchecked")
    public void attachToView()
    {
        getPresenter().attachView(mView);
    }

    public void detachFromView()
    {
        getPresenter().detachView();
    }

    public void destroy()
    {
        getPresenter().onDestroy();
        PresenterCache.getInstance().removePresenter(mView.getPresenterKey());
        mPresenter = null;
    }
}
