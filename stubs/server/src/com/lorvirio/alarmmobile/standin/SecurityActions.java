/*
 * Part of the stand-in for the home-security web service (see StandInServer): the actions of the
 * security system - the partitions, sensors and troubles, arming, bypassing, clearing alarms,
 * panics. stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.lorvirio.alarmmobile.standin.PendingCommands.CommandKind;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The security actions. Commands act on the demo home at once when the customer's panel is online
 * and become pending commands of the customer (PendingCommands); the next UberPoll reports each of
 * them once (as completed, or as timed out when the panel was offline or could not carry the
 * command out) and then forgets it.
 */
final class SecurityActions
{
    /**
     * ArmingStateEnum values: unknown, disarmed, armed stay, armed away, armed night.
     */
    static final int ARMING_STATE_UNKNOWN = 0;

    static final int ARMING_STATE_DISARM = 1;

    static final int ARMING_STATE_ARM_STAY = 2;

    static final int ARMING_STATE_ARM_NIGHT = 4;

    /**
     * ArmingOptionEnum value of night arming, which turns arm stay into arm night.
     */
    static final int ARMING_OPTION_NIGHT_ARMING = 3;

    /**
     * The secondary state text ("sdsd") of a bypassed sensor.
     */
    static final String BYPASSED_TEXT = "Bypassed";

    /**
     * "et" of the event a panic writes into the customer's history.
     */
    static final int PANIC_EVENT_TYPE = 1;

    /**
     * "dt" of the events of the panel (as the demo's arming events carry it).
     */
    static final int PANEL_DEVICE_TYPE = 0;

    private final DemoHome mHome;

    private final PendingCommands mPendingCommands;

    SecurityActions(DemoHome home, PendingCommands pendingCommands)
    {
        mHome = home;
        mPendingCommands = pendingCommands;
    }

    /**
     * Adds the security actions to the server.
     */
    void register(StandInServer server)
    {
        server.addAction("SecuritySystemList", "sslr", this::securitySystemList);
        server.addAction("SendArmingCommandForPartitions", "sacfpr", this::sendArmingCommandForPartitions);
        server.addAction("BypassSensorsResponse", "bsr", this::bypassSensors);
        server.addAction("ClearAlarmsForPartitions", "cafpr", this::clearAlarmsForPartitions);
        server.addAction("StartPanic", "spr", this::startPanic);
    }

    /**
     * SecuritySystemList: the panel type "pt" (the dashboard's, 0 when it has none), then the
     * partitions (asl/asi), the sensors (ocbsl/ocbs) and the troubles (til/ti), each list present
     * even when empty.
     */
    private void securitySystemList(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        Object panelType = customer.getDashboard().get("pt");
        reply.attr("pt", panelType != null ? panelType : 0);
        reply.addList("asl", "asi", customer.getList("partitions"));
        reply.addList("ocbsl", "ocbs", customer.getList("sensors"));
        reply.addList("til", "ti", customer.getList("troubles"));
    }

    /**
     * SendArmingCommandForPartitions: first bypasses the sensors of SensorsToBypassList and
     * unbypasses those of SensorsToUnbypassList (as BypassSensorsResponse), then sends ArmingState
     * to each partition of Partitions. With the option night arming (3) in ArmingOptions arm stay
     * (2) becomes arm night (4), as ArmingUtils.getDesiredStateForStateAndOptions has it; the other
     * options and AddToPendingCommands are only recorded with the request. Each partition found
     * becomes a pending arming command: completed with "as" set to the state, or timed out and
     * unchanged when the panel is offline or the state is not one to arm or disarm to (1 to 4).
     */
    private void sendArmingCommandForPartitions(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        bypassSensors(customer, fields.get("SensorsToBypassList"), true);
        bypassSensors(customer, fields.get("SensorsToUnbypassList"), false);

        int desiredState = getDesiredState(parseInt(fields.get("ArmingState"), ARMING_STATE_UNKNOWN),
                parseIntegers(fields.get("ArmingOptions")));
        boolean validState = desiredState >= ARMING_STATE_DISARM && desiredState <= ARMING_STATE_ARM_NIGHT;
        for (int partitionId : parseIntegers(fields.get("Partitions")))
        {
            Map<String, Object> partition = findPartition(customer, partitionId);
            if (partition == null)
            {
                continue;
            }
            boolean done = customer.isPanelOnline() && validState;
            if (done)
            {
                partition.put("as", desiredState);
            }
            mPendingCommands.add(customer, CommandKind.ARMING, partitionId, partition, !done);
        }
    }

