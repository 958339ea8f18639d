/*
 * Maps each thermostat element of a list reply to a ThermostatItem. Single values are read through
 * the inherited getters. The three number lists go through getIntegerList, which splits their
 * comma-separated text. The entry name is fixed at construction and is "t" by default.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of thermostats, one attribute-only element per thermostat. Number lists are sent as
 * comma-separated attributes ("0,1,2"). The entry name is chosen per list.
 */
public class ThermostatItemListParser extends ArrayListParser<ThermostatItem>
{
    private final String mListElementName;

    public ThermostatItemListParser()
    {
        this("t");
    }

    public ThermostatItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected ThermostatItem doParseListElement(XmlPullParser parser)
    {
        ThermostatItem item = new ThermostatItem();
        item.setId(getInteger(parser, "did", 0));
        // The customer id falls back to -1, while the other integers fall back to 0.
        item.setCustomerId(getInteger(parser, "cid", -1));
        item.setThermostatName(getString(parser, "n", ""));
        item.setTemperatureMode(getInteger(parser, "tm", 0));
        item.setMinValidCoolTemp(getInteger(parser, "minct", 0));
        item.setMaxValidCoolTemp(getInteger(parser, "maxct", 0));
        item.setMinValidHeatTemp(getInteger(parser, "minht", 0));
        item.setMaxValidHeatTemp(getInteger(parser, "maxht", 0));
        // Among the doubles, only the setpoint step falls back to 1; the two setbacks fall back to
        // 0.
        item.setSetpointStepValue(getDouble(parser, "ssv", 1));
        item.setHeaterSetBack(getDouble(parser, "hsb", 0));
        item.setAcSetBack(getDouble(parser, "asb", 0));
        item.setNeedsSetup(getBoolean(parser, "ns", false));
        item.setSupportsRemoteTempSensorPairing(getBoolean(parser, "srtsp", false));
        // Example: srtsl="3, 7,x" gives [3, 7], because pieces are trimmed and the non-number is
        // dropped.
        item.setSelectedRemoteTemperatureSensorIdsList(getIntegerList(parser, "srtsl"));
        item.setSupportsFanMode(getBoolean(parser, "sfm", false));
        item.setSupportedFanModesList(getIntegerList(parser, "sfml"));
        item.setCurrentFanMode(getInteger(parser, "cfm", 0));
        item.setSupportedModesList(getIntegerList(parser, "sml"));
        item.setSupportsSchedules(getBoolean(parser, "ss", false));
        item.setProgrammingMode(getInteger(parser, "pm", 0));
        item.setUpdateCommandWasSent(getBoolean(parser, "ucws", false));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }

    /**
     * An absent attribute gives an empty list; pieces that are not numbers are skipped.
     */
    private ArrayList<Integer> getIntegerList(XmlPullParser parser, String name)
    {
        ArrayList<Integer> values = new ArrayList<>();
        // Reading with an empty fallback means split never sees null, so an absent attribute runs
        // through the same loop and yields nothing.
        String list = getString(parser, name, "");
        // String.split drops trailing empty pieces, so "1,2," gives two pieces. A leading or
        // doubled comma leaves an empty piece, which the catch below skips.
        for (String piece : list.split(","))
        {
            try
            {
                // Integer.valueOf also throws for values beyond int range, so an overflowing piece
                // is skipped like any other non-number.
                values.add(Integer.valueOf(piece.trim()));
            }
            catch (NumberFormatException e)
            {
                // An empty list ("") splits to one empty piece, which lands here too.
            }
        }
        return values;
    }
}
