package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.WindowManager;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.util.MVPHandler;
import com.lorvirio.alarmmobile.android.util.PresenterCache;

/**
 * Base of the video screens: an MVP screen that keeps the screen on while video plays and can drop
 * a presenter kept from an earlier instance.
 */
public abstract class BaseVideoFragmentMvp<C extends AlarmClient, V extends AlarmView<P>, P extends AlarmPresenter<V, C>>
        extends AlarmMvpFragment<C, V, P> {

    protected MVPHandler mUiThreadHandler = new MVPHandler();

    private boolean mIsCreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mIsCreated = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * @return the presenter, or null before the screen is created
     */
    @Override
    public P getPresenter() {
        return mIsCreated ? super.getPresenter() : null;
    }

    /**
     * Forgets the presenter kept for this kind of screen, so that a new screen starts afresh.
     */
    public void removePresenterFromCacheIfPresent() {
        PresenterCache.getInstance().removePresenter(getPresenterKey());
    }

    public void keepScreenOn(boolean keepScreenOn) {
        if (getActivity() != null) {
            if (keepScreenOn) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }
}
