/*
 * Builds the resources for three reader command buttons (unlock, buzz open and lock) by filling
 * slots 0, 1 and 2 of the parent collection with one CommandControlResTuple each. All colors and
 * label strings are resolved from the given Context once, in the constructor.
 */
package com.lorvirio.alarmmobile.android.feature.security.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

/**
 * Collection that sets the resources for the three reader buttons: unlock, buzz open and lock.
 */
public class ReaderButtonResourcesCollection extends ButtonResourceCollection {

    public ReaderButtonResourcesCollection(final Context context) {

        // The 3 matches the three putResTuple calls below, which use slots 0 to 2, so adding a
        // button means raising this count too.
        super(3);

        // Slot 0 is unlock; the sixth argument repeats the slot index (0, and later 1 and 2), so
        // keep the two in step if buttons are reordered.
        putResTuple(0, new CommandControlResTuple(R.drawable.icn_user_control_open,
                        R.drawable.icn_user_control_open_hd,
                        context.getResources().getColor(R.color.reader_unlocked),
                        context.getResources().getColor(R.color.reader_disabled_color),
                        context.getResources().getString(R.string.reader_unlock),
                        0,
                        context.getResources().getColor(R.color.reader_button_unlocked_text_color),
                        context.getResources().getColor(R.color.reader_button_disabled_text_color))
        );
        // Slot 1 is buzz open; all three slots share the same disabled background and disabled
        // text colors, and differ only in drawables, active colors and label.
        putResTuple(1, new CommandControlResTuple(R.drawable.icn_buzz_open,
                        R.drawable.icn_user_control_buzz_hd,
                        context.getResources().getColor(R.color.reader_buzz_open),
                        context.getResources().getColor(R.color.reader_disabled_color),
                        context.getResources().getString(R.string.reader_buzz_open),
                        1,
                        context.getResources().getColor(R.color.reader_button_buzz_open_text_color),
                        context.getResources().getColor(R.color.reader_button_disabled_text_color))
        );
        // Slot 2 is lock, following the same argument layout as the two slots above.
        putResTuple(2, new CommandControlResTuple(R.drawable.icn_user_control_closed,
                        R.drawable.icn_user_control_closed_hd,
                        context.getResources().getColor(R.color.reader_locked),
                        context.getResources().getColor(R.color.reader_disabled_color),
                        context.getResources().getString(R.string.reader_lock),
                        2,
                        context.getResources().getColor(R.color.reader_button_locked_text_color),
                        context.getResources().getColor(R.color.reader_button_disabled_text_color))
        );
    }
}
