package com.lorvirio.alarmmobile.android.feature.dashboard.presenter;

/**
 * What a device presentable does when it is clicked, long-clicked or when its dialog finishes.
 * Presentables only carry their behaviours; the screen showing them decides what to do.
 */
public interface Behavior {
}
