package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * A presentable factory that keeps the application (for the selected customer and the polling
 * manager) and the default params, used when a caller gives none.
 *
 * @param <S> the domain item
 * @param <D> the presentable made of it
 */
public abstract class BasePresentableFactory<S, D extends DevicePresentable> implements PresentableFactory<S, D>
{
    protected AlarmApplication mAlarmApplication;

    private final PresentableParams mPresentableParams;

    public BasePresentableFactory(AlarmApplication alarmApplication, PresentableParams presentableParams)
    {
        mAlarmApplication = alarmApplication;
        mPresentableParams = presentableParams;
    }

    @Override
    public abstract D newPresentable(S item, PresentableParams params);

    /**
     * Builds the presentable with the params given to the constructor.
     */
    @Override
    public D newPresentable(S item)
    {
        return newPresentable(item, mPresentableParams);
    }
}
