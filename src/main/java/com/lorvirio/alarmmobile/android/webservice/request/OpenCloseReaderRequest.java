package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.parser.OpenCloseReaderResponseParser;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.OpenCloseReaderResponse;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Locks or unlocks access-control readers. The outcome of the command arrives later through
 * UberPoll, which OpenCloseReaderRequestListener starts.
 */
public class OpenCloseReaderRequest extends BaseTokenRequest<OpenCloseReaderResponse>
{
    /**
     * @param readerIds            the readers to command, sent as "12,13"
     * @param desiredState         2 locks, 3 unlocks
     * @param addToPendingCommands true to have the server report the command through UberPoll
     */
    public OpenCloseReaderRequest(int customerId, ArrayList<Integer> readerIds, int desiredState, boolean addToPendingCommands)
    {
        super(customerId);

        setPostData("ReaderIds", StringUtils.buildIntegerList(readerIds));
        setPostData("DesiredState", Integer.toString(desiredState));
        setPostData("AddToPendingCommands", Boolean.toString(addToPendingCommands));
    }

    @Override
    protected String getAction()
    {
        return "OpenCloseReader";
    }

    @Override
    protected OpenCloseReaderResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new OpenCloseReaderResponseParser().parse(xpp);
    }
}
