package com.lorvirio.alarmmobile.android.presenter;

/**
 * The presenter of a view that needs no presenter logic.
 */
public interface AlarmNoPresenter extends AlarmPresenter<AlarmView<AlarmNoPresenter>, AlarmNoClient>
{
}
