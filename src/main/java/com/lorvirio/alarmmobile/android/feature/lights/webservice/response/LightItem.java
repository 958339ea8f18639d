/*
 * Holds one light as parsed from an lt element: its id, name, on/off state, dimming support, level
 * and whether to show the dimmer. It also exposes id, name and state through MultiStateItem, with
 * the state as the item status. equals and hashCode cover every field, so a reply in which any
 * field changed compares unequal to the old one.
 */
package com.lorvirio.alarmmobile.android.feature.lights.webservice.response;

import com.lorvirio.alarmmobile.android.util.MultiStateItem;

/**
 * A light (switch or dimmer) as the service reports it. Its status is the key of the light
 * resources: LIGHT_STATE_OFF or LIGHT_STATE_ON.
 */
public class LightItem implements MultiStateItem {

    public static final int LIGHT_STATE_OFF = 0;

    public static final int LIGHT_STATE_ON = 1;

    private int mLightId;

    private String mLightName = "";

    /**
     * Starts off, matching the parser's default when the s attribute is missing.
     */
    private int mLightState = LIGHT_STATE_OFF;

    private boolean mSupportsDimming;

    private int mLightLevel;

    /**
     * Starts true, so the dimmer shows unless the service turns it off; the parser also defaults
     * ssd to true.
     */
    private boolean mShowDimmer = true;

    public int getLightId() {
        return mLightId;
    }

    public void setLightId(int lightId) {
        mLightId = lightId;
    }

    public String getLightName() {
        return mLightName;
    }

    public void setLightName(String lightName) {
        mLightName = lightName;
    }

    /**
     * @return LIGHT_STATE_OFF or LIGHT_STATE_ON
     */
    public int getLightState() {
        return mLightState;
    }

    public void setLightState(int lightState) {
        mLightState = lightState;
    }

    public boolean getLightOnState() {
        // Any state other than LIGHT_STATE_ON reads as off, including values outside the two
        // constants.
        return mLightState == LIGHT_STATE_ON;
    }

    public boolean supportsDimming() {
        return mSupportsDimming;
    }

    public void setSupportsDimming(boolean supportsDimming) {
        mSupportsDimming = supportsDimming;
    }

    /**
     * @return the dimmer level, 0 to 99 (the service's top level; screens show 99 as 100)
     */
    public int getLightLevel() {
        return mLightLevel;
    }

    /**
     * Stored as given, with no clamping to 0 to 99.
     */
    public void setLightLevel(int lightLevel) {
        mLightLevel = lightLevel;
    }

    public void setShowDimmer(boolean showDimmer) {
        mShowDimmer = showDimmer;
    }

    /**
     * @return true when the light has a dimmer and the service asks to show it
     */
    public boolean shouldShowDimmerIfSupported() {
        // Example: sd true with ssd false gives false, and sd false gives false whatever ssd says.
        return mSupportsDimming && mShowDimmer;
    }

    @Override
    public String getItemName() {
        return mLightName;
    }

    @Override
    public int getItemId() {
        return mLightId;
    }

    @Override
    public int getItemStatus() {
        return mLightState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        LightItem other = (LightItem) o;
        // Every field takes part, with the name compared null-safely because its setter accepts
        // null.
        return mLightId == other.mLightId
                && mLightState == other.mLightState
                && mSupportsDimming == other.mSupportsDimming
                && mLightLevel == other.mLightLevel
                && mShowDimmer == other.mShowDimmer
                && (mLightName != null ? mLightName.equals(other.mLightName) : other.mLightName == null);
    }

    @Override
    public int hashCode() {
        // Mixes the same fields as equals with the factor 31, so items that are equal always hash
        // alike.
        int result = mLightId;
        result = 31 * result + (mLightName != null ? mLightName.hashCode() : 0);
        result = 31 * result + mLightState;
        result = 31 * result + (mSupportsDimming ? 1 : 0);
        result = 31 * result + mLightLevel;
        result = 31 * result + (mShowDimmer ? 1 : 0);
        return result;
    }
}
