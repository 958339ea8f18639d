/*
 * Builds the ClearAlarmsForPartitions action for one customer. The partition ids go into the post
 * data, and each reply is read by a new ClearAlarmsForPartitionsResponseParser. Once the command
 * is accepted, ClearAlarmsForPartitionsRequestListener starts UberPoll polling of those
 * partitions.
 */
package com.lorvirio.alarmmobile.android.feature.security.webservice.request;

import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.ClearAlarmsForPartitionsResponseParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ClearAlarmsForPartitionsResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Request that clears the alarms of a set of partitions.
 */
public class ClearAlarmsForPartitionsRequest extends BaseTokenRequest<ClearAlarmsForPartitionsResponse> {

    /**
     * @param partitionIds posted as "Partitions", a comma separated id list (as for arming)
     */
    public ClearAlarmsForPartitionsRequest(int customerId, ArrayList<Integer> partitionIds) {
        super(customerId);

        // For the ids 3 and 5, the posted value is "3,5".
        setPostData("Partitions", StringUtils.buildIntegerList(partitionIds));
    }

    @Override
    protected String getAction() {
        // This is the server action named by this request; its reply is read with the "cafpr" root
        // element.
        return "ClearAlarmsForPartitions";
    }

    @Override
    protected ClearAlarmsForPartitionsResponse doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new parser per reply, so nothing from parsing carries over between requests.
        return new ClearAlarmsForPartitionsResponseParser().parse(parser);
    }
}
