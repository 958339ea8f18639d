/*
 * Part of the stand-in for the home-security web service (see StandInServer): a tiny XML writer
 * that the actions build their replies with.
 */
package com.lorvirio.alarmmobile.standin;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One element of a reply: its name, its attributes in the order they were set, its text and its
 * children. Attribute values and text are escaped when the element is written.
 */
public final class XmlElement
{
    private final String mName;

    private final Map<String, String> mAttributes = new LinkedHashMap<>();

    private final List<XmlElement> mChildren = new ArrayList<>();

    private String mText = "";

    private byte[] mRawBytes;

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
     * from the data file as doubles lose their ".0", a list gives its values joined with commas,
     * "1,2"); a null value removes the attribute. Returns this element.
     */
    public XmlElement attr(String name, Object value)
    {
        if (value == null)
        {
            mAttributes.remove(name);
        }
        else if (value instanceof List)
        {
            StringBuilder joined = new StringBuilder();
            for (Object piece : (List<?>) value)
            {
                joined.append(joined.length() == 0 ? "" : ",").append(format(piece));
            }
            mAttributes.put(name, joined.toString());
        }
        else
        {
            mAttributes.put(name, format(value));
        }
        return this;
    }

    /**
     * Writes an item of the data file: each entry becomes an attribute (see attr), except an entry
     * whose value is an object, {"itemName": [items]}, which becomes a child list of the entry's
     * name holding one element per item (written the same way):
     * {"p":1,"ail":{"ai":[{"did":3}]}} gives p="1" and &lt;ail&gt;&lt;ai did="3"/&gt;&lt;/ail&gt;.
     * Returns this element.
     */
    @SuppressWarnings("unchecked")
    public XmlElement attrs(Map<String, ?> attributes)
    {
        for (Map.Entry<String, ?> attribute : attributes.entrySet())
        {
            if (attribute.getValue() instanceof Map)
            {
                XmlElement list = add(attribute.getKey());
                for (Map.Entry<String, ?> items : ((Map<String, ?>) attribute.getValue()).entrySet())
                {
                    list.addItems(items.getKey(), (List<? extends Map<String, ?>>) items.getValue());
                }
            }
            else
            {
                attr(attribute.getKey(), attribute.getValue());
            }
        }
        return this;
    }

    /**
     * Appends a list element holding one element per item, each written with attrs. Returns the
     * list element.
     */
    public XmlElement addList(String listName, String itemName, List<? extends Map<String, ?>> items)
    {
        return add(listName).addItems(itemName, items);
    }

    private XmlElement addItems(String itemName, List<? extends Map<String, ?>> items)
    {
        for (Map<String, ?> item : items)
        {
            add(itemName).attrs(item);
        }
        return this;
    }

    /**
     * Sets the element's text, written before its children. Returns this element.
     */
    public XmlElement text(String text)
    {
        mText = text;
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
     * A value's attribute text: whole doubles (Gson's numbers) without their ".0".
     */
    private static String format(Object value)
    {
        if (value instanceof Double && (Double) value == Math.rint((Double) value))
        {
            return String.valueOf(((Double) value).longValue());
        }
        return String.valueOf(value);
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

    /**
     * Sets the raw bytes (a camera frame, a clip) that a reply to a raw-bytes request carries after
     * its document (see toReply). Returns this element.
     */
    public XmlElement rawBytes(byte[] rawBytes)
    {
        mRawBytes = rawBytes;
        return this;
    }

    /**
     * The reply body: the document in UTF-8, and, when raw bytes are set, a NUL byte and the bytes
     * (the app's BaseRawBytesRequest splits the body there).
     */
    public byte[] toReply()
    {
        byte[] document = toDocument().getBytes(StandardCharsets.UTF_8);
        if (mRawBytes == null)
        {
            return document;
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream(document.length + 1 + mRawBytes.length);
        reply.write(document, 0, document.length);
        reply.write(0);
        reply.write(mRawBytes, 0, mRawBytes.length);
        return reply.toByteArray();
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
        if (mChildren.isEmpty() && mText.isEmpty())
        {
            out.append("/>");
            return;
        }
        out.append('>');
        escape(mText, out);
        for (XmlElement child : mChildren)
        {
            child.write(out);
        }
        out.append("</").append(mName).append('>');
    }

    /**
     * Escapes an attribute value or text. Tabs and line breaks become character references so that they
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
