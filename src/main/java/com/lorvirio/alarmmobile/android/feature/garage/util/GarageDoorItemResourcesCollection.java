/*
 * Maps garage door states to display resources: icons, a colour pair and a state label. The open
 * and closed states also carry a transitional label, opening or closing, while the unknown state
 * has none.
 */
package com.lorvirio.alarmmobile.android.feature.garage.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

public class GarageDoorItemResourcesCollection extends ItemResourcesCollection {

    public GarageDoorItemResourcesCollection(Context context) {
        // Capacity 3 matches the three tuples put below, which are keyed by state value rather
        // than by consecutive position: 2 for closed, 3 for open and 0 for unknown, the same
        // values the card overlay switches on. The unknown tuple uses gray for both colours and
        // has one argument fewer, with no transitional text.
        super(3);

        // closed
        putResTuple(2,
                new ResTuple(
                        R.drawable.icn_garage_closed,
                        R.drawable.icn_garage_closed_hd_alias,
                        context.getResources().getColor(R.color.garage_closed),
                        context.getResources().getColor(R.color.garage_closed),
                        context.getString(R.string.closed),
                        context.getString(R.string.closing)
                )
        );

        // open
        putResTuple(3,
                new ResTuple(
                        R.drawable.icn_garage_open,
                        R.drawable.icn_garage_open_hd_alias,
                        context.getResources().getColor(R.color.garage_open),
                        context.getResources().getColor(R.color.garage_open),
                        context.getString(R.string.open),
                        context.getString(R.string.opening)
                )
        );


        // unknown
        putResTuple(0,
                new ResTuple(
                        R.drawable.icn_garage_unknown,
                        R.drawable.icn_garage_unknown_hd_alias,
                        context.getResources().getColor(R.color.button_gray),
                        context.getResources().getColor(R.color.button_gray),
                        context.getString(R.string.unknown)
                )
        );
    }

}
