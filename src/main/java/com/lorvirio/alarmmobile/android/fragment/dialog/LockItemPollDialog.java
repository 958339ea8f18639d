/*
 * Shows locks as a checkable list whose positive or neutral button commands the checked ones. The
 * parent builds the dialog from the arguments that newInstance packs, and asks getPollingIds which
 * locks to disable.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lets the user check locks and lock or unlock them together. Locks with a command in progress are
 * disabled.
 */
public class LockItemPollDialog extends MultiStateItemPollDialog<LockItem> {

    public static LockItemPollDialog newInstance(DialogListener dialogListener, ArrayList<LockItem> items, int requestCode,
                                                 int accentColor, int titleResId, int messageResId, int negativeResId,
                                                 int positiveResId, int neutralResId, boolean cancelable,
                                                 boolean stackButtons, Bundle extraArgs) {
        LockItemPollDialog dialog = new LockItemPollDialog();

        // Only the listener's tag is stored here; the result reaches the listener through that
        // tag.
        dialog.setArguments(buildArguments(dialogListener, items, requestCode, accentColor, titleResId, messageResId,
                negativeResId, positiveResId, neutralResId, cancelable, stackButtons, extraArgs));

        return dialog;
    }

    @Override
    protected Set<Integer> getPollingIds(UberPollingManager uberPollingManager) {
        // Read once when the dialog is built, so a lock whose command finishes afterwards stays
        // disabled until the dialog is recreated.
        return uberPollingManager.getPollingLockIds();
    }
}
