/*
 * Serves presenters that send no requests of their own. It still forwards delegate callbacks
 * through AlarmClientImpl but declares no request class relevant.
 */
package com.lorvirio.alarmmobile.android.presenter;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

public class AlarmNoClientImpl extends AlarmClientImpl implements AlarmNoClient
{
    public AlarmNoClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClientListener listener)
    {
        super(alarmApplication, requestProcessor, listener);
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Returns false for every class name, whatever the argument.
        return false;
    }
}
