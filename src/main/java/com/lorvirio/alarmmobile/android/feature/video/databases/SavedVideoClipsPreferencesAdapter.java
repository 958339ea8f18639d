/*
 * Stores a single flag in a private SharedPreferences file that records whether the welcome dialog
 * has been seen.
 */
package com.lorvirio.alarmmobile.android.feature.video.databases;

import android.content.Context;

import com.lorvirio.alarmmobile.android.database.BasePreferencesAdapter;

public class SavedVideoClipsPreferencesAdapter extends BasePreferencesAdapter {
    private static final String PREFS_NAME = "SAVED_VIDEO_CLIPS_PREFS";
    private static final String HAS_SEEN_WELCOME_DIALOG_KEY = "HAS_SEEN_WELCOME_DIALOG";

    public SavedVideoClipsPreferencesAdapter(Context context) {
        super(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public boolean hasSeenWelcomeDialog() {
        // Reads false until putHasSeenWelcomeDialog has run, since that method only writes true
        // and nothing here clears it.
        return getBoolean(HAS_SEEN_WELCOME_DIALOG_KEY, false);
    }

    public void putHasSeenWelcomeDialog() {
        putBoolean(HAS_SEEN_WELCOME_DIALOG_KEY, true);
    }
}
