package com.lorvirio.alarmmobile.android.feature.lights.ui.fragment;

import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;

/**
 * A screen that shows light rows (CardLightRowBuilder) and sends the commands of their controls.
 */
public interface LightRequestSender
{
    /**
     * Sends a light command built by a row; the reply is the lights list after it.
     */
    void sendRequest(TurnLightsOnOffWithDimmingRequest request);

    /**
     * @return where the rows are shown, for analytics ("Dashboard", "Feature Screen")
     */
    String getLocationForAnalytics();

    /**
     * Opens the colour screen of a colour light.
     */
    void startNewColorFragment(AlarmFragment fragment);
}
