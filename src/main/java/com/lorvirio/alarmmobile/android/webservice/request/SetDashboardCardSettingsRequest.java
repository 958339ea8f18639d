/*
 * Joins the card types into one comma-separated field, in the list's order, and posts it under the
 * SetDashboardCardSettings action; SetDashboardCardSettingsResponseParser reads the reply. The
 * list is read only once, in the constructor.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.parser.SetDashboardCardSettingsResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.SetDashboardCardSettingsResponse;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Saves the order of the user's dashboard cards: their card types (ReorderableCard.getCardTypeEnum()),
 * comma-separated, first card first.
 */
public class SetDashboardCardSettingsRequest extends BaseTokenRequest<SetDashboardCardSettingsResponse>
{
    public SetDashboardCardSettingsRequest(int customerId, List<Integer> cardTypes)
    {
        super(customerId);

        StringBuilder types = new StringBuilder();
        // cardTypes must not be null, since the loop iterates it directly.
        for (Integer cardType : cardTypes)
        {
            // A comma goes before every value but the first, so [3, 1, 7] becomes "3,1,7" with no
            // trailing comma, and an empty list posts an empty string.
            if (types.length() > 0)
            {
                types.append(',');
            }
            types.append(cardType);
        }
        setPostData("CardTypes", types.toString());
    }

    @Override
    protected String getAction()
    {
        return "SetDashboardCardSettings";
    }

    @Override
    protected SetDashboardCardSettingsResponse doParseXml(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        return new SetDashboardCardSettingsResponseParser().parse(xpp);
    }
}
