package com.lorvirio.alarmmobile.android.view;

/**
 * An adapter that keeps the state shown by a view.
 *
 * @param <V> the view the adapter drives
 * @param <S> the type of the state
 */
public interface StateAdapter<V, S> {

    S getState();
}
