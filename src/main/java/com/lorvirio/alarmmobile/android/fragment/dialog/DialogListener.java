package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.content.Intent;

/**
 * Receives the result of an AlarmDialogFragmentNew. The dialog finds its listener by tag.
 *
 * Result codes: 0 negative, 1 positive, 2 neutral, 3 cancel.
 */
public interface DialogListener
{
    String getListenerTag();

    void onDialogFinished(int requestCode, int resultCode, Intent data);
}
