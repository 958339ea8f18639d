/*
 * Registers the display resources for each reader status code, so callers can look up an icon, a
 * high-density icon, two colors and label text by status.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

public class ReaderItemResourcesCollection extends ItemResourcesCollection {

	public ReaderItemResourcesCollection(Context c) {
		super(4);

		// Locked (2) and unlocked (3) carry a second string for the in-progress label, locking or
		// unlocking; the entries for 0 and 3523 supply only one string.
		putResTuple(2, new ResTuple(R.drawable.icn_user_control_closed,
                                                   R.drawable.icn_user_control_closed_hd,
                                                   c.getResources().getColor(R.color.reader_locked),
                                                   c.getResources().getColor(R.color.reader_locked), c.getString(R.string.locked), c.getString(R.string.locking)));

		putResTuple(3, new ResTuple(R.drawable.icn_user_control_open,
                                                     R.drawable.icn_user_control_open_hd,
                                                     c.getResources().getColor(R.color.reader_unlocked),
                                                     c.getResources().getColor(R.color.reader_unlocked), c.getString(R.string.unlocked), c.getString(R.string.unlocking)));

		// Status 0 gets gray unknown-lock resources and the unknown label.
		putResTuple(0, new ResTuple(R.drawable.icn_lock_unknown, R.drawable.icn_lock_unknown_hd_alias,
                                                    c.getResources().getColor(R.color.button_gray),
                                                    c.getResources().getColor(R.color.button_gray), c.getString(R.string.unknown)));

		// Key 3523 pairs the unlocked color with the buzz-open icon and buzzing label, the same
		// icon CardReaderOverlayAdapter puts on its buzz-open button.
		putResTuple(3523, new ResTuple(R.drawable.icn_buzz_open, R.drawable.icn_user_control_buzz_hd,
                                                      c.getResources().getColor(R.color.reader_unlocked),
                                                      c.getResources().getColor(R.color.reader_unlocked), c.getString(R.string.reader_buzzing)));
	}
}
