/*
 * Drives an ExoPlayer from on-screen controls: a play/pause button, a seek bar, a position text
 * and optional previous/next buttons. The player's event listener and two posted Runnables keep
 * the view in step with the player. Each state change refreshes the icon and position through
 * updateAll. The progress Runnable re-posts itself every 500 ms while the clip plays and the
 * controls are visible, and the hide Runnable fires 3000 ms after the last show or seek while
 * playing. The seek bar listener, updateProgress and scheduleHide share the mSeeking flag, so the
 * player's position never overwrites the bar during a drag. With no player set, the controls show
 * "0:00" and do nothing.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.Locale;

/**
 * The playback controls over a saved clip: play / pause, the previous and next clip (shown once
 * their listeners are set), and the position, which the seek bar also moves. While the clip plays
 * the controls hide themselves after a few seconds; the visibility listener hears each change.
 */
public class AlarmPlaybackControlView extends FrameLayout {

    /**
     * Told when the controls show (View.VISIBLE) or hide (View.GONE).
     */
    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }

    /**
     * Each scheduleHide call restarts this count, so a show, a player state change or a finished
     * seek gives the controls another 3 s.
     */
    private static final long HIDE_AFTER_MS = 3000;

    /**
     * Interval between position refreshes while the clip plays and the controls are visible.
     */
    private static final long PROGRESS_EVERY_MS = 500;

    private final ImageButton mPrevButton;
    private final ImageButton mPlayPauseButton;
    private final ImageButton mNextButton;
    private final SeekBar mSeekBar;
    private final TextView mPositionText;

    /**
     * May be null; every use in this class checks for null before calling it.
     */
    private ExoPlayer mPlayer;
    private VisibilityListener mVisibilityListener;
    /**
     * True between touching and releasing the seek bar: updateProgress then leaves the bar and
     * text alone and scheduleHide posts nothing, so the thumb does not jump back and the controls
     * do not vanish mid-drag.
     */
    private boolean mSeeking;

    /**
     * Added to the player in setPlayer and removed when another player replaces it; only state,
     * error and discontinuity events change what is shown.
     */
    private final ExoPlayer.EventListener mPlayerListener = new ExoPlayer.EventListener() {
        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            // Pausing, buffering or ending lands here too, and scheduleHide first removes any
            // pending hide, so the controls stop counting down as soon as the clip is no longer
            // playing.
            updateAll();
            if (isShown()) {
                scheduleHide();
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            updateAll();
        }

        @Override
        public void onPositionDiscontinuity() {
            // A seek or a jump in the clip moves the position at once, so the bar is refreshed now
            // rather than at the next 500 ms tick.
            updateProgress();
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        }
    };

    /**
     * Posted only by updateProgress, which re-posts it. The loop ends when playback stops, hide()
     * runs or the view leaves the window.
     */
    private final Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public AlarmPlaybackControlView(Context context) {
        this(context, null);
    }

    public AlarmPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated into this view, so the layout must contain every id looked up below.
        LayoutInflater.from(context).inflate(R.layout.alarm_playback_control_view, this);
        mPrevButton = (ImageButton) findViewById(R.id.player_prev_button);
        mPlayPauseButton = (ImageButton) findViewById(R.id.player_play_pause_button);
        mNextButton = (ImageButton) findViewById(R.id.player_next_button);
        mSeekBar = (SeekBar) findViewById(R.id.player_seek_bar);
        mPositionText = (TextView) findViewById(R.id.player_position_text);

        mPlayPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags update the text, to show where the seek will land; setProgress calls
                // from updateProgress set the text themselves. Progress is in milliseconds because
                // setMax takes the duration in ms, so 75000 of 180000 reads "1:15 / 3:00".
                if (fromUser) {
                    mPositionText.setText(positionText(progress, seekBar.getMax()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mSeeking = true;
                // Cancels the pending hide so the controls stay up for the whole drag.
                removeCallbacks(mHide);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSeeking = false;
                if (mPlayer != null) {
                    // The player seeks only on release, once per drag instead of once per thumb
                    // movement.
                    mPlayer.seekTo(seekBar.getProgress());
                }
                // mSeeking is already false here, so a playing clip gets a fresh hide countdown.
                scheduleHide();
            }
        });
    }

    /**
     * The player the controls drive; null leaves them idle.
     */
    public void setPlayer(ExoPlayer player) {
        // Detaches the old player so its events stop refreshing this view.
        if (mPlayer != null) {
            mPlayer.removeListener(mPlayerListener);
        }
        mPlayer = player;
        if (player != null) {
            player.addListener(mPlayerListener);
        }
        // Refreshes the icon and position for the new player; with null, this shows the idle play
        // icon and "0:00".
        updateAll();
    }

    public void setVisibilityListener(VisibilityListener listener) {
        mVisibilityListener = listener;
    }

    /**
     * Shows the previous and next buttons with these listeners.
     */
    public void setPrevNextOnClickListeners(OnClickListener prevListener, OnClickListener nextListener) {
        mPrevButton.setOnClickListener(prevListener);
        mNextButton.setOnClickListener(nextListener);
        // A null listener makes the button GONE, so the previous and next buttons appear only once
        // a listener is given.
        mPrevButton.setVisibility(prevListener != null ? VISIBLE : GONE);
        mNextButton.setVisibility(nextListener != null ? VISIBLE : GONE);
    }

    public void setPrevButtonEnabled(boolean enabled) {
        setButtonEnabled(mPrevButton, enabled);
    }

    public void setNextButtonEnabled(boolean enabled) {
        setButtonEnabled(mNextButton, enabled);
    }

    private static void setButtonEnabled(View button, boolean enabled) {
        button.setEnabled(enabled);
        // Disabled buttons stay visible but dimmed to 40% opacity.
        button.setAlpha(enabled ? 1f : 0.4f);
    }

    public void show() {
        // The listener hears only real changes; calling show again on visible controls just
        // refreshes them and restarts the hide countdown.
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
            if (mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChange(VISIBLE);
            }
        }
        updateAll();
        scheduleHide();
    }

    public void hide() {
        // Both timers stop, so no progress refresh or second hide runs while the controls are
        // gone.
        removeCallbacks(mHide);
        removeCallbacks(mUpdateProgress);
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (mVisibilityListener != null) {
                mVisibilityListener.onVisibilityChange(GONE);
            }
        }
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending Runnables are dropped so none runs after the view has left its window.
        removeCallbacks(mHide);
        removeCallbacks(mUpdateProgress);
    }

    /**
     * Plays or pauses; a clip played to its end starts again.
     */
    private void playOrPause() {
        if (mPlayer == null) {
            return;
        }
        // Once the clip has ended, toggling play-when-ready alone would not play it again, so the
        // player seeks to the start and then plays.
        if (mPlayer.getPlaybackState() == ExoPlayer.STATE_ENDED) {
            mPlayer.seekTo(0);
            mPlayer.setPlayWhenReady(true);
        } else {
            mPlayer.setPlayWhenReady(!mPlayer.getPlayWhenReady());
        }
    }

    /**
     * While the clip plays the controls hide after a while; paused, they stay.
     */
    private void scheduleHide() {
        removeCallbacks(mHide);
        // Counts only real playback: play-when-ready set and state READY, so the controls do not
        // hide while buffering, paused, ended or mid-drag.
        if (mPlayer != null && mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == ExoPlayer.STATE_READY && !mSeeking) {
            postDelayed(mHide, HIDE_AFTER_MS);
        }
    }

    private void updateAll() {
        // An ended clip counts as not playing even if play-when-ready is still set, so the button
        // shows play and pressing it replays the clip.
        boolean playing = mPlayer != null && mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() != ExoPlayer.STATE_ENDED;
        mPlayPauseButton.setImageResource(playing ? R.drawable.icn_pause : R.drawable.icn_play);
        mPlayPauseButton.setContentDescription(getResources().getString(playing ? R.string.player_pause : R.string.player_play));
        updateProgress();
    }

    /**
     * Shows the position and, while the clip plays and the controls show, looks again shortly.
     */
    private void updateProgress() {
        removeCallbacks(mUpdateProgress);
        long duration = mPlayer == null ? -1 : mPlayer.getDuration();
        long position = mPlayer == null ? 0 : mPlayer.getCurrentPosition();
        if (!mSeeking) {
            // A negative duration (none known, or no player) gives a max of 0. Positions and
            // durations are milliseconds cast to int.
            mSeekBar.setMax((int) Math.max(duration, 0));
            mSeekBar.setProgress((int) position);
            mPositionText.setText(positionText(position, duration));
        }
        // Uses the same playing test as scheduleHide, plus visibility, so hidden or paused
        // controls stop polling.
        if (isVisible() && mPlayer != null && mPlayer.getPlayWhenReady() && mPlayer.getPlaybackState() == ExoPlayer.STATE_READY) {
            postDelayed(mUpdateProgress, PROGRESS_EVERY_MS);
        }
    }

    /**
     * "m:ss / m:ss", the second part left out while the length is not known.
     */
    private static String positionText(long positionMs, long durationMs) {
        String position = time(positionMs);
        // For example, (5000, -1) gives "0:05", and (5000, 60000) gives "0:05 / 1:00".
        return durationMs < 0 ? position : position + " / " + time(durationMs);
    }

    private static String time(long ms) {
        // Minutes are not folded into hours: 3725000 ms is 3725 s, shown as "62:05". Locale.US
        // keeps the digits ASCII.
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
