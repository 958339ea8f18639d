/*
 * Declares the saved-clips screen's presenter. It has lifecycle and menu-creation hooks; handlers
 * for each menu action, list item taps, checkbox changes, dialog outcomes, and visibility and
 * scroll events; and queries for selection and filter state. The protect, unprotect and
 * delete-confirm handlers take the customer id, which the client interface needs for its requests.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment.SavedClipsVideoView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;

public interface SavedClipsVideoPresenter extends AlarmPresenter<SavedClipsVideoView, SavedClipsVideoClient> {
    
    void onStartCalled(Bundle savedInstanceState);

    void onCreateOptionsMenu();
    
    void welcomeDialogDismissed();

    void protectMenuItemClicked(int customerId);

    void unprotectMenuItemClicked(int customerId);

    void playMenuItemClicked();

    void donateMenuItemClicked();

    void settingsMenuItemClicked();
    
    void cancelButtonClicked();

    boolean isSelected(long eventId);

    /**
     * Receives the whole history item along with the checked state, while isSelected answers by
     * event id alone.
     */
    void savedClipCheckBoxChanged(SavedClipsHistoryItem item, boolean isChecked);
    
    void deleteMenuItemClicked();

    void deleteDialogDeleteButtonClicked(int customerId);

    void handleDonateDialogFinished(int resultCode, ClipQualityFeedbackEnum feedbackType, String feedbackComment);

    void onFragmentVisibilityChanged(boolean isVisible);

    void onRecyclerViewScrolled(int dy, int scrollOffset);
    
    void filterMenuItemClicked();

    void savedClipItemClicked(long eventId);

    boolean isFiltered();
    
}
