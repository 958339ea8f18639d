/*
 * Part of the stand-in for the home-security web service (see StandInServer): the order of the
 * dashboard's cards. stubs/server/README.md holds the contract.
 */
package com.lorvirio.alarmmobile.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * SetDashboardCardSettings: reorders the customer's list "dashboardCards", which the Dashboard
 * reply carries as its card layout.
 */
final class DashboardCardActions
{
    private final DemoHome mHome;

    DashboardCardActions(DemoHome home)
    {
        mHome = home;
    }

    /**
     * Adds SetDashboardCardSettings to the server.
     */
    void register(StandInServer server)
    {
        server.addAction("SetDashboardCardSettings", "sdcsr", this::setDashboardCardSettings);
    }

    /**
     * SetDashboardCardSettings: the cards named in CardTypes (card types, comma-separated) come
     * first, in that order; the cards not named follow in their old order; a type the layout does
     * not hold is ignored. Each card keeps its shown flag. The reply carries only the token status.
     */
    private void setDashboardCardSettings(Map<String, String> fields, XmlElement reply)
    {
        List<Map<String, Object>> cards = mHome.getCustomer(Integer.parseInt(fields.get("CustomerId"))).getList("dashboardCards");
        List<Map<String, Object>> ordered = new ArrayList<>();
        for (String type : fields.getOrDefault("CardTypes", "").split(","))
        {
            for (Map<String, Object> card : cards)
            {
                if (!ordered.contains(card) && ((Number) card.get("ct")).intValue() == SecurityActions.parseInt(type.trim(), -1))
                {
                    ordered.add(card);
                }
            }
        }
        for (Map<String, Object> card : cards)
        {
            if (!ordered.contains(card))
            {
                ordered.add(card);
            }
        }
        cards.clear();
        cards.addAll(ordered);
    }
}
