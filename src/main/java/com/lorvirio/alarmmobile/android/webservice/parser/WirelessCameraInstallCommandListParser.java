package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallCommand;
import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallPayloadVariable;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the commands of a wireless camera install ("ccl"), in order: one "cc" entry per command
 * with its type ("ct", 1 HTTP), id ("ci"), request type ("rt"), the camera's server ("s"), port
 * ("p") and path ("u"), the payload ("pl"), the action ("ca"), the command to jump to ("jt"), the
 * expected and the error response types ("rts", "erts", comma-separated numbers), and the children
 * "sol" (the texts a reply is split on, "so") and "pvl" (the payload variables, "pv" with name
 * "n" and value "v").
 */
public class WirelessCameraInstallCommandListParser extends ArrayListParser<WirelessCameraInstallCommand>
{
    @Override
    protected WirelessCameraInstallCommand doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        WirelessCameraInstallCommand command = new WirelessCameraInstallCommand();
        command.setCommandType(getInteger(parser, "ct", 0));
        command.setCommandId(getInteger(parser, "ci", 0));
        command.setRequestType(getInteger(parser, "rt", 0));
        command.setServer(getString(parser, "s", ""));
        command.setPort(getString(parser, "p", ""));
        command.setUri(getString(parser, "u", ""));
        command.setPayload(getString(parser, "pl", ""));
        command.setCommandAction(getInteger(parser, "ca", 0));
        command.setJumpTo(getInteger(parser, "jt", 0));
        command.setResponseTypes(toIntegers(getString(parser, "rts", "")));
        command.setErrorResponseTypes(toIntegers(getString(parser, "erts", "")));
        command.setSplitOn(new ArrayList<String>());
        command.setPayloadVariables(new ArrayList<WirelessCameraInstallPayloadVariable>());

        int depth = parser.getDepth();
        int eventType;
        while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth))
        {
            if (eventType == XmlPullParser.START_TAG && "sol".equals(parser.getName()))
            {
                command.setSplitOn(new StringListParser("so").parse(parser));
            }
            else if (eventType == XmlPullParser.START_TAG && "pvl".equals(parser.getName()))
            {
                command.setPayloadVariables(new PayloadVariableListParser().parse(parser));
            }
        }
        return command;
    }

    @Override
    protected String getListElementName()
    {
        return "cc";
    }

    private static ArrayList<Integer> toIntegers(String commaSeparated)
    {
        ArrayList<Integer> numbers = new ArrayList<>();
        for (String number : commaSeparated.split(","))
        {
            if (!number.trim().isEmpty())
            {
                numbers.add(Integer.parseInt(number.trim()));
            }
        }
        return numbers;
    }

    /**
     * The payload variables of one command.
     */
    private static class PayloadVariableListParser extends ArrayListParser<WirelessCameraInstallPayloadVariable>
    {
        @Override
        protected WirelessCameraInstallPayloadVariable doParseListElement(XmlPullParser parser)
        {
            WirelessCameraInstallPayloadVariable variable = new WirelessCameraInstallPayloadVariable();
            variable.setName(getString(parser, "n", ""));
            variable.setValue(getString(parser, "v", ""));
            return variable;
        }

        @Override
        protected String getListElementName()
        {
            return "pv";
        }
    }
}
