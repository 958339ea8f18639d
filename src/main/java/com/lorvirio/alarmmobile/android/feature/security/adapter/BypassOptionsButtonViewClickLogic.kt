package com.lorvirio.alarmmobile.android.feature.security.adapter

import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse
import com.lorvirio.alarmmobile.android.manager.UberPollingManager
import com.lorvirio.alarmmobile.android.util.CollectionUtils

/**
 * Decides whether the bypass options button may open the bypass screen for a security system
 * response and an optional set of selected partitions.
 */
class BypassOptionsButtonViewClickLogic(private val uberPollingManager: UberPollingManager) {

    fun canStartBypassFragment(response: GetSecuritySystemListResponse, selectedPartitions: java.util.ArrayList<ArmingStateItem>?): Boolean {
        val sensorStatusItems = response.sensorStatusItems
        // Only sensors that support both bypass and immediate bypassing count. `and` evaluates
        // both checks, not short-circuiting.
        val sensors = sensorStatusItems.filter { it.supportsBypass() and it.sensorSupportsImmediateBypassing() }

        return when {
            // With no such sensor, bypass is refused whatever partitions are selected.
            CollectionUtils.isNullOrEmpty(sensors) -> false
            // A null selection applies no partition check. An empty list also ends as true, since
            // the loop never runs.
            selectedPartitions == null -> true
            else -> {

                var selectedPartitionsInBypassibleState = true

                // Ensure each partition is in a bypassable state and that at least one sensor (that corresponds) to
                // each partition is bypassable. Should the partition not be bypassable or the sensor not be bypassable,
                // the system cannot be bypassed. We also have to use the uberPollingManager to determine the state of
                // the partition if the partition is currently polling.
                for (selectedPartition in selectedPartitions) {
                    // While a partition is polling, its desired state stands in for the reported
                    // state.
                    val armingState = if (uberPollingManager.pollingPartitionIds.contains(selectedPartition.id)) uberPollingManager.getDesiredPartitionState(selectedPartition.id) else selectedPartition.armingState

                    val currentPartitionStateSupportsBypassing = selectedPartition.getArmingStateBypassList()
                        .any { armingStateBypass ->
                            armingState === armingStateBypass.armingState
                            && armingStateBypass.isSystemBypassible
                        }

                    // A partition whose current state is not bypassable ends the check at once. A
                    // partition without a matching sensor only turns the result false, and the
                    // loop keeps going.
                    if (!currentPartitionStateSupportsBypassing) {
                        return false
                    } else {
                        val atLeastOneSensorIsBypassable = sensors.any { sensor ->
                            selectedPartition.id == sensor.partitionDeviceId
                            && sensor.supportsBypass()
                        }
                        selectedPartitionsInBypassibleState = selectedPartitionsInBypassibleState and atLeastOneSensorIsBypassable
                    }
                }

                selectedPartitionsInBypassibleState
            }
        }
    }
}
