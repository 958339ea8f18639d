package com.lorvirio.alarmmobile.android.presenter.panicbutton;

import com.lorvirio.alarmmobile.android.fragment.PanicAlarmCountDownView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * Counts down, then raises a panic alarm on a partition unless the user cancels first.
 */
public interface PanicAlarmCountDownPresenter extends AlarmPresenter<PanicAlarmCountDownView, PanicAlarmCountDownClient>
{
    void cancelClicked();
}
