package com.lorvirio.alarmmobile.android.util;

/**
 * Collapses a burst of values into one: each debounce call restarts the delay, and only the last
 * value is passed on once no new value came for the whole delay.
 */
public class Debouncer<T>
{
    public interface DebouncerListener<T>
    {
        /**
         * Called at once for every value passed to debounce.
         */
        void onDebounceValueScheduled(T scheduledValue);

        /**
         * Called on the handler's thread with the last value, once the delay passed without a new
         * one.
         */
        void onDebounced(T value);
    }

    private final MVPHandler mHandler;

    private final DebouncerListener<T> mListener;

    private final long mDelayMs;

    private final Runnable mFireRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            T value = mPendingValue;
            mPendingValue = null;
            mListener.onDebounced(value);
        }
    };

    private T mPendingValue;

    public Debouncer(MVPHandler handler, DebouncerListener<T> listener, long delayMs)
    {
        mHandler = handler;
        mListener = listener;
        mDelayMs = delayMs;
    }

    public void debounce(T value)
    {
        mHandler.removeCallbacks(mFireRunnable);
        mPendingValue = value;
        mListener.onDebounceValueScheduled(value);
        mHandler.postDelayed(mFireRunnable, mDelayMs);
    }

    /**
     * Drops the pending value, if any, without passing it on.
     */
    public void cancel()
    {
        mHandler.removeCallbacks(mFireRunnable);
        mPendingValue = null;
    }
}
