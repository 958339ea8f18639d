package com.lorvirio.module.dsplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvirio.module.dsplayer.delegate.PlayerCallbacks;
import com.lorvirio.module.dsplayer.delegate.PlayerDelegate;
import com.lorvirio.module.dsplayer.delegate.PlayerDelegateFactory;
import com.lorvirio.module.dsplayer.model.DsEvent;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.listeners.ErrorCallback;
import com.lorvirio.module.dsplayer.listeners.PlayerEventListener;

/**
 * View that plays playlist events either as video or as Lottie animation.
 * It holds the video views, the animation view, a loading animation and
 * a play/pause state icon.
 */
public class DSPlayerView extends FrameLayout implements View.OnClickListener, PlayerCallbacks {

    private static final String TAG = "DS_" + DSPlayerView.class.getSimpleName();

    PlayerEventListener playerListener;              //Player callback to receive player events
    ErrorCallback errorListener;                     //Player callback to receive error events

    private TextureView videoView;                   //Video view to display video rendered
    private LottieAnimationView animationView;              //Animation view used for events without video
    private LottieAnimationView loadingView;                //Loading animator
    private ImageView playStateImage;                //Play state icon view

    /**
     * -1 means no icon. showPlayStateIcon treats -1 as "hide the icon" rather than passing it to
     * setImageResource.
     */
    private int playIconRes = -1;                    //Play state icon
    private int pauseIconRes = -1;                   //Pause state icon

    private boolean loading = false;                 //Loading state of player view
    /**
     * Only play() and resume() set this, and pause() and stop() clear it. onAttachedToWindow
     * restarts playback only while it is true.
     */
    private boolean playRequested = false;           //Indicates if play is requested on player view

    /**
     * videoView alternates between this view and secondVideoView. loadPlaylistItem switches to the
     * other one for each video item, so the outgoing video can fade out while the next loads.
     */
    private TextureView backVideoView;               //Helper video view used to ease UI changes between video items
    private TextureView secondVideoView;             //Helper video view used to ease UI changes between video items

    private PlayerDelegateFactory playerDelegateFactory;         //Factory object, creating DelegationPlayer objects
    PlayerDelegate playerDelegate;                           //PlayerDelegate to delegate playing tasks of different types

    /**
     * Last progress value forwarded. onProgress drops a value equal to this one, so repeated ticks
     * reach the listener only once.
     */
    private float progress = 0f;                     //Progress of current event playing in %

    /**
     * Must be set before setLoading(false), onPlaybackStart or onProgress run, because they read
     * it without a null check.
     */
    DsEvent currentItem;                              //Current item in view


    public DSPlayerView(Context context) {
        super(context);
        initView(null);
    }

