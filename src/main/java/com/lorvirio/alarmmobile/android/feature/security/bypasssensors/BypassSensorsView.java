/*
 * Defines what the bypass-sensors presenter can ask of its screen. It can choose which menu action
 * to show and enable or disable the bypass check. It can pick one of three instruction texts, hand
 * over the sensor and arming-state rows to draw, and report a sent command while closing the
 * screen.
 */
package com.lorvirio.alarmmobile.android.feature.security.bypasssensors;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.SensorStatusPresentable;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;

/**
 * The screen that bypasses sensors, alone or before arming.
 */
public interface BypassSensorsView extends AlarmView<BypassSensorsPresenter> {

    void showArmInMenu();

    void showBypassCheckInMenu();

    void showCommandSentAndCloseFragment();

    void disableBypassCheckInMenu();

    void enableBypassCheckInMenu();

    void setSensorsUI(List<SensorStatusPresentable> sensorStatusItems, List<ArmingStateItem> armingStateItems);

    void showBypassInstructionsText();

    void showArmAwayInstructionsText();

    void showArmStayInstructionsText();
}
