/*
 * Turns the login reply into a LoginResponse. The session and two-factor fields come from the
 * root's attributes, and the customers come from "cl". Each customer entry becomes a
 * CustomerSessionInfo that combines its id, unit description and a PermissionsManager. The
 * customer parser walks the nested "p" events itself instead of using another list parser.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.database.CustomerSessionInfo;
import com.lorvirio.alarmmobile.android.webservice.response.LoginResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "lr" reply: the session token, the selected customer and the customer list ("cl"),
 * each customer ("c") with its permissions ("pl" of "p": code, read, write); "tfr" and "tfm" when
 * the login waits for a two-factor code.
 */
public class LoginResponseParser extends BaseResponseParser<LoginResponse>
{
    @Override
    protected LoginResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        LoginResponse response = new LoginResponse();
        parseResponse("lr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(LoginResponse response, XmlPullParser parser)
    {
        // The base attributes are read first. A missing "scid" gives -1, and a missing token or
        // message gives "".
        super.parseAttributes(response, parser);

        response.setSessionToken(getString(parser, "st", ""));
        response.setSelectedCustomerId(getInteger(parser, "scid", -1));
        response.setErrorMessage(getString(parser, "em", ""));
        response.setTwoFactorCodeRequired(getBoolean(parser, "tfr", false));
        response.setTwoFactorMessage(getString(parser, "tfm", ""));
    }

    @Override
    protected void parseInnerNode(String name, LoginResponse response, XmlPullParser parser) throws IOException, XmlPullParserException
    {
        if ("cl".equals(name))
        {
            response.setCustomers(new CustomerListParser().parse(parser));
        }
    }

    private static class CustomerListParser extends ArrayListParser<CustomerSessionInfo>
    {
        @Override
        protected CustomerSessionInfo doParseListElement(XmlPullParser parser) throws XmlPullParserException, IOException
        {
            // These attributes must be read before the loop, while the parser is still on the "c"
            // start tag.
            int customerId = getInteger(parser, "cid", -1);
            String unitDescription = getString(parser, "ud", "");
            PermissionsManager permissionsManager = new PermissionsManager();

            // The loop stops at the end tag whose depth matches the customer's start tag, so it
            // consumes exactly this customer's subtree. For example, with "c" at depth 3, "pl" at
            // 4 and "p" at 5, the end tags of "p" (5) and "pl" (4) pass, and the end tag of "c"
            // (3) stops the loop. The loop also stops at the end of the document.
            int depth = parser.getDepth();
            int eventType;
            while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT
                    && !(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth))
            {
                // A "p" at any depth inside the customer counts. A permission with no "c" is added
                // as code 0, and a missing read or write flag counts as false.
                if (eventType == XmlPullParser.START_TAG && "p".equals(parser.getName()))
                {
                    permissionsManager.addPermission(getInteger(parser, "c", 0), getBoolean(parser, "r", false), getBoolean(parser, "w", false));
                }
            }
            return new CustomerSessionInfo(customerId, unitDescription, permissionsManager);
        }

        @Override
        protected String getListElementName()
        {
            return "c";
        }
    }
}
