/*
 * Builds one TroubleItem from the attributes of each list element. The element name defaults to
 * ti, and the second constructor sets another name for lists that use a different tag.
 */
package com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.trouble.businessobject.TroubleConditionTypeEnum;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of trouble conditions, one attribute-only element per condition:
 * {@code <ti did d tct/>} (device id, description, TroubleConditionTypeEnum code).
 */
public class TroubleItemListParser extends ArrayListParser<TroubleItem> {

    private final String mListElementName;

    public TroubleItemListParser() {
        this("ti");
    }

    public TroubleItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected TroubleItem doParseListElement(XmlPullParser parser) {
        TroubleItem item = new TroubleItem();
        // A missing attribute falls back to a default: device 0, an empty description, or type
        // code 0. fromInt maps code 0 to UNKNOWN, and does the same for any code it does not know.
        item.setDeviceId(getInteger(parser, "did", 0));
        item.setDescription(getString(parser, "d", ""));
        item.setTroubleConditionType(TroubleConditionTypeEnum.fromInt(getInteger(parser, "tct", 0)));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
