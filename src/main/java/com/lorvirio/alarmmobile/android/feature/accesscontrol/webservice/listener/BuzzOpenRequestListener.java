package com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.BuzzOpenReaderRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.BuzzOpenReaderResponse;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;

/**
 * Once the server accepts a buzz-open command, follows the reader through UberPoll until the
 * command completes or times out.
 */
public class BuzzOpenRequestListener extends BaseModelRequestListener<BuzzOpenReaderResponse> {

    private final int mReaderId;

    private final String mComingFrom;

    public BuzzOpenRequestListener(BuzzOpenReaderRequest request, AlarmApplication application, int readerId,
                                   String comingFrom) {
        super(request, application);

        mReaderId = readerId;
        mComingFrom = comingFrom;
    }

    @Override
    protected void notifyTokenValid(BuzzOpenReaderResponse response) {
        mApplication.getUberPollingManager().startPollingBuzzOpenReader(mReaderId, getCustomerId(), mComingFrom);
    }

    @Override
    protected void doRequestFinished() {
        // The screens wait for the polling events, not for this request.
    }
}
