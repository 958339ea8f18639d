/*
 * Plays a list of saved video clips one at a time in an ExoPlayer and lets the user rename,
 * protect, delete, download, share and donate the clip being shown. The clips are the event ids
 * passed in the arguments. Their metadata comes from a cached or freshly requested history
 * response and is stored in mSavedClipItems, while mEventIds and mCurrentIndex pick the current
 * clip. startSelectedClip plays a file already in the app's files directory, or queues a download
 * whose response doesSavedClip handling writes to that directory and then plays. The player is
 * built in onStart or onResume and released in onPause or onStop depending on SDK level, with
 * mStartTime carrying the position across; mDialogShowing and mWasVideoPlaying keep playback
 * paused while dialogs, permission prompts or the terms screen are up.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LongSparseArray;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.businessobject.ParcelableMenuItem;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter.HistoryItemClickedListener;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.view.AlarmPlaybackControlView;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.view.AlarmPlayerView;
import com.lorvirio.alarmmobile.android.feature.video.webservice.request.DonateSavedClipsRequestV2;
import com.lorvirio.alarmmobile.android.feature.video.webservice.request.GetVATermsAndConditionsRequest;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.DonateSavedClipsResponseV2;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.GetVATermsAndConditionsResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SavedClipsHistoryPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ViewSavedClipsPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.FileUtils;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;
import com.lorvirio.alarmmobile.android.view.HistoryItem;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.DeleteSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ProtectSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.RenameSavedClipRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SavedClipRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SavedClipsHistoryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DeleteSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ProtectSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.RenameSavedClipResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * A fragment for playing saved clips history using Exo Player.
 */

public class SavedClipExoPlaybackFragment extends AlarmFragment implements HistoryItemClickedListener {
    /**
     * Argument keys written by newInstance. EVENT_SOURCE is read through
     * BundleUtils.getAndRemoveString in getEventSource, and SHOULD_SKIP_CACHE is removed once a
     * fresh history response arrives.
     */
    private static final String EVENT_SOURCE = "EVENT_SOURCE";
    private static final String SHOULD_SKIP_CACHE = "SHOULD_SKIP_CACHE";
    private static final String DIALOG_COMMENTS = "CLIP_QUALITY_COMMENTS";
    private static final String DIALOG_FEEDBACK = "CLIP_QUALITY_FEEDBACK";

    /**
     * Static directory path assigned in onCreateView from the activity's files directory.
     * startSelectedClip, shareClip and downloadClip all build File objects under it, so they rely
     * on onCreateView having run first; it is shared by every instance of this class.
     */
    private static String FILE_PATH;

    private static final String CLIP_IDS = "CLIP_IDS";

    /**
     * Request codes handed to the dialog builders and switched on in onDialogFinished to tell
     * which dialog closed.
     */
    private static final int DIALOG_DELETE_CLIPS = 1;
    private static final int DIALOG_RENAME_CLIP = 2;
    private static final int DIALOG_SETTINGS = 3;
    private static final int DIALOG_DONATE_CLIPS = 4;

    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_SAVED_CLIP = 1004;

    /**
     * Menu ids used both when the glyph buttons are built in initOptionsMenu and in the switch of
     * onOptionsItemSelected.
     */
    private static final int MENU_DONATE = R.id.donate_menu_item;
    private static final int MENU_DOWNLOAD = R.id.download_menu_item;
    private static final int MENU_SHARE = R.id.share_menu_item;
    private static final int MENU_PROTECT = R.id.protect_menu_item;
    private static final int MENU_UNPROTECT = R.id.unprotect_menu_item;
    private static final int MENU_DELETE = R.id.delete_menu_item;

    //Protect request extras
    private static final String EXTRA_CLIP_IDS = "EXTRA_CLIP_IDS";
    private static final String EXTRA_PROTECT = "EXTRA_PROTECT";
    /**
     * Tags each clip download request with its event id so doHandleUpdate can drop responses that
     * no longer match the clip on screen.
     */
    private static final String EXTRA_SAVED_CLIP_ID = "EXTRA_SAVED_CLIP_ID";

    /**
     * Saved-state keys for the clip index and the playback position in milliseconds, restored in
     * onCreateView.
     */
    private static final String CURRENT_CLIP_INDEX = "CURRENT_CLIP_INDEX";
    private static final String CURRENT_CLIP_TIME = "CURRENT_CLIP_TIME";

    private SimpleExoPlayer mExoPlayer;
    private AlarmPlayerView mExoPlayerView;

    private LinearLayout mClipDetailsContainer;

    private AlarmTextView mSavedClipTimestamp;
    private AlarmTextView mSavedClipCameraName;
    private AlarmTextView mSavedClipDescription;
    private ImageView mEditClipDescriptionButton;
    private View mPlayerOverlay;
    private View mPlayerReplayButton;

    private AlarmTextView mNoPermissionsText;

    /**
     * Index into mEventIds. nextClip and prevClip may push it to -1 or to mEventIds.length for a
     * moment; startSelectedClip then finishes the fragment or steps it back.
     */
    private int mCurrentIndex = 0;
    /**
     * Position in milliseconds that playClip seeks to. Zero means no stored position, and
     * getCurrentSavedClip then fills it with the clip's own start offset.
     */
    private long mStartTime = 0;
    private long[] mEventIds;

    /**
     * Event ids shown in the donation dialog, kept across recreation so they can be submitted
     * after the terms screen returns.
     */
    private long[] mEventIdsToDonate;
    private static final String CLIPS_TO_DONATE = "CLIPS_TO_DONATE";

    /**
     * Set when download or share is asked for before the clip file exists; handleSavedClipResponse
     * acts on them and clears them once the file is written.
     */
    private boolean mDownloadRequested;
    private boolean mShareRequested;
    /**
     * Set when storage permission is denied; onResume shows the settings dialog and clears it.
     */
    private boolean mShowPermissionsDeniedDialog;
    /**
     * The menu item fields stay null until initOptionsMenu runs, so
     * handleGetSavedClipsHistoryResponse checks this before calling updateMenuItems.
     */
    private boolean mMenuInitialized;
    private boolean mFullscreen;
    /**
     * While true the player is created or resumed paused. It is set whenever a dialog or
     * permission prompt opens and cleared in onDialogFinished or after a granted permission.
     */
    private boolean mDialogShowing;

    //MenuItems
    private MenuItem mDownloadButton;
    private MenuItem mShareButton;
    private MenuItem mProtectButton;
    private MenuItem mUnprotectButton;
    private MenuItem mDeleteButton;
    private MenuItem mDonateButton;

    private ProgressBar mProgressBar;

    /**
     * Whether playback was running when pauseClip last paused it; startClip resumes only when this
     * is true, so a clip the user had paused stays paused after a dialog.
     */
    private boolean mWasVideoPlaying;

    private View mPlayerFeedbackButton;
    private View.OnClickListener mPrevClipClickListener;
    private View.OnClickListener mNextClipClickListener;

    /**
     * Clip metadata keyed by event id, filled from history responses and looked up with
     * mEventIds[mCurrentIndex].
     */
    private LongSparseArray<SavedClipsHistoryItem> mSavedClipItems;

