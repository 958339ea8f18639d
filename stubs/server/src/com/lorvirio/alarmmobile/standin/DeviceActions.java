/*
 * Part of the stand-in for the home-security web service (see StandInServer): the actions of the
 * garage doors, locks and access-control readers - their lists and their commands.
 * stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.lorvirio.alarmmobile.standin.PendingCommands.CommandKind;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device actions. A command acts on the demo home at once when the customer's panel is online
 * and the device can carry it out, and becomes a pending command of the customer
 * (PendingCommands), which the next UberPoll reports as completed or timed out.
 */
final class DeviceActions
{
    /**
     * Device states ("s") and desired states: closed / locked, open / unlocked.
     */
    static final int STATE_CLOSED = 2;

    static final int STATE_OPEN = 3;

    private final DemoHome mHome;

    private final PendingCommands mPendingCommands;

    DeviceActions(DemoHome home, PendingCommands pendingCommands)
    {
        mHome = home;
        mPendingCommands = pendingCommands;
    }

    /**
     * Adds the garage door, lock and reader actions to the server.
     */
    void register(StandInServer server)
    {
        server.addAction("GarageDoorsList", "ggdlr", this::garageDoorsList);
        server.addAction("OpenCloseGarageDoors", "ocgdr", this::openCloseGarageDoors);
        server.addAction("LocksList", "gllr", this::locksList);
        server.addAction("LockUnlockLocks", "lulr", this::lockUnlockLocks);
        server.addAction("ReadersList", "grlr", this::readersList);
        server.addAction("OpenCloseReader", "ocrr", this::openCloseReader);
        server.addAction("BuzzOpenReader", "borr", this::buzzOpenReader);
    }

    /**
     * GarageDoorsList: the customer's garage doors (gdl/gd), present even when empty.
     */
    private void garageDoorsList(Map<String, String> fields, XmlElement reply)
    {
        reply.addList("gdl", "gd", mHome.getCustomer(fields).getList(CommandKind.GARAGE_DOOR.mDataList));
    }

    /**
     * OpenCloseGarageDoors: sends DesiredState (3 open, 2 close) to each door of GarageDoorIds.
     * Each door found becomes a pending garage door command: completed with "s" set to the state,
     * or timed out and unchanged when the panel is offline, the state is neither, or the door does
     * not support remote control ("src" false). AddToPendingCommands is only recorded.
     */
    private void openCloseGarageDoors(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        int desiredState = SecurityActions.parseInt(fields.get("DesiredState"), 0);
        for (int doorId : SecurityActions.parseIntegers(fields.get("GarageDoorIds")))
        {
            Map<String, Object> door = findDevice(customer, CommandKind.GARAGE_DOOR, doorId);
            if (door != null)
            {
                command(customer, CommandKind.GARAGE_DOOR, doorId, door, desiredState, StandInServer.isTrue(door.get("src")));
            }
        }
    }

    /**
     * LocksList: the customer's locks (ll/l), present even when empty.
     */
    private void locksList(Map<String, String> fields, XmlElement reply)
    {
        reply.addList("ll", "l", mHome.getCustomer(fields).getList(CommandKind.LOCK.mDataList));
    }

    /**
     * LockUnlockLocks: sends DesiredState (2 lock, 3 unlock or unlatch) to each lock of LockIds.
     * Each lock found becomes a pending lock command: completed with "s" set to the state, or timed
     * out and unchanged when the panel is offline, the state is neither, the lock does not support
     * remote locking ("srl" false) or is not securely enrolled ("ise" false). The reply names the
     * locks not securely enrolled in "em" and lists the other locks found in "vlid" ("11;12");
     * either is left out when empty. ActionsAsUser is only recorded.
     */
    private void lockUnlockLocks(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        int desiredState = SecurityActions.parseInt(fields.get("DesiredState"), 0);
        List<String> notEnrolled = new ArrayList<>();
        List<String> validated = new ArrayList<>();
        for (int lockId : SecurityActions.parseIntegers(fields.get("LockIds")))
        {
            Map<String, Object> lock = findDevice(customer, CommandKind.LOCK, lockId);
            if (lock == null)
            {
                continue;
            }
            // The app counts a lock without "ise" as securely enrolled.
            boolean enrolled = !Boolean.FALSE.equals(lock.get("ise")) && !"false".equals(lock.get("ise"));
            if (enrolled)
            {
                validated.add(Integer.toString(lockId));
            }
            else
            {
                notEnrolled.add(String.valueOf(lock.get("n")));
            }
            command(customer, CommandKind.LOCK, lockId, lock, desiredState, enrolled && StandInServer.isTrue(lock.get("srl")));
        }
        if (!notEnrolled.isEmpty())
        {
            reply.attr("em", String.join(", ", notEnrolled) + (notEnrolled.size() == 1 ? " is" : " are")
                    + " not securely enrolled and cannot be controlled from the app.");
        }
        if (!validated.isEmpty())
        {
            reply.attr("vlid", String.join(";", validated));
        }
    }

    /**
     * ReadersList: the customer's access-control readers (rl/r), present even when empty.
     */
    private void readersList(Map<String, String> fields, XmlElement reply)
    {
        reply.addList("rl", "r", mHome.getCustomer(fields).getList(CommandKind.READER.mDataList));
    }

    /**
     * OpenCloseReader: sends DesiredState (2 lock, 3 unlock) to each reader of ReaderIds. Each
     * reader found becomes a pending reader command: completed with "s" set to the state, or timed
     * out and unchanged when the panel is offline or the state is neither. AddToPendingCommands is
     * only recorded.
     */
    private void openCloseReader(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        int desiredState = SecurityActions.parseInt(fields.get("DesiredState"), 0);
        for (int readerId : SecurityActions.parseIntegers(fields.get("ReaderIds")))
        {
            Map<String, Object> reader = findDevice(customer, CommandKind.READER, readerId);
            if (reader != null)
            {
                command(customer, CommandKind.READER, readerId, reader, desiredState, true);
            }
        }
    }

    /**
     * BuzzOpenReader: lets the door of reader ReaderId open for a moment; it locks again by itself,
     * so the reader's state stays. The reader becomes a pending buzz-open command: completed, or
     * timed out when the panel is offline.
     */
    private void buzzOpenReader(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        int readerId = SecurityActions.parseInt(fields.get("ReaderId"), 0);
        Map<String, Object> reader = findDevice(customer, CommandKind.BUZZ_OPEN_READER, readerId);
        if (reader != null)
        {
            mPendingCommands.add(customer, CommandKind.BUZZ_OPEN_READER, readerId, reader, !customer.isPanelOnline());
        }
    }

    /**
     * Sets the device's "s" to the desired state when the panel is online, the state is closed or
     * open and the device can take the command, and queues the command for UberPoll: completed,
     * else timed out.
     */
    private void command(DemoHome.Customer customer, CommandKind kind, int deviceId, Map<String, Object> device, int desiredState,
                         boolean canTakeCommand)
    {
        boolean done = customer.isPanelOnline() && canTakeCommand && (desiredState == STATE_CLOSED || desiredState == STATE_OPEN);
        if (done)
        {
            device.put("s", desiredState);
        }
        mPendingCommands.add(customer, kind, deviceId, device, !done);
    }

    /**
     * The customer's device of this kind's list whose "did" is this id, or null.
     */
    private static Map<String, Object> findDevice(DemoHome.Customer customer, CommandKind kind, int deviceId)
    {
        for (Map<String, Object> device : customer.getList(kind.mDataList))
        {
            if (SecurityActions.isNumber(device.get("did"), deviceId))
            {
                return device;
            }
        }
        return null;
    }
}
