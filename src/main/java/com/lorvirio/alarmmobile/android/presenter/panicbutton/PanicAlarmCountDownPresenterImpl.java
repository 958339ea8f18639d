/*
 * A Runnable, posted every second on the main looper, moves mSecondsLeft down to zero and then
 * sends the panic through the client. onStart posts it only the first time and redraws the current
 * stage, while cancelClicked and onDestroy remove it. A StartPanicResponse, or a lost connection
 * after a retry, closes the screen.
 */
package com.lorvirio.alarmmobile.android.presenter.panicbutton;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.fragment.PanicAlarmCountDownView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.PanicItem;
import com.lorvirio.alarmmobile.android.webservice.response.StartPanicResponse;

/**
 * Counts COUNT_DOWN_SECONDS down once the screen starts; at zero the panic is sent. The countdown
 * lives here, so it goes on while the screen is recreated.
 */
public class PanicAlarmCountDownPresenterImpl extends AlarmPresenterImpl<PanicAlarmCountDownView, PanicAlarmCountDownClient> implements PanicAlarmCountDownPresenter
{
    static final int COUNT_DOWN_SECONDS = 5;

    private static final long ONE_SECOND_MS = 1000;

    /**
     * The main looper runs each tick on the UI thread, the same thread as the view calls.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final PanicItem mPanicItem;

    private final int mPartitionId;

    /**
     * COUNT_DOWN_SECONDS until the countdown starts, 0 once the panic is sent, -1 once cancelled.
     */
    private int mSecondsLeft = COUNT_DOWN_SECONDS;

    /**
     * True only while a tick is posted, so a repeated onStart cannot post a second chain.
     */
    private boolean mCountingDown;

    private final Runnable mTick = new Runnable()
    {
        @Override
        public void run()
        {
            // Decrement comes first: from 5, ticks show 4, 3, 2 and 1, and the fifth tick, about
            // five seconds after the start, reaches 0 and sends.
            mSecondsLeft--;
            if (mSecondsLeft > 0)
            {
                showSecondsLeft();
                mHandler.postDelayed(this, ONE_SECOND_MS);
            }
            else
            {
                // mSecondsLeft stays 0 here, which onStart reads as the sending stage.
                mCountingDown = false;
                sendPanic();
            }
        }
    };

    public PanicAlarmCountDownPresenterImpl(AlarmApplication alarmApplication, PanicItem panicItem, int partitionId)
    {
        super(alarmApplication);
        mPanicItem = panicItem;
        mPartitionId = partitionId;
    }

    @Override
    protected PanicAlarmCountDownClient createClient()
    {
        return new PanicAlarmCountDownClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Starts only on the first start: a restart mid-count finds mCountingDown set, and a
        // finished or cancelled countdown has 0 or -1.
        if (mSecondsLeft == COUNT_DOWN_SECONDS && !mCountingDown)
        {
            mCountingDown = true;
            mHandler.postDelayed(mTick, ONE_SECOND_MS);
        }
        // Redraws a recreated view at the current stage: the seconds left, or the sending message
        // once the count reached zero.
        if (mSecondsLeft > 0)
        {
            showSecondsLeft();
        }
        else if (isViewAttached())
        {
            getView().showPanicSending();
        }
    }

    @Override
    public void cancelClicked()
    {
        // Removing the pending tick stops the panic, and -1 keeps onStart from starting again.
        mHandler.removeCallbacks(mTick);
        mCountingDown = false;
        mSecondsLeft = -1;
        if (isViewAttached())
        {
            getView().close();
        }
    }

    @Override
    public void onDestroy()
    {
        // Drops a pending tick so no panic is sent after destruction.
        mHandler.removeCallbacks(mTick);
        super.onDestroy();
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle dialogBundle)
    {
        super.onUpdate(response, dialogBundle);
        // Only the panic request's answer closes the screen.
        if (response instanceof StartPanicResponse && isViewAttached())
        {
            getView().showPanicSentAndClose();
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request)
    {
        super.onNoConnection(request);
        // A no-connection before the request has retried leaves the screen open.
        if (request.hasRetried() && isViewAttached())
        {
            getView().close();
        }
    }

    private void sendPanic()
    {
        if (isViewAttached())
        {
            getView().showPanicSending();
        }
        getClient().doStartPanicRequest(mAlarmApplication.getSelectedCustomerId(), VersionUtils.getDeviceUid(mAlarmApplication), mPartitionId,
                mPanicItem.getPanicClassId(), mPanicItem.getPanicTypeId());
    }

    private void showSecondsLeft()
    {
        if (isViewAttached())
        {
            getView().showSecondsLeft(mSecondsLeft);
        }
    }
}
