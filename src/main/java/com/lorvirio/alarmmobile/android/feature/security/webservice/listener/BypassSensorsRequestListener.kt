package com.lorvirio.alarmmobile.android.feature.security.webservice.listener

import com.lorvirio.alarmmobile.android.feature.security.webservice.request.BypassSensorsRequest
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.BypassSensorsResponse
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener

/**
 * Request Listener for the bypass sensors request. Once the token is valid, polling for the
 * bypass state of the given sensors is started.
 */
class BypassSensorsRequestListener(
    request: BypassSensorsRequest,
    appInstance: AlarmApplication,
    private val sensorsToBypass: ArrayList<Int>,
    private val sensorsToUnbypass: ArrayList<Int>
) : BaseModelRequestListener<BypassSensorsResponse>(request, appInstance) {

    /**
     * Starts polling for the sensor lists given at construction, together with the base listener's
     * customerId. The response body itself is not read here.
     */
    override fun notifyTokenValid(response: BypassSensorsResponse?) {
        mApplication.uberPollingManager.startPollingBypass(sensorsToBypass, sensorsToUnbypass, customerId)
    }

}
