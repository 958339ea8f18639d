/*
 * Declares the actions the bypass fragment forwards to its presenter: menu creation and the bypass
 * and arm buttons.
 */
package com.lorvirio.alarmmobile.android.feature.security.bypasssensors

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter.OnRecyclerViewClickListener
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.SensorStatusPresentable
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter

/**
 * Also a click listener for SensorStatusPresentable items, which is why the fragment can pass it
 * to the sensor view.
 */
interface BypassSensorsPresenter : OnRecyclerViewClickListener<SensorStatusPresentable>, AlarmPresenter<BypassSensorsView, BypassSensorsClient> {
    fun onCreateOptionsMenu()
    fun bypassButtonClicked()
    fun armButtonClicked()
}
