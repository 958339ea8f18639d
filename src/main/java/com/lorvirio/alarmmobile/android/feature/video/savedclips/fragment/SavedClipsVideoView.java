/*
 * Defines what the saved-clips presenter can ask of its screen: showing, hiding or disabling each
 * menu action, and confirming finished protect, unprotect and donate operations. It also covers
 * opening dialogs, the filter and settings pages and playback, and managing the clip list, the
 * pull-to-refresh gesture and the progress indicator.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsItem;

import java.util.List;

public interface SavedClipsVideoView extends AlarmView<SavedClipsVideoPresenter> {
    
    // Options
    
    void showFilterButtonWithCheck(boolean showCheckOverlay);
    
    void hideFilterButton();
    
    void showPlayButton();
    
    void hidePlayButton();
    
    void showProtectButton();
    
    void hideProtectButton();
    
    void disableProtectButton();

    void showUnprotectButton();
    
    void hideUnprotectButton();

    void disableUnprotectButton();

    void showDonateButton();
    
    void hideDonateButton();

    void showDeleteButton();
    
    void hideDeleteButton();
    
    void disableDeleteButton();
    
    void showSettingsButton();
    
    void hideSettingsButton();

    void disableSettingsButton();
    
    void showCancelButton();
    
    void hideCancelButton();
    
    void invalidateOptionsMenu();
    
    void showClipsWereProtected();
    
    void showClipsWereUnprotected();
    
    void startReleaseAndWaiverAgreement(boolean mightStartDonation);
    
    int getTimeFrameType();
    
    void setSwipeRefreshEnabled(boolean enabled);
    
    void showProgressBar();

    void dismissProgressIndicator();

    void refreshClipHistory();
    
    void setSavedClipsAdapter(List<SavedClipsItem> clipsList);
    
    void showWelcomeDialog();
    
    /**
     * Takes the number of checked clips and a flag for whether the highlighted video is among
     * those being deleted.
     */
    void showDeleteDialog(int numCheckedClips, boolean deletingHighlightedVideo);

    void showClipsWereDonated();
    
    /**
     * The feedback choice and comment are passed to the donation dialog alongside the clip count.
     */
    void showClipDonationDialog(int numCheckedClips, ClipQualityFeedbackEnum clipQualityFeedback, String clipQualityComments);
    
    void showThankYouDialog();

    void showFilterPage(ClipFilterNew clipFilterNew);

    void showFilteredResults(boolean isFiltered);
    
    void hideFilteredResults(boolean isFiltered);

    void showNoClipsFound();
    
    void showClipItemsContainer();

    /**
     * Two overloads open playback, either on a single highlighted clip id or on an array of clip
     * ids.
     */
    void startSavedClipPlaybackView(long highlightedClipId);
    
    void startSavedClipPlaybackView(long[] clipIds);

    void startSavedVideoSettingsView();

}
