/*
 * Minimal presenter whose client is built from the application and its request processor, with
 * this presenter as listener. It adds no behavior beyond the base class.
 */
package com.lorvirio.alarmmobile.android.presenter;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

public class AlarmNoPresenterImpl extends AlarmPresenterImpl<AlarmView<AlarmNoPresenter>, AlarmNoClient> implements AlarmNoPresenter
{
    public AlarmNoPresenterImpl(AlarmApplication application)
    {
        super(application);
    }

    @Override
    protected AlarmNoClient createClient()
    {
        return new AlarmNoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }
}
