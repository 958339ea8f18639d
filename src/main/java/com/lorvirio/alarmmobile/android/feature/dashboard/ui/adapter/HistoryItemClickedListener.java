package com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter;

import android.os.Bundle;

/**
 * Told when a clickable event history row is tapped, with the data the row carries (for a saved
 * clip, its ids under "CLIP_IDS").
 */
public interface HistoryItemClickedListener {

    void onHistoryItemClicked(Bundle data);
}
