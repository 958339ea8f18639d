/*
 * Maps integer keys to ResTuple display resources for a lock item. Key 2 gets the locked icon,
 * color and strings, keys 3 and 1000000 share one unlocked tuple, and key 0 gets the gray unknown
 * tuple.
 */
package com.lorvirio.alarmmobile.android.feature.locks.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.collection.ItemResourcesCollection;
import com.lorvirio.alarmmobile.android.util.collection.ResTuple;

/**
 * Class LockItemResourcesCollection.
 */
public class LockItemResourcesCollection extends ItemResourcesCollection {

    /**
     * Instantiates a new lock item resources collection.
     *
     * @param c the Context
     */
    public LockItemResourcesCollection(Context c) {
        // The size of 4 matches the four keys put below.
        super(4);

        // Built first but stored only after key 2; the same instance is put under both 3 and
        // 1000000, and later reassigning the variable does not change those entries.
        ResTuple resTuple = new ResTuple(R.drawable.icn_lock_unlocked, R.drawable.icn_lock_unlocked_hd_alias, c.getResources().getColor(R.color.lock_unlocked),
                c.getResources().getColor(R.color.lock_unlocked), c.getString(R.string.unlocked), c.getString(R.string.unlocking));

        putResTuple(2, new ResTuple(R.drawable.icn_lock_locked, R.drawable.icn_lock_locked_hd_alias, c.getResources().getColor(R.color.lock_locked), c.getResources()
                .getColor(R.color.lock_locked), c.getString(R.string.locked), c.getString(R.string.locking)));

        putResTuple(3, resTuple);

        putResTuple(1000000, resTuple);
        
        // Default or unknown tuple
        resTuple = new ResTuple(R.drawable.icn_lock_unknown, R.drawable.icn_lock_unknown_hd_alias, c.getResources().getColor(R.color.button_gray),
                c.getResources().getColor(R.color.button_gray), c.getString(R.string.unknown));

        // The unknown tuple is given a single status string, unlike the others.
        putResTuple(0, resTuple);
    }
}
