package com.lorvirio.alarmmobile.android.feature.video.savedclips.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Shows a saved clip's player: the video area with the playback controls over it. A tap on the
 * video shows or hides the controls, unless they are turned off (setUseController).
 */
public class AlarmPlayerView extends FrameLayout {
    private final AlarmPlaybackControlView mController;

    private boolean mUseController = true;

    public AlarmPlayerView(Context context) {
        this(context, null);
    }

    public AlarmPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.alarm_player_view, this);
        mController = (AlarmPlaybackControlView) findViewById(R.id.player_controller);
        findViewById(R.id.player_video_surface).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleController();
            }
        });
    }

    /**
     * The player whose clip shows here; the controls drive it and show.
     */
    public void setPlayer(SimpleExoPlayer player) {
        mController.setPlayer(player);
        if (mUseController) {
            mController.show();
        }
    }

    public void setPrevNextOnClickListeners(OnClickListener prevListener, OnClickListener nextListener) {
        mController.setPrevNextOnClickListeners(prevListener, nextListener);
    }

    public void setControllerVisibilityListener(AlarmPlaybackControlView.VisibilityListener listener) {
        mController.setVisibilityListener(listener);
    }

    /**
     * False hides the controls and keeps them hidden.
     */
    public void setUseController(boolean useController) {
        mUseController = useController;
        if (!useController) {
            mController.hide();
        }
    }

    public void setPrevButtonEnabled(boolean enabled) {
        mController.setPrevButtonEnabled(enabled);
    }

    public void setNextButtonEnabled(boolean enabled) {
        mController.setNextButtonEnabled(enabled);
    }

    private void toggleController() {
        if (!mUseController) {
            return;
        }
        if (mController.isVisible()) {
            mController.hide();
        } else {
            mController.show();
        }
    }
}
