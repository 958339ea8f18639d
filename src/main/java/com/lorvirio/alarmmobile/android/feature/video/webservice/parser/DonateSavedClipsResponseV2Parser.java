/*
 * Turns the "dscrv2" reply into a DonateSavedClipsResponseV2: doParse makes an empty response and
 * passes it to the base parser's parseResponse under that tag, and parseAttributes adds the
 * clip-found flag to the attributes the base parser reads.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.video.webservice.response.DonateSavedClipsResponseV2;
import com.lorvirio.alarmmobile.android.webservice.parser.BaseResponseParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the "dscrv2" reply: whether the donated clips were found ("scf").
 */
public class DonateSavedClipsResponseV2Parser extends BaseResponseParser<DonateSavedClipsResponseV2> {

    @Override
    protected DonateSavedClipsResponseV2 doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        DonateSavedClipsResponseV2 response = new DonateSavedClipsResponseV2();
        parseResponse("dscrv2", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(DonateSavedClipsResponseV2 response, XmlPullParser parser) {
        super.parseAttributes(response, parser);

        // The flag comes from the "scf" attribute, with false given as its default.
        response.setSavedClipFound(getBoolean(parser, "scf", false));
    }
}
