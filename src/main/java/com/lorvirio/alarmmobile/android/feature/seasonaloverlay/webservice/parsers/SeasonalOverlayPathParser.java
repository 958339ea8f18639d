/*
 * Reads one overlay path entry. doParse creates an empty SeasonalOverlayPath and fills it from the
 * current element's attributes through parseAttributes, which is protected so a subclass can read
 * more attributes onto the same object.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.parsers;

import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response.SeasonalOverlayPath;
import com.lorvirio.alarmmobile.corewebservice.parser.BaseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SeasonalOverlayPathParser extends BaseParser<SeasonalOverlayPath> {
    @Override
    protected SeasonalOverlayPath doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        final SeasonalOverlayPath seasonalOverlayPath = new SeasonalOverlayPath();

        parseAttributes(seasonalOverlayPath, parser);

        return seasonalOverlayPath;
    }

    protected void parseAttributes(SeasonalOverlayPath response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Only the "p" attribute is read, with "" as the fallback; an entry left empty this way is
        // later skipped by SeasonalOverlayPathToStringConverter.
        response.setPath(getString(parser, "p", ""));
    }
}
