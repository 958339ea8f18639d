/*
 * Parses the "up" poll response into an UberPollResponse. doParse creates the response and hands
 * it, with the root element name "up", to the inherited parseResponse. This class extends the
 * inherited attribute reading with the "hpc" flag and maps child element names to list parsers in
 * parseInnerNode. Most cases come in pairs, a completed list and a timed-out list for one kind of
 * command, and each case builds a fresh list parser told the name of the item elements inside.
 * Names matched by no case are passed on to the base implementation.
 */
package com.lorvirio.alarmmobile.android.webservice.parser;

import com.lorvirio.alarmmobile.android.feature.audio.webservice.parser.AudioControllerItemListParser;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.parser.CancelableAlarmListParser;
import com.lorvirio.alarmmobile.android.feature.cars.webservice.parser.CarItemListParser;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.parser.GarageDoorItemListParser;
import com.lorvirio.alarmmobile.android.feature.homeview.webservice.parser.HomeViewDataItemListParser;
import com.lorvirio.alarmmobile.android.feature.security.webservice.parser.ArmingStateItemListParser;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.parser.SystemReminderItemListParser;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollResponse;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UberPollResponseParser extends BaseResponseParser<UberPollResponse>{

    @Override
    protected UberPollResponse doParse(XmlPullParser parser) throws XmlPullParserException, IOException {
        UberPollResponse response = new UberPollResponse();
        // "up" is the root element name the inherited routine is told to expect for this response.
        parseResponse("up", response, parser);
        return response;
    }

    @Override
    protected void parseAttributes(UberPollResponse response, XmlPullParser parser) {
        super.parseAttributes(response, parser);
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing
        // attribute (null) or a value such as "1" yields false. The null namespace argument makes
        // the lookup ignore namespaces.
        response.setHasPendingCommands(Boolean.parseBoolean(parser.getAttributeValue(null, "hpc")));
    }

    @Override
    protected void parseInnerNode(String name, UberPollResponse response, XmlPullParser parser) throws IOException, XmlPullParserException {
        // Matching uses String.equals, so names are case-sensitive. In most cases the outer list
        // name is the item name plus a trailing "l", for example "clcl" holds "clc" items. "crtsl"
        // and "trtsl" break that pattern, holding "crtsc" and "trtsc".
        switch (name) {
            case "clcl":
                // The item element name is passed to the constructor, so each case needs its own
                // instance; the same parser class serves both the completed and the timed-out lock
                // lists.
                response.setCompletedLockCommands(new LockItemListParser("clc").parse(parser));
                break;
            case "tolcl":
                response.setTimedOutLockCommands(new LockItemListParser("tolc").parse(parser));
                break;
            case "ctcl":
                // Thermostat items come in two pairs: plain commands here and ambient temperature
                // update commands ("ctatuc"/"totatuc") below, all parsed by
                // ThermostatItemListParser.
                response.setCompletedThermostatCommands(new ThermostatItemListParser("ctc").parse(parser));
                break;
            case "totcl":
                response.setTimedOutThermostatCommands(new ThermostatItemListParser("totc").parse(parser));
                break;
            case "ctatucl":
                response.setCompletedThermostatAmbientTempUpdateCommands(new ThermostatItemListParser("ctatuc").parse(parser));
                break;
            case "totatucl":
                response.setTimedOutThermostatAmbientTempUpdateCommands(new ThermostatItemListParser("totatuc").parse(parser));
                break;
            case "cacl":
                // Arming state items also appear in the clear-alarms-for-partition pair
                // ("ccafpc"/"tocafpc"), so ArmingStateItemListParser serves four different lists.
                response.setCompletedArmingCommands(new ArmingStateItemListParser("cac").parse(parser));
                break;
            case "toacl":
                response.setTimedOutArmingCommands(new ArmingStateItemListParser("toac").parse(parser));
                break;
            case "cbscl":
                // Passing "cbsc" replaces the "ocbs" default that the no-argument
                // SensorStatusItemListParser constructor uses.
                response.setCompletedBypassSensorCommands(new SensorStatusItemListParser("cbsc").parse(parser));
                break;
            case "tobscl":
                response.setTimedOutBypassSensorCommands(new SensorStatusItemListParser("tobsc").parse(parser));
                break;
            case "ccafpcl":
                response.setCompletedClearAlarmsForPartitionCommands(new ArmingStateItemListParser("ccafpc").parse(parser));
                break;
            case "tocafpcl":
                response.setTimedOutClearAlarmsForPartitionCommands(new ArmingStateItemListParser("tocafpc").parse(parser));
                break;
            case "cgcl":
                // Garage, water and locate-car lists follow the same completed/timed-out pairing,
                // with one parser class per pair.
                response.setCompletedGarageCommands(new GarageDoorItemListParser("cgc").parse(parser));
                break;
            case "togcl":
                response.setTimedOutGarageCommands(new GarageDoorItemListParser("togc").parse(parser));
                break;
            case "cwcl":
                response.setCompletedWaterCommands(new WaterValveItemListParser("cwc").parse(parser));
                break;
            case "towcl":
                response.setTimedOutWaterCommands(new WaterValveItemListParser("towc").parse(parser));
                break;
            case "clccl":
                response.setCompletedLocateCarCommands(new CarItemListParser("clcc").parse(parser));
                break;
            case "tolccl":
                response.setTimedOutLocateCarCommands(new CarItemListParser("tolcc").parse(parser));
                break;
            case "ctooiccl":
                // IrrigationControllerItemListParser serves eleven lists: five completed/timed-out
                // pairs plus the completed initialize-all list.
                response.setCompletedTurnOnOffIrrigationControllerCommands(new IrrigationControllerItemListParser("ctooicc").parse(parser));
                break;
            case "totooiccl":
                response.setTimedOutTurnOnOffIrrigationControllerCommands(new IrrigationControllerItemListParser("totooicc").parse(parser));
                break;
            case "csirdcl":
                response.setCompletedSetIrrigationRainDelayCommands(new IrrigationControllerItemListParser("csirdc").parse(parser));
                break;
            case "tosirdcl":
                response.setTimedOutSetIrrigationRainDelayCommands(new IrrigationControllerItemListParser("tosirdc").parse(parser));
                break;
            case "csiwcl":
                response.setCompletedStopIrrigationWateringCommands(new IrrigationControllerItemListParser("csiwc").parse(parser));
                break;
            case "tosiwcl":
                response.setTimedOutStopIrrigationWateringCommands(new IrrigationControllerItemListParser("tosiwc").parse(parser));
                break;
            case "ctoizcl":
                response.setCompletedTurnOnIrrigationZonesCommands(new IrrigationControllerItemListParser("ctoizc").parse(parser));
                break;
            case "totoizcl":
                response.setTimedOutTurnOnIrrigationZonesCommands(new IrrigationControllerItemListParser("totoizc").parse(parser));
                break;
            case "csiscl":
                response.setCompletedStartIrrigationScheduleCommands(new IrrigationControllerItemListParser("csisc").parse(parser));
                break;
            case "tosiscl":
                response.setTimedOutStartIrrigationScheduleCommands(new IrrigationControllerItemListParser("tosisc").parse(parser));
                break;
            case "ciaiccl":
                response.setCompletedInitializeAllIrrigationControllersCommands(new IrrigationControllerItemListParser("ciaicc").parse(parser));
                break;
            case "toiaiccl":
                // Unlike its completed counterpart, the timed-out initialize-all list is parsed as
                // existence-check polling responses and stored through a differently named setter.
                response.setTimedOutIrrigationExistenceCheckPollingResponses(new TimedOutExistenceCheckPollingResponseListParser("toiaicc").parse(parser));
                break;
            case "crcl":
                // Reader lists come in two pairs, plain reader commands and buzz-open commands,
                // all parsed by ReaderItemListParser.
                response.setCompletedReaderCommands(new ReaderItemListParser("crc").parse(parser));
                break;
            case "torcl":
                response.setTimedOutReaderCommands(new ReaderItemListParser("torc").parse(parser));
                break;
            case "cborcl":
                response.setCompletedBuzzOpenReaderCommands(new ReaderItemListParser("cborc").parse(parser));
                break;
            case "toborcl":
                response.setTimedOutBuzzOpenReaderCommands(new ReaderItemListParser("toborc").parse(parser));
                break;
            case "ciauccl":
                // AudioControllerItemListParser serves fifteen audio lists from here to "toafc";
                // the timed-out initialize list just below is the only audio list that uses
                // another parser.
                response.setCompletedInitializeAudioControllerCommands(new AudioControllerItemListParser("ciaucc").parse(parser));
                break;
            case "toiauccl":
                // The timed-out initialize list uses the same existence-check parser as "toiaicc"
                // above, not the audio item parser.
                response.setTimedOutInitializeAudioControllerCommands(new TimedOutExistenceCheckPollingResponseListParser("toiaucc").parse(parser));
                break;
            case "crauccl":
                response.setCompletedRefreshAudioControllerCommands(new AudioControllerItemListParser("craucc").parse(parser));
                break;
            case "torauccl":
                response.setTimedOutRefreshAudioControllerCommands(new AudioControllerItemListParser("toraucc").parse(parser));
                break;
            case "cspaccl":
                response.setCompletedShortPollingAudioControllerCommands(new AudioControllerItemListParser("cspacc").parse(parser));
                break;
            case "tospaccl":
                response.setTimedOutShortPollingAudioControllerCommands(new AudioControllerItemListParser("tospacc").parse(parser));
                break;
            case "cppascl":
                response.setCompletedPlayPauseAudioSourceCommands(new AudioControllerItemListParser("cppasc").parse(parser));
                break;
            case "toppascl":
                response.setTimedOutPlayPauseAudioSourceCommands(new AudioControllerItemListParser("toppasc").parse(parser));
                break;
            case "cvzcl":
                response.setCompletedVolumeZoneCommands(new AudioControllerItemListParser("cvzc").parse(parser));
                break;
            case "tovzcl":
                response.setTimedOutVolumeZoneCommands(new AudioControllerItemListParser("tovzc").parse(parser));
                break;
            case "cmuzcl":
                response.setCompletedMuteUnmuteZoneCommands(new AudioControllerItemListParser("cmuzc").parse(parser));
                break;
            case "tomuzcl":
                response.setTimedOutMuteUnmuteZoneCommands(new AudioControllerItemListParser("tomuzc").parse(parser));
                break;
            case "ccascl":
                response.setCompletedChangeAudioSourceCommands(new AudioControllerItemListParser("ccasc").parse(parser));
                break;
            case "tocascl":
                response.setTimedOutChangeAudioSourceCommands(new AudioControllerItemListParser("tocasc").parse(parser));
                break;
            case "cafcl":
                response.setCompletedActivateFavoriteCommands(new AudioControllerItemListParser("cafc").parse(parser));
                break;
            case "toafcl":
                response.setTimedOutActivateFavoriteCommands(new AudioControllerItemListParser("toafc").parse(parser));
                break;
            case "ccvacl":
                // Cancel/verify alarm lists use a parser from a feature package, like the audio,
                // cars, garage, home view, security and system reminder parsers imported above.
                response.setCompletedCancelVerifyAlarmCommands(new CancelableAlarmListParser("ccvac").parse(parser));
                break;
            case "tocvacl":
                response.setTimedOutCancelVerifyAlarmCommands(new CancelableAlarmListParser("tocvac").parse(parser));
                break;
            case "uhvddl":
                // The only case built with the no-argument constructor, so the item element name
                // comes from HomeViewDataItemListParser's own default. It is also the only list
                // here without a completed/timed-out counterpart.
                response.setUpdatedHomeViewDeviceData(new HomeViewDataItemListParser().parse(parser));
                break;
            case "crtsl":
                // The outer names "crtsl"/"trtsl" end in "sl" rather than "cl", yet their item
                // names still end in "c".
                response.setCompletedRemoteTemperatureSensorItemCommands(new RemoteTemperatureSensorItemListParser("crtsc").parse(parser));
                break;
            case "trtsl":
                response.setTimedOutRemoteTemperatureSensorItemCommands(new RemoteTemperatureSensorItemListParser("trtsc").parse(parser));
                break;
            case "csrcl":
                // System reminder lists are the last completed/timed-out pair before the fallback.
                response.setCompletedSystemReminderCommands(new SystemReminderItemListParser("csrc").parse(parser));
                break;
            case "tosrcl":
                response.setTimedOutSystemReminderCommands(new SystemReminderItemListParser("tosrc").parse(parser));
                break;
            // Any other child name, including a differently cased form of a listed name, goes to
            // the base class; a name listed above never reaches it, so adding a case here hides
            // base handling of that name.
            default:
                super.parseInnerNode(name, response, parser);
        }
    }
}
