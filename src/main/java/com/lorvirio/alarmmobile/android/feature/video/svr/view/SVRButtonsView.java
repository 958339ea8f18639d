/*
 * A bar of five player controls (play, speed, scale, calendar and fullscreen) that are inflated
 * from one layout and send every click to a single registered listener. The caller pushes playback
 * state back in through the setters. These swap the play icon, set the speed and scale labels, and
 * toggle each button's selected look. Clicks that arrive while no listener is set are dropped, and
 * setEnabled passes its flag down to all five buttons.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRState;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * View hosting the SVR player buttons.
 */
public class SVRButtonsView extends LinearLayout {

    /**
     * Kept so setSpeedButtonState can resolve its format string after construction.
     */
    private Context mContext;
    private ImageView mPlayButton;
    private TextView mSpeedButton;
    private TextView mScaleButton;
    private ImageView mCalendarButton;
    private ImageView mFullscreenButton;
    /**
     * Only one listener is held, so setting another replaces it; null stops all forwarding.
     */
    private SvrButtonListener mSvrButtonListener;

    public SVRButtonsView(Context context) {
        super(context);
        init(context);
    }

    public SVRButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SVRButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SVRButtonsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Every constructor ends here; inflate attaches the layout with this view as root, so the
     * lookups below find its children, and each id must exist there with the cast widget type or
     * construction fails.
     */
    private void init(Context context) {
        final View view = inflate(context, R.layout.svr_buttons_view, this);

        mContext = context;
        mPlayButton = (ImageView) view.findViewById(R.id.svr_play_button);
        mSpeedButton = (TextView) view.findViewById(R.id.svr_playback_speed_button);
        mScaleButton = (TextView) view.findViewById(R.id.svr_scale_button);
        mCalendarButton = (ImageView) view.findViewById(R.id.svr_calendar_button);
        mFullscreenButton = (ImageView) view.findViewById(R.id.svr_fullscreen_button);

        // Registered only after the lookups, because each click handler dereferences one of the
        // button fields.
        initClickListeners();
    }

    public void setSvrButtonListener(SvrButtonListener svrButtonListener) {
        mSvrButtonListener = svrButtonListener;
    }

    private void initClickListeners() {
        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener yet set, the click is ignored rather than throwing.
                if (mSvrButtonListener != null) {
                    mSvrButtonListener.onPlayButtonClicked();
                }
            }
        });
        mSpeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSvrButtonListener != null) {
                    mSvrButtonListener.onSpeedButtonClicked();
                }
            }
        });
        mScaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSvrButtonListener != null) {
                    mSvrButtonListener.onScaleButtonClicked();
                }
            }
        });
        mCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSvrButtonListener != null) {
                    mSvrButtonListener.onCalendarButtonClicked();
                }
            }
        });
        mFullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSvrButtonListener != null) {
                    mSvrButtonListener.onFullscreenButtonClicked();
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The base call only flags this container and does not pass the state down to its
        // children, so each button is set below to stop taking clicks.
        super.setEnabled(enabled);
        mPlayButton.setEnabled(enabled);
        mSpeedButton.setEnabled(enabled);
        mScaleButton.setEnabled(enabled);
        mCalendarButton.setEnabled(enabled);
        mFullscreenButton.setEnabled(enabled);
    }

    /**
     * CONNECTING and PLAYING both show the pause icon, STOPPED and DISCONNECTING show play, and
     * any other state leaves the icon as it was; a null state throws NullPointerException at the
     * switch.
     */
    public void setPlayingState(SVRState playingState) {
        switch (playingState) {
            case CONNECTING:
            case PLAYING:
                mPlayButton.setImageResource(R.drawable.icn_pause);
                break;
            case STOPPED :
            case DISCONNECTING:
                mPlayButton.setImageResource(R.drawable.icn_play);
                break;
            default:
                break;
        }
    }

    public void setSpeedButtonSelected(boolean selected) {
        mSpeedButton.setSelected(selected);
    }

    public void setScaleButtonSelected(boolean selected) {
        mScaleButton.setSelected(selected);
    }

    public void setCalendarButtonSelected(boolean selected) {
        mCalendarButton.setSelected(selected);
    }

    public void setSpeedButtonState(int speed) {
        // The speed fills the argument in the svr_playback_speed_x pattern, e.g. speed 2 supplies
        // 2 to its placeholder, formatted in the default locale.
        mSpeedButton.setText(String.format(mContext.getString(R.string.svr_playback_speed_x), speed));
    }

    /**
     * A null scale throws NullPointerException at the switch rather than reaching the hour
     * fallback.
     */
    public void setScaleButtonState(SVRScale scale) {
        // Set the scale button label for the given timeline scale
        switch (scale) {
            case HOUR:
                mScaleButton.setText(R.string.svr_timeline_scale_hour);
                break;
            case DAY:
                mScaleButton.setText(R.string.svr_timeline_scale_day);
                break;
            case WEEK:
                mScaleButton.setText(R.string.svr_timeline_scale_week);
                break;
            default:
                // Fall back to the hour label
                mScaleButton.setText(R.string.svr_timeline_scale_hour);
                break;
        }
    }

    /*package*/ interface SvrButtonListener {
        /**
         * Each method is called from the click handler of exactly one button, with no arguments,
         * so the receiver must read any state it needs from elsewhere.
         */
        void onPlayButtonClicked();
        void onSpeedButtonClicked();
        void onScaleButtonClicked();
        void onCalendarButtonClicked();
        void onFullscreenButtonClicked();
    }

}
