/*
 * Part of the stand-in for the home-security web service (see StandInServer): a tiny XML writer
 * that the actions build their replies with.
 */
package com.lorvirio.alarmmobile.standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a reply: its name, its attributes in the order they were set, and its children.
 * Attribute values are escaped when the element is written.
 */
public final class XmlElement
{
    private final String mName;

    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    private final List<XmlElement> mChildren = new ArrayList<>();

    public XmlElement(String name)
    {
        mName = name;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Sets an attribute to the value's string form (booleans give "true"/"false", whole numbers read
     * from the data file as doubles lose their ".0"); a null value removes the attribute. Returns
     * this element.
     */
    public XmlElement attr(String name, Object value)
    {
        if (value == null)
        {
            mAttributes.remove(name);
        }
        else if (value instanceof Double && (Double) value == Math.rint((Double) value))
        {
            mAttributes.put(name, String.valueOf(((Double) value).longValue()));
        }
        else
        {
            mAttributes.put(name, String.valueOf(value));
        }
        return this;
    }

    /**
     * Sets every entry of the map as an attribute. Returns this element.
     */
    public XmlElement attrs(Map<String, ?> attributes)
    {
        for (Map.Entry<String, ?> attribute : attributes.entrySet())
        {
            attr(attribute.getKey(), attribute.getValue());
        }
        return this;
    }

    /**
     * Appends a new child element and returns the child.
     */
    public XmlElement add(String name)
    {
        XmlElement child = new XmlElement(name);
        mChildren.add(child);
        return child;
    }

    /**
     * The element as a document, with the XML declaration.
     */
    public String toDocument()
    {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        write(out);
        return out.toString();
    }

    @Override
    public String toString()
    {
        StringBuilder out = new StringBuilder();
        write(out);
        return out.toString();
    }

    private void write(StringBuilder out)
    {
        out.append('<').append(mName);
        for (Map.Entry<String, String> attribute : mAttributes.entrySet())
        {
            out.append(' ').append(attribute.getKey()).append("=\"");
            escape(attribute.getValue(), out);
            out.append('"');
        }
        if (mChildren.isEmpty())
        {
            out.append("/>");
            return;
        }
        out.append('>');
        for (XmlElement child : mChildren)
        {
            child.write(out);
        }
        out.append("</").append(mName).append('>');
    }

    /**
     * Escapes an attribute value. Tabs and line breaks become character references so that they
     * survive attribute normalisation; other control characters are not allowed in XML and are
     * dropped.
     */
    private static void escape(String value, StringBuilder out)
    {
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&':
                    out.append("&amp;");
                    break;
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                case '\t':
                    out.append("&#9;");
                    break;
                case '\n':
                    out.append("&#10;");
                    break;
                case '\r':
                    out.append("&#13;");
                    break;
                default:
                    if (c >= 0x20 && c != 0xFFFE && c != 0xFFFF)
                    {
                        out.append(c);
                    }
                    break;
            }
        }
    }
}
