/*
 * Lists the network operations the saved-clips presenter can start, each taking the customer id.
 * The history, protect and donate calls also take a Bundle that travels with the request, while
 * the delete, filter and terms calls take none.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.Set;

public interface SavedClipsVideoClient extends AlarmClient {

    void doGetSavedClipsHistoryRequest(int customerId, ClipFilterNew clipFilterNew, Bundle data);

    /**
     * Protects the clips when protect is true, else unprotects them.
     */
    void doProtectSavedClipsRequest(int customerId, Set<Long> selectedItemsEventIds, boolean protect, Bundle data);
    
    void doDeleteSavedClipsRequest(int customerId, Set<Long> eventIds);

    void doDonateSavedClipsRequest(int customerId, Set<Long> eventIds, ClipQualityFeedbackEnum feedback, String comments, Bundle param);

    void doGetSavedClipsHistoryFiltersRequest(int customerId, int filterType);
    
    void doGetVATermsAndConditionsRequest(int customerId);

}
