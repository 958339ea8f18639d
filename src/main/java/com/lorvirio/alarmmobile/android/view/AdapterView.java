package com.lorvirio.alarmmobile.android.view;

/**
 * A view that shows what an adapter describes. The adapter is set once and the view redraws from
 * it on every update().
 *
 * @param <A> the adapter type
 */
public interface AdapterView<A> {

    void setAdapter(A adapter);

    /**
     * Redraws the view from its adapter.
     */
    void update();
}
