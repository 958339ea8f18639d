package com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * The daily summary of the requested day: the player's playlist as JSON.
 */
public class GetDailySummaryResponse extends BaseResponse {
    private String mPlaylistJson = "";

    /**
     * @return the playlist JSON; empty, never null, when the day has no summary
     */
    public String getPlaylistJson() {
        return mPlaylistJson;
    }

    public void setPlaylistJson(String playlistJson) {
        mPlaylistJson = playlistJson != null ? playlistJson : "";
    }

    /**
     * The reply carries no outcome of its own: it succeeded when the session was still valid.
     * An empty playlist is checked separately.
     */
    public boolean isSuccess() {
        return getTokenStatus() == TOKEN_STATUS_VALID;
    }
}
