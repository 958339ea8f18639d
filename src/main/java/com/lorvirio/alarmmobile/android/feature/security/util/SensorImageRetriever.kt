/*
 * Maps a numeric device type and device status to the drawable resource id of a sensor glyph. The
 * method starts from the closed-sensor glyph and chooses by type. For most listed types, status 3
 * picks one image and any other status picks its pair.
 */
package com.lorvirio.alarmmobile.android.feature.security.util

import com.lorvirio.alarmmobile.android.frontpoint.R

/**
 * Attempts to retrieve the device type image
 */
class SensorImageRetriever {

    /**
     * Returns the Sensor Glyph image for the given device type and status.
     */
    fun getSensorGlyphFromDevice(deviceType: Int, deviceStatus: Int): Int {
        // Types 1, 27 and 65 keep this default unless the status is 3. Unlisted types replace it
        // with the activity-event glyph.
        var sensorGlyph = R.drawable.icn_sensor_closed
        when (deviceType) {
            1, 27 -> if (deviceStatus == 3) { //Open
                sensorGlyph = R.drawable.icn_sensor_open
            }
            30, 2 -> sensorGlyph = if (deviceStatus == 3) {
                R.drawable.icn_motion_active
            } else {
                R.drawable.icn_motion_idle
            }
            74 -> {
                sensorGlyph = if (deviceStatus == 3) {
                    //Low
                    R.drawable.icn_oil_low
                } else {
                    R.drawable.icn_oil_full
                }
            }
            19 -> {
                sensorGlyph = if (deviceStatus == 3) {
                    //Open
                    R.drawable.icn_glassbreak_active
                } else {
                    R.drawable.icn_glassbreak_idle
                }
            }
            16 -> {
                sensorGlyph = if (deviceStatus == 3) {
                    //Wet
                    R.drawable.icn_water_sensor_wet
                } else {
                    R.drawable.icn_water_sensor_dry
                }
            }
            // Example: type 65 with status 2 assigns nothing here and returns the closed-sensor
            // glyph, not the warning or activity glyph.
            65 -> if (deviceStatus == 3) {
                sensorGlyph = R.drawable.icn_warning
            }
            else -> sensorGlyph = R.drawable.icn_activity_event
        }
        return sensorGlyph
    }
}