    //Donation feedback
    private ClipQualityFeedbackEnum mClipQuality;
    private String mClipComments;
    /**
     * Set when the donation dialog opens the terms screen without an agree button; onResume then
     * reopens the donation dialog instead of resuming playback.
     */
    private boolean mFeedbackDialogShowing;
    /**
     * Saved-state keys for the donation dialog and its input. MENU_ITEM is instead read from the
     * fragment results in onStart.
     */
    private static final String SHOW_DONATE_DIALOG = "SHOW_DONATE_DIALOG";
    private static final String CLIP_COMMENTS = "CLIP_COMMENTS";
    private static final String CLIP_FEEDBACK = "CLIP_FEEDBACK";
    private static final String MENU_ITEM = "MENU_ITEM";

    /**
     * Same as the three-argument factory with the cache used, so an existing history response is
     * reused.
     */
    public static SavedClipExoPlaybackFragment newInstance(long[] selectedClipIdsArray, String flurryEventSource) {
        return newInstance(selectedClipIdsArray, false, flurryEventSource);
    }

    /**
     * Packs the clip ids, cache flag and event source into the arguments that onCreateView and
     * onCreate read back.
     */
    public static SavedClipExoPlaybackFragment newInstance(long[] selectedClipIdsArray, boolean shouldSkipCache,
                                                           String flurryEventSource) {
        Bundle args = new Bundle();

        args.putLongArray(CLIP_IDS, selectedClipIdsArray);
        args.putBoolean(SHOULD_SKIP_CACHE, shouldSkipCache);
        args.putString(EVENT_SOURCE, flurryEventSource);

        SavedClipExoPlaybackFragment frag = new SavedClipExoPlaybackFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Falls back to "Feature Screen" when no event source is in the arguments, so the tracking
        // call always gets a label.
        String flurryEventSource = this.getEventSource();
        if (StringUtils.isNullOrEmpty(flurryEventSource)) {
            flurryEventSource = "Feature Screen";
        }
        ADCAnalyticsUtilsActions.trackVideoClipFeature(flurryEventSource);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Fullscreen only in landscape on a device that is not in tablet landscape mode;
        // isFullscreen reports it and showClipDetailsContainer keeps the details hidden while it
        // holds.
        mFullscreen =
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                        && !((MainActivity) getActivity()).isTabletLandscapeMode();

        // These flags are reset for each new view so state from an earlier view of the same
        // fragment does not keep playback paused or repeat a pending download or share.
        mDownloadRequested = false;
        mShareRequested = false;
        mDialogShowing = false;
        mWasVideoPlaying = false;

        View rootView = inflater.inflate(R.layout.saved_clip_exo_playback_fragment, container,
                false);

        mClipDetailsContainer = (LinearLayout) rootView.findViewById(R.id.saved_clip_details_container);

        mSavedClipTimestamp = (AlarmTextView) rootView.findViewById(R.id.saved_clip_timestamp);
        mSavedClipCameraName = (AlarmTextView) rootView.findViewById(R.id.saved_clip_camera_name);
        mSavedClipDescription = (AlarmTextView) rootView.findViewById(R.id.saved_clip_desc);

        mNoPermissionsText = (AlarmTextView) rootView.findViewById(R.id.video_no_video_permissions_text_view);

        mEditClipDescriptionButton = (ImageView) rootView.findViewById(R.id.saved_clip_desc_edit_button);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.saved_clip_playback_progress);

