package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.OpenCloseReaderResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.ArrayList;

/**
 * Once the server accepts a lock or unlock command on readers, follows the readers through
 * UberPoll toward the desired state.
 */
public class OpenCloseReaderRequestListener extends BaseModelRequestListener<OpenCloseReaderResponse> {

    private final ArrayList<Integer> mReaderIds;

    private final int mDesiredState;

    private final String mComingFrom;

    @SuppressWarnings("unchecked")
    public OpenCloseReaderRequestListener(BaseTokenRequest request, AlarmApplication application,
                                          ArrayList<Integer> readerIds, int desiredState, String comingFrom) {
        super(request, application);

        mReaderIds = readerIds;
        mDesiredState = desiredState;
        mComingFrom = comingFrom;
    }

    /**
     * The reply body carries nothing; the screens learn the outcome from the polling events.
     */
    @Override
    protected void notifyTokenValid(OpenCloseReaderResponse response) {
        mApplication.getUberPollingManager().startPollingReaders(mReaderIds, mDesiredState, getCustomerId(), mComingFrom);
    }

    @Override
    protected void doRequestFinished() {
        // The screens wait for the polling events, not for this request.
    }
}
