/*
 * Runs a dashboard card that expands to load and play a daily summary playlist through a
 * DSManager, which drives a player view and a scrubber view. Header taps, animation ends,
 * web-service updates, playlist callbacks and dashboard refreshes each call one method of a small
 * integer state machine held in mCardState. Each of those methods acts only in the states it lists
 * and just logs the others. From the code, the states read as: 0 collapsed with nothing loaded, 1
 * loading, 2 playing, 3 error, 4 loaded but not playing, 5 loading an earlier day, and 6 waiting
 * for a refresh to finish. Requests carry mDaysBack, and the card is hidden in right-to-left
 * layouts.
 */
package com.lorvirio.alarmmobile.android.feature.dailysummary.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.dailysummary.permission.DailySummaryPermissionChecker;
import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.request.GetDailySummaryRequest;
import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response.GetDailySummaryResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.RTLUtil;
import com.lorvirio.alarmmobile.android.util.SlideUpDownAnimationHelper;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DashboardRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.module.dsplayer.DSManager;
import com.lorvirio.module.dsplayer.DSPlayerView;
import com.lorvirio.module.dsplayer.DSScrubberView;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.listeners.DSPlayListListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Registers itself as the DSManager's error and playlist listener. Processed playlists advance the
 * loading states, errors switch to the error view, and the remaining callbacks only record
 * analytics.
 */
