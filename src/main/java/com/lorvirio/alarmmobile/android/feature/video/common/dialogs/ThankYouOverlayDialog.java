/*
 * Builds its content view in onCreateDialog and uses that view to host the close timer. onStart
 * posts a delayed dismiss on the view and onStop removes it, so the timer only runs while the
 * dialog is started and starts over at full length on each start. Tapping the content or outside
 * the dialog closes it sooner.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Thanks the user after clips were submitted. It reports no result: it closes when tapped, and by
 * itself after a few seconds.
 */
public class ThankYouOverlayDialog extends DialogFragment {
    private static final long AUTO_DISMISS_DELAY_MS = 3000;

    private final Runnable mAutoDismiss = new Runnable() {
        @Override
        public void run() {
            // The isAdded check skips the dismiss once the fragment has been detached.
            // dismissAllowingStateLoss lets it close even after the activity has saved its state.
            if (isAdded()) {
                dismissAllowingStateLoss();
            }
        }
    };

    private View mContentView;

    public static ThankYouOverlayDialog newInstance() {
        return new ThankYouOverlayDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(getActivity());

        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.thank_you_overlay_dialog, null);
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        dialog.setContentView(mContentView);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // mContentView is set in onCreateDialog, which DialogFragment runs before onStart.
        mContentView.postDelayed(mAutoDismiss, AUTO_DISMISS_DELAY_MS);
    }

    @Override
    public void onStop() {
        // The pending dismiss is removed before super.onStop, so it cannot fire while the dialog
        // is stopped.
        mContentView.removeCallbacks(mAutoDismiss);

        super.onStop();
    }
}
