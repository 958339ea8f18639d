/*
 * Posts a contact id and a new passcode under the SetCSVerbalPasscodeContact action and reads the
 * reply with its own parser; both fields are set in the constructor, so each instance carries one
 * change.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SetCSVerbalPasscodeContactResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SetCSVerbalPasscodeContactResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Gives one central-station contact a new verbal passcode.
 */
public class SetCSVerbalPasscodeContactRequest extends BaseTokenRequest<SetCSVerbalPasscodeContactResponse>
{
    public SetCSVerbalPasscodeContactRequest(int customerId, int contactId, String passcode)
    {
        super(customerId);

        // The contact id goes as decimal text, so 42 becomes "42"; the passcode string is passed
        // on as given, with no trimming or checking here.
        setPostData("ContactId", Integer.toString(contactId));
        setPostData("Passcode", passcode);
    }

    @Override
    protected String getAction()
    {
        return "SetCSVerbalPasscodeContact";
    }

    @Override
    protected SetCSVerbalPasscodeContactResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SetCSVerbalPasscodeContactResponseParser().parse(xpp);
    }
}
