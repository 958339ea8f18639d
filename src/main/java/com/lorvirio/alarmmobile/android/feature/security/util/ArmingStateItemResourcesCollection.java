package com.lorvirio.alarmmobile.android.feature.security.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

/**
 * Display resources of a partition, keyed by ArmingStateEnum value. Each known state carries its
 * settled label and the label shown while a command to reach it is polled; unknown has only one.
 */
public class ArmingStateItemResourcesCollection extends ItemResourcesCollection {

    public ArmingStateItemResourcesCollection(Context context) {
        super(5);

        putResTuple(ArmingStateEnum.DISARM.getValue(),
                newTuple(context, R.drawable.icn_system_disarmed, R.color.system_disarmed, R.string.disarmed, R.string.disarming));

        putResTuple(ArmingStateEnum.ARM_STAY.getValue(),
                newTuple(context, R.drawable.icn_system_armed_stay, R.color.system_armed_stay, R.string.armed_stay, R.string.arming));

        putResTuple(ArmingStateEnum.ARM_AWAY.getValue(),
                newTuple(context, R.drawable.icn_system_armed_away, R.color.system_armed_away, R.string.armed_away, R.string.arming));

        putResTuple(ArmingStateEnum.ARM_NIGHT.getValue(),
                newTuple(context, R.drawable.icn_system_armed_night, R.color.system_armed_night, R.string.armed_night, R.string.arming));

        // Default entry for UNKNOWN and any value without an entry of its own.
        int gray = context.getResources().getColor(R.color.button_gray);
        putResTuple(ArmingStateEnum.UNKNOWN.getValue(),
                new ResTuple(R.drawable.icn_warning, R.drawable.icn_warning, gray, gray, context.getString(R.string.unknown)));
    }

    /**
     * The same glyph serves as icon and HD icon, and the state color as glyph and text color.
     */
    private static ResTuple newTuple(Context context, int icon, int colorRes, int strRes, int pollingStrRes) {
        int color = context.getResources().getColor(colorRes);
        return new ResTuple(icon, icon, color, color, context.getString(strRes), context.getString(pollingStrRes));
    }
}