        // The rename button works only with the name-and-protect permission. Its click pauses
        // playback and sets mDialogShowing so onDialogFinished can resume afterwards; with no
        // current clip it disables the buttons instead.
        if (hasWritePermission(PermissionEnum.NAME_AND_PROTECT_VIDEO_CLIPS)) {
            mEditClipDescriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SavedClipExoPlaybackFragment.this.getCurrentSavedClip() != null) {
                        pauseClip();
                        mDialogShowing = true;
                        SavedClipExoPlaybackFragment.this.showFragmentDialog(
                                SavedClipExoPlaybackFragment.this.createRenameClipDialog(
                                        SavedClipExoPlaybackFragment.this.getCurrentSavedClip()));
                    } else {
                        updateUiForMissingSavedClip();
                    }
                }
            });

            mEditClipDescriptionButton.setVisibility(View.VISIBLE);
        } else {
            mEditClipDescriptionButton.setVisibility(View.GONE);
        }

        boolean shouldSkipCache = false;
        Bundle args = getArguments();

        if (args != null) {
            mEventIds = args.getLongArray(CLIP_IDS);
            shouldSkipCache= args.getBoolean(SHOULD_SKIP_CACHE);
        }

        // Without clip ids the fragment finishes and the player view setup is skipped, but the
        // history lookup below still runs.
        if (mEventIds == null) {
            finishFragment();
        } else {
            mExoPlayerView = (AlarmPlayerView) rootView.findViewById(R.id.saved_clip_playback_view);

            // Previous and next controls are wired only when more than one clip was passed; with
            // one clip the player view keeps its default controls.
            if (mEventIds.length > 1) {
                ADCAnalyticsUtilsActions.trackVideoClipFeature("Multiple Clips");

                mPrevClipClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        prevClip();
                    }
                };

                mNextClipClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        nextClip();
                    }
                };

                mExoPlayerView.setPrevNextOnClickListeners(mPrevClipClickListener, mNextClipClickListener);
            }

            // The clip details follow the player's controller: shown with it and hidden with it,
            // subject to the checks in the two helper methods.
            mExoPlayerView.setControllerVisibilityListener(
                    new AlarmPlaybackControlView.VisibilityListener() {
                        @Override
                        public void onVisibilityChange(int visibility) {
                            if (visibility == View.VISIBLE) {
                                showClipDetailsContainer();
                            } else {
                                hideClipDetailsContainer();
                            }
                        }
                    });

            // Restores the clip index, the position (used by the next playClip seek) and the
            // donation dialog state. Missing feedback falls back to NONE and missing ids to an
            // empty array.
            if (savedInstanceState != null) {
                mCurrentIndex = savedInstanceState.getInt(CURRENT_CLIP_INDEX);
                mStartTime = savedInstanceState.getLong(CURRENT_CLIP_TIME);

                mFeedbackDialogShowing = savedInstanceState.getBoolean(SHOW_DONATE_DIALOG, false);
                mClipComments = savedInstanceState.getString(CLIP_COMMENTS, "");
                mClipQuality = (ClipQualityFeedbackEnum) savedInstanceState.getSerializable(CLIP_FEEDBACK);

                if (mClipQuality == null) {
                    mClipQuality = ClipQualityFeedbackEnum.NONE;
                }

                mEventIdsToDonate = savedInstanceState.getLongArray(CLIPS_TO_DONATE);

                if (mEventIdsToDonate == null) {
                    mEventIdsToDonate = new long[0];
                }
            }

            mPlayerOverlay = rootView.findViewById(R.id.video_player_overlay);
            mPlayerReplayButton = rootView.findViewById(R.id.player_replay_button_container);
            mPlayerFeedbackButton = rootView.findViewById(R.id.player_feedback_button_container);

            mPlayerReplayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Replay starts again from the first clip, updating the menu before loading
                    // it.
                    mCurrentIndex = 0;

                    updateMenuItems();
                    startSelectedClip();
                }
            });

            mPlayerFeedbackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The overlay feedback button offers every clip in the list for donation, with
                    // the dialog input cleared first.
                    resetClipQualityFeedback();
                    showSubmitClipsDialog(mEventIds);
                }
            });

            mPlayerFeedbackButton.setVisibility(shouldShowDonateButton() ? View.VISIBLE : View.GONE);
        }

        // A cached history response fills the map at once unless the cache is skipped; otherwise a
        // history request is queued and handleGetSavedClipsHistoryResponse fills the map and
        // starts playback when it answers.
        mSavedClipItems = new LongSparseArray<SavedClipsHistoryItem>();

        GetSavedClipsHistoryResponse cachedSavedClipsHistoryResponse = getCachedResponse(
                GetSavedClipsHistoryResponse.class);

        if (cachedSavedClipsHistoryResponse != null && !shouldSkipCache) {
            addSavedClipsItems(cachedSavedClipsHistoryResponse.getSavedClipsHistoryItems());
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAlarmActivity());
            // The time frame preference is stored as a string; "0" is used when it is unset, and
            // it is parsed to an int for the filter.
            final String defaultHistoryTimeFrame = Integer.toString(0);
            int timeFrameType = Integer.parseInt(prefs.getString("event_history_time_frame", defaultHistoryTimeFrame));

            ClipFilterNew clipFilter = new ClipFilterNew(timeFrameType, false, "", "", null, null, null, 0);

            SavedClipsHistoryRequest request = new SavedClipsHistoryRequest(this.getSelectedCustomerId(), clipFilter);
            request.setListener(new BaseModelRequestListener<>(request, this.getApplicationInstance()));
            this.getApplicationInstance().getRequestProcessor().queueRequest(request);
        }

        // Set on every view creation, before any queued clip download can be answered.
        FILE_PATH = getAlarmActivity().getFilesDir().getPath();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        // On SDK above 23 the player lives from onStart to onStop; on older levels it is built in
        // onResume and released in onPause.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }

        // A true MENU_ITEM result on return from the terms screen submits the pending donation,
        // unless the terms were opened only for reading from the dialog.
        if (getFragmentResults() != null && getFragmentResults().getBoolean(MENU_ITEM)
                && !mFeedbackDialogShowing) {
            submitClipsForDonation(mEventIdsToDonate);
        }

        // Results are cleared so the same result cannot submit twice, and the terms request is
        // queued so onDialogFinished can find a cached answer on whether terms were accepted.
        clearFragmentResults();
        queueBaseModelRequest(new GetVATermsAndConditionsRequest(getSelectedCustomerId()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receives saved-clip history clicks only while resumed; onPause removes the listener.
        HistoryItem.addOnHistoryItemClickListener(HistoryItem.HistoryItemClickType.SAVED_CLIP, this);

        // The denied-permission dialog waits for onResume because the permission result arrives
        // before the fragment is resumed.
        if (mShowPermissionsDeniedDialog) {
            mShowPermissionsDeniedDialog = false;
            mDialogShowing = true;
            showFragmentDialog(createRequirePermissionsDialog());
        } else if (mFeedbackDialogShowing) {
            mFeedbackDialogShowing = false;
            showSubmitClipsDialog(mEventIdsToDonate);
            // The early return keeps playback paused while the donation dialog is reopened
            // after the terms screen; a player released in onPause is rebuilt paused first.
            if (mExoPlayer == null) {
                initializePlayer();
            }
            return;
        }

        // On SDK above 23 the player from onStart is simply resumed unless a dialog is up.
        // Otherwise initializePlayer builds it, or reuses it, and restarts the current clip.
        if ((Util.SDK_INT > 23 && mExoPlayer != null)) {
            mExoPlayer.setPlayWhenReady(!mDialogShowing);
        } else {
            initializePlayer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        HistoryItem.removeOnHistoryItemClickedListener(HistoryItem.HistoryItemClickType.SAVED_CLIP);

        // Mirrors the lifecycle split in onStart and onResume: older SDKs release here, newer ones
        // only pause and release in onStop.
        if (Util.SDK_INT <= 23) {
            releasePlayer();
        } else {
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (Util.SDK_INT > 23) {
            releasePlayer();
        }
    }

    @Override
    protected boolean trackFlurrySession() {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(CURRENT_CLIP_INDEX, mCurrentIndex);
        // A released player has already copied its position into mStartTime, so that value is
        // saved instead.
        outState.putLong(CURRENT_CLIP_TIME, mExoPlayer == null ? mStartTime : mExoPlayer.getCurrentPosition());
        outState.putBoolean(SHOW_DONATE_DIALOG, mFeedbackDialogShowing);
        outState.putString(CLIP_COMMENTS, mClipComments);
        outState.putSerializable(CLIP_FEEDBACK, mClipQuality);
        outState.putLongArray(CLIPS_TO_DONATE, mEventIdsToDonate);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        // Every menu item is created hidden and disabled; updateMenuItems then shows those allowed
        // for the current clip and permissions.
        mDonateButton = initializeMenuGlyphButton(menu, MENU_DONATE, R.string.donate, R.string.donate,
                R.drawable.icn_donate_clip, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();

                        if (currentSavedClip == null) {
                            updateUiForMissingSavedClip();
                        } else {
                            // The donate glyph offers only the current clip and clears any earlier
                            // dialog input first.
                            resetClipQualityFeedback();
                            showSubmitClipsDialog(new long[] {getCurrentSavedClip().getEventId()});
                        }
                    }
                });
        mDonateButton.setVisible(false);
        super.setMenuItemEnabled(mDonateButton, false);

        mDownloadButton = initializeMenuGlyphButton(menu, MENU_DOWNLOAD,
                R.string.saved_video_context_menu_download, R.string.saved_video_context_menu_download,
                R.drawable.icn_download, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ADCAnalyticsUtilsActions.trackDownloadOrShareFeature("Download");
                        downloadMenuItemClicked();
                    }
                });

        mDownloadButton.setVisible(false);
        super.setMenuItemEnabled(mDownloadButton, false);

        mShareButton = initializeMenuGlyphButton(menu, MENU_SHARE,
                R.string.saved_video_context_menu_share, R.string.saved_video_context_menu_share,
                R.drawable.icn_share, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ADCAnalyticsUtilsActions.trackDownloadOrShareFeature("Share");
                        shareMenuItemClicked();
                    }
                });
        mShareButton.setVisible(false);
        super.setMenuItemEnabled(mShareButton, false);

        mProtectButton = initializeMenuGlyphButton(menu, MENU_PROTECT,
                R.string.protect, R.string.protect_selected_video_clips,
                R.drawable.icn_lock_locked, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SavedClipExoPlaybackFragment.this.getCurrentSavedClip() != null) {
                            SavedClipExoPlaybackFragment.this.protectClip(
                                    SavedClipExoPlaybackFragment.this.getCurrentSavedClip());
                        } else {
                            updateUiForMissingSavedClip();
                        }
                    }
                });
        mProtectButton.setVisible(false);
        super.setMenuItemEnabled(mProtectButton, false);

        mUnprotectButton = initializeMenuGlyphButton(menu, MENU_UNPROTECT,
                R.string.unprotect, R.string.unprotect_selected_video_clips,
                R.drawable.icn_lock_unlocked, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (SavedClipExoPlaybackFragment.this.getCurrentSavedClip() != null) {
                            SavedClipExoPlaybackFragment.this.protectClip(
                                    SavedClipExoPlaybackFragment.this.getCurrentSavedClip());
                        } else {
                            updateUiForMissingSavedClip();
                        }
                    }
                });
        mUnprotectButton.setVisible(false);
        super.setMenuItemEnabled(mUnprotectButton, false);

        mDeleteButton = initializeMenuGlyphButton(menu, MENU_DELETE,
                R.string.saved_video_context_menu_delete, R.string.saved_video_context_menu_delete,
                R.drawable.icn_trash, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteMenuItemClicked();
                    }
                });
        mDeleteButton.setVisible(false);
        super.setMenuItemEnabled(mDeleteButton, false);

        // Set before updateMenuItems so later history responses know the menu fields are no longer
        // null.
        mMenuInitialized = true;

        updateMenuItems();
    }

    private String getEventSource() {
        // Reads the event source through BundleUtils.getAndRemoveString; onCreate substitutes a
        // default when the result is null or empty.
        return BundleUtils.getAndRemoveString(getArguments(), EVENT_SOURCE);
    }

    /**
     * Pauses first so the clip does not keep playing behind the permission prompt or the download
     * snackbar.
     */
    private void downloadMenuItemClicked() {
        if (getCurrentSavedClip() != null) {
            pauseClip();
            requestPermissionForDownload(getCurrentSavedClip());
        } else {
            updateUiForMissingSavedClip();
        }
    }

    private void shareMenuItemClicked() {
        if (getCurrentSavedClip() != null) {
            pauseClip();
            shareClip(getCurrentSavedClip());
        } else {
            updateUiForMissingSavedClip();
        }
    }

    /**
     * The glyph delete only opens a confirmation dialog; the request is sent from onDialogFinished
     * when the dialog returns result code 1.
     */
    private void deleteMenuItemClicked() {
        pauseClip();
        mDialogShowing = true;
        showFragmentDialog(createDeleteClipsDialog());
    }

    private void showTermsAndConditions(boolean showAgreeButton) {
        ParcelableMenuItem item = null;

        // With showAgreeButton a check-mark menu item is handed to the web view fragment; without
        // it the terms are shown for reading only.
        if (showAgreeButton) {
            item = new ParcelableMenuItem(R.id.check_mark_menu_item, R.string.agree_string, R.string.agree_string,
                    R.drawable.icn_check, MenuItem.SHOW_AS_ACTION_ALWAYS, false);
        }

        // The selected customer's unit description is passed to the web view fragment together
        // with the video title.
        final String systemName = getAlarmApplication().getCustomerPermissionsPreferencesAdapter().
                getCustomerSessionInfoForCustomerId(getSelectedCustomerId()).getUnitDescription();
        AlarmFragment fragment = CustomizableMenuWebViewFragment.newInstance(R.string.menu_video,
                systemName, item, WebViewItemEnum.getClipDonationWebViewId(), false);

        startNewFragment(fragment, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();

        if (currentSavedClip == null) {
            updateUiForMissingSavedClip();
        } else {
            // Unlike the glyph listeners, the delete case here sends the request at once with no
            // confirmation dialog. The method always returns false.
            switch (item.getItemId()) {
                case MENU_DELETE:
                    deleteClip(currentSavedClip);
                    break;
                case MENU_DONATE:
                    showSubmitClipsDialog(new long[] {getCurrentSavedClip().getEventId()});
                    break;
                case MENU_DOWNLOAD:
                    downloadClip(currentSavedClip);
                    break;
                case MENU_PROTECT:
                case MENU_UNPROTECT:
                    protectClip(currentSavedClip);
                    break;
                case MENU_SHARE:
                    shareClip(currentSavedClip);
                    break;
            }
        }

        return false;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new SavedClipsHistoryPermissionsChecker();
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_video;
    }

    @Override
    public String getTitleString() {
        return null;
    }

    @Override
    public boolean isFullscreen() {
        return mFullscreen;
    }

    /**
     * Builds the player only when none exists, then always calls startSelectedClip, so a second
     * call restarts the current clip from mStartTime.
     */
    private void initializePlayer() {
        if (mExoPlayer == null) {
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            LoadControl loadControl = new DefaultLoadControl();

            mExoPlayer = ExoPlayerFactory.newSimpleInstance(
                    getContext(), trackSelector, loadControl);

            // A player created while a dialog is up starts paused.
            mExoPlayer.setPlayWhenReady(!mDialogShowing);

            mExoPlayer.addListener(new ExoPlayer.EventListener() {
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
                    // READY hides the spinner and replay overlay. On ENDED, the last clip shows
                    // the overlay before nextClip: with 3 clips, index 2 ends, nextClip makes it
                    // 3, updateMenuItems finds no clip and changes nothing, and startSelectedClip
                    // steps back to 2 without replaying.
                    if (playbackState == ExoPlayer.STATE_READY) {
                        mProgressBar.setVisibility(View.GONE);
                        mPlayerOverlay.setVisibility(View.GONE);
                    } else if(playbackState == ExoPlayer.STATE_ENDED) {
                        if (mCurrentIndex >= mEventIds.length - 1) {
                            mPlayerOverlay.setVisibility(View.VISIBLE);
                        }

                        if (mEventIds.length > 0) {
                            nextClip();
                        }
                    }
                }

                @Override
                public void onPlayerError(ExoPlaybackException exoPlaybackException) {
                    AlarmLogger.e(exoPlaybackException, exoPlaybackException.getMessage());

                    // A source error caused by FileNotFoundException retries the same clip, and
                    // startSelectedClip downloads it again if the file is gone. Every other error
                    // shows a toast and moves on.
                    if (exoPlaybackException.type == ExoPlaybackException.TYPE_SOURCE) {
                        Exception e = exoPlaybackException.getSourceException();
                        if (e != null && e.getCause() instanceof FileNotFoundException) {
                            startSelectedClip();
                        } else {
                            showToastFromBackground(R.string.saved_video_loading_error_message);
                            nextClip();
                        }
                    } else {
                        showToastFromBackground(R.string.saved_video_loading_error_message);
                        nextClip();
                    }
                }

                @Override
                public void onPositionDiscontinuity() {

                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

                }
            });

            // Attaches the new player to the view so the controls drive it.
            mExoPlayerView.setPlayer(mExoPlayer);
        }

        startSelectedClip();
    }

    private void releasePlayer() {
        // Keeps the position so the next initializePlayer resumes there; this needs a live player.
        mStartTime = mExoPlayer.getCurrentPosition();

        mExoPlayer.release();
        mExoPlayer = null;
    }

    /**
     * Put replaces an entry that has the same event id, so a newer response overrides cached
     * metadata.
     */
    private void addSavedClipsItems(ArrayList<SavedClipsHistoryItem> savedClips) {
        for(SavedClipsHistoryItem savedClip : savedClips){
            mSavedClipItems.put(savedClip.getEventId(), savedClip);
        }
    }

    @SuppressLint("DefaultLocale")
    private String getFilename(SavedClipsHistoryItem savedClipsItem) {
        final String safeCameraName = StringUtils.replacePathSeparator(savedClipsItem.getCameraName(),
                '_');

        return String.format("%s_%d.mp4", safeCameraName, savedClipsItem.getClipDateParsed().getTime());
    }

    /**
     * Unboxes the ids into a long array; handleProtectSavedClipsResponse reads these extras back
     * when the response arrives.
     */
    private Bundle createProtectClipsBundle(ArrayList<Long> clipIds, boolean protect){
        Bundle bundle = new Bundle();

        long[] clipIdsAsLongArray = new long[clipIds.size()];
        for(int i = 0; i < clipIds.size(); i++){
            clipIdsAsLongArray[i] = clipIds.get(i);
        }

        bundle.putLongArray(EXTRA_CLIP_IDS, clipIdsAsLongArray);
        bundle.putBoolean(EXTRA_PROTECT, protect);

        return bundle;
    }

    /**
     * The key written here is the one handleDonateSavedClipsResponse reads to learn which clips
     * were donated.
     */
    private Bundle createDonateClipsBundle(long[] clipIds) {
        Bundle bundle = new Bundle();
        bundle.putLongArray("DONATE_CLIP_IDS", clipIds);

        return bundle;
    }

    /**
     * Returns null when the index is past the ids or the id is not in the map. As a side effect it
     * seeds mStartTime from the clip's start offset: a start of 4 seconds becomes 4000, and
     * playClip then seeks to 3500.
     */
    private SavedClipsHistoryItem getCurrentSavedClip() {
        SavedClipsHistoryItem currentSavedClip;

        if (mEventIds.length <= mCurrentIndex) {
            currentSavedClip = null;
            AlarmLogger.w("Fewer event ids than the current index. num_of_event_ids="
                    + mEventIds.length + ", current_index=" + mCurrentIndex);
        } else {
            if (mSavedClipItems.get(mEventIds[mCurrentIndex]) == null) {
                AlarmLogger.w("Can't find current saved clip.");
            }

            currentSavedClip = mSavedClipItems.get(mEventIds[mCurrentIndex]);

            // Only a zero position is replaced, so a restored or released position takes priority
            // over the clip's own start.
            if (currentSavedClip != null && mStartTime == 0) {
                // This is multiplied by 1000 because it operates on milliseconds instead of seconds.
                mStartTime = currentSavedClip.getStartClipAtSeconds() * 1000;
            }
        }

        return currentSavedClip;
    }

    private void showClipDetailsContainer() {
        if (!this.isFullscreen()) {
            mClipDetailsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Details are hidden only while playback is set to run, so they stay visible on a paused clip.
     */
    private void hideClipDetailsContainer() {
        if (mExoPlayer != null && mExoPlayer.getPlayWhenReady()) {
            mClipDetailsContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the clip's time, camera and description, then reveals the details unless fullscreen.
     */
    private void refreshSavedClipDetails(SavedClipsHistoryItem savedClip) {
        mSavedClipTimestamp.setText(StringUtils.getSavedClipDetailDateTimeFormatted(
                getContext(), savedClip.getClipDateParsed().getTime()));
        mSavedClipCameraName.setText(savedClip.getCameraName());
        mSavedClipDescription.setText(savedClip.getClipDescription());

        showClipDetailsContainer();
    }

    private boolean shouldShowDonateButton() {
        return hasWritePermission(PermissionEnum.CAN_DONATE_SAVED_CLIPS);
    }

    /**
     * An index below 0 finishes the fragment, and one past the end steps back without reloading.
     * With an empty map nothing happens until the history response calls this again.
     */
    private void startSelectedClip() {
        if(mCurrentIndex < 0) {
            finishFragment();
        } else if (mCurrentIndex >= mEventIds.length) {
            mCurrentIndex--;
        } else if (mSavedClipItems.size() > 0) {
            SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();

            if(currentSavedClip != null) {
                refreshSavedClipDetails(currentSavedClip);

                // Without view permission nothing is loaded; the no-permission text replaces the
                // spinner and the player controls are turned off.
                if (new ViewSavedClipsPermissionsChecker().hasSufficientPermissions(
                        getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager())) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    // A file already written under FILE_PATH is played directly. Otherwise a
                    // download is queued whose extras carry the event id for the check in
                    // doHandleUpdate.
                    File file = new File(FILE_PATH, getFilename(currentSavedClip));
                    if (file.exists()) { // if the clip file is found in clip folder
                        playClip(Uri.fromFile(file));
                    } else { // clip is not found in clip folders, so download it
                        SavedClipRequest request = new SavedClipRequest(
                                this.getSelectedCustomerId(), mEventIds[mCurrentIndex]);
                        Bundle clipExtras = new Bundle();
                        clipExtras.putLong(EXTRA_SAVED_CLIP_ID, mEventIds[mCurrentIndex]);
                        request.setListener(new BaseModelRequestListener<>(
                                request, this.getApplicationInstance(), clipExtras));
                        this.getApplicationInstance().getRequestProcessor().queueRequest(request);
                    }
                } else {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mNoPermissionsText.setVisibility(View.VISIBLE);
                    mExoPlayerView.setUseController(false);
                }
            }
        }
    }

    /**
     * The menu is updated before the clip loads; when the index is out of range
     * getCurrentSavedClip returns null and updateMenuItems leaves the items unchanged.
     */
    private void nextClip() {
        mCurrentIndex++;

        updateMenuItems();
        startSelectedClip();
    }

    private void prevClip() {
        mCurrentIndex--;

        updateMenuItems();
        startSelectedClip();
    }

    /**
     * A new extractor source is built for each clip from the local file URI.
     */
    private void playClip(Uri uri) {
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getContext(),
                Util.getUserAgent(getContext(), getContext().getPackageName()));
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();

        MediaSource videoSource = new ExtractorMediaSource(uri,
                dataSourceFactory, extractorsFactory, null, null);

        // Start half a second before the stored position, but never before 0.
        mExoPlayer.seekTo(Math.max(mStartTime - 500, 0));
        // Cleared so the next clip falls back to its own start offset.
        mStartTime = 0;

        // Prepared without resetting position or state, so the seek above is kept.
        mExoPlayer.prepare(videoSource, false, false);

        updatePrevNextButtonEnabled();
    }

    /**
     * Records whether playback was running before pausing so startClip can restore exactly that.
     */
    private void pauseClip() {
        if (mExoPlayer != null) {
            mWasVideoPlaying = mExoPlayer.getPlayWhenReady();
            mExoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Resumes only when a player exists, no dialog is open and playback was running when paused.
     */
    private void startClip() {
        if (mExoPlayer != null && !mDialogShowing && mWasVideoPlaying) {
            mExoPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Only for multi-clip lists. With 3 clips, index 0 disables previous and index 2 disables
     * next; a middle index enables both.
     */
    private void updatePrevNextButtonEnabled() {
        if (mEventIds.length > 1) {
            mExoPlayerView.setPrevButtonEnabled(mCurrentIndex != 0);
            mExoPlayerView.setNextButtonEnabled(mCurrentIndex != (mEventIds.length - 1));
        }
    }

    @Override
    protected void updateMenuItems() {
        // Does nothing unless a current clip exists; the menu fields are dereferenced, so the menu
        // must already be built. Protect and unprotect swap on the clip's protected flag, and the
        // edit button is only shown here, never hidden.
        SavedClipsHistoryItem currentSavedClip = getCurrentSavedClip();

        if (currentSavedClip != null
                && mSavedClipItems.size() > 0
                && mCurrentIndex < mEventIds.length) {

            if (hasWritePermission(PermissionEnum.DELETE_SAVED_VIDEO_CLIPS)) {
                mDeleteButton.setVisible(true);
                super.setMenuItemEnabled(mDeleteButton, true);
            } else {
                mDeleteButton.setVisible(false);
                super.setMenuItemEnabled(mDeleteButton, false);
            }

            if (hasWritePermission(PermissionEnum.NAME_AND_PROTECT_VIDEO_CLIPS)) {
                super.setMenuItemEnabled(mProtectButton, true);
                super.setMenuItemEnabled(mUnprotectButton, true);

                if (currentSavedClip.isProtected()) {
                    mProtectButton.setVisible(false);
                    mUnprotectButton.setVisible(true);
                } else {
                    mProtectButton.setVisible(true);
                    mUnprotectButton.setVisible(false);
                }
            }

            mDownloadButton.setVisible(true);
            super.setMenuItemEnabled(mDownloadButton, true);
            mShareButton.setVisible(true);
            super.setMenuItemEnabled(mShareButton, true);

            if (hasWritePermission(PermissionEnum.NAME_AND_PROTECT_VIDEO_CLIPS)) {
                mEditClipDescriptionButton.setVisibility(View.VISIBLE);
            }

            mDonateButton.setVisible(shouldShowDonateButton());
            super.setMenuItemEnabled(mDonateButton, true);
        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Accepts responses for the six request classes this fragment queues, compared by
        // canonical name.
        return requestClass.equals(SavedClipRequest.class.getCanonicalName()) ||
                requestClass.equals(DeleteSavedClipsRequest.class.getCanonicalName()) ||
                requestClass.equals(RenameSavedClipRequest.class.getCanonicalName()) ||
                requestClass.equals(ProtectSavedClipsRequest.class.getCanonicalName()) ||
                requestClass.equals(SavedClipsHistoryRequest.class.getCanonicalName()) ||
                requestClass.equals(DonateSavedClipsRequestV2.class.getCanonicalName());
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if(response instanceof SavedClipResponse){
            // A download for a clip other than the one now shown is dropped, so its bytes are
            // never saved under the current clip's file name.
            if (extraData != null && mCurrentIndex < mEventIds.length
                    && extraData.getLong(EXTRA_SAVED_CLIP_ID) == mEventIds[mCurrentIndex]) {
                handleSavedClipResponse((SavedClipResponse) response);
            }
        } else if (response instanceof DeleteSavedClipsResponse) {
            // Delete, protect, rename, history and donate responses are handled whichever clip is
            // on screen.
            handleDeleteSavedClipsResponse();
        } else if (response instanceof ProtectSavedClipsResponse) {
            handleProtectSavedClipsResponse(extraData);
        } else if (response instanceof RenameSavedClipResponse) {
            handleRenameSavedClipsResponse((RenameSavedClipResponse) response);
        } else if (response instanceof GetSavedClipsHistoryResponse) {
            handleGetSavedClipsHistoryResponse((GetSavedClipsHistoryResponse) response);
        } else if (response instanceof DonateSavedClipsResponseV2) {
            handleDonateSavedClipsResponse((DonateSavedClipsResponseV2) response, extraData);
        }
    }

    /**
     * Writes the downloaded bytes with openFileOutput under the clip's file name, which puts the
     * file in the files directory that FILE_PATH names, then plays it and runs any download or
     * share that was waiting for the file.
     */
    private void handleSavedClipResponse(SavedClipResponse response) {
        SavedClipsHistoryItem savedClipsHistoryItem =
                getCurrentSavedClip();

        if (response.getSavedClipFound() && savedClipsHistoryItem != null) {
            try {
                String fName = getFilename(savedClipsHistoryItem);

                // Internal Storage Save
                FileOutputStream os = this.getAlarmActivity().openFileOutput(fName, Context.MODE_PRIVATE);
                // The stream is closed even when the write throws, before the catch blocks below
                // run.
                try {
                    os.write(response.getRawBytes());
                } finally {
                    os.close();
                }

                File file = new File(FILE_PATH, fName);

                playClip(Uri.fromFile(file));

                if (mDownloadRequested) {
                    mDownloadRequested = false;
                    downloadClip(savedClipsHistoryItem);
                }

                if (mShareRequested) {
                    mShareRequested = false;
                    shareClip(savedClipsHistoryItem);
                }

            } catch (FileNotFoundException e) {
                AlarmLogger.e("FileNotFoundException when loading clip");
                showSnackbar(R.string.saved_video_loading_error_message);
                nextClip();
            } catch (IOException e) {
                AlarmLogger.e("IOException when loading clip");
                showSnackbar(R.string.saved_video_loading_error_message);
                nextClip();
            } catch (NullPointerException e) {
                // Ignored: playback of this update is skipped.
            }
        } else {
            // A response without the clip also skips ahead, so one missing clip does not stop the
            // list.
            showSnackbar(R.string.saved_video_clip_not_found_message);
            nextClip();
        }
    }

    private void handleDeleteSavedClipsResponse() {
        // Reports the deletion in the fragment results for the screen that opened this one.
        Bundle results = new Bundle();
        results.putBoolean("CLIP_DELETED", true);
        this.setFragmentResults(results);

        // With one clip the fragment closes after a delete. With several it moves on, back to the
        // previous clip after the last one, and the deleted id stays in mEventIds.
        if(mEventIds.length > 1){
            if (mCurrentIndex >= mEventIds.length - 1) {
                prevClip();
            } else {
                nextClip();
            }
        }else{
            finishFragment();
        }
    }

    private void handleProtectSavedClipsResponse(Bundle extras) {
        // The ids and protect flag come from the bundle built in protectClip; since one clip is
        // sent per request, only the first id is used.
        long[] ids = extras.getLongArray(EXTRA_CLIP_IDS);
        boolean isProtected = extras.getBoolean(EXTRA_PROTECT);

        if (ids != null && ids.length > 0) {
            long clipId = ids[0];

            //Show toast soon after clip is protected.
            showToastFromBackground(isProtected ?
                    R.string.saved_video_clip_toast_protected_single :
                    R.string.saved_video_clip_toast_unprotected_single);

            // The local item is updated so updateMenuItems swaps protect and unprotect without a
            // new history request.
            if (mSavedClipItems.get(clipId) != null) {
                mSavedClipItems.get(clipId).setIsProtected(isProtected);
            }

            updateMenuItems();
        }
    }

    private void handleDonateSavedClipsResponse(DonateSavedClipsResponseV2 response, Bundle extras) {
        // Reads the ids stored by createDonateClipsBundle and marks each known clip as donated
        // after a successful response.
        long[] ids = extras.getLongArray("DONATE_CLIP_IDS");

        if (response.getSavedClipFound() && ids != null && ids.length > 0) {
            showToastFromBackground(R.string.donate_toast_message_single_clip);

            for (long id : ids) {
                SavedClipsHistoryItem savedClipsHistoryItem = mSavedClipItems.get(id);
                if (savedClipsHistoryItem != null) {
                    savedClipsHistoryItem.setIsDonated(true);
                }
            }

            updateMenuItems();
        } else {
            showToastFromBackground(R.string.donate_selected_video_clips_error);
        }

        // Results are cleared on success and failure alike so a stale MENU_ITEM cannot submit
        // again in onStart.
        clearFragmentResults();
    }

    /**
     * The new description was already applied locally in onDialogFinished; the response only
     * decides which toast appears.
     */
    private void handleRenameSavedClipsResponse(RenameSavedClipResponse response) {
        showToastFromBackground(response.getSavedClipFound() ?
                R.string.saved_video_clip_toast_desc_saved :
                R.string.saved_video_clip_not_found_message);
    }

    private void handleGetSavedClipsHistoryResponse(GetSavedClipsHistoryResponse response) {
        // Removing the flag lets a recreated fragment use the cached history instead of asking
        // again.
        getArguments().remove(SHOULD_SKIP_CACHE);
        addSavedClipsItems(response.getSavedClipsHistoryItems());

        SavedClipsHistoryItem savedClipsHistoryItem = getCurrentSavedClip();

        if (savedClipsHistoryItem == null) {
            updateUiForMissingSavedClip();
        } else {
            // The menu may not be built yet when the history answers, so the update waits for
            // initOptionsMenu in that case.
            if (mMenuInitialized) {
                updateMenuItems();
            }

            startSelectedClip();
        }
    }

    /**
     * Used whenever an action finds no current clip: hides every action and tells the user the
     * clip is not in the history.
     */
    private void updateUiForMissingSavedClip() {
        disableAllButtons();
        showToastFromBackground(R.string.saved_video_clip_not_found_from_event_history_message);
    }

    private void disableAllButtons() {
        // Each item is null-checked because this can run before initOptionsMenu has created them.
        if (mDownloadButton != null) {
            mDownloadButton.setVisible(false);
            super.setMenuItemEnabled(mDownloadButton, false);
        }

        if (mShareButton != null) {
            mShareButton.setVisible(false);
            super.setMenuItemEnabled(mShareButton, false);
        }

        if (mDeleteButton != null) {
            mDeleteButton.setVisible(false);
            super.setMenuItemEnabled(mDeleteButton, false);
        }

        if (mProtectButton != null) {
            mProtectButton.setVisible(false);
            super.setMenuItemEnabled(mProtectButton, false);
        }

        if (mUnprotectButton != null) {
            mUnprotectButton.setVisible(false);
            super.setMenuItemEnabled(mUnprotectButton, false);
        }

        if (mDonateButton != null) {
            mDonateButton.setVisible(false);
            super.setMenuItemEnabled(mDonateButton, false);
        }

        mEditClipDescriptionButton.setVisibility(View.GONE);
    }

    private void requestPermissionForDownload(final SavedClipsHistoryItem savedClipsHistoryItem) {
        // Storage permission is checked at runtime only on M and above; older levels download
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                downloadClip(savedClipsHistoryItem);
            } else {
                // Marks a dialog as showing so onResume does not restart playback while the system
                // prompt is up.
                mDialogShowing = true;
                requestPermission(REQUEST_SAVED_CLIP,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        } else {
            downloadClip(savedClipsHistoryItem);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When granted, the download runs for the clip now on screen and playback resumes if it
        // was running; when denied, the flag makes onResume show the settings dialog.
        if (requestCode == REQUEST_SAVED_CLIP) {
            if (isPermissionGranted(permissions, grantResults, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (getCurrentSavedClip() != null) {
                    mDialogShowing = false;
                    downloadClip(getCurrentSavedClip());
                    startClip();
                } else {
                    updateUiForMissingSavedClip();
                }
            } else {
                mShowPermissionsDeniedDialog = true;
            }
        }
    }

    /**
     * A file in FILE_PATH is offered through a chooser. If there is none yet, the request waits in
     * mShareRequested until handleSavedClipResponse writes the clip.
     */
    private void shareClip(SavedClipsHistoryItem savedClipsHistoryItem) {
        final File file = new File(FILE_PATH, this.getFilename(savedClipsHistoryItem));

        if (file.exists()) {
            Intent shareIntent = FileUtils.getShareFileIntent(getContext(), file);

            if (shareIntent != null) {
                this.startActivity(Intent.createChooser(shareIntent, getString(R.string.saved_video_clip_share_with)));
            } else {
                this.showSnackbar(R.string.saved_video_clip_share_failed);
            }
        } else {
            mShareRequested = true;
            this.showSnackbar(R.string.saved_video_clip_share_preparing);
        }
    }

    /**
     * Copies the cached file into the public Movies directory under the same name and sends a
     * media scan broadcast so other apps can see it. With no cached file the download waits in
     * mDownloadRequested.
     */
    private void downloadClip(final SavedClipsHistoryItem savedClipsItem) {
        final File sourceFile = new File(FILE_PATH, this.getFilename(savedClipsItem));

        if (sourceFile.exists()) {
            final String state = Environment.getExternalStorageState();

            if (Environment.MEDIA_MOUNTED.equals(state)) {
                final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                path.mkdirs();

                final File destFile = new File(path, getFilename(savedClipsItem));

                // Each copy result gets its own snackbar; after a failure, retry goes through the
                // permission check again.
                switch (FileUtils.copyFile(sourceFile, destFile)) {
                    case FileUtils.COPY_SUCCEEDED:
                        this.getContext().sendBroadcast(FileUtils.getMediaScanIntent(destFile));
                        this.showSnackbar(R.string.saved_video_clip_download_complete, R.string.view, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                startActivity(FileUtils.getViewFileIntent(getContext(), destFile));
                            }
                        });

                        break;
                    case FileUtils.COPY_STORAGE_FULL:
                        this.showSnackbar(R.string.saved_video_clip_download_storage_full);
                        break;
                    case FileUtils.COPY_FAILED:
                        this.showSnackbar(R.string.saved_video_clip_download_failed, R.string.retry, new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                requestPermissionForDownload(savedClipsItem);
                            }
                        });
                        break;
                }
            } else {
                this.showSnackbar(R.string.saved_video_clip_download_failed);
            }
        } else {
            mDownloadRequested = true;
            this.showSnackbar(R.string.saved_video_clip_download_started);
        }
    }

    /**
     * Sends a one-clip delete request; handleDeleteSavedClipsResponse moves on or closes the
     * fragment when it answers.
     */
    private void deleteClip(SavedClipsHistoryItem currentSavedClip) {
        ADCAnalyticsUtilsActions.feature("Video",
                "Carousel Screen", "Delete Saved Video");
        final ArrayList<Long> clipIds = new ArrayList<>();
        clipIds.add(currentSavedClip.getEventId());
        DeleteSavedClipsRequest request = new DeleteSavedClipsRequest(
                this.getSelectedCustomerId(), clipIds);
        request.setListener(new BaseModelRequestListener<>(
                request, this.getApplicationInstance()));
        this.getApplicationInstance().getRequestProcessor().queueRequest(request);
        showProgressIndicator(false);
    }

    private void protectClip(SavedClipsHistoryItem savedClip) {
        ADCAnalyticsUtilsActions.feature("Video",
                "Carousel Screen", "Protect Saved Video");
        final ArrayList<Long> clipIds = new ArrayList<>();
        clipIds.add(savedClip.getEventId());

        // The request asks for the opposite of the clip's current state, and the same value goes
        // into the extras read by the response handler.
        ProtectSavedClipsRequest request = new ProtectSavedClipsRequest(
                this.getSelectedCustomerId(), clipIds, !savedClip.isProtected());

        request.setListener(new BaseModelRequestListener<>(
                request, this.getApplicationInstance(), createProtectClipsBundle(clipIds, !savedClip.isProtected())));
        this.getApplicationInstance().getRequestProcessor().queueRequest(request);
        showProgressIndicator(false);
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent intent) {
        // Result code 1 confirms the delete, rename, settings and donation dialogs; any other code
        // leaves them without action.
        switch (requestCode) {
            case DIALOG_DELETE_CLIPS:
                if (resultCode == 1) {
                    final SavedClipsHistoryItem currentSavedClip = this.getCurrentSavedClip();

                    if (currentSavedClip == null) {
                        updateUiForMissingSavedClip();
                    } else {
                        deleteClip(currentSavedClip);
                    }
                }
                break;
            case DIALOG_RENAME_CLIP:
                if (resultCode == 1) {
                    ADCAnalyticsUtilsActions.feature("Video",
                            "Carousel Screen", "Rename Saved Video");
                    // The rename dialog returns its text under "text_input". An empty text shows a
                    // toast, an unchanged one sends nothing, and a new one is sent and shown at
                    // once.
                    String newDesc = intent.getStringExtra("text_input");
                    SavedClipsHistoryItem item = this.getCurrentSavedClip();
                    if (item == null) {
                        updateUiForMissingSavedClip();
                    } else {
                        if (newDesc.length() > 0) {
                            if (!newDesc.equals(item.getClipDescription())) {
                                RenameSavedClipRequest request = new RenameSavedClipRequest(
                                        this.getSelectedCustomerId(), item.getEventId(), newDesc);
                                request.setListener(new BaseModelRequestListener<>(
                                        request, this.getApplicationInstance()));
                                this.getApplicationInstance().getRequestProcessor().queueRequest(request);
                                item.setClipDescription(newDesc);
                                mSavedClipDescription.setText(newDesc);
                            }
                        } else {
                            this.showToastFromBackground(R.string.saved_video_clip_toast_no_desc);
                        }
                    }
                }
                break;
            case DIALOG_SETTINGS:
                if (resultCode == 1) {
                    startActivity(IntentUtils.createOpenSettingsIntent(getContext()));
                }
                break;
            case DIALOG_DONATE_CLIPS:
                // The feedback is kept for every result code so a reopened donation dialog shows
                // what was entered.
                Bundle extraArgs = intent.getBundleExtra("extra_args");
                mClipQuality = BundleUtils.getSerializable(extraArgs, DIALOG_FEEDBACK,
                        ClipQualityFeedbackEnum.NONE);
                mClipComments = BundleUtils.getString(extraArgs, DIALOG_COMMENTS, "");

                if (resultCode == 1) {
                    // The terms response cached by the request from onStart decides whether the
                    // donation goes out at once or the terms screen with an agree button opens
                    // first.
                    final GetVATermsAndConditionsResponse termsResponse =
                            getCachedResponse(GetVATermsAndConditionsResponse.class);

                    if (termsResponse != null && termsResponse.getHasAcceptedTerms()) {
                        this.submitClipsForDonation(mEventIdsToDonate);
                    } else {
                        this.showTermsAndConditions(true);
                    }
                } else if (resultCode == 4) {
                    mFeedbackDialogShowing = true;
                    this.showTermsAndConditions(false);
                }
            default:
                break;
        }

        // Every dialog result clears the flag and resumes playback if it was running before the
        // dialog.
        mDialogShowing = false;
        startClip();
    }

    /**
     * The ids are cleared too; showSubmitClipsDialog sets them before the dialog can finish.
     */
    private void resetClipQualityFeedback() {
        mClipComments = "";
        mClipQuality = ClipQualityFeedbackEnum.NONE;
        mEventIdsToDonate = null;
    }

    /**
     * The dialog is pre-filled with the stored quality and comments so reopening it keeps earlier
     * input.
     */
    private void showSubmitClipsDialog(long[] eventIds) {
        pauseClip();

        mEventIdsToDonate = eventIds;
        mDialogShowing = true;
        this.showFragmentDialog(DialogFactory.buildSubmitDonationClipsDialog(this.getListenerTag(),
                DIALOG_DONATE_CLIPS, eventIds.length, mClipQuality, mClipComments,
                getAlarmApplication().getBrandingManager().getAccentColor()));
    }

    /**
     * The set drops repeated ids, for example 5, 5, 7 becomes 5 and 7, while the bundle keeps the
     * full array. The thank-you dialog appears before the response arrives.
     */
    private void submitClipsForDonation(long[] clipIds) {
        Set<Long> clipSet = new HashSet<Long>();

        for (long clipId : clipIds) {
            clipSet.add(clipId);
        }

        queueBaseModelRequest(new DonateSavedClipsRequestV2(getSelectedCustomerId(),
                clipSet, mClipQuality, mClipComments), createDonateClipsBundle(clipIds));

        showProgressIndicator(false);
        showFragmentDialog(DialogFactory.buildThankYouDialogFragment());
    }

    /**
     * A protected clip gets its own warning text; with no current clip the plain delete message is
     * used.
     */
    private AlarmDialogFragmentNew createDeleteClipsDialog() {
        final SavedClipsHistoryItem savedClip = this.getCurrentSavedClip();

        final boolean isClipProtected;
        if (savedClip != null && savedClip.isProtected()) {
            isClipProtected = true;
        } else {
            isClipProtected = false;
        }

        final String msg = this.getString(isClipProtected
                ? R.string.saved_video_clip_dialog_delete_protected_message
                : R.string.saved_video_clip_dialog_delete_message);

        final AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this,
                    DIALOG_DELETE_CLIPS)
                .title(R.string.saved_video_clip_dialog_delete_title)
                .message(msg)
                .positiveButton(R.string.saved_video_clip_dialog_delete_confirm)
                .negativeButton(R.string.cancel);

        return builder.build();
    }

    /**
     * The input is pre-filled with the current description; onDialogFinished reads the edited
     * text.
     */
    private AlarmDialogFragmentNew createRenameClipDialog(SavedClipsHistoryItem item) {
        final AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this,
                    DIALOG_RENAME_CLIP)
                .input(item.getClipDescription())
                .positiveButton(R.string.okay)
                .negativeButton(R.string.cancel);

        return builder.build();
    }

    /**
     * Offers to open the app settings after storage permission was denied; the positive result
     * starts the settings intent.
     */
    private AlarmDialogFragmentNew createRequirePermissionsDialog() {
        AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this,
                DIALOG_SETTINGS)
                .message(R.string.saved_video_clip_need_storage_permission)
                .positiveButton(R.string.permission_go_to_settings)
                .negativeButton(R.string.close);

        return builder.build();
    }

    @Override
    public void onHistoryItemClicked(Bundle data) {
        mCurrentIndex = 0;
        mEventIds = data.getLongArray("CLIP_IDS");

        getAlarmActivity().updateForFragmentProperties(this);
        startSelectedClip();
    }
}
