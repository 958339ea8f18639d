package com.lorvirio.alarmmobile.android.feature.garage.webservice.request;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.parser.OpenCloseGarageDoorsResponseParser;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.OpenCloseGarageDoorsResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Opens or closes garage doors. The outcome of the command arrives later through UberPoll, which
 * OpenCloseGarageDoorsRequestListener starts.
 */
public class OpenCloseGarageDoorsRequest extends BaseTokenRequest<OpenCloseGarageDoorsResponse> {

    /**
     * @param garageDoorIds        the doors to command, sent as "12,13"
     * @param desiredState         3 opens, 2 closes
     * @param addToPendingCommands true to have the server report the command through UberPoll
     */
    public OpenCloseGarageDoorsRequest(int customerId, ArrayList<Integer> garageDoorIds, int desiredState,
                                       boolean addToPendingCommands) {
        super(customerId);

        setPostData("GarageDoorIds", StringUtils.buildIntegerList(garageDoorIds));
        setPostData("DesiredState", Integer.toString(desiredState));
        setPostData("AddToPendingCommands", Boolean.toString(addToPendingCommands));
    }

    @Override
    protected String getAction() {
        return "OpenCloseGarageDoors";
    }

    @Override
    protected OpenCloseGarageDoorsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException {
        return new OpenCloseGarageDoorsResponseParser().parse(xpp);
    }
}