    /**
     * The state a partition is armed to: arm stay with the option night arming is arm night,
     * anything else the state sent.
     */
    static int getDesiredState(int state, List<Integer> options)
    {
        if (state == ARMING_STATE_ARM_STAY && options.contains(ARMING_OPTION_NIGHT_ARMING))
        {
            return ARMING_STATE_ARM_NIGHT;
        }
        return state;
    }

    /**
     * BypassSensorsResponse (the app's name for the bypass action): bypasses the sensors of
     * SensorsToBypassList and unbypasses those of SensorsToUnbypassList, each "" or groups
     * "partitionId:sensorId,sensorId;".
     */
    private void bypassSensors(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        bypassSensors(customer, fields.get("SensorsToBypassList"), true);
        bypassSensors(customer, fields.get("SensorsToUnbypassList"), false);
    }

    /**
     * Sets "isbp" of each sensor of the list (groups "partitionId:sensorId,sensorId;") that the
     * customer has in that partition, with its secondary state text "sdsd" ("Bypassed", or none),
     * and makes it a pending bypass command: completed, or timed
     * out and unchanged when the panel is offline or the sensor does not support bypass ("sb"
     * false). Sensors the customer lacks are passed over.
     */
    private void bypassSensors(DemoHome.Customer customer, String sensorList, boolean bypass)
    {
        for (int[] reference : parseSensorGroups(sensorList))
        {
            Map<String, Object> sensor = findSensor(customer, reference[0], reference[1]);
            if (sensor == null)
            {
                continue;
            }
            boolean done = customer.isPanelOnline() && StandInServer.isTrue(sensor.get("sb"));
            if (done)
            {
                sensor.put("isbp", bypass);
                sensor.put("sdsd", bypass ? BYPASSED_TEXT : "");
            }
            mPendingCommands.add(customer, CommandKind.BYPASS, reference[1], sensor, !done);
        }
    }

    /**
     * ClearAlarmsForPartitions: empties the alarm list "ail" of each partition of Partitions (and
     * drops those alarms from the customer's list "alarms"); each partition found becomes a
     * pending clear-alarm command, timed out and unchanged when the panel is offline.
     */
    private void clearAlarmsForPartitions(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        for (int partitionId : parseIntegers(fields.get("Partitions")))
        {
            Map<String, Object> partition = findPartition(customer, partitionId);
            if (partition == null)
            {
                continue;
            }
            boolean done = customer.isPanelOnline();
            if (done)
            {
                List<Map<String, Object>> alarms = getAlarmItems(partition);
                customer.getList("alarms").removeAll(alarms);
                alarms.clear();
            }
            mPendingCommands.add(customer, CommandKind.CLEAR_ALARMS, partitionId, partition, !done);
        }
    }

    /**
     * StartPanic: raises a panic of PanicClassId and PanicTypeId on Partition. The panic is named
     * after the customer's panic button of that class and type (or of that type; "Panic" when it
     * has neither). It adds an alarm item (did the partition's device, dn the name, at the panic
     * type) to the partition's "ail" and to the customer's "alarms", and a new newest event to
     * "events". The panel state does not matter; DeviceUid is only recorded with the request.
     */
    private void startPanic(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        int partitionId = parseInt(fields.get("Partition"), 0);
        int panicClass = parseInt(fields.get("PanicClassId"), 0);
        int panicType = parseInt(fields.get("PanicTypeId"), 0);
        String name = findPanicName(customer, panicClass, panicType);
        Map<String, Object> partition = findPartition(customer, partitionId);
        Object deviceId = partition != null ? partition.get("did") : 0;

        Map<String, Object> alarm = new LinkedHashMap<>();
        alarm.put("did", deviceId);
        alarm.put("dn", name);
        alarm.put("at", panicType);
        if (partition != null)
        {
            getAlarmItems(partition).add(alarm);
        }
        customer.getList("alarms").add(new LinkedHashMap<>(alarm));

        Map<String, Object> event = new LinkedHashMap<>();
        event.put("d", DemoHome.format(DemoHome.now()));
        event.put("et", PANIC_EVENT_TYPE);
        event.put("es", "Panic");
        event.put("ed", name + " panic raised from the app");
        event.put("did", deviceId);
        event.put("dt", PANEL_DEVICE_TYPE);
        event.put("dd", partition != null ? partition.get("pn") : "");
        event.put("c", "");
        customer.getList("events").add(0, event);
    }

