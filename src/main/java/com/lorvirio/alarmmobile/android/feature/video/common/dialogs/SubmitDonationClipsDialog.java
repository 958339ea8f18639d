/*
 * Builds a dialog where the user confirms submitting one or more clips, rates them with a
 * thumbs-up or thumbs-down toggle and may add a comment. newInstance stores the clip count and any
 * earlier rating and comment in the arguments. onCreateDialog reads them back, preferring saved
 * state after recreation, and getCustomView fills the layout and links the two ThumbsButton
 * objects so each clears the other. On submit or a tap on the terms text, setReturningArgs reads
 * the views through getExtraArgsState and stores the rating and a comment of at most 100
 * characters under extra_args. getCustomView must run before these reads, because they use the
 * views it assigns.
 */
package com.lorvirio.alarmmobile.android.feature.video.common.dialogs;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.animation.AnimationHelper;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;

public class SubmitDonationClipsDialog extends AlarmDialogFragmentNew {
    private static final String KEY_NUM_CLIPS = "NUM_CLIPS";
    private static final String KEY_CLIP_QUALITY_FEEDBACK = "CLIP_QUALITY_FEEDBACK";
    private static final String KEY_CLIP_QUALITY_COMMENTS = "CLIP_QUALITY_COMMENTS";

    /**
     * Kept so onSaveInstanceState can write it back; -1 when no count was supplied.
     */
    private int mNumClips;
    private ThumbsButton mThumbsUpButton;
    private ThumbsButton mThumbsDownButton;
    private EditText mCommentBox;

    public static SubmitDonationClipsDialog newInstance(String tag, int requestCode, int numClips, ClipQualityFeedbackEnum clipQualityFeedbackEnum,
                                                        String clipQualityComments, int brandingColor) {
        SubmitDonationClipsDialog newFragment = new SubmitDonationClipsDialog();

        Bundle args = new Bundle();
        args.putInt("branding_color", brandingColor);
        args.putString("tag", tag);
        args.putInt("request_code", requestCode);
        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.tfa_dialog_submit);
        args.putInt(NEGATIVE_BUTTON_RESOURCE_ID, R.string.cancel);
        args.putInt(KEY_NUM_CLIPS, numClips);
        args.putSerializable(KEY_CLIP_QUALITY_FEEDBACK, clipQualityFeedbackEnum);
        args.putString(KEY_CLIP_QUALITY_COMMENTS, clipQualityComments);

        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // Saved state takes precedence over the arguments, so a recreated dialog shows the rating
        // and comment the user had entered rather than the ones it was opened with.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();

        if (args != null) {
            // A missing count gives -1, which getCustomView treats like a single clip.
            mNumClips = args.getInt(KEY_NUM_CLIPS, -1);
            ClipQualityFeedbackEnum clipQualityFeedbackEnum = (ClipQualityFeedbackEnum) args.getSerializable(KEY_CLIP_QUALITY_FEEDBACK);
            if (clipQualityFeedbackEnum == null) {
                clipQualityFeedbackEnum = ClipQualityFeedbackEnum.NONE;
            }
            String clipQualityComments = args.getString(KEY_CLIP_QUALITY_COMMENTS, "");
            builder.customView(getCustomView(mNumClips, clipQualityFeedbackEnum, clipQualityComments), true);

            // Buttons always come from getArguments, because onSaveInstanceState here writes only
            // the clip count, rating and comment.
            initButtons(getArguments(), builder);
        }

