/*
 * Shows a one-button welcome dialog whose body is an animated GIF that plays a single time.
 * newInstance packs the branding colour, tag, request code, a dismiss label and a custom-view flag
 * into the fragment arguments, and the getCustomView override inflates the layout and starts the
 * Glide load into its image view.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class DonationClipsWelcomeDialog extends AlarmDialogFragmentNew {
    /**
     * Only a positive button is configured, so the dialog offers no choice beyond dismissing it.
     */
    public static DonationClipsWelcomeDialog newInstance(String tag, int requestCode, int brandingColor) {

        DonationClipsWelcomeDialog newFragment = new DonationClipsWelcomeDialog();

        Bundle args = new Bundle();
        args.putInt("branding_color", brandingColor);
        args.putString("tag", tag);
        args.putInt("request_code", requestCode);
        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.generic_dialog_dismiss);
        args.putBoolean("custom_view", true);

        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    protected View getCustomView(Bundle savedInstanceState) {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.donation_clips_welcome_dialog, null);
        ImageView donateGif = customView.findViewById(R.id.donation_clips_welcome_gif);

        // The GIF comes from a raw resource bundled with the app, so the listener only needs to
        // adjust playback.
        Glide.with(this)
                .asGif()
                .load(com.lorvirio.alarmmobile.android.frontpoint.R.raw.feedback_intro)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Limits the animation to one pass instead of looping. Returning false
                        // here and in onLoadFailed leaves Glide to show the result or handle the
                        // failure as it normally would.
                        resource.setLoopCount(1);
                        return false;
                    }
                })
                .into(donateGif);

        return customView;
    }
}
