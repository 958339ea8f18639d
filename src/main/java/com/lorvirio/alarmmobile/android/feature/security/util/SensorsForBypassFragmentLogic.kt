package com.lorvirio.alarmmobile.android.feature.security.util

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem

/**
 * Returns a fresh ArrayList, so callers can change the result without touching the response's
 * sensor list. An empty response gives an empty list.
 */
class SensorsForBypassFragmentLogic {
    /**
     * Returns a new ArrayList containing all the SensorItems from the GetSecuritySystemListResponse that can be bypassed.  The list
     * of the GetSecuritySystemListResponse is left unchanged.  If onlyImmediateBypassing
     * is true only sensors that support immediate bypassing will be returned.
     */
    fun getSensorsForBypassSensorsFragment(response: GetSecuritySystemListResponse, onlyImmediateBypassing: Boolean): ArrayList<SensorStatusItem> {
        return response.sensorStatusItems.filterTo(mutableListOf<SensorStatusItem>()) {
            // Because of the short-circuiting ||, sensorSupportsImmediateBypassing() is called
            // only when onlyImmediateBypassing is true. supportsBypass() is always called.
            it.supportsBypass() and (!onlyImmediateBypassing || it.sensorSupportsImmediateBypassing())
        }.toCollection(ArrayList<SensorStatusItem>())
    }
}