        return builder.build();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        getExtraArgsState(savedInstanceState);
        // The rating and comment come from the current views through getExtraArgsState; the clip
        // count is added so onCreateDialog can rebuild the description text.
        savedInstanceState.putInt(KEY_NUM_CLIPS, mNumClips);
    }

    @Override
    protected void positiveButtonClicked() {
        // Only records the rating and comment into the arguments; this method sends no result
        // itself.
        setReturningArgs();
    }

    private View getCustomView(int numClips, ClipQualityFeedbackEnum clipQualityFeedbackEnum, String clipQualityComments) {
        View customView = LayoutInflater.from(getActivity()).inflate(R.layout.submit_donations_clips_dialog, null);

        TextView clipsDesc = customView.findViewById(R.id.submit_donation_clips_dialog_desc);
        // Any count above one picks the plural text, and 1, 0 or the -1 default pick the singular
        // one. For example, 3 clips gives the multi description.
        clipsDesc.setText(numClips > 1 ? R.string.donation_clips_dialog_multi_desc : R.string.donation_clips_dialog_single_desc);

        TextView termsAndConditions = customView.findViewById(R.id.submit_donation_clips_dialog_short_terms);
        termsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWaiver();
            }
        });

        View thumbsUpButton = customView.findViewById(R.id.submit_donation_clips_dialog_thumbs_up_button);
        View thumbsDownButton = customView.findViewById(R.id.submit_donation_clips_dialog_thumbs_down_button);
        mCommentBox = customView.findViewById(R.id.submit_donation_clips_dialog_comments);
        mCommentBox.setText(clipQualityComments);

        int unselectedColor = ContextCompat.getColor(getActivity(), R.color.button_gray_light);
        int thumbsUpSelectedColor = ContextCompat.getColor(getActivity(), R.color.adc_accent_green);
        int thumbsDownSelectedColor = ContextCompat.getColor(getActivity(), R.color.adc_accent_red);

        mThumbsUpButton = new ThumbsButton(thumbsUpButton, thumbsUpSelectedColor, unselectedColor);
        mThumbsDownButton = new ThumbsButton(thumbsDownButton, thumbsDownSelectedColor, unselectedColor);

        // Cross-linking makes a tap on one button clear the other, so user taps leave at most one
        // rating selected.
        mThumbsUpButton.setOtherButtonListener(mThumbsDownButton);
        mThumbsDownButton.setOtherButtonListener(mThumbsUpButton);

        // Restores a previous rating by toggling the matching button on, which also plays its
        // selection fade. NONE leaves both buttons unselected.
        if (clipQualityFeedbackEnum == ClipQualityFeedbackEnum.GOOD) {
            mThumbsUpButton.setAsSelected();
        } else if (clipQualityFeedbackEnum == ClipQualityFeedbackEnum.BAD) {
            mThumbsDownButton.setAsSelected();
        }

        return customView;
    }

    private void launchWaiver() {
        // The current rating and comment are stored before sendResultAndDismiss(4), so they are
        // already in the arguments when it runs.
        setReturningArgs();
        sendResultAndDismiss(4);
    }

    private void setReturningArgs() {
        // Reuses an existing extra_args bundle, so its other entries are kept and only the rating
        // and comment keys are overwritten.
        Bundle extraArgs = getArguments().getBundle("extra_args");
        if (extraArgs == null) {
            extraArgs = new Bundle();
        }
        getExtraArgsState(extraArgs);

        getArguments().putBundle("extra_args", extraArgs);
    }

    /**
     * Also used by onSaveInstanceState, so saved state and returned arguments share the same two
     * keys and formats.
     */
    private void getExtraArgsState(Bundle args) {
        if (args == null) {
            args = new Bundle();
        }

        String comments = mCommentBox.getText().toString();
        // Comments are cut to their first 100 characters. For example, a 130-character comment
        // keeps indices 0 to 99.
        if (comments.length() > 100) {
            comments = comments.substring(0, 100);
        }
        
        ClipQualityFeedbackEnum clipQualityFeedback = ClipQualityFeedbackEnum.NONE;
        // Thumbs up is checked first, so GOOD wins if both are selected; neither selected gives
        // NONE.
        if (mThumbsUpButton.isSelected()) {
            clipQualityFeedback = ClipQualityFeedbackEnum.GOOD;
        } else if (mThumbsDownButton.isSelected()) {
            clipQualityFeedback = ClipQualityFeedbackEnum.BAD;
        }

        args.putSerializable(KEY_CLIP_QUALITY_FEEDBACK, clipQualityFeedback);
        args.putString(KEY_CLIP_QUALITY_COMMENTS, comments);
    }

    /**
     * Wraps one thumb view. Its background colour is animated between two colours, and the view's
     * own selected flag holds the state.
     */
    private class ThumbsButton implements ThumbsListener {
        private View mButton;
        private Drawable mButtonBackground;
        private ValueAnimator mSelectedAnimation;
        private ValueAnimator mUnSelectedAnimation;

        private ThumbsListener mOtherButtonListener;

        public ThumbsButton(View button, int selectedDrawable, int unSelectedDrawable) {
            mButton = button;
            mButtonBackground = button.getBackground();

            AnimationHelper animationHelper = new AnimationHelper();
            // The two animators use the colour pair in opposite orders, one for entering and one
            // for leaving the selected state, and both pass 250 to the helper.
            mSelectedAnimation = animationHelper.fadeDrawableColorChange(unSelectedDrawable, selectedDrawable, mButtonBackground, 250, PorterDuff.Mode.SRC);
            mUnSelectedAnimation = animationHelper.fadeDrawableColorChange(selectedDrawable, unSelectedDrawable, mButtonBackground, 250, PorterDuff.Mode.SRC);

            createOnClickListener();
        }

        private void createOnClickListener() {
            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The tap toggles this button, so tapping an already selected thumb clears it;
                    // the other button is then cleared as well.
                    setAsSelected();
                    if (mOtherButtonListener != null) {
                        mOtherButtonListener.unselect();
                    }

                    // The counter-clockwise rotation runs first, and the clockwise one starts only
                    // when it ends.
                    Animation rotateCounterClockwiseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_thumb_counter_clockwise);
                    rotateCounterClockwiseAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            Animation rotateClockwiseAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_thumb_clockwise);
                            mButton.startAnimation(rotateClockwiseAnimation);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });

                    mButton.startAnimation(rotateCounterClockwiseAnimation);
                }
            });
        }


        /**
         * Toggles rather than only selecting, and the animation is chosen from the state before
         * the flip. For example, a selected button plays the unselect fade and ends unselected.
         */
        public void setAsSelected() {
            if (mButton.isSelected()) {
                mUnSelectedAnimation.start();
            } else {
                mSelectedAnimation.start();
            }

            mButton.setSelected(!mButton.isSelected());
        }

        public boolean isSelected() {
            return mButton.isSelected();
        }

        public void setOtherButtonListener(ThumbsListener otherListener) {
            mOtherButtonListener = otherListener;
        }

        @Override
        public void unselect() {
            // Does nothing when the button is already unselected, so no fade replays on it.
            if (mButton.isSelected()) {
                mButton.setSelected(false);
                mUnSelectedAnimation.start();
            }
        }
    }

    private interface ThumbsListener {
        void unselect();
    }
}
