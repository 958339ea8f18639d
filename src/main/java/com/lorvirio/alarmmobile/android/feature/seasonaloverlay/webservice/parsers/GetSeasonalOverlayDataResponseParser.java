/*
 * Turns the XML reply of the seasonal overlay call into a GetSeasonalOverlayDataResponse. doParse
 * creates an empty response and passes it to the inherited parseResponse with the root name
 * "gsodrwf". The overridden hooks then fill it: parseAttributes reads text and flag attributes
 * from the root, and parseInnerNode turns a "sop" child into a list of path strings.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.parsers;

import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response.GetSeasonalOverlayDataResponse;
import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response.SeasonalOverlayPath;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseCameraResponseParser;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GetSeasonalOverlayDataResponseParser extends BaseCameraResponseParser<GetSeasonalOverlayDataResponse> {
    /**
     * One converter per parser instance, reused for every "sop" node this parser meets.
     */
    private SeasonalOverlayPathToStringConverter mSeasonalOverlayPathToStringConverter = new SeasonalOverlayPathToStringConverter();


    @Override
    protected GetSeasonalOverlayDataResponse doParse(XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {
        final GetSeasonalOverlayDataResponse response = new GetSeasonalOverlayDataResponse();
        parseResponse("gsodrwf", response, xmlPullParser);

        return response;
    }

    @Override
    protected void parseAttributes(GetSeasonalOverlayDataResponse response, XmlPullParser xmlPullParser) {
        // The base camera attributes are read first; the overlay fields below are added on top of
        // them.
        super.parseAttributes(response, xmlPullParser);

        // The third argument is the fallback passed to the inherited readers: empty text for
        // strings and false for the watermark flag.
        response.setSeasonalOverlayTitle(getString(xmlPullParser, "sot", ""));
        response.setSeasonalOverlayBody(getString(xmlPullParser, "sob", ""));
        response.setShouldShowWaterMark(getBoolean(xmlPullParser, "sswm", false));

        response.setShareTitle(getString(xmlPullParser, "st", ""));
        response.setShareBody(getString(xmlPullParser, "sb", ""));
    }

    @Override
    protected void parseInnerNode(String nodeName, GetSeasonalOverlayDataResponse response, XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        super.parseInnerNode(nodeName, response, xmlPullParser);

        // Only "sop" is handled here; every other child name is left to the base class call above.
        switch (nodeName) {
            case "sop":
                // A fresh list parser reads the entries, and the converter drops those with a null
                // or empty path. A second "sop" node would replace the list set by the first.
                List<SeasonalOverlayPath> seasonalOverlayPathList = new SeasonalOverlayPathListParser().parse(xmlPullParser);
                response.setSeasonalOverlayPaths(mSeasonalOverlayPathToStringConverter.convertToStringList(seasonalOverlayPathList));
                break;
            default:
                break;
        }
    }
}