    public DSPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public DSPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Initializes this view instance. Inflates the layout and retrieves and attaches the
     * view objects. Also uses attributes parsed from the DSPlayerView tag.
     *
     * @param attrs
     */
    private void initView(AttributeSet attrs) {

        //Inflate layout
        final View rootView = inflate(getContext(), R.layout.dsplayer_view, this);

        //Get on-screen view instances which are defined in layout
        animationView = rootView.findViewById(R.id.animView);
        loadingView = findViewById(R.id.loadingAnimation);
        videoView = rootView.findViewById(R.id.videoView);
        // Starting with videoView == backVideoView means the first video item loads into
        // secondVideoView.
        backVideoView = videoView;
        secondVideoView = findViewById(R.id.videoView2);

        //Get pseudo-player controls
        playStateImage = findViewById(R.id.playStateImage);

        //Get player attributes
        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.DSPlayerView,
                    0, 0);
            try {
                playIconRes = a.getResourceId(R.styleable.DSPlayerView_playIcon, -1);
                pauseIconRes = a.getResourceId(R.styleable.DSPlayerView_pauseIcon, -1);

                // If neither icon attribute is given, the icon view becomes GONE.
                // showPlayStateIcon never shows a GONE view, so icons stay off for this instance.
                if (pauseIconRes != -1 || playIconRes != -1) {
                    // The same size is used for width and height, so the icon is square. The
                    // default dimension applies when the attribute is absent.
                    int size = a.getDimensionPixelSize(R.styleable.DSPlayerView_playPauseIconDimen, getResources().getDimensionPixelSize(R.dimen.defaultPlayPauseIconDimen));
                    playStateImage.getLayoutParams().width = size;
                    playStateImage.getLayoutParams().height = size;
                    int tintColor = a.getColor(R.styleable.DSPlayerView_playPauseIconTint, getResources().getColor(R.color.defaultPlayPauseIconColor));
                    playStateImage.setColorFilter(tintColor);
                } else {
                    playStateImage.setVisibility(GONE);
                }
            } finally {
                // A TypedArray must be recycled. finally does this even if reading an attribute
                // throws.
                a.recycle();
            }
        } else {
            // Views created from code get no icons and keep the icon view GONE permanently.
            playStateImage.setVisibility(GONE);
            playIconRes = pauseIconRes = -1;
        }

        // Clicks toggle play and pause. onPlaybackEnd removes this listener and onPlaybackStart
        // restores it.
        setOnClickListener(this);
    }

    /**
     * Updates layouts loading animation based on the given event type.
     */
    private void updateLoadingState(DsEvent item, boolean loading) {
        if (loading) {

            // Rewinds the loading animation so each loading phase starts it from the beginning.
            loadingView.setProgress(0);
            loadingView.playAnimation();

            videoView.setVisibility(INVISIBLE);
            animationView.setVisibility(INVISIBLE);
            loadingView.setVisibility(VISIBLE);

        } else {

            loadingView.cancelAnimation();
            loadingView.setVisibility(INVISIBLE);
            animationView.setVisibility(VISIBLE);
            // The video view is shown only for items with a media URL. The animation view is made
            // visible in both cases.
            if (TextUtils.isEmpty(item.getMediaUrl())) {
                videoView.setVisibility(INVISIBLE);
            } else {
                videoView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Initializes the PlayerDelegationFactory. If the factory is already
     * initialized then it's released first.
     */
    void initDelegateFactory() {
        // The previous factory is released before being replaced, so calling this again does not
        // keep two factories.
        if (getPlayerDelegateFactory() != null) {
            getPlayerDelegateFactory().release();
        }

        // Passes the application context, so the factory does not hold on to this view's Context.
        playerDelegateFactory = new PlayerDelegateFactory().init(getContext().getApplicationContext());
    }

    /**
     * Shows icon for current play state. Icon is shown for a while then
     * be hidden
     */
    void showPlayStateIcon(int stateIcon) {

        // GONE means icons were disabled at init. INVISIBLE is the normal resting state after a
        // fade, so it must not block showing again.
        if (playStateImage.getVisibility() != GONE) {

            if (stateIcon != -1) {
                playStateImage.setImageResource(stateIcon);
                playStateImage.setVisibility(VISIBLE);
                // Alpha is reset so a quick second click restarts from fully visible. The icon
                // holds for 500 ms, fades over 1000 ms and is hidden about 1.5 s after the click.
                playStateImage.setAlpha(1f);
                playStateImage
                        .animate()
                        .alpha(0f)
                        .setDuration(1000)
                        .setStartDelay(500)
                        .setInterpolator(new DecelerateInterpolator())
                        .withLayer()
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                playStateImage.setVisibility(INVISIBLE);
                            }
                        }).start();
            } else {
                playStateImage.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Fades out the Video specified in the parameter by applying UI animation
     */
    void fadeOutVideo(final TextureView aView) {
        // Fades linearly over 500 ms, then becomes INVISIBLE so the hidden view no longer draws.
        aView.setAlpha(1f);
        aView.animate()
                .alpha(0f)
                .setInterpolator(new LinearInterpolator())
                .setDuration(500)
                .withLayer()
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        aView.setVisibility(INVISIBLE);
                    }
                });
    }

    /**
     * Loads the given event into a player delegate matching its type.
     */
    void loadPlaylistItem(final DsEvent item) {

        //Release previous delegate
        if (getPlayerDelegate() != null) {
            // The old delegate is released before any new one is created for the incoming item.
            getPlayerDelegate().release();
        }

        //Set current item
        currentItem = item;

        //Fade out video, before anything
        fadeOutVideo(videoView);

        if (!TextUtils.isEmpty(item.getMediaUrl())) {

            // For example, if the current view is backVideoView, the next video goes to
            // secondVideoView, and the one after that back again.
            if (videoView.equals(backVideoView)) {
                //Set second video view as main view
                videoView = secondVideoView;
            } else {
                //Set back video view as main view
                videoView = backVideoView;
            }

            playerDelegate = playerDelegateFactory.createVideoDelegate(this, animationView, videoView);

        } else if (item.getAnimJson() != null) { //Event with anim_json

            // Animation items have no loading phase, so loading is cleared and updateLoadingState
            // shows content at once. Video items keep the current loading value.
            loading = false;
            playerDelegate = playerDelegateFactory.createAnimationDelegate(this, animationView);

        } else { //Invalid event

            //Notify about playlist parse error
            onError(DSErrorListener.ErrorCode.PLAYLIST_PARSE_ERROR);
            // Returns before updateLoadingState and load, so the view and delegate are left as
            // they were apart from the earlier release and fade.
            return;
        }
        updateLoadingState(currentItem, loading);

        // Called after the loading UI is updated, so any loading callback from the delegate
        // overrides that initial state.
        getPlayerDelegate().load(item);
    }

    /**
     * Initiates play
     */
    void play() {
        if (getPlayerDelegate() != null) {
            // Set only when a delegate exists, so a play request with nothing loaded is not
            // remembered for reattach.
            playRequested = true;
            getPlayerDelegate().play();
        }
    }

    /**
     * Fades in the given videoview by applying UI animation.
     */
    void fadeInVideo(final TextureView aView) {
        // The view starts transparent and becomes VISIBLE when the animation starts, then ramps to
        // full alpha over 500 ms.
        aView.setAlpha(0);
        aView
                .animate()
                .alpha(1)
                .setInterpolator(new LinearInterpolator())
                .setDuration(500)
                .withLayer()
                .withStartAction(new Runnable() {
                    @Override
                    public void run() {
                        aView.setVisibility(VISIBLE);
                    }
                });
    }

    /**
     * Plays the given event by loading it and resuming playback.
     */
    void playItem(DsEvent item) {
        loadPlaylistItem(item);
        // resume() reports INVALID_OPERATION when there is no delegate at all.
        resume();
    }

    /**
     * Resumes playing a paused item
     */
    void resume() {
        if (getPlayerDelegate() != null) {
            getPlayerDelegate().resume();
            playRequested = true;
        } else {
            onError(DSErrorListener.ErrorCode.INVALID_OPERATION);
        }
    }

    /**
     * Pauses the playing item
     */
    void pause() {
        if (getPlayerDelegate() != null) {
            getPlayerDelegate().pause();
            playRequested = false;
        } else {
            onError(DSErrorListener.ErrorCode.INVALID_OPERATION);
        }
    }

    /**
     * Releases inner resources (player delegate and its factory) used by the player view.
     * Also removes all listeners.
     */
    void release() {
        if (getPlayerDelegate() != null) {
            getPlayerDelegate().release();
            playerDelegate = null;
        }

        // Not null-checked. initDelegateFactory must have run before release.
        getPlayerDelegateFactory().release();

        // onError and the playback callbacks check these for null, so callbacks arriving after
        // release are dropped.
        errorListener = null;
        playerListener = null;
    }

    /**
     * Whether player is in playing state.
     *
     * @return is player playing
     */
    boolean isPlaying() {
        return getPlayerDelegate() != null && getPlayerDelegate().isPlaying();
    }

    /**
     * Gets the PlayerDelegate
     */
    PlayerDelegate getPlayerDelegate() {
        return playerDelegate;
    }

    /**
     * Gets the PlayerDelegationFactory object that creates
     * DelegationPlayer objects.
     */
    PlayerDelegateFactory getPlayerDelegateFactory() {
        return playerDelegateFactory;
    }

    /**
     * Reloads the current item into the player delegate on attach and
     * starts play again if it was requested.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads the item after reattach and continues playback only if the last request was play
        // or resume, not pause or stop.
        if (playerDelegate != null) {
            playerDelegate.load(currentItem);
            if (playRequested) {
                playerDelegate.play();
            }
        }
    }

    /**
     * Override of click method for handling video player controls and click
     * actions on the view
     */
    @Override
    public void onClick(View view) {
        // Listener and icon reflect the action being taken: tapping while playing shows the pause
        // icon, otherwise the play icon. The listener is told before the delegate acts.
        if (isPlaying()) {

            if (playerListener != null) {
                playerListener.onPause();
            }

            showPlayStateIcon(pauseIconRes);
            pause();

        } else {

            if (playerListener != null) {
                playerListener.onStart();
            }

            showPlayStateIcon(playIconRes);
            play();
        }
    }

    /**
     * Delegates error messages to listener
     * @param errorCode
     */
    @Override
    public void onError(DSErrorListener.ErrorCode errorCode) {
        if (errorListener != null) {
            errorListener.onError(errorCode);
        }
    }

    /**
     * Setter for error listener of player view
     */
    void setErrorListener(ErrorCallback errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void onLoading(boolean isLoading) {
        setLoading(isLoading);
    }

    @Override
    public void onPlaybackEnd() {
        //If playback end is occurred the deregister the user event
        setOnClickListener(null);

        if (playerListener != null) {
            playerListener.onEventPlaybackEnded();
        }
    }

    @Override
    public void onPlaybackStart() {
        //Allow user interaction on start
        setOnClickListener(this);

        //If there is video, do proper transition
        if (!TextUtils.isEmpty(currentItem.getMediaUrl())) {
            fadeInVideo(videoView);
        }

        //notify that playback started
        if (playerListener != null) {
            playerListener.onEventPlaybackStarted();
        }
    }

    /**
     * Publish updated progress
     *
     * @param progress updated progress value range between 0-100
     */
    @Override
    public void onProgress(float progress) {
        // Without a listener, neither this.progress nor the item's progress is updated.
        if (playerListener != null & progress != this.progress) {
            this.progress = progress;
            currentItem.setProgress(progress);
            playerListener.onEventProgressUpdate(progress);
        }
    }

    /**
     * @param loading whether the player shall be in loading state.
     */
    public void setLoading(boolean loading) {
        // Also refreshes the loading UI for currentItem. With loading == false this reads
        // currentItem's media URL.
        this.loading = loading;
        updateLoadingState(currentItem, loading);
    }

    /**
     * Stops playback
     */
    public void stop() {
        if (getPlayerDelegate() != null) {
            getPlayerDelegate().stop();
            playRequested = false;
        } else {
            onError(DSErrorListener.ErrorCode.INVALID_OPERATION);
        }
    }

    /**
     * Setter for existing playerListener.
     */
    void setPlayerListener(PlayerEventListener playerListener) {
        this.playerListener = playerListener;
    }
}
