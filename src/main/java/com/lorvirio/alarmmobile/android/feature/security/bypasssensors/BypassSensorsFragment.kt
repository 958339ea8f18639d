/*
 * Shows sensors the user can bypass, plus an options menu that either sends the bypass or arms the
 * system, and hands every button press to a presenter. The newInstance methods pack flags, sensor
 * and partition lists and arming options into the arguments Bundle, and createPresenter reads them
 * back under the same string keys. After that, the presenter drives the screen through the view
 * callbacks: it chooses which of the two menu items is visible, enables or disables the bypass
 * item, sets the instruction text and fills the sensor list. initOptionsMenu must run before any
 * menu callback, because both menu item fields are lateinit.
 */
package com.lorvirio.alarmmobile.android.feature.security.bypasssensors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.SensorStatusPresentable
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum
import com.lorvirio.alarmmobile.android.feature.security.permission.BypassSensorPermissionsChecker
import com.lorvirio.alarmmobile.android.feature.security.view.SensorStatusView
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem
import com.lorvirio.alarmmobile.android.fragment.AlarmMvpFragment
import com.lorvirio.alarmmobile.android.frontpoint.R
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker
import com.lorvirio.alarmmobile.android.util.StringUtils
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem

class BypassSensorsFragment : AlarmMvpFragment<BypassSensorsClient, BypassSensorsView, BypassSensorsPresenter>(), BypassSensorsView {

    private lateinit var mainInstructionsText: TextView
    private lateinit var sensorsView: SensorStatusView
    /**
     * The bypass item's id, which differs from the arm item's id of 0, so the two items added to
     * the same menu stay distinct.
     */
    private val MENU_BYPASS_BUTTON_ID = 1
    private lateinit var bypassButton: MenuItem
    private var MENU_ARM_BUTTON_ID = 0
    private lateinit var armButton: MenuItem

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val theView = inflater.inflate(R.layout.bypass_sensors_fragment, container, false).apply {
            mainInstructionsText = findViewById(R.id.main_instructions_text)
            sensorsView = findViewById(R.id.sensors)

        }

        return theView

    }

    /**
     * Both items are built before the presenter is told the menu exists. The presenter's answer,
     * through showArmInMenu or showBypassCheckInMenu, reads bypassButton and armButton, which
     * would throw UninitializedPropertyAccessException if they were not yet assigned.
     */
    override fun initOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.initOptionsMenu(menu, inflater)

        bypassButton = initializeMenuGlyphButton(
                menu,
                MENU_BYPASS_BUTTON_ID,
                R.string.bypass_sensors_text,
                R.string.bypass_sensors_text,
                R.drawable.icn_check,
                false,
                View.OnClickListener { presenter.bypassButtonClicked() }
        )

        armButton = addStringMenuItem(menu, MENU_ARM_BUTTON_ID, R.string.bypass_arm_text)
        // Taps on the arm item are caught on its action view, not through onOptionsItemSelected.
        armButton.actionView.setOnClickListener({ presenter.armButtonClicked() })
        presenter.onCreateOptionsMenu()
    }

    override fun showArmInMenu() {
        updateMenuItems(false)
    }

    override fun showBypassCheckInMenu() {
        updateMenuItems(true)
    }

    /**
     * Keeps exactly one of the two items visible: true shows the bypass check and hides arm, false
     * does the reverse.
     */
    private fun updateMenuItems(showBypass : Boolean) {
        bypassButton.isVisible = showBypass
        armButton.isVisible = !showBypass
    }

    override fun showCommandSentAndCloseFragment() {
        showToastFromBackground(R.string.bypassing_sensors_command_success)
        finishFragment()
    }

    override fun disableBypassCheckInMenu() {
        enableDisableBypassMenuButton(false)
    }

    override fun enableBypassCheckInMenu() {
        enableDisableBypassMenuButton(true)
    }

    /**
     * This changes only the bypass item's enabled state. The arm item is left as it is.
     */
    private fun enableDisableBypassMenuButton(enable: Boolean) {
        setMenuItemEnabled(bypassButton, enable)
    }

    override fun setSensorsUI(sensorStatusItems: MutableList<SensorStatusPresentable>, armingStateItems: MutableList<ArmingStateItem>) {
        sensorsView.setSensorsUI(sensorStatusItems, armingStateItems, presenter)
    }

    override fun showBypassInstructionsText() {
        mainInstructionsText.setText(R.string.bypass_only_text)
    }

    override fun showArmAwayInstructionsText() {
        // Colours the part of the text that StringUtils' pattern matches in the armed-away colour;
        // the arm-stay variant below does the same with the stay colour.
        mainInstructionsText.text = StringUtils.setForegroundTextToPatternMatchingText(getString(R.string.bypass_arm_away_text), getColor(R.color.system_armed_away))
    }

    override fun showArmStayInstructionsText() {
        mainInstructionsText.text = StringUtils.setForegroundTextToPatternMatchingText(getString(R.string.bypass_arm_stay_text), getColor(R.color.system_armed_stay))
    }

    /**
     * Returns null when the fragment has no arguments Bundle. The keys must match those written in
     * newInstance, and Bundle.getBoolean gives false for a missing key.
     */
    override fun createPresenter(): BypassSensorsPresenterImpl? {
        return arguments?.let {
            BypassSensorsPresenterImpl(alarmApplication,
                    it.getBoolean("JUST_BYPASS"),
                    it.getBoolean("IS_ARM_STAY"),
                    it.getParcelableArrayList("SENSORS"),
                    it.getParcelableArrayList("PARTITIONS"),
                    it.getIntArray("ARMING_OPTIONS"))
        }
    }

    override fun getTitleResource(): Int {
        return R.string.bypass_sensors_text
    }

    override fun getPermissionsChecker(): PermissionsChecker {
        return BypassSensorPermissionsChecker()
    }

    override fun showBackArrow(): Boolean {
        return true
    }

    override fun hasTitle(): Boolean {
        return true
    }

    override fun showHistory(): Boolean {
        return false
    }
    companion object Factory {
        fun newInstance(justBypass: Boolean, armingState: ArmingStateEnum, listOfSensors: ArrayList<SensorStatusItem>, listOfPartitions: ArrayList<ArmingStateItem>, armingOptions: IntArray) =
                BypassSensorsFragment().apply {
                    arguments = Bundle().apply {

                        putBoolean("JUST_BYPASS", justBypass);
                        // Only ARM_STAY is stored as true; ARM_AWAY, UNKNOWN and any other state
                        // all become false, so the presenter sees just two cases.
                        putBoolean("IS_ARM_STAY", armingState == ArmingStateEnum.ARM_STAY);
                        putParcelableArrayList("SENSORS", listOfSensors)
                        putParcelableArrayList("PARTITIONS", listOfPartitions)
                        putIntArray("ARMING_OPTIONS", armingOptions)

                    }
                }

        /**
         * Bypass-only overload: UNKNOWN makes IS_ARM_STAY false, and the arming options array is
         * empty.
         */
        fun newInstance(justBypass: Boolean, listOfSensors: ArrayList<SensorStatusItem>, listOfPartitions: ArrayList<ArmingStateItem>) =
                newInstance(justBypass, ArmingStateEnum.UNKNOWN, listOfSensors, listOfPartitions, intArrayOf())

    }


}
