package com.lorvirio.alarmmobile.android.feature.video.svr;

import com.lorvirio.alarmmobile.android.presenter.AlarmClient;

/**
 * The SVR playback screen's requests.
 */
public interface SVRClient extends AlarmClient
{
    /**
     * Asks for the customer's cameras and SVRs; the reply comes back with the extra FROM_SVR.
     *
     * @param mayViewRecordings whether the customer may view the SVRs' recordings; without it
     *                          nothing is asked
     */
    void getCameraList(boolean mayViewRecordings);
}
