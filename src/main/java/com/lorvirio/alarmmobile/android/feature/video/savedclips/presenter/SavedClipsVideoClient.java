package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

import java.util.Set;

/**
 * Each call only queues a request and returns before any response arrives.
 */
public interface SavedClipsVideoClient extends AlarmClient {

    void doGetSavedClipsHistoryRequest(int timeRange, ClipFilterNew clipFilterNew, Bundle data);

    /**
     * SavedClipsVideoClientImpl sends the first int as the customer id and the boolean as protect
     * (true) or unprotect (false).
     */
    void doProtectSavedClipsRequest(int eventIdsLength, Set<Long> selectedItemsEventIds, boolean b, Bundle data);
    
    void doDeleteSavedClipsRequest(int eventIdsLength, Set<Long> eventIds);

    void doDonateSavedClipsRequest(int eventIdsLength, Set<Long> eventIds, ClipQualityFeedbackEnum feedback, String comments, Bundle param);

    /**
     * The implementation sends timeRange as the customer id.
     */
    void doGetSavedClipsHistoryFiltersRequest(int timeRange, int satType);
    
    void doGetVATermsAndConditionsRequest(int customerId);

}
