/*
 * Part of the stand-in for the home-security web service (see StandInServer): the customers'
 * pending commands and UberPoll, which reports how they ended. stubs/server/README.md holds the
 * contract.
 */
package com.lorvirio.alarmmobile.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The commands the actions have carried out (or could not carry out) and that the next UberPoll
 * reports. Each is reported once, as completed or as timed out, and then forgotten.
 */
final class PendingCommands
{
    /**
     * The kinds of commands UberPoll reports: the data file list whose items they name, and the
     * reply's list and item elements for completed and for timed-out commands.
     */
    enum CommandKind
    {
        ARMING("partitions", "cacl", "cac", "toacl", "toac"),
        BYPASS("sensors", "cbscl", "cbsc", "tobscl", "tobsc"),
        CLEAR_ALARMS("partitions", "ccafpcl", "ccafpc", "tocafpcl", "tocafpc"),
        GARAGE_DOOR("garageDoors", "cgcl", "cgc", "togcl", "togc"),
        LOCK("locks", "clcl", "clc", "tolcl", "tolc"),
        READER("readers", "crcl", "crc", "torcl", "torc"),
        BUZZ_OPEN_READER("readers", "cborcl", "cborc", "toborcl", "toborc"),
        THERMOSTAT("thermostats", "ctcl", "ctc", "totcl", "totc");

        final String mDataList;

        final String mCompletedList;

        final String mCompletedItem;

        final String mTimedOutList;

        final String mTimedOutItem;

        CommandKind(String dataList, String completedList, String completedItem, String timedOutList, String timedOutItem)
        {
            mDataList = dataList;
            mCompletedList = completedList;
            mCompletedItem = completedItem;
            mTimedOutList = timedOutList;
            mTimedOutItem = timedOutItem;
        }
    }

    /**
     * A command waiting for UberPoll: its kind, the item it addressed (the live partition, sensor
     * or device, reported as it stands when the poll comes) and whether it timed out.
     */
    private static final class PendingCommand
    {
        final CommandKind mKind;

        final Map<String, Object> mItem;

        final boolean mTimedOut;

        PendingCommand(CommandKind kind, Map<String, Object> item, boolean timedOut)
        {
            mKind = kind;
            mItem = item;
            mTimedOut = timedOut;
        }
    }

    private final DemoHome mHome;

    /**
     * The pending commands per customer id, oldest first, keyed by kind and item id: a later
     * command for the same item replaces the earlier one.
     */
    private final Map<Integer, LinkedHashMap<String, PendingCommand>> mPendingCommands = new HashMap<>();

    PendingCommands(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds UberPoll to the server.
     */
    void register(StandInServer server)
    {
        server.addAction("UberPoll", "up", this::uberPoll);
    }

    /**
     * Queues a command for the next UberPoll, replacing an earlier one of the same kind for the
     * same item.
     */
    void add(DemoHome.Customer customer, CommandKind kind, int itemId, Map<String, Object> item, boolean timedOut)
    {
        LinkedHashMap<String, PendingCommand> pending = mPendingCommands.get(customer.getId());
        if (pending == null)
        {
            pending = new LinkedHashMap<>();
            mPendingCommands.put(customer.getId(), pending);
        }
        String key = kind + ":" + itemId;
        pending.remove(key);
        pending.put(key, new PendingCommand(kind, item, timedOut));
    }

    /**
     * UberPoll: reports each pending command of the customer once and forgets it, in the completed
     * and timed-out lists of its kind (cacl/cac and toacl/toac for arming, ...; see CommandKind).
     * Each item is written as it now stands. Every kind's two lists are always present. "hpc"
     * tells whether commands are still pending afterwards.
     */
    private void uberPoll(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(Integer.parseInt(fields.get("CustomerId")));
        LinkedHashMap<String, PendingCommand> pending = mPendingCommands.remove(customer.getId());
        List<PendingCommand> commands = pending == null ? new ArrayList<PendingCommand>() : new ArrayList<>(pending.values());
        reply.attr("hpc", mPendingCommands.containsKey(customer.getId()));
        for (CommandKind kind : CommandKind.values())
        {
            List<Map<String, Object>> completed = new ArrayList<>();
            List<Map<String, Object>> timedOut = new ArrayList<>();
            for (PendingCommand command : commands)
            {
                if (command.mKind == kind)
                {
                    (command.mTimedOut ? timedOut : completed).add(command.mItem);
                }
            }
            reply.addList(kind.mCompletedList, kind.mCompletedItem, completed);
            reply.addList(kind.mTimedOutList, kind.mTimedOutItem, timedOut);
        }
    }
}
