/*
 * Drives a LottieAnimationView through the PlayerDelegate calls. Load sets an event's composition
 * at frame zero, play and resume run it, and pause, stop and release halt it. Progress flows from
 * the view's update listener to callbacks.onProgress as a percentage. The end listener turns a
 * natural end into onProgress(100) and then onPlaybackEnd. onPlaybackStart fires once per load,
 * and every internal halt goes through cancel so that the end it triggers is ignored.
 */
package com.lorvirio.module.dsplayer.delegate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.model.DsEvent;

/**
 * Plays an event without a clip: its Lottie animation, once, in the animation view. The
 * animation's progress is the event's progress.
 */
class AnimationPlayerDelegate implements PlayerDelegate {

    private final PlayerCallbacks callbacks;
    private final LottieAnimationView animationView;

    /**
     * loaded holds from a load with animation data until release or a load without data; started
     * records that onPlaybackStart went out for this event; ended is set at the natural end.
     */
    private boolean loaded = false;
    private boolean started = false;
    private boolean ended = false;

    /**
     * Set while this delegate itself cancels the animation, so the end Lottie may report for a
     * cancel is not taken for the event's end.
     */
    private boolean cancelling = false;

    private final ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Lottie progress runs from 0 to 1 and is scaled to percent, so 0.25 is sent as 25.
            callbacks.onProgress(animationView.getProgress() * 100f);
        }
    };

    private final Animator.AnimatorListener endListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Lottie reports an end only when the animation reaches its last frame (at a
            // progress just under 1) or is cancelled.
            if (!cancelling && loaded) {
                ended = true;
                callbacks.onProgress(100f);
                callbacks.onPlaybackEnd();
            }
        }
    };

    AnimationPlayerDelegate(PlayerCallbacks callbacks, LottieAnimationView animationView) {
        this.callbacks = callbacks;
        this.animationView = animationView;
        animationView.addAnimatorUpdateListener(updateListener);
        animationView.addAnimatorListener(endListener);
    }

    @Override
    public void load(DsEvent event) {
        // Cancels first so that the previous event's animation stops without its end being
        // reported.
        cancel();
        // Without animation data the delegate stays unloaded, so a later play or resume reports
        // INVALID_OPERATION.
        if (event.getAnimJson() == null) {
            loaded = false;
            callbacks.onError(DSErrorListener.ErrorCode.PLAYLIST_PARSE_ERROR);
            return;
        }
        // A repeat count of 0 plays the animation once, so the end listener fires after a single
        // pass.
        animationView.setRepeatCount(0);
        animationView.setComposition(event.getAnimJson());
        animationView.setProgress(0f);
        loaded = true;
        started = false;
        ended = false;
    }

    @Override
    public void play() {
        // Playing again after the end rewinds to frame zero; otherwise resume would stay at the
        // last frame.
        if (loaded && ended) {
            ended = false;
            animationView.setProgress(0f);
        }
        resume();
    }

    @Override
    public void resume() {
        if (!loaded) {
            callbacks.onError(DSErrorListener.ErrorCode.INVALID_OPERATION);
            return;
        }
        if (!started) {
            started = true;
            callbacks.onPlaybackStart();
        }
        animationView.resumeAnimation();
    }

    @Override
    public void pause() {
        animationView.pauseAnimation();
    }

    @Override
    public void stop() {
        // Stop rewinds but keeps loaded and started, so the next play runs from zero without a
        // second onPlaybackStart.
        cancel();
        ended = false;
        animationView.setProgress(0f);
    }

    @Override
    public void release() {
        cancel();
        // Once the listeners are removed, the view sends this delegate no more progress or end
        // reports.
        animationView.removeUpdateListener(updateListener);
        animationView.removeAnimatorListener(endListener);
        loaded = false;
    }

    @Override
    public boolean isPlaying() {
        return loaded && animationView.isAnimating();
    }

    private void cancel() {
        // The flag covers the end that the view reports while cancelAnimation runs, and it is
        // cleared right after.
        cancelling = true;
        animationView.cancelAnimation();
        cancelling = false;
    }
}
