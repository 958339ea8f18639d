/*
 * Fills a two-slot button resource collection with the open and close command controls. Each
 * control holds its icons, enabled and disabled background colours, label and text colours, all
 * read from the given context's resources.
 */
package com.lorvirio.alarmmobile.android.feature.garage.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

public class GarageButtonResourcesCollection extends ButtonResourceCollection {

    public GarageButtonResourcesCollection(Context context) {
        // The size 2 equals the number of putResTuple calls below.
        super(2);

        int position = 0;
        // Position 0 is open and 1 is close, the same order as the button ids in GarageViewHolder
        // and the control positions handled in GarageDoorsFragmentV2.
        putResTuple(position++,
                new CommandControlResTuple(
                        R.drawable.icn_garage_open,
                        R.drawable.icn_garage_open_hd_alias,
                        context.getResources().getColor(R.color.garage_open),
                        context.getResources().getColor(R.color.garage_disabled_color),
                        context.getResources().getString(R.string.open),
                        0,
                        context.getResources().getColor(R.color.garage_button_open_text_color),
                        context.getResources().getColor(R.color.garage_button_disabled_text_color)
                )
        );

        // Both controls share the same disabled background and disabled text colours; only the
        // enabled colours and labels differ.
        putResTuple(position++,
                new CommandControlResTuple(
                        R.drawable.icn_garage_closed,
                        R.drawable.icn_garage_closed_hd_alias,
                        context.getResources().getColor(R.color.garage_closed),
                        context.getResources().getColor(R.color.garage_disabled_color),
                        context.getResources().getString(R.string.close),
                        2,
                        context.getResources().getColor(R.color.garage_button_closed_text_color),
                        context.getResources().getColor(R.color.garage_button_disabled_text_color)
                )
        );
    }
}
