package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.ReaderItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.garage.util.GarageDoorItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.feature.locks.util.LockItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingStateItemResourcesCollection;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatItemResourceCollection;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

/**
 * The display resources (glyphs, colours, labels) of each kind of device, keyed by state code,
 * and those of the arming buttons, keyed by button position. Each call builds a new collection
 * with the context's resources.
 */
public final class ItemResourceUtils
{
    private ItemResourceUtils()
    {
    }

    /** Keys 2 locked, 3 unlocked, 1000000 unlatched (unlocked look), 0 unknown. */
    public static ItemResourcesCollection getLockResources(Context context)
    {
        return new LockItemResourcesCollection(context);
    }

    /** Keys 2 closed, 3 open, 0 unknown. */
    public static ItemResourcesCollection getGarageResources(Context context)
    {
        return new GarageDoorItemResourcesCollection(context);
    }

    /** Keys 2 locked, 3 unlocked, 3523 buzzing open, 0 unknown. */
    public static ItemResourcesCollection getReaderResources(Context context)
    {
        return new ReaderItemResourcesCollection(context);
    }

    /** Keyed by ArmingStateEnum value; 0 unknown. */
    public static ItemResourcesCollection getArmingResources(Context context)
    {
        return new ArmingStateItemResourcesCollection(context);
    }

    /** Keyed by thermostat mode: 0 off, 1 heat, 2 cool, 3 auto, 4 emergency heat. */
    public static ItemResourcesCollection getThermostatResources(Context context)
    {
        return new ThermostatItemResourceCollection(context);
    }

    /**
     * Keys LightItem.LIGHT_STATE_OFF (0, also the default) and LIGHT_STATE_ON (1). Besides glyph,
     * colour and label, each entry carries the dimmer seek bar's colour (secondaryColor) and
     * progress drawable (background).
     */
    public static ItemResourcesCollection getLightResources(Context context)
    {
        ItemResourcesCollection resources = new ItemResourcesCollection(2);

        int offColor = ContextCompat.getColor(context, R.color.light_off);
        resources.putResTuple(LightItem.LIGHT_STATE_OFF, new ResTuple(R.drawable.icn_light_off, R.drawable.icn_light_off_hd,
                offColor, offColor, offColor, context.getString(R.string.off), R.drawable.light_seekbar_progress));

        int onColor = ContextCompat.getColor(context, R.color.light_on);
        resources.putResTuple(LightItem.LIGHT_STATE_ON, new ResTuple(R.drawable.icn_light_on, R.drawable.icn_light_on_hd,
                onColor, onColor, onColor, context.getString(R.string.on), R.drawable.light_seekbar_progress));

        return resources;
    }

    /**
     * The arming buttons: position 0 disarm, 1 arm stay, 2 arm away. Each button's type is its
     * position, the command code the arming presenter expects. A button has the glyph and colour
     * of the state it arms to (those the partition shows in that state) and is gray when
     * disabled.
     */
    public static ButtonResourceCollection getArmingButtonResources(Context context)
    {
        ItemResourcesCollection stateResources = getArmingResources(context);
        int disabledColor = ContextCompat.getColor(context, R.color.button_gray);
        ButtonResourceCollection resources = new ButtonResourceCollection(3);

        resources.putResTuple(0, newArmingButton(context, stateResources.getResTuple(ArmingStateEnum.DISARM.getValue()),
                R.string.arming_button_disarm, 0, disabledColor));
        resources.putResTuple(1, newArmingButton(context, stateResources.getResTuple(ArmingStateEnum.ARM_STAY.getValue()),
                R.string.arming_button_arm_stay, 1, disabledColor));
        resources.putResTuple(2, newArmingButton(context, stateResources.getResTuple(ArmingStateEnum.ARM_AWAY.getValue()),
                R.string.arming_button_arm_away, 2, disabledColor));

        return resources;
    }

    private static CommandControlResTuple newArmingButton(Context context, ResTuple targetState, int labelRes, int type,
                                                          int disabledColor)
    {
        return new CommandControlResTuple(targetState.icon, targetState.iconHd, targetState.color, disabledColor,
                context.getString(labelRes), type, targetState.color, disabledColor);
    }
}
