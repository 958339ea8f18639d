/*
 * Builds one ImageSensorCameraItem per list entry from its device id and description attributes,
 * and leaves the walk over the entries to the inherited ArrayListParser. The entry element name is
 * fixed when the parser is made, so one class serves lists whose entries have different names; the
 * no-argument constructor uses "isc".
 */
package com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.webservice.parser.ArrayListParser;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a list of image sensors: {@code <isc did d/>} (device id, description). The entry name is
 * chosen per list.
 */
public class ImageSensorCameraItemListParser extends ArrayListParser<ImageSensorCameraItem> {

    /**
     * This is final and set only by a constructor, so getListElementName gives the same name for
     * the whole life of the parser.
     */
    private final String mListElementName;

    public ImageSensorCameraItemListParser() {
        this("isc");
    }

    public ImageSensorCameraItemListParser(String listElementName) {
        mListElementName = listElementName;
    }

    @Override
    protected ImageSensorCameraItem doParseListElement(XmlPullParser parser) {
        ImageSensorCameraItem item = new ImageSensorCameraItem();
        // A missing did gives 0 and a missing d gives an empty description, which matches the
        // item's own empty default.
        item.setDeviceId(getInteger(parser, "did", 0));
        item.setDescription(getString(parser, "d", ""));
        return item;
    }

    @Override
    protected String getListElementName() {
        return mListElementName;
    }
}