public class CardDailySummaryFragment extends AlarmCardFragment
        implements ReorderableCard, DSErrorListener, DSPlayListListener {

    /**
     * Slides the content in and out under the header. Its open-end listener calls finishExpand and
     * its close-end listener calls collapsed. Its isExpanded flag is what header clicks and
     * processed() use to decide whether the card is open.
     */
    private SlideUpDownAnimationHelper mAnimationHelper;

    private ProgressBar mProgressBar;
    private View mPreviousDay;
    private View mPreviousDayCard;
    private View mPreviousDayProgress;
    private TextView mErrorText;
    private DSScrubberView mDsScrubberView;
    private DSPlayerView mDsPlayerView;
    /**
     * False until the first valid playlist arrives. After that, new playlists are set or prepended
     * on the existing manager instead of initializing it again.
     */
    private boolean mDsManagerIsInitialized;

    private DSManager mDsManager;

    private ImageView mHeaderImageView;
    private ImageView mHeaderArrow;

    // Current step of the card's expand / load / play state machine; -1 until initialized.
    private int mCardState = -1;
    /**
     * Number of days before the current one to request. goToPreviousDay increments it, refreshCard
     * resets it to 0, and every GetDailySummaryRequest sends it.
     */
    private int mDaysBack = 0;

    /**
     * Binds views, wires the animation and click listeners, creates a fresh DSManager, and enters
     * state 0. The views must be bound before initialize(), because initialize() sets their
     * visibility and clickability.
     */
    @Override
    protected void init(View content) {

        mProgressBar = content.findViewById(R.id.ds_progress_bar);
        mErrorText = content.findViewById(R.id.ds_error_text_view);
        mDsScrubberView = content.findViewById(R.id.ds_scrubber_view);
        mDsPlayerView = content.findViewById(R.id.ds_player_view);
        mPreviousDay = content.findViewById(R.id.ds_previous_day);
        mPreviousDayProgress = content.findViewById(R.id.ds_previous_day_loading);
        mPreviousDayCard = content.findViewById(R.id.ds_previous_day_card);

        mHeaderArrow = mMainHeaderLayer.findViewById(R.id.card_arrow);
        mHeaderImageView = mMainHeaderLayer.findViewById(R.id.card_header_inner_image);

        mMainHeaderLayer.setBackground(null);
        mHeaderArrow.setImageResource(R.drawable.icn_chevron_down);

        // Starts with the footer marked closed for this card; animateContent keeps this flag in
        // step with expansion afterward.
        getMainActivity().setFooterOpen(CardDailySummaryFragment.class, false);

        mAnimationHelper = new SlideUpDownAnimationHelper(content, mMainHeaderLayer, mHeaderArrow);
        mAnimationHelper.setOpenAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //Do nothing.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finishExpand();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing.
            }
        });
        mAnimationHelper.setCloseAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                //Do nothing.
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                collapsed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                //Do nothing.
            }
        });

        // The header acts as a toggle. Whether it expands or collapses depends on the animation
        // helper's expanded flag, not on mCardState; the state methods then decide whether
        // anything happens.
        mMainHeaderLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAnimationHelper.isExpanded()) {
                    collapse();
                } else {
                    expand();
                }
            }
        });

        mPreviousDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPreviousDay();
            }
        });

        // Creates a new manager for each view, released in onDestroyView. Resetting the flag makes
        // the first response call initialize instead of setPlayList.
        mDsManager = new DSManager();
        mDsManagerIsInitialized = false;

        initialize();
        // The cached dashboard response can be null, in which case the header activity image is
        // hidden.
        updateActivityLevel(getCachedResponse(GetDashboardResponse.class));
    }

    /**
     * Releases the playlist manager together with the view. The null check covers the case where
     * init never ran.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mDsManager != null) {
            mDsManager.release();
        }
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new DailySummaryPermissionChecker();
    }

    @Override
    protected boolean shouldRefreshCard() {
        return true;
    }

    /**
     * Hides the card in right-to-left layouts in addition to the base class's own conditions.
     */
    @Override
    public boolean shouldShowCard(ReorderableCard card) {
        return super.shouldShowCard(card) && !RTLUtil.isRTL();
    }

    /**
     * Hides the card when it should not show. cardRefreshed then completes a refresh started by
     * refreshCard, moving from state 6 back to 0; in any other state it only logs.
     */
    @Override
    protected void doRefreshCard() {
        if (!shouldShowCard(this)) {
            toggleCard(false);
        }

        cardRefreshed();
    }

    /**
     * Accepts updates for dashboard requests and daily summary requests, matched by canonical
     * class name.
     */
    @Override
    public boolean isUpdateRelevant(String requestClassName) {
        return DashboardRequest.class.getCanonicalName().equals(requestClassName)
            || GetDailySummaryRequest.class.getCanonicalName().equals(requestClassName);
    }

    @Override
    public void doHandlePollingStarted(Bundle extraParams) {
        // Do nothing
    }

    /**
     * Dashboard responses update the header's activity image, and daily summary responses feed the
     * player. In state 5 the new playlist is for an earlier day, so addTo is true and it is
     * prepended rather than replacing the current one.
     */
    @Override
    public <T extends BaseResponse> void doHandleUpdate(T cardData, Bundle extraParams) {
        if (!shouldShowCard(this)) {
            toggleCard(false);
        } else {
            if (cardData instanceof GetDashboardResponse) {
                updateActivityLevel((GetDashboardResponse)cardData);
            }
            if (cardData instanceof GetDailySummaryResponse) {
                showDailySummary((GetDailySummaryResponse)cardData, mCardState == 5);
            }
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return null;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.daily_summary;
    }

    @Override
    public Class getCardDataClass() {
        return GetDailySummaryResponse.class;
    }

    /**
     * Ignores the response and reports data whenever the layout is not right-to-left.
     */
    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        return !RTLUtil.isRTL();
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_daily_summary_fragment;
    }

    @Override
    public int getContainerId() {
        return 2113929264;
    }

    @Override
    public int getContainerParentId() {
        return 2097152048;
    }

    @Override
    public int getCardTypeEnum() {
        return 29;
    }

    /**
     * A dashboard refresh collapses the card through refreshCard and parks it in state 6 until
     * doRefreshCard runs cardRefreshed.
     */
    @Override
    public void onDashboardRefresh() {
        super.onDashboardRefresh();
        refreshCard();
    }

    /**
     * Fires once the manager has parsed the playlist; processed() either starts playback or marks
     * the content as loaded.
     */
    @Override
    public void onPlayListProcessed() {
        processed();
    }

    @Override
    public void onPlayListStarted() {
    }

    @Override
    public void onPlayListEnded() {
        ADCAnalyticsUtilsActions.feature(
                "Highlights", "Dashboard", "Highlights_Timeline_Completed");
    }

    /**
     * Logs only the error code, not errorCount. Every error goes through error(), which switches
     * to the error view.
     */
    @Override
    public void onError(DSErrorListener.ErrorCode errorCode, int errorCount) {
        AlarmLogger.i("Error during playlist processing or playback, Error Code: "
                + errorCode.toString());
        error();
    }

    @Override
    public void onEventStarted(int eventIndex) {

    }

    @Override
    public void onEventEnded(int eventIndex) {

    }

    @Override
    public void onEventSelected() {
        ADCAnalyticsUtilsActions.feature("Highlights", "Dashboard", "Highlights_Event_Selected");
    }

    @Override
    public void onScrollStarted() {
        ADCAnalyticsUtilsActions.feature("Highlights", "Dashboard", "Highlights_Timeline_Scrolled");
    }

    @Override
    public void onPlayPressed() {
        ADCAnalyticsUtilsActions.feature("Highlights", "Dashboard", "Highlights_Play_Pressed");
    }

    @Override
    public void onPausePressed() {
        ADCAnalyticsUtilsActions.feature("Highlights", "Dashboard", "Highlights_Pause_Pressed");
    }

    /**
     * Routes a null, failed or empty-playlist response to error(). Example: after one "previous
     * day" tap, the state is 5 and mDaysBack is 1, so the returned playlist is prepended to the
     * one already loaded. A plain load in state 1 replaces the playlist, or initializes the
     * manager if this is the first load.
     */
    private void showDailySummary(GetDailySummaryResponse dailySummaryResponse, boolean addTo) {
        if (dailySummaryResponse == null || !dailySummaryResponse.isSuccess()
            || StringUtils.isNullOrEmpty(dailySummaryResponse.getPlaylistJson())) {

            error();
            return;
        }

        String playlistJson = dailySummaryResponse.getPlaylistJson();

        if (mDsManagerIsInitialized) {
            if (addTo) {
                mDsManager.prependPlaylist(playlistJson);
            } else {
                mDsManager.setPlayList(playlistJson);
            }
        } else {
            Bundle options = new Bundle();
            options.putBoolean("VIDEO_CLIP_PREFETCH", true);
            // The first load binds the manager to both views and registers this card for errors
            // and playlist events, with clip prefetching enabled.
            mDsManager.initialize(
                    playlistJson,
                    mDsPlayerView,
                    mDsScrubberView,
                    this,
                    this,
                    options);

            mDsManagerIsInitialized = true;
        }
    }

    /**
     * Queues a request for mDaysBack days back for the selected customer. GetDailySummaryResponse
     * results are handled in doHandleUpdate, and isUpdateRelevant lists this request class.
     */
    private void requestDailySummary() {
        GetDailySummaryRequest request
                = new GetDailySummaryRequest(getSelectedCustomerId(), mDaysBack);

        request.setListener(new BaseModelRequestListener<>(request, getAlarmApplication()));
        getAlarmApplication().getRequestProcessor().queueRequest(request);
    }

    /**
     * Brings the footer flag and the slide animation to the requested direction. The animation
     * runs only when the helper's expanded flag differs from the target, so calling this while
     * already in that position does not animate again.
     */
    private void animateContent(boolean upAnimation) {
        if (getMainActivity().getFooterOpen(CardDailySummaryFragment.class) != upAnimation) {
            getMainActivity().setFooterOpen(CardDailySummaryFragment.class, upAnimation);
        }
        if (mAnimationHelper.isExpanded() != upAnimation) {
            mAnimationHelper.performAnimation();
        }
    }

    /**
     * A null response hides the image. Low, medium and high each show their own animated bars, and
     * any other level leaves the image's visibility and content as they were.
     */
    private void updateActivityLevel(GetDashboardResponse response) {
        if (response == null) {
            mHeaderImageView.setVisibility(View.GONE);
        } else {
            switch (response.getDSActivityLevel()) {
                case ACTIVITY_LOW:
                    mHeaderImageView.setVisibility(View.VISIBLE);
                    loadActivityLevelImage(R.drawable.activity_bars_low, mHeaderImageView);
                    break;
                case ACTIVITY_MEDIUM:
                    mHeaderImageView.setVisibility(View.VISIBLE);
                    loadActivityLevelImage(R.drawable.activity_bars_med, mHeaderImageView);
                    break;
                case ACTIVITY_HIGH:
                    mHeaderImageView.setVisibility(View.VISIBLE);
                    loadActivityLevelImage(R.drawable.activity_bars_high, mHeaderImageView);
                    break;
            }
        }
    }

    /**
     * Loads the drawable as a GIF with disk caching off. It sets the GIF to one loop and starts it
     * in the target callback, so the bars animate once each time they load.
     */
    private void loadActivityLevelImage(int drawable, final ImageView activityLevelImageView) {
        Glide.with(activityLevelImageView)
            .asGif()
            .load(drawable)
            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
            .into(new SimpleTarget<GifDrawable>() {
                      @Override
                      public void onResourceReady(GifDrawable resource,
                                                  Transition<? super GifDrawable> transition) {
                          activityLevelImageView.setImageDrawable(resource);
                          resource.setLoopCount(1);
                          resource.start();
                      }
                  }
            );
    }

    /**
     * Logs every transition before storing it, so the log shows the full path through the states.
     */
    private void updateState(int newState) {
        AlarmLogger.d("Moving from state: " + mCardState + " to " + newState);

        mCardState = newState;
    }

    /**
     * Resets the views to the collapsed, nothing-loaded layout: header clickable, previous-day
     * button visible but not clickable, and player, scrubber, progress and error hidden. It then
     * sets state 0.
     */
    private void initialize() {
        AlarmLogger.d("initialize");

        mMainHeaderLayer.setClickable(true);
        mPreviousDay.setClickable(false);

        mPreviousDayCard.setVisibility(View.GONE);
        mPreviousDay.setVisibility(View.VISIBLE);
        mPreviousDayProgress.setVisibility(View.GONE);

        mHeaderArrow.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mErrorText.setVisibility(View.GONE);
        mDsScrubberView.setVisibility(View.GONE);
        mDsPlayerView.setVisibility(View.GONE);

        updateState(0);
    }

    /**
     * Valid only in state 6. It restores clickability, hides the player, scrubber and error text,
     * and returns to state 0 so the next expand makes a new request.
     */
    private void cardRefreshed() {
        AlarmLogger.d("cardRefreshed");

        switch (mCardState) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                AlarmLogger.d("Can't handle cardRefreshed in state: " + mCardState);
                break;

            case 6:
                mMainHeaderLayer.setClickable(true);
                mPreviousDay.setClickable(true);

                mPreviousDay.setVisibility(View.VISIBLE);
                mPreviousDayProgress.setVisibility(View.GONE);
                mErrorText.setVisibility(View.GONE);
                mDsScrubberView.setVisibility(View.GONE);
                mDsPlayerView.setVisibility(View.GONE);

                updateState(0);
                break;
        }
    }

    /**
     * Stops playback if playing, collapses any open or loading state, disables both buttons, and
     * enters state 6. mDaysBack returns to 0 in every state, including -1 and 6.
     */
    private void refreshCard() {
        AlarmLogger.d("refreshCard");

        switch (mCardState) {
            case -1:
            case 6:
                AlarmLogger.d("Can't handle cardRefreshed in state: " + mCardState);
                break;

            case 1:
            case 2:
            case 3:
            case 5:
                // Only state 2 has playback running, so only it needs stopping.
                if (mCardState == 2) {
                    mDsManager.stop();
                }
                animateContent(false);
                //intentional no break.
            case 0:
            case 4:
                mMainHeaderLayer.setClickable(false);
                mPreviousDay.setClickable(false);

                updateState(6);
                break;
        }

        mDaysBack = 0;
    }

    /**
     * Each accepted state shows its own view set and animates open. Only state 0 makes a new
     * request; states 2, 3 and 6 are ignored.
     */
    private void expand() {
        AlarmLogger.d("expand");

        switch (mCardState) {
            case -1:
            case 2:
            case 3:
            case 6:
                AlarmLogger.d("Can't expand in state: " + mCardState);
                break;

            // Player and scrubber are made INVISIBLE rather than GONE, so their space is already
            // laid out before the playlist arrives.
            case 0:
                updateState(1);

                mMainHeaderLayer.setClickable(false);
                mDsScrubberView.setVisibility(View.INVISIBLE);
                mDsPlayerView.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                // Call animate to let the footer know
                animateContent(true);
                logExpandCard();
                requestDailySummary();

                break;
            // The card was collapsed while a request was still in flight, so it only shows the
            // progress bar again and reopens without queuing another request.
            case 1:
                mMainHeaderLayer.setClickable(false);
                mProgressBar.setVisibility(View.VISIBLE);
                mDsScrubberView.setVisibility(View.INVISIBLE);
                mDsPlayerView.setVisibility(View.INVISIBLE);
                logExpandCard();
                // Call animate to let the footer know
                animateContent(true);
                break;
            // Content is already loaded, so it is shown at once. finishExpand moves to state 2 and
            // plays after the animation ends.
            case 4:
                mMainHeaderLayer.setClickable(false);
                mPreviousDayCard.setVisibility(View.VISIBLE);

                mErrorText.setVisibility(View.GONE);
                mDsScrubberView.setVisibility(View.VISIBLE);
                mDsPlayerView.setVisibility(View.VISIBLE);
                logExpandCard();
                // Call animate to let the footer know
                animateContent(true);
                break;
            // Reopening while an earlier day loads shows the player but keeps the scrubber
            // invisible until processed() brings it back.
            case 5:
                mMainHeaderLayer.setClickable(false);

                mPreviousDayCard.setVisibility(View.VISIBLE);
                mDsScrubberView.setVisibility(View.INVISIBLE);
                mDsPlayerView.setVisibility(View.VISIBLE);
                logExpandCard();
                // Call animate to let the footer know
                animateContent(true);
                break;
        }
    }

    /**
     * Collapsing keeps states 1 and 5 unchanged, so a later processed() sees the card closed and
     * goes to state 4. Playing moves to 4 and stops.
     */
    private void collapse() {
        AlarmLogger.d("collapse");

        switch (mCardState) {
            case -1:
            case 0:
            case 3:
            case 4:
            case 6:
                AlarmLogger.d("Can't collapse in state: " + mCardState);
                break;
            case 1:
            case 5:
                animateContent(false);
                break;
            // Setting state 4 before the animation means collapsed() only resets views and does
            // not stop playback a second time.
            case 2:
                updateState(4);

                mMainHeaderLayer.setClickable(false);

                animateContent(false);

                mDsManager.stop();
                break;
        }
    }

    /**
     * Runs when the open animation ends. It re-enables the header for loading states, reapplies
     * the error view in state 3, and starts playback from index 0 in state 4.
     */
    private void finishExpand() {
        AlarmLogger.d("finishExpand");

        switch (mCardState) {
            case -1:
            case 0:
            case 2:
            case 6:
                AlarmLogger.d("Can't finishExpand in state: " + mCardState);
                break;
            case 1:
            case 5:
                mMainHeaderLayer.setClickable(true);
                break;
            case 3:
                setupErrorViewState();
                break;
            case 4:
                updateState(2);
                mMainHeaderLayer.setClickable(true);
                mPreviousDay.setClickable(true);

                mDsManager.play(0);
                break;
        }
    }

    /**
     * Runs when the close animation ends and resets every content view to hidden while re-enabling
     * both buttons. Playing moves to 4 and stops first, then falls through to the shared reset.
     */
    private void collapsed() {
        AlarmLogger.d("collapsed");

        switch (mCardState) {
            case -1:
            case 3:
                AlarmLogger.d("Can't be collapsed in state: " + mCardState);
                break;
            case 2:
                updateState(4);

                mDsManager.stop();
                //Intentional no break.
            case 0:
            case 1:
            case 4:
            case 5:
            case 6:
                ADCAnalyticsUtilsActions.feature(
                        "Highlights", "Dashboard", "Highlights_Card_Collapsed");

                mMainHeaderLayer.setClickable(true);
                mPreviousDay.setClickable(true);

                mHeaderImageView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mPreviousDayCard.setVisibility(View.GONE);
                mDsPlayerView.setVisibility(View.GONE);
                mDsScrubberView.setVisibility(View.GONE);
                mErrorText.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * In state 1 or 5, starts playback at index 0 if the card is open, or moves to state 4 if it
     * was collapsed meanwhile. Example: expand in state 0 goes to state 1; if the user collapses
     * before the playlist is processed, this sets state 4, and the next expand plus finishExpand
     * plays it.
     */
    private void processed() {
        AlarmLogger.d("processed");

        switch (mCardState) {
            case -1:
            case 0:
            case 2:
            case 3:
            case 4:
            case 6:
                AlarmLogger.d("Can't be processed in state: " + mCardState);
                break;
            case 1:
                if (mAnimationHelper.isExpanded()) {
                    mPreviousDay.setClickable(true);
                    updateState(2);
                    mDsManager.play(0);
                } else {
                    updateState(4);
                }

                mPreviousDayCard.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mDsPlayerView.setVisibility(View.VISIBLE);
                mDsScrubberView.setVisibility(View.VISIBLE);
                break;
            // After an earlier day loads, restores the previous-day button and hides its spinner;
            // the scrubber reappears only if playback starts.
            case 5:
                mPreviousDay.setClickable(true);

                mPreviousDay.setVisibility(View.VISIBLE);
                mPreviousDayProgress.setVisibility(View.GONE);

                if (mAnimationHelper.isExpanded()) {
                    updateState(2);
                    mDsManager.play(0);
                    mDsScrubberView.setVisibility(View.VISIBLE);
                } else {
                    updateState(4);
                }
                break;
        }
    }

    /**
     * Switches to state 3 and the error view from any state except -1 and 3, stopping playback if
     * it was running.
     */
    private void error() {
        AlarmLogger.d("error");

        switch (mCardState) {
            case -1:
            case 3:
                AlarmLogger.d("Can't handle error in state: " + mCardState);
                break;
            case 1:
            case 5:
                updateState(3);
                setupErrorViewState();
                break;
            case 2:
                updateState(3);
                setupErrorViewState();
                mDsManager.stop();
                break;
            // The card was collapsed or idle, so it opens to make the error visible.
            case 0:
            case 4:
            case 6:
                updateState(3);
                setupErrorViewState();

                animateContent(true);
                break;
        }
    }

    /**
     * Accepted only while playing. It counts one more day back, stops playback, shows the
     * previous-day spinner, and requests the earlier playlist, which showDailySummary prepends in
     * state 5.
     */
    private void goToPreviousDay() {
        AlarmLogger.d("goToPreviousDay");

        switch (mCardState) {
            case -1:
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                AlarmLogger.d("Can't goToPreviousDay in state: " + mCardState);
                break;
            case 2:
                ADCAnalyticsUtilsActions.feature(
                        "Highlights", "Dashboard", "Highlights_Previous_Day_Pressed");

                mDaysBack++;
                updateState(5);

                mPreviousDay.setClickable(false);
                mDsPlayerView.setClickable(false);

                mPreviousDay.setVisibility(View.GONE);
                mPreviousDayProgress.setVisibility(View.VISIBLE);
                mDsScrubberView.setVisibility(View.INVISIBLE);

                mDsManager.stop();
                requestDailySummary();
                break;
        }
    }

    private void logExpandCard() {
        ADCAnalyticsUtilsActions.feature("Highlights", "Dashboard", "Highlights_Expand_Card");
    }

    /**
     * Makes the header unclickable, so header taps cannot leave state 3; only refreshCard moves
     * the card out of it.
     */
    private void setupErrorViewState() {
        mMainHeaderLayer.setClickable(false);
        mPreviousDayCard.setVisibility(View.INVISIBLE);
        mErrorText.setVisibility(View.VISIBLE);
        mHeaderImageView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.INVISIBLE);
        mDsPlayerView.setVisibility(View.INVISIBLE);
        mDsScrubberView.setVisibility(View.INVISIBLE);
    }
}
