/*
 * Checks, with no server or activity, which command buttons the garage door, lock and reader
 * adapters show and enable for a device state and selection, and what the matching card overlays
 * offer and send from their first button. The two offered helpers turn each adapter into a string
 * that one assertion can compare. The ButtonsAdapter form runs the state update for the adapter's
 * type, then lists the labels of the buttons that are both visible and enabled. The overlay form
 * lists the overlay's labels, clicks position 0 through a listener that records what was reported,
 * and appends that. Permissions come in through setWritePermission or through a PermissionsManager
 * built with read access and a chosen write flag.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters.CardReaderOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters.ReaderButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.adapters.GarageButtonsAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CardGarageDoorOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.locks.adapters.LockButtonsAdapter;
import com.lorvirio.alarmmobile.android.view.CardLockOverlayAdapter;
import com.lorvirio.alarmmobile.android.view.CardOverlayAdapter;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The commands each device offers in each of its states, on its screen's buttons and on its
 * dashboard card's overlay, and how the account's permissions narrow them.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandRulesTest
{
    /**
     * State codes as the adapters read them; the overlay listeners report them back as desired
     * states, so "sends 3" is a request for OPEN and "sends 2" for CLOSED.
     */
    private static final int CLOSED = 2;

    private static final int OPEN = 3;

    private static final int UNKNOWN = 0;

    /**
     * LockPresentable's state of an unlocked lock that supports latch control.
     */
    private static final int UNLATCHABLE = 1000000;

    @Test
    public void aGarageDoorOffersTheCommandThatChangesItsState()
    {
        // Built with write permission true, so the first checks see buttons; revoking it further
        // down empties the list even for a closed door.
        GarageButtonsAdapter buttons = new GarageButtonsAdapter(context(), new CommandButtonsView(context()), null, true);
        assertEquals("[Open]", offered(buttons, CLOSED));
        assertEquals("[Close]", offered(buttons, OPEN));
        // UNKNOWN enables both buttons on the screen, while the overlay below offers only Close
        // for the same state.
        assertEquals("[Open, Close]", offered(buttons, UNKNOWN));
        buttons.setWritePermission(false);
        assertEquals("[]", offered(buttons, CLOSED));

        // The card's overlay toggles the door; a door of unknown state is offered Close.
        assertEquals("[Open] sends 3", offered(new CardGarageDoorOverlayAdapter(null, context(), "Garage Door", CLOSED, 21)));
        assertEquals("[Close] sends 2", offered(new CardGarageDoorOverlayAdapter(null, context(), "Garage Door", OPEN, 21)));
        // On the overlay, UNKNOWN is handled like OPEN: a single Close button that sends 2.
        assertEquals("[Close] sends 2", offered(new CardGarageDoorOverlayAdapter(null, context(), "Garage Door", UNKNOWN, 21)));
    }

    @Test
    public void aLockOffersUnlatchInPlaceOfUnlockOnlyWhenItAloneIsSelectedAndSupportsIt()
    {
        // The trailing arguments to offered are the selected lock ids; here 11 and 12 are the two
        // locks being selected.
        LockButtonsAdapter buttons = new LockButtonsAdapter(context(), new CommandButtonsView(context()), null, true);
        assertEquals("[Unlock]", offered(buttons, CLOSED, 11));
        assertEquals("[Lock]", offered(buttons, OPEN, 12));
        assertEquals("[Unlatch, Lock]", offered(buttons, UNLATCHABLE, 12));
        // With both 11 and 12 selected, the same UNLATCHABLE state shows Unlock again, so Unlatch
        // appears only for a single selection.
        assertEquals("[Unlock, Lock]", offered(buttons, UNLATCHABLE, 11, 12));
        buttons.setWritePermission(false);
        assertEquals("[]", offered(buttons, OPEN, 12));

        assertEquals("[Unlock] sends 3", offered(new CardLockOverlayAdapter(null, context(), "Front Door Lock", CLOSED, 11, false, false)));
        assertEquals("[Lock] sends 2", offered(new CardLockOverlayAdapter(null, context(), "Back Door Lock", OPEN, 12, false, false)));
        // Unlike the two overlays above, this one is built with its final flag true in the
        // UNLATCHABLE state; it lists Unlatch and Lock, and its first button, Unlatch, sends 3,
        // the same desired state as Unlock.
        assertEquals("[Unlatch, Lock] sends 3", offered(new CardLockOverlayAdapter(null, context(), "Back Door Lock", UNLATCHABLE, 12, false, true)));
    }

    @Test
    public void aReaderIsBuzzedOpenOnlyAloneAndLockedAndDoorWritePermissionGuardsLockAndUnlock()
    {
        // fullAccess has write on both ACCESS_CONTROL and ACCESS_CONTROL_DOORS.
        PermissionsManager fullAccess = permissions(true, true);
        ReaderButtonsAdapter buttons = readerButtons(fullAccess);
        assertEquals("[Unlock, Buzz open]", offered(buttons, CLOSED, 31));
        assertEquals("[Lock]", offered(buttons, OPEN, 31));
        // Selecting readers 31 and 32 together drops Buzz open and leaves only Unlock.
        assertEquals("[Unlock]", offered(buttons, CLOSED, 31, 32));

        // Write on ACCESS_CONTROL without write on ACCESS_CONTROL_DOORS keeps Buzz open but
        // removes Lock and Unlock, so an unlocked reader is offered nothing.
        PermissionsManager buzzOnly = permissions(true, false);
        assertEquals("[Buzz open]", offered(readerButtons(buzzOnly), CLOSED, 31));
        assertEquals("[]", offered(readerButtons(buzzOnly), OPEN, 31));
        // With no write on either permission, no button shows, even for a locked reader.
        assertEquals("[]", offered(readerButtons(permissions(false, false)), CLOSED, 31));

        // The full-access overlay's first button is Unlock, so the click reports desired state 3
        // with openBuzz false.
        assertEquals("[Unlock, Buzz open] sends 3", offered(new CardReaderOverlayAdapter(null, context(), "Side Gate Reader", CLOSED, 31, fullAccess)));
        assertEquals("[Lock] sends 2", offered(new CardReaderOverlayAdapter(null, context(), "Side Gate Reader", OPEN, 31, fullAccess)));
        // The only button of a buzz-only account buzzes the door open.
        assertEquals("[Buzz open] buzzes", offered(new CardReaderOverlayAdapter(null, context(), "Side Gate Reader", CLOSED, 31, buzzOnly)));
    }

    private static Context context()
    {
        // The Robolectric application serves as the context for adapters and views; no activity is
        // needed.
        return RuntimeEnvironment.getApplication();
    }

    private static PermissionsManager permissions(boolean accessControlWrite, boolean doorsWrite)
    {
        PermissionsManager permissions = new PermissionsManager();
        // Both permissions are added with read access true; only the write flags vary between the
        // helpers' callers.
        permissions.addPermission(PermissionEnum.ACCESS_CONTROL.getValue(), true, accessControlWrite);
        permissions.addPermission(PermissionEnum.ACCESS_CONTROL_DOORS.getValue(), true, doorsWrite);
        return permissions;
    }

    private static ReaderButtonsAdapter readerButtons(PermissionsManager permissions)
    {
        // Reader buttons also take the application's polling manager, which requires the runner's
        // application to be AlarmMobile for the cast to succeed.
        return new ReaderButtonsAdapter(context(), new CommandButtonsView(context()), permissions,
                ((AlarmMobile) RuntimeEnvironment.getApplication()).getUberPollingManager(), null);
    }

    /**
     * The labels of the buttons shown and enabled for the devices' state (as the screen's
     * updateCommandButtons sets them).
     */
    private static String offered(ButtonsAdapter buttons, int state, Integer... selectedIds)
    {
        // Arrays.asList is fixed-size, so the ids are copied into a new ArrayList before being
        // passed on; calling with no ids gives an empty selection.
        ArrayList<Integer> ids = new ArrayList<>(Arrays.asList(selectedIds));
        // Lock and reader adapters also take the selected ids, so each of those types is updated
        // through its own method; every other adapter gets the plain state update.
        if (buttons instanceof LockButtonsAdapter)
        {
            ((LockButtonsAdapter) buttons).enableDisableButtons(state, false, ids);
        }
        else if (buttons instanceof ReaderButtonsAdapter)
        {
            ((ReaderButtonsAdapter) buttons).updateCommandButtons(ids, state, true);
        }
        else
        {
            buttons.enableDisableButtons(state, false);
        }
        List<String> labels = new ArrayList<>();
        ViewGroup view = buttons.getView();
        for (int i = 0; i < view.getChildCount(); i++)
        {
            View button = view.getChildAt(i);
            // A button that is shown but disabled does not count as offered, so "[]" means that no
            // button is both visible and enabled.
            if (button.getVisibility() == View.VISIBLE && button.isEnabled())
            {
                labels.addAll(AppHarness.texts(button));
            }
        }
        // List.toString yields the "[A, B]" form that the assertions compare against.
        return labels.toString();
    }

    /**
     * The overlay's button labels and what its first button sends: the desired state, or
     * "buzzes" for a buzz open.
     */
    private static String offered(CardOverlayAdapter overlay)
    {
        // Labels are collected in overlay order before the click, so position 0 below is the first
        // label listed.
        List<String> labels = new ArrayList<>();
        for (CardOverlayAdapter.CardButton button : overlay.getCardButtons())
        {
            labels.add(button.getButtonText());
        }
        // A one-element array lets the anonymous listeners store the result, since a captured
        // local must be effectively final; if no callback fires, it stays null and the string ends
        // in "null".
        final String[] sent = new String[1];
        // Each overlay type has its own listener interface and setter; any overlay that is not a
        // garage or lock overlay is cast to CardReaderOverlayAdapter.
        if (overlay instanceof CardGarageDoorOverlayAdapter)
        {
            ((CardGarageDoorOverlayAdapter) overlay).setGarageDoorOverlayClickListener(new CardGarageDoorOverlayAdapter.GarageDoorOverlayClickListener()
            {
                @Override
                public void onOverlayGarageDoorButtonClick(int garageDoorId, int desiredState, CharSequence garageDoorName)
                {
                    sent[0] = "sends " + desiredState;
                }

                @Override
                public void onOverlayTitleClick()
                {
                }
            });
        }
        else if (overlay instanceof CardLockOverlayAdapter)
        {
            ((CardLockOverlayAdapter) overlay).setLockOverlayClickListener(new CardLockOverlayAdapter.LockOverlayClickListener()
            {
                @Override
                public void onOverlayTitleClick()
                {
                }

                @Override
                public void onOverlayLockButtonClick(int lockId, int desiredState, CharSequence lockName)
                {
                    sent[0] = "sends " + desiredState;
                }
            });
        }
        else
        {
            ((CardReaderOverlayAdapter) overlay).setReaderOverlayClickListener(new CardReaderOverlayAdapter.ReaderOverlayClickListener()
            {
                @Override
                public void onOverlayTitleClick()
                {
                }

                @Override
                public void onReaderOverlayButtonClick(int readerDeviceId, int desiredState, CharSequence readerName, boolean openBuzz)
                {
                    // A buzz reports openBuzz true, and the desired state is then left out of the
                    // string, as the buzz-only assertion expects.
                    sent[0] = openBuzz ? "buzzes" : "sends " + desiredState;
                }
            });
        }
        overlay.buttonAtPositionClicked(0);
        return labels + " " + sent[0];
    }
}
