/*
 * Turns each saved-clips operation into a request object and hands it to the inherited
 * queueBaseModelRequest, with no other logic of its own. Calls that receive a Bundle forward it
 * with the request, while the delete, filter and terms requests are queued without one.
 * isUpdateRelevant names the same six request classes, tying this client's results to the requests
 * it can issue.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.ClipFilterNew;
import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.feature.video.webservice.request.DonateSavedClipsRequestV2;
import com.lorvirio.alarmmobile.android.feature.video.webservice.request.GetVATermsAndConditionsRequest;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmClientImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.DeleteSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ProtectSavedClipsRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SavedClipsHistoryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetSavedClipsHistoryFiltersRequest;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;

import java.util.Set;

public class SavedClipsVideoClientImpl extends AlarmClientImpl implements SavedClipsVideoClient {
    
    public SavedClipsVideoClientImpl(AlarmApplication alarmApplication, IRequestProcessor requestProcessor, AlarmClient.AlarmClientListener delegate) {
        super(alarmApplication, requestProcessor, delegate);
    }
    
    @Override
    public void doGetSavedClipsHistoryRequest(int customerId, ClipFilterNew clipFilterNew, Bundle bundle) {
        queueBaseModelRequest(new SavedClipsHistoryRequest(customerId, clipFilterNew), bundle);
    }

    @Override
    public void doProtectSavedClipsRequest(final int customerId,
                                           Set<Long> selectedItemsEventIds,
                                               boolean protectTrueElseFalse,
                                               Bundle bundle) {
        // One request type serves both directions: the boolean selects protect when true and
        // unprotect when false.
        queueBaseModelRequest(
                new ProtectSavedClipsRequest(customerId, selectedItemsEventIds, protectTrueElseFalse), bundle);
    }
    
    @Override
    public void doDeleteSavedClipsRequest(final int customerId, Set<Long> eventIds) {
        // Queued without a Bundle, so nothing extra accompanies the delete request.
        queueBaseModelRequest(
                new DeleteSavedClipsRequest(customerId, eventIds));
    }

    @Override
    public void doDonateSavedClipsRequest(final int customerId, Set<Long> eventIds, ClipQualityFeedbackEnum feedback, String comments, Bundle bundle) {
        queueBaseModelRequest(
                new DonateSavedClipsRequestV2(customerId, eventIds, feedback, comments), bundle);
    }
    
    @Override
    public void doGetSavedClipsHistoryFiltersRequest(int customerId, int filterType) {
        queueBaseModelRequest(new GetSavedClipsHistoryFiltersRequest(customerId, filterType));
    }

    @Override
    public void doGetVATermsAndConditionsRequest(int customerId) {
        queueBaseModelRequest(new GetVATermsAndConditionsRequest(customerId));
    }

    @Override
    public boolean isUpdateRelevant(String requestClassName) {
        // Compares the request's class name against the canonical name of each request type this
        // client builds. A new request added to this client but not listed here makes this method
        // return false for it. The match is on the exact name, so a subclass of one of these
        // requests does not match.
        return SavedClipsHistoryRequest.class.getCanonicalName().equals(requestClassName)
                || ProtectSavedClipsRequest.class.getCanonicalName().equals(requestClassName)
                || DeleteSavedClipsRequest.class.getCanonicalName().equals(requestClassName)
                || DonateSavedClipsRequestV2.class.getCanonicalName().equals(requestClassName)
                || GetSavedClipsHistoryFiltersRequest.class.getCanonicalName().equals(requestClassName)
                || GetVATermsAndConditionsRequest.class.getCanonicalName().equals(requestClassName);
    }
}
