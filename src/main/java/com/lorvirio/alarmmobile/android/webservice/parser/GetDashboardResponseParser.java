package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.parser.AudioControllerItemListParser;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser.CancelableAlarmListParser;
import com.lorvirio.alarmmobile.android.feature.cars.webservice.parser.CarItemListParser;
import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response.DailySummaryActivityLevelEnum;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.parser.GarageDoorItemListParser;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.parser.ImageSensorCameraItemListParser;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.parser.LightGroupItemListParser;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.parser.LightItemListParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.ArmingStateItemListParser;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.parser.SystemReminderItemListParser;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.parser.TroubleItemListParser;
import com.lorvirio.alarmmobile.android.webservice.response.DoorbellRecoveryInfo;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetWeatherForecastSummariesResponse;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the reply of Dashboard: root "gdr". Its attributes are the dashboard's own values:
 * greeting "g", prompt to rate the app "ptr" (PromptTypeEnum), panel type "pt", show the trouble
 * beeps row "sstbr", has a search radius "hsr", most recent wellness behavior date "mrbd" (GMT),
 * refer-a-friend icon "rafi" and text "raft", contact-us text "cut", distance units "du", upsell
 * offer id "uoid" (-1 none), event message id "emid", has an irrigation access token "hiat", show
 * the remote temperature sensor card "srtsc", business hour event filter type "bheft" and daily
 * summary activity level "dsal" (DailySummaryActivityLevelEnum).
 * <p>
 * Its children are one list per section, each holding the items its list parser reads: partitions
 * "asl"/"asi", open or bypassed sensors "ocbsl"/"ocbs", alarms "ail"/"ai", troubles "til"/"ti",
 * locks "ll"/"l", garage doors "gdl"/"gd", readers "rl"/"r", thermostats "tl"/"t", remote
 * temperature sensors "rtsl"/"rts", lights "ltl"/"lt", light groups "lgl"/"lg", cameras
 * "cl"/"cli", doorbell cameras "dbcl"/"cli", image sensors "iscl"/"isc", last image uploads
 * "liul"/"ehi", last video clips "lvcl"/"ehi", most recent events "mrehl"/"ehi", business hour
 * events "bhehl"/"ehi", cars "carl"/"c", water valves "wvl"/"wv", water sensors "wsl"/"ws", sump
 * pumps "spl"/"sp", irrigation controllers "icl"/"ic", audio controllers "acl"/"ac", panic buttons
 * "pil"/"pi", scenes "acsl"/"acs", card layout "dcl"/"dc", wellness behaviors "wbl"/"wb", system
 * reminders "srl"/"sr", the weather forecast "wfsl"/"wfs", the cancelable alarm "cal"/"ca" (the
 * first one counts) and the doorbell recovery marker "dri".
 * <p>
 * A list the reply leaves out is empty, never null, so every section reaches its feature.
 */
public class GetDashboardResponseParser extends BaseResponseParser<GetDashboardResponse>
{
    /**
     * Sent as "uoid" when the dashboard offers nothing; CardUpsellFragment uses the same value.
     */
    private static final int NO_UPSELL_OFFER = -1;

