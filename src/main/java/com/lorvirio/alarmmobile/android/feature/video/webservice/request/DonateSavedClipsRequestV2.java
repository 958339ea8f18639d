/*
 * Builds a request that posts a set of saved clip ids for one system, together with a quality
 * rating and free-text comments. It turns the XML reply into a DonateSavedClipsResponseV2 through
 * a new parser.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.request;

import com.lorvirio.alarmmobile.android.feature.video.businessobject.ClipQualityFeedbackEnum;
import com.lorvirio.alarmmobile.android.feature.video.webservice.parser.DonateSavedClipsResponseV2Parser;
import com.lorvirio.alarmmobile.android.feature.video.webservice.response.DonateSavedClipsResponseV2;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DonateSavedClipsRequestV2 extends BaseTokenRequest<DonateSavedClipsResponseV2> {

    /**
     * All three post fields are filled at construction, so the request is complete once built. A
     * null clipQualityFeedback throws NullPointerException when its value is read.
     */
    public DonateSavedClipsRequestV2(int systemId, Iterable<Long> clipIds, ClipQualityFeedbackEnum clipQualityFeedback, String clipQualityComments) {
        super(systemId);

        setPostData(FieldNames.EVENT_IDS, StringUtils.buildLongList(clipIds));
        // The rating is sent as the decimal text of the enum's integer value, not as its name.
        setPostData(FieldNames.CLIP_QUALITY, String.valueOf(clipQualityFeedback.getValue()));
        setPostData(FieldNames.CLIP_COMMENTS, clipQualityComments);
    }

    private class FieldNames {
        static final String EVENT_IDS = "EventIds";
        static final String CLIP_QUALITY = "ClipQuality";
        static final String CLIP_COMMENTS = "ClipComments";
    }

    @Override
    protected String getAction() {
        return "DonateSavedClipsV2";
    }

    @Override
    protected DonateSavedClipsResponseV2 doParseXml(XmlPullParser parser) throws XmlPullParserException, IOException {
        // A new parser is made for each reply, so no parser state carries over between calls.
        return new DonateSavedClipsResponseV2Parser().parse(parser);
    }
}
