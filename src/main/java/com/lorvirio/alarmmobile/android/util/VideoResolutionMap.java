package com.lorvirio.alarmmobile.android.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The live video resolution the user chose per camera, keyed by MAC address. It is kept in the
 * session preferences as one string, "mac,resolution;mac,resolution" (the format of
 * Utils.getHashMapFromString). A camera without an entry uses the automatic resolution.
 */
public class VideoResolutionMap
{
    /**
     * The resolution of a camera without a choice: picked by connection type.
     */
    public static final int RESOLUTION_AUTO = -1;

    private static final String ENTRY_SEPARATOR = ";";

    private static final String VALUE_SEPARATOR = ",";

    private final Map<String, Integer> mResolutions = new LinkedHashMap<>();

    /**
     * @param prefString the stored string; null, empty or malformed entries are skipped
     */
    public VideoResolutionMap(String prefString)
    {
        if (StringUtils.isNullOrEmpty(prefString))
        {
            return;
        }

        for (String entry : prefString.split(ENTRY_SEPARATOR))
        {
            String[] keyValue = entry.split(VALUE_SEPARATOR);
            if (keyValue.length != 2 || StringUtils.isNullOrEmpty(keyValue[0]))
            {
                continue;
            }

            try
            {
                mResolutions.put(keyValue[0], Integer.parseInt(keyValue[1].trim()));
            }
            catch (NumberFormatException e)
            {
                AlarmLogger.w("Skipping malformed video resolution entry: " + entry);
            }
        }
    }

    /**
     * @return the chosen resolution of the camera, or RESOLUTION_AUTO (-1) if none was chosen
     */
    public int getResolution(String macAddress)
    {
        Integer resolution = macAddress == null ? null : mResolutions.get(macAddress);
        return resolution == null ? RESOLUTION_AUTO : resolution;
    }

    public void setResolution(String macAddress, int resolution)
    {
        if (macAddress != null)
        {
            mResolutions.put(macAddress, resolution);
        }
    }

    /**
     * Returns the camera to the automatic resolution.
     */
    public void clearResolutionSetting(String macAddress)
    {
        mResolutions.remove(macAddress);
    }

    /**
     * The string to store, which the constructor reads back.
     */
    public String toPrefString()
    {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Integer> entry : mResolutions.entrySet())
        {
            if (builder.length() > 0)
            {
                builder.append(ENTRY_SEPARATOR);
            }
            builder.append(entry.getKey()).append(VALUE_SEPARATOR).append(entry.getValue());
        }
        return builder.toString();
    }
}
