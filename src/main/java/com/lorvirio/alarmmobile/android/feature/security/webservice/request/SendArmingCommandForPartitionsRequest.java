/*
 * Builds the web service request that asks for the listed partitions to move to a desired arming
 * state, with optional arming options and sensor bypass and unbypass lists, and parses the XML
 * reply into a SendArmingCommandForPartitionsResponse. The two shorter constructors chain to the
 * full one, which sets every post field. The shorter forms supply an empty option set and empty
 * sensor lists. getAction names the server action, and doParseXml turns the reply into the
 * response object.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.request;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingOptionEnum;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.ArmingUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.SendArmingCommandForPartitionsResponseParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.SendArmingCommandForPartitionsResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SendArmingCommandForPartitionsRequest extends BaseTokenRequest<SendArmingCommandForPartitionsResponse> {

    public SendArmingCommandForPartitionsRequest(int applicationId,
                                                 ArrayList<Integer> partitions,
                                                 ArmingStateEnum desiredState) {
        // Passes an empty option set and empty strings rather than null, so the full constructor
        // gets non-null values for every optional field.
        this(applicationId, partitions, desiredState, new HashSet<ArmingOptionEnum>(), "", "");
    }

    public SendArmingCommandForPartitionsRequest(int applicationId,
                                                 ArrayList<Integer> partitions,
                                                 ArmingStateEnum desiredState,
                                                 Set<ArmingOptionEnum> armingOptions) {
        this(applicationId, partitions, desiredState, armingOptions, "", "");
    }

    public SendArmingCommandForPartitionsRequest(int applicationId,
                                                 ArrayList<Integer> partitions,
                                                 ArmingStateEnum desiredState,
                                                 Set<ArmingOptionEnum> armingOptions,
                                                 String bypassSensorIds,
                                                 String unbypassSensorIds)
    {
        // Java requires the super call first, so the base request exists before any post data is
        // added to it.
        super (applicationId);

        setPostData("Partitions", StringUtils.buildIntegerList(partitions));
        // The state is sent as its integer value from getValue, not as the enum name. A null
        // desiredState throws a NullPointerException here.
        setPostData("ArmingState", Integer.toString(desiredState.getValue()));
        // This flag is fixed to true for every request built by this class. No caller can change
        // it.
        setPostData("AddToPendingCommands", Boolean.toString(true));

        setPostData("ArmingOptions", ArmingUtils.serializeArmingOptionsToString(armingOptions));
        // Both sensor lists are sent exactly as the caller formatted them. The shorter
        // constructors send empty strings.
        setPostData("SensorsToBypassList", bypassSensorIds);
        setPostData("SensorsToUnbypassList", unbypassSensorIds);
    }

    @Override
    protected String getAction() {
        return "SendArmingCommandForPartitions";
    }

    @Override
    protected SendArmingCommandForPartitionsResponse doParseXml(XmlPullParser parser) throws
            XmlPullParserException,
            IOException {
        // A new parser is created for each reply, so no parser state carries over between calls.
        return new SendArmingCommandForPartitionsResponseParser().parse(parser);
    }
}
