package com.lorvirio.alarmmobile.android.feature.security.util;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.SensorStatusPresentable;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers shared by the screens that show the security system's sensors.
 */
public final class AdtArmingViewUtils {

    private AdtArmingViewUtils() {
    }

    /**
     * Wraps each sensor in a presentable that follows the bypass polling of the given manager,
     * keeping the order of the list. A null list gives an empty result.
     */
    public static ArrayList<SensorStatusPresentable> getSensorStatusPresentables(List<SensorStatusItem> sensorStatusItems, UberPollingManager uberPollingManager) {
        ArrayList<SensorStatusPresentable> presentables = new ArrayList<>();
        if (sensorStatusItems != null) {
            for (SensorStatusItem sensorStatusItem : sensorStatusItems) {
                presentables.add(new SensorStatusPresentable(sensorStatusItem, uberPollingManager));
            }
        }
        return presentables;
    }
}
