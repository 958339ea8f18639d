package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Xml;

import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.parsers.GetSeasonalOverlayDataResponseParser;
import com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response.GetSeasonalOverlayDataResponse;
import com.lorvirio.alarmmobile.android.webservice.parser.UberPollResponseParser;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.Arrays;

/**
 * BaseResponseParser and ArrayListParser, through the first commit's own parsers.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest
{
    private static XmlPullParser parser(String xml) throws Exception
    {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        return parser;
    }

    /**
     * Bypass items are read from their attributes (the cursor stays on their start tag, even with
     * children); arming items read their children (the cursor ends on their end tag). A child the
     * parser does not know is skipped with everything inside it.
     */
    @Test
    public void listItemsEndingOnStartOrEndTag() throws Exception
    {
        UberPollResponse response = new UberPollResponseParser().parse(parser(
                "<up ts=\"0\" hpc=\"true\">"
                + "<cbscl><cbsc did=\"5\" cid=\"1001\"><x/></cbsc><cbsc did=\"6\" cid=\"1001\"/></cbscl>"
                + "<zz><cacl><cac p=\"9\" cid=\"1001\" did=\"90\" as=\"3\"/></cacl></zz>"
                + "<cacl><cac p=\"1\" cid=\"1001\" did=\"7\" as=\"2\"><ail/><asbl/></cac><cac p=\"2\" cid=\"1001\" did=\"8\" as=\"1\"/></cacl>"
                + "<cgcl/>"
                + "</up>"));

        assertTrue(response.hasPendingCommands());
        assertEquals(Arrays.asList(5, 6), Arrays.asList(response.getCompletedBypassSensorCommands().get(0).getId(),
                response.getCompletedBypassSensorCommands().get(1).getId()));
        assertEquals(2, response.getCompletedArmingCommands().size());
        assertEquals(1, response.getCompletedArmingCommands().get(0).getId());
        assertEquals(2, response.getCompletedArmingCommands().get(1).getId());
        assertTrue(response.getCompletedGarageCommands().isEmpty());
    }

    /**
     * The seasonal overlay parser calls the base parseInnerNode before reading "sop" itself, so the
     * base must leave the node in place.
     */
    @Test
    public void baseParserLeavesChildNodesToSubclasses() throws Exception
    {
        GetSeasonalOverlayDataResponse response = new GetSeasonalOverlayDataResponseParser().parse(parser(
                "<gsodrwf ts=\"0\" crs=\"0\" sot=\"Happy Holidays\">"
                + "<sop><sops p=\"/overlays/a.png\"/><sops p=\"\"/><sops p=\"/overlays/b.png\"/></sop>"
                + "</gsodrwf>"));

        assertEquals("Happy Holidays", response.getSeasonalOverlayTitle());
        assertEquals(Arrays.asList("/overlays/a.png", "/overlays/b.png"), response.getSeasonalOverlayPaths());
    }
}
