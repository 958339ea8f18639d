/*
 * A passive view: taps, scrolls, start, resume and dialog results all go to the presenter. The
 * presenter then calls back the show, hide and disable methods and the navigation methods here.
 * Toolbar buttons start hidden in initOptionsMenu and only the presenter shows them, so what the
 * toolbar offers always comes from the presenter's calls after onCreateOptionsMenu. Results of
 * pages this one opens are drained once in onStart. Since presenter calls can come before the view
 * or menu exists, many of the callbacks check their widget for null first.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.businessobject.ParcelableMenuItem;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.adapter.SavedClipsAdapter;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoClient;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoPresenter;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoPresenterImpl;
import com.lorvirio.alarmmobile.android.fragment.BaseVideoFragmentMvp;
import com.lorvirio.alarmmobile.android.fragment.VideoSettingsFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.SavedClipsHistoryPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.BundleUtils;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsItem;

import java.util.List;

/**
 * The saved clips list: the clips of the chosen time frame and filter, by day, newest first. A tap
 * plays a clip; check boxes select clips to play, protect, unprotect, delete or share for the
 * service's video detection. The presenter decides which toolbar buttons show.
 */
public class SavedClipsVideoFragment extends BaseVideoFragmentMvp<SavedClipsVideoClient, SavedClipsVideoView, SavedClipsVideoPresenter>
        implements SavedClipsVideoView {
    /**
     * The request codes each dialog returns with, which onDialogFinished uses to route the answer.
     */
    private static final int DIALOG_DELETE_CLIPS = 1;
    private static final int DIALOG_DONATE_CLIPS = 2;
    private static final int DIALOG_WELCOME = 3;

    /**
     * The keys SubmitDonationClipsDialog returns the rating and comment under.
     */
    private static final String DIALOG_FEEDBACK = "CLIP_QUALITY_FEEDBACK";
    private static final String DIALOG_COMMENTS = "CLIP_QUALITY_COMMENTS";

    /**
     * The kind of list this screen shows: every saved clip.
     */
    private static final int VIDEO_CLIP_FILTER_TYPE = 0;

    /**
     * Passed to the playback page along with the clip ids.
     */
    private static final String EVENT_SOURCE = "Feature Screen";

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mFilteredResults;
    private View mNoClipsText;
    private SavedClipsAdapter mAdapter;

    private MenuItem mFilterButton;
    private MenuItem mSettingsButton;
    private MenuItem mPlayButton;
    private MenuItem mProtectButton;
    private MenuItem mUnprotectButton;
    private MenuItem mDonateButton;
    private MenuItem mDeleteButton;
    private MenuItem mCancelButton;

    public static SavedClipsVideoFragment newInstance() {
        SavedClipsVideoFragment fragment = new SavedClipsVideoFragment();
        fragment.removePresenterFromCacheIfPresent();
        return fragment;
    }

    @Override
    public SavedClipsVideoPresenter createPresenter() {
        // VIDEO_CLIP_FILTER_TYPE goes to the presenter with the application.
        return new SavedClipsVideoPresenterImpl(getAlarmApplication(), VIDEO_CLIP_FILTER_TYPE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saved_clips_fragment, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mFilteredResults = view.findViewById(R.id.saved_clips_filtered_results);
        mNoClipsText = view.findViewById(R.id.saved_clips_no_clips_text);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.saved_clips_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same presenter, so row checks and taps reach it without passing
        // through this fragment.
        mAdapter = new SavedClipsAdapter(getPresenter());
        mRecyclerView.setAdapter(mAdapter);

        // The platform's touch slop for this screen, in pixels, computed once and sent with every
        // scroll report.
        final int scrollOffset = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, a zero delta is reported, so the presenter also learns
                    // that the list is at rest.
                    getPresenter().onRecyclerViewScrolled(0, scrollOffset);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy is positive while scrolling toward later rows and negative toward the top.
                getPresenter().onRecyclerViewScrolled(dy, scrollOffset);
            }
        });
        return view;
    }

    /**
     * The result of the screen this one opened (the filter page, the player, the terms page) goes
     * to the presenter once, with the start.
     */
    @Override
    public void onStart() {
        super.onStart();
        // The results are taken and cleared before the presenter runs, so a later start does not
        // hand over the same result a second time.
        Bundle results = getFragmentResults();
        clearFragmentResults();
        getPresenter().onStartCalled(results);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on each resume, after onStart has passed any results.
        getPresenter().onFragmentVisibilityChanged(true);
    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mRefreshLayout;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new SavedClipsHistoryPermissionsChecker();
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.menu_saved_clips;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    // Options

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        // Each button's click only forwards to the presenter, which decides what follows.
        mFilterButton = initializeMenuGlyphButton(menu, R.id.saved_clips_filter_menu_item, R.string.saved_clips_filter,
                R.string.saved_clips_filter, R.drawable.icn_filter, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().filterMenuItemClicked();
                    }
                });
        mSettingsButton = initializeMenuGlyphButton(menu, R.id.saved_clips_settings_menu_item, R.string.settings,
                R.string.video_settings, R.drawable.icn_cog, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().settingsMenuItemClicked();
                    }
                });
        mPlayButton = initializeMenuGlyphButton(menu, R.id.saved_clips_play_menu_item, R.string.saved_clips_play,
                R.string.saved_clips_play, R.drawable.icn_play, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().playMenuItemClicked();
                    }
                });
        mProtectButton = initializeMenuGlyphButton(menu, R.id.protect_menu_item, R.string.protect,
                R.string.protect_selected_video_clips, R.drawable.icn_lock_locked, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Protect and unprotect carry the selected customer id to the presenter.
                        getPresenter().protectMenuItemClicked(getSelectedCustomerId());
                    }
                });
        mUnprotectButton = initializeMenuGlyphButton(menu, R.id.unprotect_menu_item, R.string.unprotect,
                R.string.unprotect_selected_video_clips, R.drawable.icn_lock_unlocked, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().unprotectMenuItemClicked(getSelectedCustomerId());
                    }
                });
        mDonateButton = initializeMenuGlyphButton(menu, R.id.donate_menu_item, R.string.donate, R.string.donate,
                R.drawable.icn_donate_clip, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().donateMenuItemClicked();
                    }
                });
        mDeleteButton = initializeMenuGlyphButton(menu, R.id.delete_menu_item, R.string.saved_video_context_menu_delete,
                R.string.saved_video_context_menu_delete, R.drawable.icn_trash, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getPresenter().deleteMenuItemClicked();
                    }
                });
        // The cancel item's click goes on its action view, which this text item must have.
        mCancelButton = addStringMenuItem(menu, R.id.saved_clips_cancel_menu_item, R.string.cancel);
        mCancelButton.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().cancelButtonClicked();
            }
        });

        // Every button starts hidden; the presenter shows those that fit the selection.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
        // Called last, after every button exists and is hidden, so the loop above cannot undo the
        // presenter's show calls.
        getPresenter().onCreateOptionsMenu();
    }

    /**
     * The filter button, enabled once the service's filter options are there (the flag).
     */
    @Override
    public void showFilterButtonWithCheck(boolean showCheckOverlay) {
        show(mFilterButton);
        // The button is shown even when disabled, so it keeps its place in the toolbar.
        setMenuItemEnabled(mFilterButton, showCheckOverlay);
    }

    @Override
    public void hideFilterButton() {
        hide(mFilterButton);
    }

    @Override
    public void showPlayButton() {
        show(mPlayButton);
    }

    @Override
    public void hidePlayButton() {
        hide(mPlayButton);
    }

    @Override
    public void showProtectButton() {
        show(mProtectButton);
    }

    @Override
    public void hideProtectButton() {
        hide(mProtectButton);
    }

    @Override
    public void disableProtectButton() {
        // Disables without hiding; visibility stays as the show and hide calls left it.
        setMenuItemEnabled(mProtectButton, false);
    }

    @Override
    public void showUnprotectButton() {
        show(mUnprotectButton);
    }

    @Override
    public void hideUnprotectButton() {
        hide(mUnprotectButton);
    }

    @Override
    public void disableUnprotectButton() {
        setMenuItemEnabled(mUnprotectButton, false);
    }

    @Override
    public void showDonateButton() {
        show(mDonateButton);
    }

    @Override
    public void hideDonateButton() {
        hide(mDonateButton);
    }

    @Override
    public void showDeleteButton() {
        show(mDeleteButton);
    }

    @Override
    public void hideDeleteButton() {
        hide(mDeleteButton);
    }

    @Override
    public void disableDeleteButton() {
        setMenuItemEnabled(mDeleteButton, false);
    }

    @Override
    public void showSettingsButton() {
        show(mSettingsButton);
    }

    @Override
    public void hideSettingsButton() {
        hide(mSettingsButton);
    }

    @Override
    public void disableSettingsButton() {
        setMenuItemEnabled(mSettingsButton, false);
    }

    @Override
    public void showCancelButton() {
        show(mCancelButton);
    }

    @Override
    public void hideCancelButton() {
        hide(mCancelButton);
    }

    /**
     * Buttons are null until the toolbar's menu is made.
     */
    private static void show(MenuItem item) {
        if (item != null) {
            item.setVisible(true);
        }
    }

    private static void hide(MenuItem item) {
        if (item != null) {
            item.setVisible(false);
        }
    }

    @Override
    public void invalidateOptionsMenu() {
        // The activity is null when the fragment is not attached, and then nothing is redrawn.
        if (getAlarmActivity() != null) {
            getAlarmActivity().invalidateOptionsMenu();
        }
    }

    // The list

    @Override
    public int getTimeFrameType() {
        // The filter page writes this preference as text, so it is parsed here, with 0 when unset.
        // For example, "5" gives 5, the date range.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getAlarmApplication().getContext());
        return Integer.parseInt(prefs.getString("event_history_time_frame", Integer.toString(0)));
    }

    @Override
    public void setSwipeRefreshEnabled(boolean enabled) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setEnabled(enabled);
        }
    }

    @Override
    public void showProgressBar() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void dismissProgressIndicator() {
        clearRefreshing();
    }

    @Override
    public void refreshClipHistory() {
        // The spinner is turned on before the refresh, so the list shows as loading until
        // setSavedClipsAdapter or dismissProgressIndicator clears it.
        showProgressBar();
        doRefresh();
    }

    /**
     * The list loads until it gets its clips (after a donation that is the donation's reply, as no
     * clips are asked for then).
     */
    @Override
    public void setSavedClipsAdapter(List<SavedClipsItem> clipsList) {
        if (mAdapter != null) {
            mAdapter.setItems(clipsList);
            clearRefreshing();
        }
    }

    @Override
    public void showFilteredResults(boolean isFiltered) {
        if (mFilteredResults != null) {
            // GONE when unfiltered, so the notice takes no space.
            mFilteredResults.setVisibility(isFiltered ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void hideFilteredResults(boolean isFiltered) {
        if (mFilteredResults != null) {
            mFilteredResults.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoClipsFound() {
        if (mNoClipsText != null) {
            // The null check on the text also covers mRecyclerView, since both are set in the same
            // onCreateView.
            mNoClipsText.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showClipItemsContainer() {
        if (mNoClipsText != null) {
            mNoClipsText.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showClipsWereProtected() {
        // A long toast, since it confirms a request that finished in the background.
        Toast.makeText(getViewContext(), R.string.saved_clips_toast_protected, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showClipsWereUnprotected() {
        Toast.makeText(getViewContext(), R.string.saved_clips_toast_unprotected, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showClipsWereDonated() {
        Toast.makeText(getViewContext(), R.string.saved_clips_toast_donated, Toast.LENGTH_LONG).show();
    }

    // Other screens and dialogs

    @Override
    public void showFilterPage(ClipFilterNew clipFilterNew) {
        // The page opens with the current filter. Its apply returns through the results drained in
        // onStart.
        startNewFragment(SavedClipsFilterFragment.newInstance(clipFilterNew), true);
    }

    @Override
    public void startSavedClipPlaybackView(long highlightedClipId) {
        // A single clip goes through the array overload, so id 42 becomes {42}.
        startSavedClipPlaybackView(new long[] {highlightedClipId});
    }

    @Override
    public void startSavedClipPlaybackView(long[] clipIds) {
        startNewFragment(SavedClipExoPlaybackFragment.newInstance(clipIds, EVENT_SOURCE), true);
    }

    @Override
    public void startSavedVideoSettingsView() {
        startNewFragment(new VideoSettingsFragment(), true);
    }

    /**
     * The donation terms page; with mightStartDonation it has the agree button, whose result
     * (MENU_ITEM) the presenter gets with the next start.
     */
    @Override
    public void startReleaseAndWaiverAgreement(boolean mightStartDonation) {
        // agreeItem stays null without mightStartDonation, so the page is given no agree button.
        ParcelableMenuItem agreeItem = null;
        if (mightStartDonation) {
            agreeItem = new ParcelableMenuItem(R.id.check_mark_menu_item, R.string.agree_string, R.string.agree_string,
                    R.drawable.icn_check, MenuItem.SHOW_AS_ACTION_ALWAYS, false);
        }
        // The unit description of the selected customer's session is passed to the page together
        // with the video title.
        String systemName = getAlarmApplication().getCustomerPermissionsPreferencesAdapter()
                .getCustomerSessionInfoForCustomerId(getSelectedCustomerId()).getUnitDescription();
        startNewFragment(CustomizableMenuWebViewFragment.newInstance(R.string.menu_video, systemName, agreeItem,
                WebViewItemEnum.getClipDonationWebViewId(), false), true);
    }

    @Override
    public void showWelcomeDialog() {
        // The dismissal comes back under DIALOG_WELCOME.
        showFragmentDialog(DialogFactory.buildDonationClipsWelcomeDialog(getListenerTag(), DIALOG_WELCOME,
                getAlarmApplication().getBrandingManager().getAccentColor()));
    }

    @Override
    public void showDeleteDialog(int numCheckedClips, boolean deletingHighlightedVideo) {
        String message;
        // Exactly one clip gets the single-clip text. Any other count, such as 3, uses the
        // multi-clip text with the count filled in. deletingHighlightedVideo switches either one
        // to its protected variant.
        if (numCheckedClips == 1) {
            message = getString(deletingHighlightedVideo ? R.string.saved_video_clip_dialog_delete_protected_message
                    : R.string.saved_video_clip_dialog_delete_message);
        } else {
            message = getString(deletingHighlightedVideo ? R.string.saved_clips_dialog_delete_multi_protected_message
                    : R.string.saved_clips_dialog_delete_multi_message, numCheckedClips);
        }
        // The answer returns to onDialogFinished under DIALOG_DELETE_CLIPS.
        showFragmentDialog(new AlarmDialogFragmentNew.Builder(this, DIALOG_DELETE_CLIPS)
                .title(R.string.saved_video_clip_dialog_delete_title)
                .message(message)
                .positiveButton(R.string.saved_video_clip_dialog_delete_confirm)
                .negativeButton(R.string.cancel)
                .build());
    }

    @Override
    public void showClipDonationDialog(int numCheckedClips, ClipQualityFeedbackEnum clipQualityFeedback, String clipQualityComments) {
        // The count, rating and comment come from the presenter, so the dialog opens with what it
        // already holds.
        showFragmentDialog(DialogFactory.buildSubmitDonationClipsDialog(getListenerTag(), DIALOG_DONATE_CLIPS, numCheckedClips,
                clipQualityFeedback, clipQualityComments, getAlarmApplication().getBrandingManager().getAccentColor()));
    }

    @Override
    public void showThankYouDialog() {
        showFragmentDialog(DialogFactory.buildThankYouDialogFragment());
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case DIALOG_DELETE_CLIPS:
                // Only result 1 deletes, for the selected customer; any other result, such as
                // cancel, does nothing.
                if (resultCode == 1) {
                    getPresenter().deleteDialogDeleteButtonClicked(getSelectedCustomerId());
                }
                break;
            case DIALOG_DONATE_CLIPS:
                // Every result goes to the presenter, confirmed or not. When the intent or its
                // bundle is missing, the values given as defaults (NONE and an empty comment) are
                // passed instead.
                Bundle extraArgs = data == null ? null : data.getBundleExtra("extra_args");
                getPresenter().handleDonateDialogFinished(resultCode,
                        BundleUtils.getSerializable(extraArgs, DIALOG_FEEDBACK, ClipQualityFeedbackEnum.NONE),
                        BundleUtils.getString(extraArgs, DIALOG_COMMENTS, ""));
                break;
            case DIALOG_WELCOME:
                // The dialog counts as dismissed whatever its result.
                getPresenter().welcomeDialogDismissed();
                break;
            default:
                break;
        }
    }
}
