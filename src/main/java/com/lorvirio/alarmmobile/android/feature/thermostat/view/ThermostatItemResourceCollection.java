/*
 * Fills an ItemResourcesCollection sized for five entries with the icons, color, label and larger
 * icon for each thermostat mode key from 0 to 4, read from the given context's resources.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

public class ThermostatItemResourceCollection extends ItemResourcesCollection
{
	public ThermostatItemResourceCollection(Context c)
	{
		super(5);
		// Each tuple repeats one drawable in its first two slots; key 1 pairs with the heat label,
		// 4 with emergency heat, 3 with auto, 2 with cool and 0 with off.
		putResTuple(1, new ResTuple(R.drawable.icn_heat, R.drawable.icn_heat, c.getResources().getColor(R.color.thermostat_heat), c.getString(R.string.heat), R.drawable.adt_icn_thermostat_heat_hd));
		putResTuple(4, new ResTuple(R.drawable.icn_heat_emergency, R.drawable.icn_heat_emergency, c.getResources().getColor(R.color.thermostat_heat),
				c.getString(R.string.heat_emer), R.drawable.adt_icn_thermostat_heat_hd));
		putResTuple(3, new ResTuple(R.drawable.icn_auto_c, R.drawable.icn_auto_c, c.getResources().getColor(R.color.thermostat_auto), c.getString(R.string.auto),
				R.drawable.adt_icn_thermostat_auto_hd));
		putResTuple(2, new ResTuple(R.drawable.icn_cool, R.drawable.icn_cool, c.getResources().getColor(R.color.thermostat_cool), c.getString(R.string.cool),
				R.drawable.adt_icn_thermostat_cool_hd));
		// The off entry uses white instead of a mode color.
		putResTuple(0, new ResTuple(R.drawable.icn_thermostat, R.drawable.icn_thermostat, c.getResources().getColor(R.color.white), c.getString(R.string.off),
				R.drawable.adt_icn_thermostat_off_hd));
	}
}
