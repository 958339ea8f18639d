package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.List;

/**
 * Delivers the result of a dialog to the DialogListener whose listener tag equals the dialog's tag.
 * The listener is looked up when the result is sent, not when the dialog is shown, so a listener
 * recreated meanwhile (rotation) still gets the result.
 */
public class AlarmDialogFragmentResultHandler {
    private final DialogFragment mDialog;
    private final int mRequestCode;
    private final String mTag;

    /**
     * @param dialog      the dialog sending the result; its activity is searched for the listener
     * @param requestCode the request code handed back to the listener
     * @param tag         the listener tag to look for
     */
    public AlarmDialogFragmentResultHandler(DialogFragment dialog, int requestCode, String tag) {
        mDialog = dialog;
        mRequestCode = requestCode;
        mTag = tag;
    }

    /**
     * Calls onDialogFinished on the matching listener. Without a match the result is logged and
     * dropped.
     *
     * @param data       the result intent
     * @param resultCode 0 negative, 1 positive, 2 neutral, 3 cancel
     */
    public void sendResult(Intent data, int resultCode) {
        DialogListener listener = findListener();

        if (listener != null) {
            listener.onDialogFinished(mRequestCode, resultCode, data);
        } else {
            AlarmLogger.w("No dialog listener found for tag " + mTag + " (request code " + mRequestCode + ").");
        }
    }

    /**
     * Searches the activity's fragments first (each fragment before its child fragments), then the
     * activity itself.
     */
    private DialogListener findListener() {
        FragmentActivity activity = mDialog.getActivity();

        if (activity == null) {
            return null;
        }

        DialogListener listener = findListenerInFragments(activity.getSupportFragmentManager().getFragments());

        if (listener == null && activity instanceof DialogListener && hasMatchingTag((DialogListener) activity)) {
            listener = (DialogListener) activity;
        }

        return listener;
    }

    private DialogListener findListenerInFragments(List<Fragment> fragments) {
        if (fragments == null) {
            return null;
        }

        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }

            if (fragment instanceof DialogListener && hasMatchingTag((DialogListener) fragment)) {
                return (DialogListener) fragment;
            }

            // A fragment that is not attached has no child fragment manager to search.
            if (fragment.isAdded()) {
                DialogListener childListener = findListenerInFragments(fragment.getChildFragmentManager().getFragments());

                if (childListener != null) {
                    return childListener;
                }
            }
        }

        return null;
    }

    private boolean hasMatchingTag(DialogListener listener) {
        // A null dialog tag matches no listener.
        return mTag != null && TextUtils.equals(mTag, listener.getListenerTag());
    }
}
