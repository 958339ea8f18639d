/*
 * Part of the stand-in for the home-security web service (see StandInServer): the notification
 * sounds a device sends for the customer's pushes. stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * UpdateRingtoneSettings: keeps the sounds a device plays for alarm, silent alarm and other pushes
 * as the customer's one item of the list "ringtoneSettings", where a test reads them.
 */
final class PushSoundActions
{
    /**
     * The push sound kinds: the posted field of the sound's label (its type field adds "Type") and
     * the key it is kept under (its type adds "Type").
     */
    private static final String[][] SOUNDS = {
            {"AlarmSound", "alarmSound"},
            {"SilentAlarmSound", "silentAlarmSound"},
            {"NonAlarmSound", "nonAlarmSound"},
    };

    /**
     * ClientCustomPushSoundTypeEnum: the device plays the service's default sound, or one the user
     * picked. NOT_SET (0), the kind was not sent, leaves the kept sound as it is.
     */
    static final int SOUND_USE_DEFAULT = 1;

    static final int SOUND_USER_SELECTED = 2;

    private final DemoHome mHome;

    PushSoundActions(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds UpdateRingtoneSettings to the server.
     */
    void register(StandInServer server)
    {
        server.addAction("UpdateRingtoneSettings", "ursr", this::updateRingtoneSettings);
    }

    /**
     * UpdateRingtoneSettings: for each kind whose type is USE_DEFAULT_SETTING (1) or USER_SELECTED
     * (2), keeps the posted label and type; any other type leaves that kind as it was. The reply
     * carries only the token status.
     */
    private void updateRingtoneSettings(Map<String, String> fields, XmlElement reply)
    {
        List<Map<String, Object>> list = mHome.getCustomer(Integer.parseInt(fields.get("CustomerId"))).getList("ringtoneSettings");
        if (list.isEmpty())
        {
            list.add(new LinkedHashMap<String, Object>());
        }
        Map<String, Object> settings = list.get(0);
        for (String[] sound : SOUNDS)
        {
            int type = SecurityActions.parseInt(fields.get(sound[0] + "Type"), 0);
            if (type == SOUND_USE_DEFAULT || type == SOUND_USER_SELECTED)
            {
                settings.put(sound[1], fields.getOrDefault(sound[0], ""));
                settings.put(sound[1] + "Type", type);
            }
        }
    }
}
