package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.panicbutton.PanicAlarmCountDownPresenter;

/**
 * The countdown before a panic alarm is raised.
 */
public interface PanicAlarmCountDownView extends AlarmView<PanicAlarmCountDownPresenter>
{
    void showSecondsLeft(int seconds);

    /**
     * The countdown ended and the panic is being sent.
     */
    void showPanicSending();

    /**
     * The service raised the panic.
     */
    void showPanicSentAndClose();

    /**
     * The panic was cancelled, or could not be sent.
     */
    void close();
}
