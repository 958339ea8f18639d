/*
 * Shows a list of sensors so the user can mark them for bypass or unbypass, then sends either a
 * bypass-only command or an arm command that carries those bypass changes. The constructor turns
 * the raw sensor items into presentables and decodes the arming options. onStart and
 * onCreateOptionsMenu choose the instruction text and menu items from the justBypass and isArmStay
 * flags. onItemClicked moves each toggled sensor between two maps, which the button handlers
 * encode per partition into command strings. Polling callbacks close the screen once a command is
 * sent, and onUpdate refreshes sensors and partitions from a security system list response.
 */
package com.lorvirio.alarmmobile.android.feature.security.bypasssensors

import android.os.Bundle

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.SensorStatusPresentable
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum
import com.lorvirio.alarmmobile.android.feature.security.util.AdtArmingViewUtils
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils
import com.lorvirio.alarmmobile.android.feature.security.util.SensorsForBypassFragmentLogic
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.BypassSensorsRequest
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem

class BypassSensorsPresenterImpl(
    application: AlarmApplication,
    justBypass: Boolean,
    isArmStay: Boolean,
    listOfSensors: List<SensorStatusItem>,
    listOfPartitions: List<ArmingStateItem>,
    armingOptions: IntArray
) : AlarmPresenterImpl<BypassSensorsView, BypassSensorsClient>(
    application
), BypassSensorsPresenter {

    private var listOfSensorPresentables: List<SensorStatusPresentable> = ArrayList()
    private var listOfPartitions: List<ArmingStateItem> = ArrayList()
    private var selectedArmingOptions = HashSet<ArmingOptionEnum>()

    /**
     * Both maps are keyed by sensorId and hold only sensors toggled since the presenter was
     * created. onItemClicked keeps a sensor in at most one of them by removing it from the other.
     */
    private var checkedSensors = HashMap<Int, SensorStatusPresentable>()
    private var uncheckedSensors = HashMap<Int, SensorStatusPresentable>()
    private var sensorsForBypassFragmentLogic = SensorsForBypassFragmentLogic()


    private var justBypass = false

    private var isArmStay = false

    init {
        this.justBypass = justBypass
        this.isArmStay = isArmStay
        listOfSensorPresentables = AdtArmingViewUtils.getSensorStatusPresentables(listOfSensors, mAlarmApplication.uberPollingManager)
        this.listOfPartitions = listOfPartitions
        selectedArmingOptions = ArmingUtils.deserializeArmingOptionsFromIntArray(armingOptions) as HashSet<ArmingOptionEnum>

        checkedSensors = HashMap()
        uncheckedSensors = HashMap()
    }

    override fun onStart() {
        super.onStart()

        view?.let {
            // justBypass takes priority over isArmStay, so the arm-away text appears only when
            // both flags are false.
            if (justBypass) {
                it.showBypassInstructionsText()
            } else if (isArmStay) {
                it.showArmStayInstructionsText()
            } else {
                it.showArmAwayInstructionsText()
            }

            it.setSensorsUI(listOfSensorPresentables, listOfPartitions)
        }
    }

    override fun bypassButtonClicked() {
        // Nothing is sent while no sensor has been toggled.
        if (selectedOrUnselectedSensorsChanged()) {
            client?.let {
                val customerId = mAlarmApplication.selectedCustomerId

                val commandSensorsToBypass = getSensorsForCommand(checkedSensors.values)
                val commandSensorsToUnbypass = getSensorsForCommand(uncheckedSensors.values)
                val bypassedSensors = ArrayList(checkedSensors.keys)
                val unBypassedSensors = ArrayList(uncheckedSensors.keys)

                it.doSendBypassSensorsRequest(customerId, commandSensorsToBypass, commandSensorsToUnbypass, bypassedSensors, unBypassedSensors)
            }
        }
    }

    /**
     * Relies on isChecked already holding the new state. Toggling sensor 5 on puts it in
     * checkedSensors, and toggling it off again moves it to uncheckedSensors. So a sensor toggled
     * back to its first state still counts as a change and is sent as an unbypass.
     */
    override fun onItemClicked(sensor: SensorStatusPresentable?) {
        sensor?.let {
            if (it.isChecked) {
                checkedSensors[it.sensorId] = it
                uncheckedSensors.remove(it.sensorId)
            } else {
                checkedSensors.remove(it.sensorId)
                uncheckedSensors[it.sensorId] = it
            }

            // The check menu item is enabled or disabled only in bypass-only mode, since arm mode
            // shows a different menu.
            if (justBypass) {
                if (selectedOrUnselectedSensorsChanged()) {
                    view?.enableBypassCheckInMenu()
                } else {
                    view?.disableBypassCheckInMenu()
                }
            }
        }
    }

    private fun selectedOrUnselectedSensorsChanged(): Boolean {
        return checkedSensors.isNotEmpty() || uncheckedSensors.isNotEmpty()
    }

    // Builds "partitionId:sensorId,sensorId;" for every partition that has changed sensors
    private fun getSensorsForCommand(changedSensors: Collection<SensorStatusPresentable>): String {
        // Stays empty for an empty collection, and sensors whose partitionId matches no listed
        // partition are left out. With partitions 1 and 2, sensors 5 and 7 in partition 1 and
        // sensor 9 in partition 2 give "1:5,7;2:9;". Partitions appear in listOfPartitions order,
        // and sensor order follows the collection's iteration order.
        var sensorsForCommand = ""
        if (changedSensors.isNotEmpty()) {

            for (partition in this.listOfPartitions) {
                val sensorsInPartition = changedSensors.filter { it.partitionId == partition.id }
                if (sensorsInPartition.isNotEmpty()) {
                    sensorsForCommand += (partition.id.toString() + ":" + sensorsInPartition.map { sensor -> sensor.sensorId }.joinToString(",") + ";")
                }
            }
        }
        return sensorsForCommand
    }

    override fun armButtonClicked() {
        client?.let {
            val customerId = mAlarmApplication.selectedCustomerId
            val armingState = if (isArmStay) {
                ArmingStateEnum.ARM_STAY
            } else {
                ArmingStateEnum.ARM_AWAY
            }

            // Every listed partition is armed, not only those that contain toggled sensors.
            val partitionsToArm: ArrayList<Int> = ArrayList(listOfPartitions.map { partition -> partition.id })

            val commandSensorsToBypass = getSensorsForCommand(checkedSensors.values)
            val commandSensorsToUnbypass = getSensorsForCommand(uncheckedSensors.values)
            val bypassedSensors = ArrayList(checkedSensors.keys)
            val unBypassedSensors = ArrayList(uncheckedSensors.keys)

            // Sent even when no sensor was toggled; the bypass strings are then empty and the id
            // lists have no entries.
            it.doSendArmingCommand(customerId, armingState, selectedArmingOptions, partitionsToArm, commandSensorsToBypass, commandSensorsToUnbypass, bypassedSensors, unBypassedSensors)
        }
    }

    override fun onCreateOptionsMenu() {
        view?.let {
            if (justBypass) {
                it.showBypassCheckInMenu()

                // If no sensor supports bypass, the check item stays disabled whatever has been
                // toggled.
                if (listOfSensorPresentables.any { sensor -> sensor.supportsBypass() }) {
                    if (selectedOrUnselectedSensorsChanged()) {
                        it.enableBypassCheckInMenu()
                    } else {
                        it.disableBypassCheckInMenu()
                    }
                } else {
                    it.disableBypassCheckInMenu()
                }
            } else {
                it.showArmInMenu()
            }
        }
    }

    override fun createClient(): BypassSensorsClient {
        // The client gets the application's request processor and this presenter.
        return BypassSensorsClientImpl(mAlarmApplication, mAlarmApplication.requestProcessor, this)
    }

    override fun onPollingStarted(extraData: Bundle?) {
        // The request type is matched by comparing this extra with the canonical class name of
        // each request class.
        val requestClass = extraData?.getString("REQUEST_CLASS")

        if (requestClass == BypassSensorsRequest::class.java.canonicalName) {
            view?.showCommandSentAndCloseFragment()
        } else if (requestClass == SecuritySystemListRequest::class.java.canonicalName) {
            extraData?.let {
                // getBoolean returns false when the key is absent, so a list request without this
                // flag also closes the screen.
                if (!it.getBoolean("EXTRA_POLLING_FOR_BYPASS")) {
                    view?.showCommandSentAndCloseFragment()
                }
            }
        }
    }

    override fun <T : BaseResponse?> onUpdate(response: T?, extraData: Bundle?) {
        if (extraData?.getString("REQUEST_CLASS") == SecuritySystemListRequest::class.java.canonicalName) {
            // The cast relies on the REQUEST_CLASS check above. checkedSensors and
            // uncheckedSensors are not cleared here, so earlier toggles stay pending after the
            // refresh.
            listOfSensorPresentables = AdtArmingViewUtils.getSensorStatusPresentables(sensorsForBypassFragmentLogic.getSensorsForBypassSensorsFragment(response as GetSecuritySystemListResponse, justBypass), mAlarmApplication.uberPollingManager)
            listOfPartitions = response.armingStateItems
            view?.setSensorsUI(listOfSensorPresentables, listOfPartitions)
        }
    }

}
