/*
 * Runs each loading call on the handler's thread by posting a Runnable that reads the listener
 * only when it runs. The handler runs posts in order, so onInit reaches the listener before
 * resource or failure calls that were posted after it. removeListener does not take posted work
 * off the handler: those runnables still run, find null and do nothing.
 */
package com.alronex.graphicblender.image.data;

import android.os.Handler;

import com.alronex.graphicblender.image.model.BitmapContainer;

import java.util.List;

/**
 * Hands the calls of a loading thread to the listener on the handler's thread. Once the listener
 * is removed, calls still waiting there are dropped.
 */
class GetBitmapsListenerDispatcher implements GetBitmapsListener {

    private final Handler handler;
    /**
     * Volatile so that a removeListener on one thread is seen by runnables running on the
     * handler's thread.
     */
    private volatile GetBitmapsListener listener;

    GetBitmapsListenerDispatcher(Handler handler, GetBitmapsListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onInit(final List<BitmapContainer> bitmapContainers) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Read once into a local so that the null check and the call use the same value
                // even if removeListener runs in between.
                final GetBitmapsListener current = listener;
                if (current != null) {
                    current.onInit(bitmapContainers);
                }
            }
        });
    }

    @Override
    public void onResourceReady(final BitmapContainer bitmapContainer) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final GetBitmapsListener current = listener;
                if (current != null) {
                    current.onResourceReady(bitmapContainer);
                }
            }
        });
    }

    @Override
    public void onLoadFailed(final int position) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final GetBitmapsListener current = listener;
                if (current != null) {
                    current.onLoadFailed(position);
                }
            }
        });
    }

    void removeListener() {
        listener = null;
    }
}
