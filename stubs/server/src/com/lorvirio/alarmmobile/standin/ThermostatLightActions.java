/*
 * Part of the stand-in for the home-security web service (see StandInServer): the actions of the
 * thermostats (with their remote temperature sensors) and of the lights - their lists and their
 * commands. stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import com.lorvirio.alarmmobile.standin.PendingCommands.CommandKind;

import java.util.List;
import java.util.Map;

/**
 * The thermostat and light actions. A thermostat command acts on the demo home at once when the
 * customer's panel is online and the thermostat can carry it out, and becomes a pending command
 * of the customer (PendingCommands) that the next UberPoll reports. A light command is answered
 * with the lights as they are after it; nothing is polled for lights.
 */
final class ThermostatLightActions
{
    /**
     * Light states ("s" of a light or group) and the top dimmer level.
     */
    static final int LIGHT_OFF = 0;

    static final int LIGHT_ON = 1;

    static final int MAX_DIMMER_LEVEL = 99;

    private final DemoHome mHome;

    private final PendingCommands mPendingCommands;

    ThermostatLightActions(DemoHome home, PendingCommands pendingCommands)
    {
        mHome = home;
        mPendingCommands = pendingCommands;
    }

    /**
     * Adds the thermostat and light actions to the server.
     */
    void register(StandInServer server)
    {
        server.addAction("ThermostatsList", "gtlr", this::thermostatsList);
        server.addAction("SetThermostatMode", "stmr", this::setThermostatMode);
        server.addAction("LightsList", "gllr", this::lightsList);
        server.addAction("TurnLightsOnOffWithDimming", "gllr", this::turnLightsOnOffWithDimming);
    }

    /**
     * ThermostatsList: the customer's thermostats (tl/t) and remote temperature sensors (rtsl/rts),
     * both present even when empty. PollingThermostats and PollingAmbientTemperatures are only
     * recorded.
     */
    private void thermostatsList(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        reply.addList("tl", "t", customer.getList(CommandKind.THERMOSTAT.mDataList));
        reply.addList("rtsl", "rts", customer.getList("temperatureSensors"));
    }

    /**
     * SetThermostatMode: sets thermostat ThermostatId to TemperatureMode and, where posted, to
     * HeatSetpoint, CoolSetpoint and FanMode. The thermostat becomes a pending thermostat command:
     * completed with "tm", "hsb", "asb" and "cfm" set, or timed out and unchanged when the panel
     * is offline, the mode is not among its modes ("sml"), a setpoint lies outside its limits
     * ("minht".."maxht", "minct".."maxct") or the fan mode is not among its fan modes ("sfml").
     */
    private void setThermostatMode(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        int thermostatId = SecurityActions.parseInt(fields.get("ThermostatId"), 0);
        Map<String, Object> thermostat = null;
        for (Map<String, Object> item : customer.getList(CommandKind.THERMOSTAT.mDataList))
        {
            if (SecurityActions.isNumber(item.get("did"), thermostatId))
            {
                thermostat = item;
                break;
            }
        }
        if (thermostat == null)
        {
            return;
        }

        int mode = SecurityActions.parseInt(fields.get("TemperatureMode"), -1);
        Double heatSetpoint = parseDouble(fields.get("HeatSetpoint"));
        Double coolSetpoint = parseDouble(fields.get("CoolSetpoint"));
        Integer fanMode = fields.containsKey("FanMode") ? SecurityActions.parseInt(fields.get("FanMode"), -1) : null;
        boolean done = customer.isPanelOnline()
                && contains(thermostat.get("sml"), mode)
                && (heatSetpoint == null || within(heatSetpoint, thermostat.get("minht"), thermostat.get("maxht")))
                && (coolSetpoint == null || within(coolSetpoint, thermostat.get("minct"), thermostat.get("maxct")))
                && (fanMode == null || contains(thermostat.get("sfml"), fanMode));
        if (done)
        {
            thermostat.put("tm", mode);
            if (heatSetpoint != null)
            {
                thermostat.put("hsb", heatSetpoint);
            }
            if (coolSetpoint != null)
            {
                thermostat.put("asb", coolSetpoint);
            }
            if (fanMode != null)
            {
                thermostat.put("cfm", fanMode);
            }
        }
        mPendingCommands.add(customer, CommandKind.THERMOSTAT, thermostatId, thermostat, !done);
    }

    /**
     * LightsList: the customer's lights (ltl/lt) and light groups (lgl/lg), both present even when
     * empty.
     */
    private void lightsList(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        reply.addList("ltl", "lt", customer.getList("lights"));
        reply.addList("lgl", "lg", customer.getList("lightGroups"));
    }

    /**
     * TurnLightsOnOffWithDimming: turns each light of LightIds on (TurnOn true) or off; a dimmer
     * turned on takes DimmerLevel (1 to 99) as its level "ll", one turned off keeps it. Nothing
     * changes while the panel is offline. A group is then on when one of its lights is. The reply
     * is LightsList's, after the command.
     */
    private void turnLightsOnOffWithDimming(Map<String, String> fields, XmlElement reply)
    {
        DemoHome.Customer customer = mHome.getCustomer(fields);
        if (customer.isPanelOnline())
        {
            boolean turnOn = Boolean.parseBoolean(fields.get("TurnOn"));
            int level = SecurityActions.parseInt(fields.get("DimmerLevel"), 0);
            List<Integer> lightIds = SecurityActions.parseIntegers(fields.get("LightIds"));
            for (Map<String, Object> light : customer.getList("lights"))
            {
                if (!contains(lightIds, ((Number) light.get("did")).intValue()))
                {
                    continue;
                }
                light.put("s", turnOn ? LIGHT_ON : LIGHT_OFF);
                if (turnOn && StandInServer.isTrue(light.get("sd")) && level > 0)
                {
                    light.put("ll", Math.min(level, MAX_DIMMER_LEVEL));
                }
            }
            for (Map<String, Object> group : customer.getList("lightGroups"))
            {
                group.put("s", isAnyLightOn(customer, group.get("lids")) ? LIGHT_ON : LIGHT_OFF);
            }
        }
        lightsList(fields, reply);
    }

    private static boolean isAnyLightOn(DemoHome.Customer customer, Object lightIds)
    {
        for (Map<String, Object> light : customer.getList("lights"))
        {
            if (contains(lightIds, ((Number) light.get("did")).intValue()) && SecurityActions.isNumber(light.get("s"), LIGHT_ON))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a list of the data file (numbers) holds the number.
     */
    private static boolean contains(Object list, int number)
    {
        if (list instanceof List)
        {
            for (Object item : (List<?>) list)
            {
                if (SecurityActions.isNumber(item, number))
                {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean within(double value, Object min, Object max)
    {
        return min instanceof Number && max instanceof Number && value >= ((Number) min).doubleValue() && value <= ((Number) max).doubleValue();
    }

    /**
     * A posted number, or null when the field is absent or not a number.
     */
    private static Double parseDouble(String value)
    {
        try
        {
            return value == null ? null : Double.valueOf(value.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