    /**
     * The label ("d") of the customer's panic button of this class and type, else of this type,
     * else "Panic".
     */
    private static String findPanicName(DemoHome.Customer customer, int panicClass, int panicType)
    {
        String name = null;
        for (Map<String, Object> panic : customer.getList("panics"))
        {
            if (isNumber(panic.get("pt"), panicType))
            {
                if (isNumber(panic.get("pc"), panicClass))
                {
                    return String.valueOf(panic.get("d"));
                }
                if (name == null)
                {
                    name = String.valueOf(panic.get("d"));
                }
            }
        }
        return name != null ? name : "Panic";
    }

    /**
     * The customer's partition whose "p" is this id, or null.
     */
    private static Map<String, Object> findPartition(DemoHome.Customer customer, int partitionId)
    {
        for (Map<String, Object> partition : customer.getList(CommandKind.ARMING.mDataList))
        {
            if (isNumber(partition.get("p"), partitionId))
            {
                return partition;
            }
        }
        return null;
    }

    /**
     * The customer's sensor whose "did" is this id and whose "pid" is this partition (any
     * partition when partitionId is negative), or null.
     */
    private static Map<String, Object> findSensor(DemoHome.Customer customer, int partitionId, int sensorId)
    {
        for (Map<String, Object> sensor : customer.getList(CommandKind.BYPASS.mDataList))
        {
            if (isNumber(sensor.get("did"), sensorId) && (partitionId < 0 || isNumber(sensor.get("pid"), partitionId)))
            {
                return sensor;
            }
        }
        return null;
    }

    /**
     * The live alarm items of a partition (its child list "ail", {"ai": [...]}), created when the
     * partition has none.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> getAlarmItems(Map<String, Object> partition)
    {
        Object alarmList = partition.get("ail");
        if (!(alarmList instanceof Map))
        {
            alarmList = new LinkedHashMap<String, Object>();
            partition.put("ail", alarmList);
        }
        Map<String, Object> alarmMap = (Map<String, Object>) alarmList;
        Object items = alarmMap.get("ai");
        if (!(items instanceof List))
        {
            items = new ArrayList<Map<String, Object>>();
            alarmMap.put("ai", items);
        }
        return (List<Map<String, Object>>) items;
    }

    /**
     * Whether a value of the data file is the number n.
     */
    static boolean isNumber(Object value, long n)
    {
        return value instanceof Number && ((Number) value).doubleValue() == n;
    }

    static int parseInt(String value, int defaultValue)
    {
        try
        {
            return Integer.parseInt(value == null ? "" : value.trim());
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    /**
     * A comma-separated list of numbers ("1,2"); empty for null or "", pieces that are not numbers
     * are passed over.
     */
    static List<Integer> parseIntegers(String value)
    {
        List<Integer> numbers = new ArrayList<>();
        if (value != null)
        {
            for (String piece : value.split(","))
            {
                int number = parseInt(piece, Integer.MIN_VALUE);
                if (number != Integer.MIN_VALUE)
                {
                    numbers.add(number);
                }
            }
        }
        return numbers;
    }

    /**
     * A sensor list of the bypass fields, "partitionId:sensorId,sensorId;partitionId:sensorId;",
     * as {partitionId, sensorId} pairs; a group without "partitionId:" gives partition -1 (any).
     */
    static List<int[]> parseSensorGroups(String value)
    {
        List<int[]> references = new ArrayList<>();
        if (value == null)
        {
            return references;
        }
        for (String group : value.split(";"))
        {
            if (group.trim().isEmpty())
            {
                continue;
            }
            int colon = group.indexOf(':');
            int partitionId = colon < 0 ? -1 : parseInt(group.substring(0, colon), -1);
            for (int sensorId : parseIntegers(group.substring(colon + 1)))
            {
                references.add(new int[] {partitionId, sensorId});
            }
        }
        return references;
    }
}
