package com.lorvirio.alarmmobile.android.feature.lights.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of light groups, one attribute-only element per group:
 * {@code <lg gid n s lids="1,2" lgids="3"/>} (id, name, state 0 off / 1 on, light ids, nested group
 * ids).
 */
public class LightGroupItemListParser extends ArrayListParser<LightGroupItem> {

    private final String mListElementName;

    public LightGroupItemListParser() {
        this("lg");
    }

    public LightGroupItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected LightGroupItem doParseListElement(XmlPullParser parser) {
        LightGroupItem item = new LightGroupItem();
        item.setGroupId(getInteger(parser, "gid", 0));
        item.setGroupName(getString(parser, "n", ""));
        item.setGroupState(getInteger(parser, "s", LightItem.LIGHT_STATE_OFF));
        item.setLightIds(getIntegerList(parser, "lids"));
        item.setLightGroupIds(getIntegerList(parser, "lgids"));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }

    /**
     * An absent attribute gives an empty list; pieces that are not numbers are skipped.
     */
    private ArrayList<Integer> getIntegerList(XmlPullParser parser, String name) {
        ArrayList<Integer> values = new ArrayList<>();
        for (String piece : getString(parser, name, "").split(",")) {
            try {
                values.add(Integer.valueOf(piece.trim()));
            } catch (NumberFormatException e) {
                // An empty attribute splits to one empty piece, which lands here.
            }
        }
        return values;
    }
}
