package com.lorvirio.alarmmobile.android.presenter;

/**
 * A presenter of the MVP screens, told of its view's lifecycle.
 */
public interface AlarmPresenter<V, C extends AlarmClient>
{
    void onCreate();

    void onViewCreated();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroyView();

    void onDestroy();

    void attachView(V view);

    void detachView();

    void doRefreshCalled();
}
