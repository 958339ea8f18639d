/*
 * Presenter for a saved-video-clips screen that sits between a SavedClipsVideoView and a
 * SavedClipsVideoClient. Each start builds or rebuilds a ClipFilterNew from the intent extras and
 * requests the terms-and-conditions state. On the first start it also requests the filter options,
 * and the handler for that response then asks for the clip history. Responses come back through
 * onUpdate, which turns history into a cached list with a date header before each day and patches
 * that cache in place after protect or donate calls. A SelectedUnselectedClipsSet tracks which
 * clips are checked, and onCreateOptionsMenu switches between the main menu and the selection menu
 * based on it.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.feature.video.databases.SavedVideoClipsPreferencesAdapter;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.SelectedUnselectedClipsSet;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipsVideoView;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.DonateSavedClipsResponseV2;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.GetVATermsAndConditionsResponse;
import com.lorvirio.alarmmobile.android.presenter.video.BaseVideoPresenterMvp;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SavedClipsHistoryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DeleteSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryResponse;
import com.lorvirio.alarmmobile.android.webservice.response.ProtectSavedClipsResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOption;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipFilterOptionGroup;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class SavedClipsVideoPresenterImpl extends BaseVideoPresenterMvp<SavedClipsVideoView, SavedClipsVideoClient>
        implements SelectedUnselectedClipsSet.OnSetStateChangedListener, SavedClipsVideoPresenter {
    /**
     * Holds the checked clip ids, split into protected, unprotected and donatable subsets; it is
     * built with this presenter as its state-change listener.
     */
    private SelectedUnselectedClipsSet mSelectedUnselectedClipSet;
    private SavedVideoClipsPreferencesAdapter mPrefs;

    /**
     * Result of the last isFiltered() call made in updateFilteredResultsView;
     * onRecyclerViewScrolled reads it so it does not have to recompute the filter on every scroll.
     */
    private boolean mIsFiltered;
    /**
     * Null until the first onStartCalled; it is rebuilt whenever the extras carry
     * RESULT_SAVED_CLIP_FILTER set to true.
     */
    private ClipFilterNew mClipFilter;

    /**
     * Each history request has this value written into its extras under "video_filter_enum", and
     * onUpdate drops any history response whose stamped value differs from it.
     */
    private int mVideoClipFilterType;

    /**
     * Clips plus date header rows as last shown; null until the first history response arrives
     * while a view is attached, and mutated in place by the protect and donate response handlers.
     */
    private List<SavedClipsItem> mLatestViewClipItems;

    // Whether the filters response has been received, since mClipFilter may be set before it arrives
    private boolean mFilterResponseReceived;

    /**
     * Set when the donate dialog's terms button is used, so that returning from the agreement
     * reopens the dialog instead of submitting straight away.
     */
    private boolean mShouldRestartDonateDialog;

    /**
     * Feedback and comments are kept here between dialog openings so that a reopened donate
     * dialog, or the donation request, uses what the user last entered.
     */
    private ClipQualityFeedbackEnum mClipQualityFeedbackEnum = ClipQualityFeedbackEnum.NONE;
    private String mClipQualityComments = "";

    /**
     * The selection set needs this presenter as its listener, so it is created here rather than at
     * field declaration.
     */
    public SavedClipsVideoPresenterImpl(AlarmApplication alarmApplication, int videoClipFilterType) {
        super(alarmApplication);
        mVideoClipFilterType = videoClipFilterType;
        mSelectedUnselectedClipSet = new SelectedUnselectedClipsSet(this);
        mPrefs = new SavedVideoClipsPreferencesAdapter(mAlarmApplication.getContext());
    }

    @Override
    protected SavedClipsVideoClient createClient() {
        return new SavedClipsVideoClientImpl(
                mAlarmApplication,
                mAlarmApplication.getRequestProcessor(),
                this);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
    }

    /**
     * Example first start with null extras: a filter is built with defaults, a new bundle is
     * flagged RESULT_SAVED_CLIP_FILTER, and the filters request is sent, not the history request.
     * Later starts with null extras skip straight to getSavedClips, which can reuse the cached
     * list.
     */
    @Override
    public void onStartCalled(Bundle intentExtras) {
        if (mClipFilter == null) {
            createClipFilter(intentExtras);

            if (intentExtras == null) {
                intentExtras = new Bundle();
            }
            // Forces the filters-request branch below, whose response handler then fetches the
            // clip history with this same bundle.
            intentExtras.putBoolean("RESULT_SAVED_CLIP_FILTER", true);
        }
        else if (intentExtras != null && intentExtras.getBoolean("RESULT_SAVED_CLIP_FILTER")) {
            createClipFilter(intentExtras);
        }

        // The terms request goes out on every start, so hasAcceptedVATerms reads a freshly cached
        // answer once it arrives.
        getView().showProgressBar();
        getClient().doGetVATermsAndConditionsRequest(mAlarmApplication.getSelectedCustomerId());

        // The checks run in this order, so a bundle flagged for filters never reaches the
        // CLIP_DELETED or MENU_ITEM branches.
        if (intentExtras != null) {
            if (intentExtras.getBoolean("RESULT_SAVED_CLIP_FILTER")) {
                getClient().doGetSavedClipsHistoryFiltersRequest(mAlarmApplication.getSelectedCustomerId(), mVideoClipFilterType);
            } else if (intentExtras.getBoolean("CLIP_DELETED")) {
                // After a deletion the list is fetched again even if cached, and any leftover
                // selection is cleared.
                getSavedClips(true, intentExtras);
                cancelButtonClicked();
            } else if (intentExtras.getBoolean("MENU_ITEM")) {
                handleAcceptingTerms();
            }
        } else {
            // Reached only when the filter already existed and no extras came in; a cached list is
            // shown without a server call.
            getSavedClips(false, intentExtras);
            if (mShouldRestartDonateDialog) {
                showClipDonationDialog();
                mShouldRestartDonateDialog = false;
            }
        }
    }

    /**
     * Reached from a MENU_ITEM start. If the terms button opened the agreement, the clips are
     * shown (from cache if present) and the donate dialog reopens; otherwise the agreement came
     * from the donate button, so the selected clips are submitted directly. The terms request sent
     * here is in addition to the one already sent in onStartCalled.
     */
    private void handleAcceptingTerms() {
        getClient().doGetVATermsAndConditionsRequest(mAlarmApplication.getSelectedCustomerId());
        if (mShouldRestartDonateDialog) {
            getSavedClips(false, null);
            showClipDonationDialog();
        } else {
            submitClipsForDonation();
        }
    }

    private void showClipDonationDialog() {
        if (getView() != null) {
            getView().showClipDonationDialog(mSelectedUnselectedClipSet.getNumSelectedClips(), mClipQualityFeedbackEnum, mClipQualityComments);
        }
    }

    /**
     * Until the filters response has arrived, a refresh asks for the filters instead; that
     * response's handler then loads the clips, so a refresh never fetches history with incomplete
     * filter options.
     */
    @Override
    public void doRefreshCalled() {
        if (mFilterResponseReceived) {
            getSavedClips(true, new Bundle());
        } else {
            getClient().doGetSavedClipsHistoryFiltersRequest(mAlarmApplication.getSelectedCustomerId(), mVideoClipFilterType);
        }
    }

    @Override
    public void filterMenuItemClicked() {
        getView().showFilterPage(mClipFilter);
    }

    @Override
    public void settingsMenuItemClicked() {
        getView().startSavedVideoSettingsView();
    }

    @Override
    public void deleteMenuItemClicked() {
        // The second argument is true when at least one selected clip is protected.
        getView().showDeleteDialog(mSelectedUnselectedClipSet.getNumSelectedClips(), !mSelectedUnselectedClipSet.isEmptyProtectedSet());
    }

    @Override
    public void protectMenuItemClicked(int selectedCustomerId) {
        // Only the selected clips that are not yet protected are sent. The same ids go into the
        // bundle, so the response handler can mark them in the cached list.
        Bundle bundle = createProtectClipsBundle(mSelectedUnselectedClipSet.getSelectedUnprotectedItemSet().getWrappedSet(), true);
        getClient().doProtectSavedClipsRequest(selectedCustomerId, mSelectedUnselectedClipSet.getSelectedUnprotectedItemSet().getWrappedSet(), true, bundle);
        // Selection is cleared as soon as the request is issued, without waiting for the response.
        clearSelectedClipsAndInvalidateOptionsMenu();
    }

    /**
     * Unboxes the ids into a primitive array because a Bundle stores long arrays, not sets; array
     * order follows the set's iteration order.
     */
    private Bundle createProtectClipsBundle(Set<Long> clipIds, boolean protect) {
        Bundle bundle = new Bundle();

        long[] clipIdArray = new long[clipIds.size()];
        int i = 0;
        for (Long clipId : clipIds) {
            clipIdArray[i++] = clipId;
        }

        bundle.putLongArray("EXTRA_CLIP_IDS", clipIdArray);
        bundle.putBoolean("EXTRA_PROTECT", protect);

        return bundle;
    }

    /**
     * When the donation subset or its wrapped set is null, the bundle has no DONATE_CLIP_IDS
     * entry, and handleDonateSavedClipsResponse then marks nothing as donated.
     */
    private Bundle createDonateClipsBundle() {
        Bundle bundle = new Bundle();

        if (mSelectedUnselectedClipSet.getSelectedItemsForDonation() != null
                && mSelectedUnselectedClipSet.getSelectedItemsForDonation().getWrappedSet() != null) {
            long[] clipIdArray = new long[mSelectedUnselectedClipSet.getSelectedItemsForDonation().getWrappedSet().size()];
            int i = 0;
            for (Long clipId : mSelectedUnselectedClipSet.getSelectedItemsForDonation().getWrappedSet()) {
                clipIdArray[i++] = clipId;
            }

            bundle.putLongArray("DONATE_CLIP_IDS", clipIdArray);
        }

        return bundle;
    }

    @Override
    public void unprotectMenuItemClicked(int selectedCustomerId) {
        // Mirror of protectMenuItemClicked: only already-protected selected clips are sent, with
        // protect set to false.
        Bundle bundle = createProtectClipsBundle(mSelectedUnselectedClipSet.getSelectedProtectedItemSet().getWrappedSet(), false);
        getClient().doProtectSavedClipsRequest(selectedCustomerId, mSelectedUnselectedClipSet.getSelectedProtectedItemSet().getWrappedSet(), false, bundle);
        clearSelectedClipsAndInvalidateOptionsMenu();
    }

    @Override
    public void donateMenuItemClicked() {
        // Feedback is reset so that a dialog opened from the menu starts blank, unlike a dialog
        // reopened after the terms page.
        mClipQualityFeedbackEnum = ClipQualityFeedbackEnum.NONE;
        mClipQualityComments = "";
        showClipDonationDialog();
    }

    @Override
    public void onRecyclerViewScrolled(int dy, int scrollOffset) {
        // Example with scrollOffset 10: dy 0 shows the filtered-results banner, dy 15 hides it,
        // and dy 5 leaves it as it is. Nothing happens when no filter is active.
        if (mIsFiltered) {
            if (dy == 0) {
                getView().showFilteredResults(true);
            } else if (dy > scrollOffset) {
                getView().hideFilteredResults(true);
            }
        }
    }

    @Override
    public void playMenuItemClicked() {
        getView().startSavedClipPlaybackView(getSelectedClipIdsArray());
    }

    @Override
    public void cancelButtonClicked() {
        clearSelectedClipsAndInvalidateOptionsMenu();
        updateView(mLatestViewClipItems);
    }

    /**
     * Walks the cached list, skipping header rows, collects the selected clips with their parsed
     * dates, and returns their ids sorted by clip time, oldest first. Example: selected clips with
     * ids 7 (10:00) and 3 (09:00) give [3, 7]. It expects mLatestViewClipItems to be non-null.
     */
    private long[] getSelectedClipIdsArray() {
        ArrayList<EventIDSortBasedonTime> sortedArray = new ArrayList<>();
        for (SavedClipsItem item : mLatestViewClipItems) {
            if (item.getType() == SavedClipsItem.TYPE_CLIP) {
                SavedClipsHistoryItem clip = (SavedClipsHistoryItem) item;

                if (mSelectedUnselectedClipSet.containsClip(clip.getEventId()))  {
                    EventIDSortBasedonTime eventIDSortObj = new EventIDSortBasedonTime(clip.getClipDateParsed(),clip.getEventId());
                    sortedArray.add(eventIDSortObj);
                }
            }
        }

        Collections.sort(sortedArray, new EventIDBasedOnTimeComparator());

        long[] clipIdArray = new long[sortedArray.size()];

        for (int i = 0; i < sortedArray.size(); i++){
            clipIdArray[i] = sortedArray.get(i).getEventID();
        }


        return clipIdArray;
    }

    @Override
    public void savedClipCheckBoxChanged(SavedClipsHistoryItem clip, boolean isChecked) {
        if (isChecked) {
            // The protected flag lets the set file the id under its protected or unprotected
            // subset, and those subsets decide which menu buttons appear.
            mSelectedUnselectedClipSet.add(clip.getEventId(), clip.isProtected());
        } else {
            mSelectedUnselectedClipSet.remove(clip.getEventId(), clip.isProtected());
        }
    }

    @Override
    public void invalidateMenuOptions() {
        getView().invalidateOptionsMenu();
    }

    @Override
    public void savedClipItemClicked(long eventId) {
        getView().startSavedClipPlaybackView(eventId);
    }

    /**
     * Goes to the server when forced or when nothing is cached, and otherwise re-renders the
     * cache. The caller's bundle is modified by adding the filter type, which onUpdate later
     * checks against mVideoClipFilterType.
     */
    private void getSavedClips(boolean forceRetrieve, Bundle intentExtras) {

        if (forceRetrieve || mLatestViewClipItems == null) {// get list (from server)

            if (intentExtras == null){
                intentExtras = new Bundle();
            }
            intentExtras.putInt("video_filter_enum", mVideoClipFilterType);
            getClient().doGetSavedClipsHistoryRequest(mAlarmApplication.getSelectedCustomerId(), mClipFilter, intentExtras);


        } else {// get list (cached)
            updateView(mLatestViewClipItems);
        }
    }

    @Override
    public void deleteDialogDeleteButtonClicked(int selectedCustomerId) {
        // All selected clips are sent, protected or not. The list is not patched locally; the
        // delete response asks the view to refresh the history instead.
        getClient().doDeleteSavedClipsRequest(selectedCustomerId, mSelectedUnselectedClipSet.getSelectedClips());
        clearSelectedClipsAndInvalidateOptionsMenu();
    }

    // Donate dialog onClick listener holder functions
    private void donateDialogDonateButtonClicked() {
        // Cleared here so that a later return from the agreement page submits the donation instead
        // of reopening the dialog.
        mShouldRestartDonateDialog = false;
        // Terms acceptance comes from the cached terms response; without it the agreement screen
        // opens, and its MENU_ITEM return path submits through handleAcceptingTerms.
        if (hasAcceptedVATerms()) {
            submitClipsForDonation();
        } else if (getView() != null) {
            getView().startReleaseAndWaiverAgreement(true);
        }
    }

    private void donateDialogTermsButtonClicked() {
        // Tells handleAcceptingTerms to reopen the donate dialog after the agreement, not to
        // submit.
        mShouldRestartDonateDialog = true;
        if (getView() != null) {
            getView().startReleaseAndWaiverAgreement(false);
        }
    }
    // End Donate dialog onClick listener holder functions

    @Override
    public void handleDonateDialogFinished(int resultCode, ClipQualityFeedbackEnum clipQualityEnum, String clipQualityComments) {
        // Feedback is stored before dispatching, so any other result code still keeps what the
        // user entered without taking any further action.
        mClipQualityFeedbackEnum = clipQualityEnum;
        mClipQualityComments = clipQualityComments;

        // 1: donate pressed, 4: terms pressed
        if (resultCode == 1) {
            donateDialogDonateButtonClicked();
        } else if (resultCode == 4) {
            donateDialogTermsButtonClicked();
        }
    }

    private void clearSelectedClipsAndInvalidateOptionsMenu() {
        // Clearing comes first, so the rebuilt menu sees an empty selection and shows the main
        // menu.
        mSelectedUnselectedClipSet.clear();
        getView().invalidateOptionsMenu();
    }

    @Override
    public void onCreateOptionsMenu() {

        // The menu can be rebuilt while no view is attached, and every branch below calls
        // getView().
        if (!isViewAttached()) {
            return;
        }

        // An empty selection means the main menu: filter and settings buttons show, selection
        // actions hide, and pull-to-refresh is allowed.
        if (mSelectedUnselectedClipSet.isEmpty()) {// means no protect / delete buttons showing (main menu)

            // The filter button is passed whether filter options have arrived, so the view can
            // decide how to present it before they are known.
            getView().showFilterButtonWithCheck(mFilterResponseReceived);
            getView().showSettingsButton();

            if (!hasViewChangeVideoSettingsPermission()){
                getView().disableSettingsButton();
            }

            getView().hideProtectButton();
            getView().hideUnprotectButton();
            getView().hideDeleteButton();
            getView().hidePlayButton();
            getView().hideCancelButton();
            getView().setSwipeRefreshEnabled(true);
            getView().hideDonateButton();


        } else {// at least one clip select (selection menu)
            getView().hideFilterButton();
            getView().hideSettingsButton();
            getView().showCancelButton();
            getView().showPlayButton();

            // Donate shows only with the permission and at least one donatable clip selected.
            if (!hasDonateSavedClipsPermission()){
                getView().hideDonateButton();
            } else if (!mSelectedUnselectedClipSet.isEmptyDonatedSet()) {
                getView().showDonateButton();
            } else {
                getView().hideDonateButton();
            }

            if (!hasNameAndProtectVideoClipsPermission()) {
                getView().disableProtectButton();
                getView().disableUnprotectButton();
            }

            // Both halves require a non-empty unprotected subset, so any selected unprotected clip
            // shows Protect. Example: one protected and one unprotected clip selected gives
            // Protect only; two protected clips give Unprotect only. If neither subset holds
            // anything, neither branch changes these buttons.
            if ((mSelectedUnselectedClipSet.isEmptyProtectedSet() && !mSelectedUnselectedClipSet.isEmptyUnprotectedSet()) ||
                    (!mSelectedUnselectedClipSet.isEmptyProtectedSet() && !mSelectedUnselectedClipSet.isEmptyUnprotectedSet())) {
                // unprotected items selected (show only protect button)
                getView().hideUnprotectButton();
                getView().showProtectButton();
            } else if (!mSelectedUnselectedClipSet.isEmptyProtectedSet() && mSelectedUnselectedClipSet.isEmptyUnprotectedSet()) {
                // protected items selected (show only unprotect button)
                getView().showUnprotectButton();
                getView().hideProtectButton();
            }


            // Pull-to-refresh is turned off while clips are selected, since a refresh would
            // replace the rows the selection refers to.
            getView().setSwipeRefreshEnabled(false);
            getView().showDeleteButton();

            if (!hasDeleteSavedVideoClipsPermission()){
                getView().disableDeleteButton();
            }
        }
    }

    @Override
    public boolean isSelected(long eventId) {
        return mSelectedUnselectedClipSet.containsClip(eventId);
    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle intentExtras) {
        if (response instanceof GetSavedClipsHistoryResponse) {
            // Ignore responses to requests made with a different filter type.
            int requestedVideoClipFilterType = 0;
            if (intentExtras != null) {
                requestedVideoClipFilterType = intentExtras.getInt("video_filter_enum", 0);
            }
            if (mVideoClipFilterType == requestedVideoClipFilterType) {
                handleSavedClipsHistoryResponse((GetSavedClipsHistoryResponse) response);
            }

        } else if (response instanceof ProtectSavedClipsResponse) {
            handleProtectSavedClipsResponse(intentExtras);
        } else if (response instanceof DeleteSavedClipsResponse) {
            handleDeleteSavedClipsResponse();
        } else if (response instanceof DonateSavedClipsResponseV2) {
            handleDonateSavedClipsResponse(intentExtras);
        } else if (response instanceof GetSavedClipsHistoryFiltersResponse) {
            handleGetSavedClipsHistoryFiltersResponse((GetSavedClipsHistoryFiltersResponse) response, intentExtras);
        }
    }

    /**
     * Without a view the response is dropped and the previous cache stays as it was.
     */
    private void handleSavedClipsHistoryResponse(GetSavedClipsHistoryResponse clipsHistoryResponse) {

        if (getView() != null) {

            List<SavedClipsHistoryItem> items = clipsHistoryResponse.getSavedClipsHistoryItems();
            mLatestViewClipItems = buildSavedClipsViewItems(items);

            updateView(mLatestViewClipItems);

            getView().dismissProgressIndicator();

        }
    }

    private void handleGetSavedClipsHistoryFiltersResponse(GetSavedClipsHistoryFiltersResponse getSavedClipsHistoryFiltersResponse, Bundle intentExtras) {

        // Set even when no view is attached, so doRefreshCalled and the menu treat filters as
        // loaded from then on.
        mFilterResponseReceived = true;

        if (getView() != null && mClipFilter != null) {

            getView().showFilterButtonWithCheck(mFilterResponseReceived);

            ArrayList<Integer> filters = mClipFilter.getFilterOptions();

            // Default options are only used when the filter has none, which happens when neither
            // the extras nor a cached filters response supplied any at creation time.
            if (filters == null) {
                // Use the default filters from the response
                mClipFilter.setFilterOptions(getSavedClipsHistoryFiltersResponse.getDefaultFilterOptions());
            }

            // The incoming extras are reused for the history request, and getSavedClips adds the
            // filter type to them.
            getSavedClips(true, intentExtras);
        }
    }

    /**
     * Expects a non-null list; an empty list makes the view show its no-clips state.
     */
    private void updateView(List<SavedClipsItem> items) {

        if (isViewAttached()) {

            updateSavedClips(items);

            if (items.isEmpty()) {
                getView().showNoClipsFound();
            } else {
                getView().showClipItemsContainer();
            }
        }
    }

    /**
     * Puts a date header row before the first clip and before each clip whose day differs from the
     * day of the last header. Example: clips A and B on one day and C on the next give [header, A,
     * B] after the first insert, then the loop reaches C, sees a day change and inserts a header,
     * ending with [header, A, B, header, C]. The header text comes from the first clip of each
     * day.
     */
    private List<SavedClipsItem> buildSavedClipsViewItems(List<SavedClipsHistoryItem> items) {
        List<SavedClipsItem> clipItems = new ArrayList<>();

        if (!items.isEmpty()) {
            for (SavedClipsHistoryItem item : items) {
                clipItems.add(item);
            }

            Calendar workingCalender = Calendar.getInstance();
            workingCalender.setTime(items.get(0).getClipDateParsed());
            clipItems.add(0, new SavedClipsItem(items.get(0).getClipDate()));

            // Start after the first header and the first clip
            for (int i = 2; i < clipItems.size(); i++) {
                SavedClipsItem item = clipItems.get(i);
                if (AlarmDateUtils.dayHasChanged(workingCalender, item.getClipDateParsed())) {
                    workingCalender.setTime(item.getClipDateParsed());
                    clipItems.add(i, new SavedClipsItem(item.getClipDate()));
                    // Together with the loop's own increment, this skips past both the new header
                    // and the clip that was shifted behind it.
                    i++;// bump loop count cause we added an item
                }
            }
        }
        return clipItems;
    }

    /**
     * Marks the donated ids in the cached list and re-renders it. Nothing happens when extras are
     * null, and it expects mLatestViewClipItems to be non-null.
     */
    private void handleDonateSavedClipsResponse(Bundle intentExtras) {
        if (getView() != null) {
            if (intentExtras != null) {

                long[] longArrayClips = intentExtras.getLongArray("DONATE_CLIP_IDS");
                List<Long> clipList = new ArrayList<>();
                if (longArrayClips != null) {
                    for (long clipId : longArrayClips) {
                        clipList.add(clipId);
                    } 
                }

                getView().showClipsWereDonated();


                // Update the view without doing another request
                for (SavedClipsItem item : mLatestViewClipItems) {
                    if (item.getType() == SavedClipsItem.TYPE_CLIP) {
                        SavedClipsHistoryItem historyItem = (SavedClipsHistoryItem) item;

                        // The list of donated ids is searched linearly for each clip, so the cost
                        // grows with the number of clips times the number of donated ids.
                        if (clipList.contains(historyItem.getEventId())) {
                            historyItem.setIsDonated(true);
                        }
                    }
                }

                updateSavedClips(mLatestViewClipItems);

                getView().showClipItemsContainer();
            }
        }
    }

    /**
     * Any adapter update also refreshes the filtered-results banner, since the filter may have
     * changed together with the list.
     */
    private void updateSavedClips(List<SavedClipsItem> items) {
        getView().setSavedClipsAdapter(items);
        updateFilteredResultsView();
    }

    public void updateFilteredResultsView() {
        mIsFiltered = isFiltered();
        // Passing false here is the non-scroll case; the scroll handler passes true for the same
        // banner calls.
        if (mIsFiltered) {
            getView().showFilteredResults(false);
        } else {
            getView().hideFilteredResults(false);
        }
    }

    /**
     * The protect flag comes from the request bundle, not from the response, so protect and
     * unprotect share this path and set every listed clip to that one state.
     */
    private void handleProtectSavedClipsResponse(Bundle intentExtras) {
        if (getView() != null) {
            if (intentExtras != null) {
                long[] longArrayClips = intentExtras.getLongArray("EXTRA_CLIP_IDS");
                boolean isProtecting = intentExtras.getBoolean("EXTRA_PROTECT");

                List<Long> clipList = new ArrayList<>();
                if (longArrayClips != null) {
                    for (long clipId: longArrayClips) {
                        clipList.add(clipId);
                    }
                }

                if (isProtecting) {
                    getView().showClipsWereProtected();
                } else {
                    getView().showClipsWereUnprotected();
                }

                // Update the view without doing another request
                for (SavedClipsItem item : mLatestViewClipItems) {
                    if (item.getType() == SavedClipsItem.TYPE_CLIP) {
                        SavedClipsHistoryItem historyItem = (SavedClipsHistoryItem) item;

                        if (clipList.contains(historyItem.getEventId())) {
                            historyItem.setIsProtected(isProtecting);
                        }
                    }
                }

                updateSavedClips(mLatestViewClipItems);
            }
        }
    }

    private void handleDeleteSavedClipsResponse() {
        if (getView() != null) {
            getView().refreshClipHistory();
        }
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request) {
        if (getView() != null) {

            // Only after a retry of a history or filters request has failed does the list switch
            // to empty and the spinner stop; the first failure just reaches the superclass
            // handling.
            if (request instanceof SavedClipsHistoryRequest ||
                    request instanceof GetSavedClipsHistoryFiltersRequest) {

                if (request.hasRetried()) {
                    this.updateSavedClips(new ArrayList<>());
                    getView().dismissProgressIndicator();
                }
            }

            // The superclass handler runs only while a view is attached.
            super.onNoConnection(request);
        }
    }

    /**
     * Checks run from cheapest to most involved and return at the first sign of filtering. It
     * calls getView() for the time frame type, so it needs an attached view.
     */
    @Override
    public boolean isFiltered() {
        if (mClipFilter == null) {
            return false;
        }

        if (mClipFilter.isIncludeOnlyProtectedClips()) {
            return true;
        }

        // Time frame type 5 with a start or end date set
        if (getView().getTimeFrameType() == 5 && (mClipFilter.getStartDate() != null || mClipFilter.getEndDate() != null)) {
            return true;
        }

        // Check for a Camera Mac Address or a Description
        if (!StringUtils.isNullOrEmpty(mClipFilter.getCameraMacAddress()) || !StringUtils.isNullOrEmpty(mClipFilter.getClipDescriptionFilter())) {
            return true;
        }

        // Without a cached filters response there is nothing to compare the options against, so
        // the filter counts as not filtered.
        GetSavedClipsHistoryFiltersResponse cachedResponse = mAlarmApplication.getCachedResponse(GetSavedClipsHistoryFiltersResponse.class);
        if (cachedResponse == null) {
            return false;
        }

        // Check the filter options against the available ones.
        List<SavedClipFilterOptionGroup> groupList = cachedResponse.getSavedClipFilterOptionGroups();
        ArrayList<Integer> filterOptions = mClipFilter.getFilterOptions();

        // With no chosen options, any available option that is not a default filter makes the
        // result true.
        if (filterOptions == null) {
            for (SavedClipFilterOptionGroup optionGroup: groupList) {
                for (SavedClipFilterOption option: optionGroup.getSavedClipFilterOptions()) {
                    if (!option.isDefaultFilter()) {
                        // At least one option is not a default filter
                        return true;
                    }
                }
            }
        } else {
            // An empty option list counts as not filtered.
            if (filterOptions.isEmpty()) {
                return false;
            }

            int totalFilterOptions = 0;
            for (SavedClipFilterOptionGroup optionGroup: groupList) {
                totalFilterOptions += optionGroup.getSavedClipFilterOptions().size();
            }

            // Only the counts are compared. Example: three chosen options out of five available
            // gives true, while five chosen out of five gives false, whichever ids they are.
            if (filterOptions.size() != totalFilterOptions) {
                return true;
            }
        }

        return false;
    }

    // Show the welcome dialog for donations if needed
    @Override
    public void onFragmentVisibilityChanged(boolean visible) {
        if (shouldShowWelcomeDialog(visible)) {
            getView().showWelcomeDialog();
        }
    }

    // Don't show the welcome dialog for donations anymore
    @Override
    public void welcomeDialogDismissed() {
        mPrefs.putHasSeenWelcomeDialog();
    }

    /**
     * The view check comes after the preference read, so preferences are read even when there is
     * no view.
     */
    protected boolean shouldShowWelcomeDialog(boolean visible) {
        return VersionUtils.deviceSupportsDonateClips() &&
                hasDonateSavedClipsPermission() &&
                !mPrefs.hasSeenWelcomeDialog() &&
            getView() != null &&
            visible;
    }

    /**
     * Needs an attached view for the time frame type. With null extras the filter is not limited
     * to protected clips, has empty text filters and no dates, and its options come from the
     * cached filters response, if any.
     */
    private void createClipFilter(Bundle intentExtras) {
        int timeFrame = getView().getTimeFrameType();
        boolean onlyProtectedClips = false;
        String macFilter = "";
        String descriptionFilter = "";
        Date startDate = null;
        Date endDate = null;

        ArrayList<Integer> filterOptions = getFilterOptionsFromIntentExtras(intentExtras);

        if (intentExtras != null) {
            onlyProtectedClips = intentExtras.getBoolean("saved_clips_only_show_protected_clips");
            descriptionFilter = intentExtras.getString("RESULT_SAVED_CLIP_DESCRIPTION", "");
            macFilter = intentExtras.getString("RESULT_SAVED_CLIP_MAC_ADDRESS", "");
            startDate = (Date) intentExtras.getSerializable("RESULT_SAVED_CLIP_START_DATE");
            endDate = (Date) intentExtras.getSerializable("RESULT_SAVED_CLIP_END_DATE");
        }

        mClipFilter = new ClipFilterNew(timeFrame, onlyProtectedClips, macFilter, descriptionFilter, filterOptions, startDate, endDate, mVideoClipFilterType);
    }

    /**
     * Options from the extras take precedence, then the cached defaults. It returns null when
     * neither exists, and handleGetSavedClipsHistoryFiltersResponse fills that in later.
     */
    private ArrayList<Integer> getFilterOptionsFromIntentExtras(Bundle intentExtras) {
        GetSavedClipsHistoryFiltersResponse cachedResponse = mAlarmApplication.getCachedResponse(GetSavedClipsHistoryFiltersResponse.class);
        ArrayList<Integer> filterOptions = null;

        if (intentExtras != null) {
            filterOptions = intentExtras.getIntegerArrayList("RESULT_SAVED_CLIP_OPTIONS");
        }
        if (filterOptions == null && cachedResponse != null) {
            // Use the default filters from the cached response
            filterOptions = cachedResponse.getDefaultFilterOptions();
        }
        return filterOptions;
    }

    /**
     * Counts as not accepted until a terms response has been cached.
     */
    private boolean hasAcceptedVATerms() {
        GetVATermsAndConditionsResponse termsAndConditionsResponse = mAlarmApplication.getCachedResponse(GetVATermsAndConditionsResponse.class);
        return termsAndConditionsResponse == null ? false : termsAndConditionsResponse.getHasAcceptedTerms();
    }

    /**
     * The bundle carries the same donatable ids so the response handler can mark them. The
     * selection is cleared and the thank-you dialog shown right after the request is issued,
     * without waiting for the response.
     */
    private void submitClipsForDonation() {
        Bundle bundle = createDonateClipsBundle();
        getClient().doDonateSavedClipsRequest(
                mAlarmApplication.getSelectedCustomerId(),
                mSelectedUnselectedClipSet.getSelectedItemsForDonation().getWrappedSet(),
                mClipQualityFeedbackEnum,
                mClipQualityComments,
                bundle);
        clearSelectedClipsAndInvalidateOptionsMenu();
        if (getView() != null) {
            getView().showThankYouDialog();
        }
    }

    /**
     * Orders clips by clip time, oldest first; getSelectedClipIdsArray uses it to put the clips
     * passed to playback in time order.
     */
    public static class EventIDBasedOnTimeComparator implements Comparator<EventIDSortBasedonTime> {
        @Override
        public int compare(EventIDSortBasedonTime event_1, EventIDSortBasedonTime event_2) {
            return event_1.getEventTime().compareTo(event_2.getEventTime());
        }
    }

    /**
     * Pairs a clip's event id with its parsed clip time, so sorting by time still yields the ids.
     */
    private static class EventIDSortBasedonTime {
        private long eventID;
        private Date eventTime;

        private EventIDSortBasedonTime(Date event_occurance_time, long eventIDVal){
            eventID = eventIDVal;
            eventTime = event_occurance_time;

        }

        private Date getEventTime(){
            return eventTime;
        }

        private long getEventID(){
            return eventID;
        }

    }

}
