/*
 * Fills a three-entry button resource table keyed 0, 1 and 2. Each entry is a
 * CommandControlResTuple whose icons, colors and label text are read once from the given Context's
 * resources. Keys 0 and 1 share the unlocked icons and colors and differ only in their label,
 * while key 2 uses the locked set. All three share the same disabled colors.
 */
package com.lorvirio.alarmmobile.android.feature.locks.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.ButtonResourceCollection;

public class LockButtonResourcesCollection extends ButtonResourceCollection {

	public LockButtonResourcesCollection(Context c) {
		// The size of 3 matches the three keys put below.
		super(3);

		CommandControlResTuple resTuple = new CommandControlResTuple(
				R.drawable.icn_lock_unlocked,
				R.drawable.icn_lock_unlocked_hd_alias, c.getResources()
						.getColor(R.color.lock_unlocked), c.getResources().getColor(R.color.lock_disabled_color),
						c.getResources().getString(R.string.unlock), 0,  c.getResources().getColor(R.color.lock_button_unlocked_text_color),
						c.getResources().getColor(R.color.lock_button_disabled_text_color));

		putResTuple(0, resTuple);
		
		// The variable is reassigned only after key 0 is stored, so each put receives its own new
		// tuple.
		resTuple = new CommandControlResTuple(
				R.drawable.icn_lock_unlocked,
				R.drawable.icn_lock_unlocked_hd_alias, c.getResources()
						.getColor(R.color.lock_unlocked), c.getResources().getColor(R.color.lock_disabled_color),
						c.getResources().getString(R.string.unlatch), 0,  c.getResources().getColor(R.color.lock_button_unlocked_text_color),
						c.getResources().getColor(R.color.lock_button_disabled_text_color));


		putResTuple(1, resTuple);

		
		resTuple = new CommandControlResTuple(R.drawable.icn_lock_locked,
				R.drawable.icn_lock_locked_hd_alias, c.getResources()
				.getColor(R.color.lock_locked), c.getResources().getColor(R.color.lock_disabled_color),
				c.getResources().getString(R.string.lock), 2,  c.getResources().getColor(R.color.lock_button_locked_text_color),
				c.getResources().getColor(R.color.lock_button_disabled_text_color));



		putResTuple(2, resTuple);
		
	}
}
