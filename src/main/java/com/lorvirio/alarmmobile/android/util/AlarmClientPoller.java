/*
 * Repeats a caller-supplied action on a timer while relaying every client callback to a wrapped
 * listener. startPolling runs the action at once, and each later run is scheduled from
 * onRequestFinished after one interval on the handler set via setHandler. Without a handler, only
 * the first run happens. onUpdate asks ClientPollerBehavior to map the response to a PollingState,
 * which decides whether to continue. onNoConnection counts toward a cap of ten that stops
 * rescheduling until an update resets it.
 */
package com.lorvirio.alarmmobile.android.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

public class AlarmClientPoller implements AlarmClient.AlarmClientListener {
	
	public enum PollingState {
		NOT_STARTED,
		NO_ITEMS,
		ONGOING,
		ONGOING_WITH_ERRORS,
		FINISHED,
		FINISHED_WITH_ERRORS
	}
	
	// Poller Instance Information
	private int mPollingInterval = 10000;
	
	/**
	 * This handler is supplied from outside through setHandler, and both scheduling and
	 * stopPolling depend on it being set.
	 */
	private Handler mHandler;
	private long mTimeLastRequestSent;
	/**
	 * Once cleared by stopPolling, this blocks rescheduling until startPolling sets it again.
	 */
	private boolean mKeepPolling;
	
	/**
	 * Counts onNoConnection calls since the last onUpdate, and never exceeds 10.
	 */
	private int mRetryCount;
	
	// Listeners
	private AlarmClient.AlarmClientListener mClientListener;
	/**
	 * Supplies both the repeated action and the mapping from a response to a PollingState.
	 */
	private ClientPollerBehavior mPollerListener;
	
	// States
	private PollingState mOldState = PollingState.ONGOING;
	/**
	 * Both states start as ONGOING, so polling continues before any response has been mapped.
	 */
	private PollingState mCurrentState = PollingState.ONGOING;
	
	public AlarmClientPoller(ClientPollerBehavior pollerListener, AlarmClient.AlarmClientListener clientListener) {
		mKeepPolling = true;
		
		mPollerListener = pollerListener;
		mClientListener = clientListener;
	}
	
	public void startPolling() {
		mKeepPolling = true;
		// Backdating by one interval makes the first performBehaviour stale, so it runs at once.
		mTimeLastRequestSent = SystemClock.uptimeMillis() - mPollingInterval;
		mRetryCount = 0;
		AlarmLogger.d("startPolling");
		performBehaviour();
	}
	
	public void stopPolling() {
		AlarmLogger.d("stopPolling");
		mKeepPolling = false;
		
		if (mHandler != null) {
			// A null token removes every pending callback and message on this handler, not just
			// the runnables posted here.
			mHandler.removeCallbacksAndMessages(null);
		}
	}
	
	private boolean shouldKeepPolling() {
		boolean shouldKeepPolling = false;
		
		if (mKeepPolling) {
			// Only FINISHED stops polling, while FINISHED_WITH_ERRORS keeps it going.
			switch (mCurrentState) {
			case NOT_STARTED:
			case NO_ITEMS:
			case ONGOING:
			case ONGOING_WITH_ERRORS:
			case FINISHED_WITH_ERRORS:
				shouldKeepPolling = true;
				break;
				
			default:
				shouldKeepPolling = false;
			}
		}
		
		return shouldKeepPolling ;
	}

	private void performBehaviour() {
		// A call within one interval of the last send does nothing. Otherwise the timestamp is
		// updated before the action runs, so the next check measures from this send.
		if (isRequestStale()) {
			mTimeLastRequestSent = SystemClock.uptimeMillis();
			mPollerListener.performBehavior();
		}
	}
	
	private boolean isRequestStale() {
		// Uses uptimeMillis, with a default interval of 10000 ms. A 10000 ms delay posted right
		// after a send is therefore stale on arrival.
		return (SystemClock.uptimeMillis() - mTimeLastRequestSent) >= mPollingInterval;
	}
	
	private void pollIfNeeded(long delay) {
		AlarmLogger.d("In pollIfNeeded with delay " + delay);
		if (shouldKeepPolling() && mHandler != null) {
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					performBehaviour();
				}
			}, delay);
		}
	}
	
	// AlarmClientListener Methods
	@Override
	public void onPollingStarted(Bundle data) {
		// Relayed unchanged, like the other pass-through callbacks below.
		mClientListener.onPollingStarted(data);
	}

	@Override
	public <T extends BaseResponse> void onUpdate(T response, Bundle data) {
		AlarmLogger.d("In onUpdate - Resetting retry count.");
		mOldState = mCurrentState;
		// The previous state is kept in mOldState so callers can compare it with the new one
		// through the getters.
		mCurrentState = mPollerListener.getPollingStateFromResponse(response);
		mRetryCount = 0;
		
		mClientListener.onUpdate(response, data);
	}
	
	@Override
	public <T extends BaseResponse> void onUberPollingSucceeded(T response, Bundle data) {
		mClientListener.onUberPollingSucceeded(response, data);
	}
	
	@Override
	public <T extends BaseResponse> void onUberPollingTimeout(T response, Bundle data) {
		mClientListener.onUberPollingTimeout(response, data);
	}
	
	@Override
	public void onRequestFinished(Bundle data) {
		AlarmLogger.d("In onRequestFinished - Checking to see if we should poll again.");
		if (hasRetriesLeft()) {
			// The next run is scheduled a full interval after each finished request. Once ten
			// no-connection events have built up without an update, nothing more is posted.
			pollIfNeeded(mPollingInterval);
		} else {
			AlarmLogger.d("In onRequestFinished - Max retries reached - Will stop polling.");
		}
		
		mClientListener.onRequestFinished(data);
	}

	@Override
	public void onRetryDialogCanceled(String requestClass) {
		mClientListener.onRetryDialogCanceled(requestClass);
	}

	@Override
	public void onRetryDialogConfirmed(String requestClass) {
		mClientListener.onRetryDialogConfirmed(requestClass);
	}

	@Override
	public <T extends BaseTokenRequest> void onNoConnection(T request) {
		AlarmLogger.d("In onNoConnection - Checking to see if we should poll again.");
		if (hasRetriesLeft()) {
			// For example, after ten onNoConnection calls with no update, the count stays at 10,
			// and onRequestFinished stops scheduling until onUpdate resets it.
			++mRetryCount;
		}
		
		mClientListener.onNoConnection(request);
	}
	
	// private methods
	private boolean hasRetriesLeft() {
		boolean hasRetriesLeft = false;
		// The retry cap is fixed at 10.
		if (mRetryCount < 10) {
			hasRetriesLeft = true;
		}
		return hasRetriesLeft;
	}

	// Getters and Setters
	public void setPollingInterval(int interval) {
		// This affects the next staleness check and the next delay, but not a run already posted.
		mPollingInterval = interval;
	}
	
	public void setHandler(Handler handler) {
		mHandler = handler;
	}
	
	public PollingState getOldState() {
		return mOldState;
	}
	
	public PollingState getCurrentState() {
		return mCurrentState;
	}

	// Listeners
	public interface ClientPollerBehavior {
		/**
		 * The poller calls this once per stale run to send the request.
		 */
		public void performBehavior();
		/**
		 * The state returned here decides whether polling continues, and it is stored as the
		 * current state.
		 */
		public <T extends BaseResponse> PollingState getPollingStateFromResponse(T response);
	}
}