    @Override
    protected GetDashboardResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        GetDashboardResponse response = new GetDashboardResponse();
        setEmptyLists(response);
        parseResponse("gdr", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(GetDashboardResponse response, XmlPullParser parser)
    {
        super.parseAttributes(response, parser);

        response.setGreeting(getString(parser, "g", ""));
        response.setShouldPromptToRateApp(getInteger(parser, "ptr", 0));
        response.setPanelType(getInteger(parser, "pt", 0));
        response.setShouldShowTroubleBeepsRow(getBoolean(parser, "sstbr", false));
        response.setHasSearchRadius(getBoolean(parser, "hsr", false));
        String behaviorDate = getString(parser, "mrbd", null);
        if (behaviorDate != null)
        {
            response.setMostRecentBehaviorDate(behaviorDate);
        }
        response.setReferAFriendIcon(getString(parser, "rafi", ""));
        response.setReferAFriendText(getString(parser, "raft", ""));
        response.setContactUsText(getString(parser, "cut", ""));
        response.setDistanceUnits(getInteger(parser, "du", 0));
        response.setUpsellOfferId(getInteger(parser, "uoid", NO_UPSELL_OFFER));
        response.setEventMessageId(getInteger(parser, "emid", 0));
        response.setHasIrrigationAccessToken(getBoolean(parser, "hiat", false));
        response.setShowRemoteTempSensorMobileAppCard(getBoolean(parser, "srtsc", false));
        response.setBusinessHourEventFilterType(getInteger(parser, "bheft", 0));
        response.setDSActivityLevel(DailySummaryActivityLevelEnum.valueOf(getInteger(parser, "dsal", 0)));
    }

    @Override
    protected void parseInnerNode(String name, GetDashboardResponse response, XmlPullParser parser)
            throws IOException, XmlPullParserException
    {
        switch (name)
        {
            case "asl":
                response.setArmingStateItems(new ArmingStateItemListParser().parse(parser));
                break;
            case "ocbsl":
                response.setSensorStatusItems(new SensorStatusItemListParser().parse(parser));
                break;
            case "ail":
                response.setAlarmItems(new AlarmItemListParser().parse(parser));
                break;
            case "til":
                response.setTroubleItems(new TroubleItemListParser().parse(parser));
                break;
            case "ll":
                response.setLockItems(new LockItemListParser().parse(parser));
                break;
            case "gdl":
                response.setGarageDoorItems(new GarageDoorItemListParser().parse(parser));
                break;
            case "rl":
                response.setReaderItems(new ReaderItemListParser().parse(parser));
                break;
            case "tl":
                response.setThermostatItems(new ThermostatItemListParser().parse(parser));
                break;
            case "rtsl":
                response.setRemoteTemperatureSensorItems(new RemoteTemperatureSensorItemListParser().parse(parser));
                break;
            case "ltl":
                response.setLightItems(new LightItemListParser().parse(parser));
                break;
            case "lgl":
                response.setLightGroupItems(new LightGroupItemListParser().parse(parser));
                break;
            case "cl":
                response.setCameraItems(new CameraListItemListParser().parse(parser));
                break;
            case "dbcl":
                response.setDoorbellCameraItems(new CameraListItemListParser().parse(parser));
                break;
            case "iscl":
                response.setImageSensorCameraItems(new ImageSensorCameraItemListParser().parse(parser));
                break;
            case "liul":
                response.setLastImageUploads(new EventHistoryItemListParser().parse(parser));
                break;
            case "lvcl":
                response.setLastVideoClips(new EventHistoryItemListParser().parse(parser));
                break;
            case "mrehl":
                response.setMostRecentEventHistoryItems(new EventHistoryItemListParser().parse(parser));
                break;
            case "bhehl":
                response.setBusinessHourEventHistoryItems(new EventHistoryItemListParser().parse(parser));
                break;
            case "carl":
                response.setCarItems(new CarItemListParser().parse(parser));
                break;
            case "wvl":
                response.setWaterValvesItems(new WaterValveItemListParser().parse(parser));
                break;
            case "wsl":
                response.setWaterSensorsItems(new WaterSensorItemListParser().parse(parser));
                break;
            case "spl":
                response.setSumpPumpsItems(new SumpPumpItemListParser().parse(parser));
                break;
            case "icl":
                response.setIrrigationControllerItems(new IrrigationControllerItemListParser().parse(parser));
                break;
            case "acl":
                response.setAudioControllerItems(new AudioControllerItemListParser().parse(parser));
                break;
            case "pil":
                response.setPanicItems(new PanicItemListParser().parse(parser));
                break;
            case "acsl":
                response.setActionSets(new ActionSetListParser().parse(parser));
                break;
            case "dcl":
                response.setDashboardCardSettingsList(new DashboardCardListItemListParser().parse(parser));
                break;
            case "wbl":
                response.setBehaviorList(new WellnessBehaviorItemListParser().parse(parser));
                break;
            case "srl":
                response.setSystemReminderItems(new SystemReminderItemListParser().parse(parser));
                break;
            case "wfsl":
                GetWeatherForecastSummariesResponse forecast = new GetWeatherForecastSummariesResponse();
                forecast.setTokenStatus(response.getTokenStatus());
                forecast.setWeatherForecastSummaries(new WeatherForecastSummaryItemListParser().parse(parser));
                response.setGetWeatherForecastSummariesResponse(forecast);
                break;
            case "cal":
                ArrayList<CancelableAlarm> alarms = new CancelableAlarmListParser().parse(parser);
                response.setCancelableAlarm(alarms.isEmpty() ? null : alarms.get(0));
                break;
            case "dri":
                response.setDoorbellRecoveryInfo(new DoorbellRecoveryInfo());
                break;
            default:
                super.parseInnerNode(name, response, parser);
                break;
        }
    }

    /**
     * Every list starts empty, so a section the reply leaves out (no such devices, or no
     * permission) still reaches its feature as "none" rather than as null.
     */
    private static void setEmptyLists(GetDashboardResponse response)
    {
        response.setArmingStateItems(new ArrayList<>());
        response.setSensorStatusItems(new ArrayList<>());
        response.setAlarmItems(new ArrayList<>());
        response.setTroubleItems(new ArrayList<>());
        response.setLockItems(new ArrayList<>());
        response.setGarageDoorItems(new ArrayList<>());
        response.setReaderItems(new ArrayList<>());
        response.setThermostatItems(new ArrayList<>());
        response.setRemoteTemperatureSensorItems(new ArrayList<>());
        response.setLightItems(new ArrayList<>());
        response.setLightGroupItems(new ArrayList<>());
        response.setCameraItems(new ArrayList<>());
        response.setDoorbellCameraItems(new ArrayList<>());
        response.setImageSensorCameraItems(new ArrayList<>());
        response.setLastImageUploads(new ArrayList<>());
        response.setLastVideoClips(new ArrayList<>());
        response.setMostRecentEventHistoryItems(new ArrayList<>());
        response.setBusinessHourEventHistoryItems(new ArrayList<>());
        response.setCarItems(new ArrayList<>());
        response.setWaterValvesItems(new ArrayList<>());
        response.setWaterSensorsItems(new ArrayList<>());
        response.setSumpPumpsItems(new ArrayList<>());
        response.setIrrigationControllerItems(new ArrayList<>());
        response.setAudioControllerItems(new ArrayList<>());
        response.setPanicItems(new ArrayList<>());
        response.setActionSets(new ArrayList<>());
        response.setDashboardCardSettingsList(new ArrayList<>());
        response.setBehaviorList(new ArrayList<>());
        response.setSystemReminderItems(new ArrayList<>());
    }
}
