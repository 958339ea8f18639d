/*
 * Starts each bitmap request on a new thread, paired with a dispatcher built on the main Handler.
 * It keeps every dispatcher and thread, so cancelRequests() can detach all listeners and then
 * interrupt all threads.
 */
package com.alronex.graphicblender.image.data;

import android.content.Context;
import android.os.Handler;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TaskExecutor {

    private final Handler mainHandler;
    private final Context applicationContext;
    /**
     * Finished threads are never removed; both lists are emptied only by cancelRequests().
     */
    private final List<Thread> runningRequestThreads = new LinkedList<>();
    private final List<GetBitmapsListenerDispatcher> runningDispatchers = new LinkedList<>();

    public TaskExecutor(Context applicationContext, Handler mainHandler) {
        this.applicationContext = applicationContext;
        this.mainHandler = mainHandler;
    }

    public void executeGetBitmapsRequest(List<String> imageUrlList, Map<String, String> httpHeaders, GetBitmapsListener listener) {
        // Every dispatcher is kept, so cancelRequests() detaches the listeners of all requests.
        // The requests themselves stop through the thread interrupt.
        GetBitmapsListenerDispatcher getBitmapsListenerDispatcher = new GetBitmapsListenerDispatcher(mainHandler, listener);
        runningDispatchers.add(getBitmapsListenerDispatcher);
        GetBitmapsRequest runnable = new GetBitmapsRequest(applicationContext, imageUrlList, httpHeaders, getBitmapsListenerDispatcher);

        // One new thread per call; nothing limits how many requests run at once.
        Thread getBitmapsRequestThread = new Thread(runnable);
        getBitmapsRequestThread.start();
        runningRequestThreads.add(getBitmapsRequestThread);
    }

    public void cancelRequests() {
        // Neither list is synchronized, and both methods use them without locking.
        for (GetBitmapsListenerDispatcher dispatcher : runningDispatchers) {
            dispatcher.removeListener();
        }
        runningDispatchers.clear();

        for (Thread thread : runningRequestThreads) {
            thread.interrupt();
        }
        runningRequestThreads.clear();
    }
}
