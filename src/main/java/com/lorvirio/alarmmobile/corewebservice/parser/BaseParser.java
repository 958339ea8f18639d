/*
 * Gives every typed XML parser one entry point, parse, which delegates to the subclass's doParse.
 * It also gives attribute helpers that read from the parser's current element and return the
 * caller's default when the attribute is missing or cannot be read as the wanted type. All helpers
 * except getAttributeValue look up the name with a null namespace.
 */
package com.lorvirio.alarmmobile.corewebservice.parser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of every XML parser. The attribute helpers read the current element and fall back to the
 * default when the attribute is absent or malformed.
 */
public abstract class BaseParser<T>
{
    public T parse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        return doParse(parser);
    }

    protected abstract T doParse(XmlPullParser parser) throws XmlPullParserException, IOException;

    protected String getString(XmlPullParser parser, String name, String defaultValue)
    {
        String value = parser.getAttributeValue(null, name);
        // An attribute that is present but empty is returned as "" and not replaced by the
        // default.
        return value == null ? defaultValue : value;
    }

    protected String getAttributeValue(XmlPullParser parser, String namespace, String name, String defaultValue) throws IOException, XmlPullParserException
    {
        String value = parser.getAttributeValue(namespace, name);
        return value == null ? defaultValue : value;
    }

    protected int getInteger(XmlPullParser parser, String name, int defaultValue)
    {
        try
        {
            // A missing attribute gives null, and Integer.parseInt(null) throws
            // NumberFormatException, so absent and malformed values both end at the default. An
            // out-of-range value such as "3000000000" does too.
            return Integer.parseInt(parser.getAttributeValue(null, name));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    protected long getLong(XmlPullParser parser, String name, long defaultValue)
    {
        try
        {
            // As in getInteger, Long.parseLong(null) throws NumberFormatException, so a missing
            // attribute yields the default.
            return Long.parseLong(parser.getAttributeValue(null, name));
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    protected double getDouble(XmlPullParser parser, String name, double defaultValue)
    {
        String value = parser.getAttributeValue(null, name);
        try
        {
            // The null check is needed here because Double.parseDouble(null) throws
            // NullPointerException, which the catch below would not handle.
            return value == null ? defaultValue : Double.parseDouble(value);
        }
        catch (NumberFormatException e)
        {
            return defaultValue;
        }
    }

    protected boolean getBoolean(XmlPullParser parser, String name, boolean defaultValue)
    {
        String value = parser.getAttributeValue(null, name);
        // Only a missing attribute gives the default. Any present value that is neither "1" nor
        // "true" in any letter case, such as "0", "yes" or "", gives false.
        if (value == null)
        {
            return defaultValue;
        }
        // The service writes booleans as "true"/"false" or as "1"/"0".
        return "1".equals(value) || Boolean.parseBoolean(value);
    }
}
