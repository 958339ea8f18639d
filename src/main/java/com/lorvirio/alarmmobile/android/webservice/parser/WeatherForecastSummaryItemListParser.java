package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WeatherForecastSummaryItem;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a forecast, one element per day: {@code <wfs dt i d min max/>} (date text, icon file name such as "sun.png", description, low and high temperature).
 * The entry name is chosen per list.
 */
public class WeatherForecastSummaryItemListParser extends ArrayListParser<WeatherForecastSummaryItem>
{
    private final String mListElementName;

    public WeatherForecastSummaryItemListParser()
    {
        this("wfs");
    }

    public WeatherForecastSummaryItemListParser(String listElementName)
    {
        mListElementName = listElementName;
    }

    @Override
    protected WeatherForecastSummaryItem doParseListElement(XmlPullParser parser)
    {
        WeatherForecastSummaryItem item = new WeatherForecastSummaryItem();
        item.setWeatherDate(getString(parser, "dt", ""));
        item.setWeatherIcon(getString(parser, "i", ""));
        item.setWeatherDesc(getString(parser, "d", ""));
        item.setMinTemp((short) getInteger(parser, "min", 0));
        item.setMaxTemp((short) getInteger(parser, "max", 0));
        return item;
    }

    @Override
    protected String getListElementName()
    {
        return mListElementName;
    }
}
