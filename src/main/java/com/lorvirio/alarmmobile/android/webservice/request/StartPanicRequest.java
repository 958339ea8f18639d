package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.StartPanicResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.StartPanicResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Raises a panic alarm of the given class and type on a partition, from this device.
 */
public class StartPanicRequest extends BaseTokenRequest<StartPanicResponse>
{
    /**
     * @param deviceUid    the unique id of this phone, telling the service where the panic came from
     * @param partition    the partition the panic is raised on
     * @param panicClassId the panic's class (PanicItem)
     * @param panicTypeId  the panic's type (PanicItem)
     */
    public StartPanicRequest(int customerId, String deviceUid, int partition, int panicClassId, int panicTypeId)
    {
        super(customerId);

        setPostData("DeviceUid", deviceUid);
        setPostData("Partition", Integer.toString(partition));
        setPostData("PanicClassId", Integer.toString(panicClassId));
        setPostData("PanicTypeId", Integer.toString(panicTypeId));
    }

    @Override
    protected String getAction()
    {
        return "StartPanic";
    }

    @Override
    protected StartPanicResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new StartPanicResponseParser().parse(xpp);
    }
}
