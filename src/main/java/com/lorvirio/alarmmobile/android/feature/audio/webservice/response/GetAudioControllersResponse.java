/*
 * Holds the audio controllers of a reply, which are either filled in by a parser through the
 * setter or copied from a dashboard reply. Both entry points swap a null list for an empty one, so
 * getAudioControllerItems can be iterated without a null check.
 */
package com.lorvirio.alarmmobile.android.feature.audio.webservice.response;

import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

import java.util.ArrayList;

/**
 * The customer's audio controllers. The list is never null.
 */
public class GetAudioControllersResponse extends BaseResponse {

    private ArrayList<AudioControllerItem> mAudioControllerItems = new ArrayList<>();

    public GetAudioControllersResponse() {
    }

    /**
     * Copies the token status and the audio controllers of the dashboard reply.
     */
    public GetAudioControllersResponse(GetDashboardResponse response) {
        setTokenStatus(response.getTokenStatus());
        setAudioControllerItems(response.getAudioControllerItems());
    }

    public ArrayList<AudioControllerItem> getAudioControllerItems() {
        return mAudioControllerItems;
    }

    public void setAudioControllerItems(ArrayList<AudioControllerItem> audioControllerItems) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // here.
        mAudioControllerItems = audioControllerItems != null
                ? audioControllerItems : new ArrayList<AudioControllerItem>();
    }
}
