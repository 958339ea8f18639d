/*
 * Holds one UberPoll reply as its parser fills it: a flag for whether the server still waits on
 * device commands, and for each command kind a list of devices whose command completed and a list
 * of those whose command timed out since the previous poll. Every list field starts null, and each
 * setter stores the reference it gets, so a reader must null-check before iterating. Item types
 * differ by kind: the irrigation existence check and audio controller initialization report
 * timeouts as TimedOutExistenceCheckPollingResponse items, which hold only an id and customer id.
 * Apart from the flag, the class only stores and returns references; it never builds, merges or
 * checks the lists.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.feature.cars.webservice.response.CarItem;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.homeview.webservice.response.HomeViewDataItem;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;

import java.util.ArrayList;

/**
 * The reply to UberPoll: whether commands are still pending on the server, and per command kind the
 * devices whose command completed and those whose command timed out since the last poll. A list
 * the reply does not carry is null.
 */
public class UberPollResponse extends BaseResponse
{
    /**
     * Defaults to false, so a response whose flag was never set reads as having nothing pending.
     * The code does not tie the flag to the lists below, which may hold entries whatever its
     * value.
     */
    private boolean mHasPendingCommands;

    /**
     * Lock results are split by outcome into this completed list and the timed-out list below,
     * both of LockItem.
     */
    private ArrayList<LockItem> mCompletedLockCommands;

    private ArrayList<LockItem> mTimedOutLockCommands;

    /**
     * Thermostat results hold whole ThermostatItem snapshots, whose equals compares the id and
     * every reported field, so a returned item can be compared with a shown one to spot a change.
     */
    private ArrayList<ThermostatItem> mCompletedThermostatCommands;

    private ArrayList<ThermostatItem> mTimedOutThermostatCommands;

    /**
     * A second pair of ThermostatItem lists for ambient temperature updates, kept apart from the
     * command lists above so the two kinds of result arrive in separate collections.
     */
    private ArrayList<ThermostatItem> mCompletedThermostatAmbientTempUpdateCommands;

    private ArrayList<ThermostatItem> mTimedOutThermostatAmbientTempUpdateCommands;

    /**
     * Arming results share ArmingStateItem with the clear-alarms-for-partition lists below; the
     * list an item sits in, not its type, tells which command it answers.
     */
    private ArrayList<ArmingStateItem> mCompletedArmingCommands;

    private ArrayList<ArmingStateItem> mTimedOutArmingCommands;

    /**
     * Bypass results come per sensor, as SensorStatusItem entries.
     */
    private ArrayList<SensorStatusItem> mCompletedBypassSensorCommands;

    private ArrayList<SensorStatusItem> mTimedOutBypassSensorCommands;

    private ArrayList<ArmingStateItem> mCompletedClearAlarmsForPartitionCommands;

    private ArrayList<ArmingStateItem> mTimedOutClearAlarmsForPartitionCommands;

    private ArrayList<GarageDoorItem> mCompletedGarageCommands;

    private ArrayList<GarageDoorItem> mTimedOutGarageCommands;

    /**
     * Water valve results and locate-car results each have a completed and a timed-out pair, typed
     * WaterValveItem and CarItem.
     */
    private ArrayList<WaterValveItem> mCompletedWaterCommands;

    private ArrayList<WaterValveItem> mTimedOutWaterCommands;

    private ArrayList<CarItem> mCompletedLocateCarCommands;

    private ArrayList<CarItem> mTimedOutLocateCarCommands;

    /**
     * Five irrigation command kinds, from turn on/off through start schedule, each have a
     * completed and a timed-out pair of IrrigationControllerItem lists, so the list an item is in
     * is the only sign of which command it answers.
     */
    private ArrayList<IrrigationControllerItem> mCompletedTurnOnOffIrrigationControllerCommands;

    private ArrayList<IrrigationControllerItem> mTimedOutTurnOnOffIrrigationControllerCommands;

    private ArrayList<IrrigationControllerItem> mCompletedSetIrrigationRainDelayCommands;

    private ArrayList<IrrigationControllerItem> mTimedOutSetIrrigationRainDelayCommands;

    private ArrayList<IrrigationControllerItem> mCompletedStopIrrigationWateringCommands;

    private ArrayList<IrrigationControllerItem> mTimedOutStopIrrigationWateringCommands;

    private ArrayList<IrrigationControllerItem> mCompletedTurnOnIrrigationZonesCommands;

    private ArrayList<IrrigationControllerItem> mTimedOutTurnOnIrrigationZonesCommands;

    private ArrayList<IrrigationControllerItem> mCompletedStartIrrigationScheduleCommands;

    private ArrayList<IrrigationControllerItem> mTimedOutStartIrrigationScheduleCommands;

    /**
     * Initialization of all irrigation controllers has only a completed list of
     * IrrigationControllerItem. Controllers whose existence check timed out come back in the next
     * list instead, as items with just an id and customer id.
     */
    private ArrayList<IrrigationControllerItem> mCompletedInitializeAllIrrigationControllersCommands;

    /**
     * The element type is TimedOutExistenceCheckPollingResponse, an UberPollItem with no fields of
     * its own, so each entry offers only getId and getCustomerId.
     */
    private ArrayList<TimedOutExistenceCheckPollingResponse> mTimedOutIrrigationExistenceCheckPollingResponses;

    /**
     * Readers have two command kinds, general reader commands and buzz-open, each with its own
     * pair of ReaderItem lists.
     */
    private ArrayList<ReaderItem> mCompletedReaderCommands;

    private ArrayList<ReaderItem> mTimedOutReaderCommands;

    private ArrayList<ReaderItem> mCompletedBuzzOpenReaderCommands;

    private ArrayList<ReaderItem> mTimedOutBuzzOpenReaderCommands;

    /**
     * Audio controller initialization pairs completed AudioControllerItem entries with timed-out
     * TimedOutExistenceCheckPollingResponse entries, the same id-only type the irrigation
     * existence check uses.
     */
    private ArrayList<AudioControllerItem> mCompletedInitializeAudioControllerCommands;

    private ArrayList<TimedOutExistenceCheckPollingResponse> mTimedOutInitializeAudioControllerCommands;

    /**
     * The seven remaining audio kinds, from refresh through activate favorite, each keep matching
     * completed and timed-out lists of AudioControllerItem.
     */
    private ArrayList<AudioControllerItem> mCompletedRefreshAudioControllerCommands;

    private ArrayList<AudioControllerItem> mTimedOutRefreshAudioControllerCommands;

    private ArrayList<AudioControllerItem> mCompletedShortPollingAudioControllerCommands;

    private ArrayList<AudioControllerItem> mTimedOutShortPollingAudioControllerCommands;

    private ArrayList<AudioControllerItem> mCompletedPlayPauseAudioSourceCommands;

    private ArrayList<AudioControllerItem> mTimedOutPlayPauseAudioSourceCommands;

    private ArrayList<AudioControllerItem> mCompletedVolumeZoneCommands;

    private ArrayList<AudioControllerItem> mTimedOutVolumeZoneCommands;

    private ArrayList<AudioControllerItem> mCompletedMuteUnmuteZoneCommands;

    private ArrayList<AudioControllerItem> mTimedOutMuteUnmuteZoneCommands;

    private ArrayList<AudioControllerItem> mCompletedChangeAudioSourceCommands;

    private ArrayList<AudioControllerItem> mTimedOutChangeAudioSourceCommands;

    private ArrayList<AudioControllerItem> mCompletedActivateFavoriteCommands;

    private ArrayList<AudioControllerItem> mTimedOutActivateFavoriteCommands;

    /**
     * Cancel-verify alarm results hold CancelableAlarm entries rather than device items.
     */
    private ArrayList<CancelableAlarm> mCompletedCancelVerifyAlarmCommands;

    private ArrayList<CancelableAlarm> mTimedOutCancelVerifyAlarmCommands;

    /**
     * A single list of updated home view data with no timed-out counterpart, unlike the command
     * pairs around it.
     */
    private ArrayList<HomeViewDataItem> mUpdatedHomeViewDeviceData;

    /**
     * RemoteTemperatureSensorItem is not an UberPollItem. It carries its own device id, and its
     * equals compares that id and every reported value.
     */
    private ArrayList<RemoteTemperatureSensorItem> mCompletedRemoteTemperatureSensorItemCommands;

    private ArrayList<RemoteTemperatureSensorItem> mTimedOutRemoteTemperatureSensorItemCommands;

    /**
     * System reminders follow the same completed and timed-out pattern, with SystemReminderItem
     * entries.
     */
    private ArrayList<SystemReminderItem> mCompletedSystemReminderCommands;

    private ArrayList<SystemReminderItem> mTimedOutSystemReminderCommands;

    /**
     * @return true while the server still waits for a device to answer a command
     */
    public boolean hasPendingCommands()
    {
        return mHasPendingCommands;
    }

    public void setHasPendingCommands(boolean hasPendingCommands)
    {
        // Overwrites the default false; nothing else in this class reads or changes the flag.
        mHasPendingCommands = hasPendingCommands;
    }

    public ArrayList<LockItem> getCompletedLockCommands()
    {
        // Returns the stored list itself, or null when the reply had no lock completion list;
        // edits to the returned list change this response.
        return mCompletedLockCommands;
    }

    public void setCompletedLockCommands(ArrayList<LockItem> completedLockCommands)
    {
        // Keeps the caller's list rather than a copy; passing null sets the field back to absent.
        mCompletedLockCommands = completedLockCommands;
    }

    public ArrayList<LockItem> getTimedOutLockCommands()
    {
        // Null and empty differ: null means the reply had no such list, and empty means it had one
        // with no entries.
        return mTimedOutLockCommands;
    }

    public void setTimedOutLockCommands(ArrayList<LockItem> timedOutLockCommands)
    {
        mTimedOutLockCommands = timedOutLockCommands;
    }

    public ArrayList<ThermostatItem> getCompletedThermostatCommands()
    {
        // Because ThermostatItem.equals compares state, contains or indexOf on this list matches a
        // thermostat whose reported values are all equal, not merely one with the same id.
        return mCompletedThermostatCommands;
    }

    public void setCompletedThermostatCommands(ArrayList<ThermostatItem> completedThermostatCommands)
    {
        mCompletedThermostatCommands = completedThermostatCommands;
    }

    public ArrayList<ThermostatItem> getTimedOutThermostatCommands()
    {
        return mTimedOutThermostatCommands;
    }

    /**
     * The completed and timed-out thermostat lists may hold the same thermostat id; nothing here
     * keeps the two lists disjoint.
     */
    public void setTimedOutThermostatCommands(ArrayList<ThermostatItem> timedOutThermostatCommands)
    {
        // ThermostatItem lists are not copied, so later edits to a thermostat inside the caller's
        // list show through this response too.
        mTimedOutThermostatCommands = timedOutThermostatCommands;
    }

    public void setCompletedThermostatAmbientTempUpdateCommands(ArrayList<ThermostatItem> completedThermostatAmbientTempUpdateCommands)
    {
        mCompletedThermostatAmbientTempUpdateCommands = completedThermostatAmbientTempUpdateCommands;
    }

    public void setTimedOutThermostatAmbientTempUpdateCommands(ArrayList<ThermostatItem> timedOutThermostatAmbientTempUpdateCommands)
    {
        mTimedOutThermostatAmbientTempUpdateCommands = timedOutThermostatAmbientTempUpdateCommands;
    }

    public ArrayList<ArmingStateItem> getCompletedArmingCommands()
    {
        // A handler that takes both this list and the clear-alarms list sees the same item type,
        // so it has to be told which getter the items came from.
        return mCompletedArmingCommands;
    }

    public void setCompletedArmingCommands(ArrayList<ArmingStateItem> completedArmingCommands)
    {
        mCompletedArmingCommands = completedArmingCommands;
    }

    public ArrayList<ArmingStateItem> getTimedOutArmingCommands()
    {
        return mTimedOutArmingCommands;
    }

    public void setTimedOutArmingCommands(ArrayList<ArmingStateItem> timedOutArmingCommands)
    {
        mTimedOutArmingCommands = timedOutArmingCommands;
    }

    public ArrayList<SensorStatusItem> getCompletedBypassSensorCommands()
    {
        return mCompletedBypassSensorCommands;
    }

    public void setCompletedBypassSensorCommands(ArrayList<SensorStatusItem> completedBypassSensorCommands)
    {
        mCompletedBypassSensorCommands = completedBypassSensorCommands;
    }

    public ArrayList<SensorStatusItem> getTimedOutBypassSensorCommands()
    {
        return mTimedOutBypassSensorCommands;
    }

    public void setTimedOutBypassSensorCommands(ArrayList<SensorStatusItem> timedOutBypassSensorCommands)
    {
        mTimedOutBypassSensorCommands = timedOutBypassSensorCommands;
    }

    public ArrayList<ArmingStateItem> getCompletedClearAlarmsForPartitionCommands()
    {
        return mCompletedClearAlarmsForPartitionCommands;
    }

    public void setCompletedClearAlarmsForPartitionCommands(ArrayList<ArmingStateItem> completedClearAlarmsForPartitionCommands)
    {
        // Stored as given; each entry is an ArmingStateItem, the type the arming lists also use.
        mCompletedClearAlarmsForPartitionCommands = completedClearAlarmsForPartitionCommands;
    }

    public ArrayList<ArmingStateItem> getTimedOutClearAlarmsForPartitionCommands()
    {
        return mTimedOutClearAlarmsForPartitionCommands;
    }

    public void setTimedOutClearAlarmsForPartitionCommands(ArrayList<ArmingStateItem> timedOutClearAlarmsForPartitionCommands)
    {
        mTimedOutClearAlarmsForPartitionCommands = timedOutClearAlarmsForPartitionCommands;
    }

    public ArrayList<GarageDoorItem> getCompletedGarageCommands()
    {
        return mCompletedGarageCommands;
    }

    public void setCompletedGarageCommands(ArrayList<GarageDoorItem> completedGarageCommands)
    {
        mCompletedGarageCommands = completedGarageCommands;
    }

    public ArrayList<GarageDoorItem> getTimedOutGarageCommands()
    {
        return mTimedOutGarageCommands;
    }

    public void setTimedOutGarageCommands(ArrayList<GarageDoorItem> timedOutGarageCommands)
    {
        mTimedOutGarageCommands = timedOutGarageCommands;
    }

    public void setCompletedWaterCommands(ArrayList<WaterValveItem> completedWaterCommands)
    {
        mCompletedWaterCommands = completedWaterCommands;
    }

    public void setTimedOutWaterCommands(ArrayList<WaterValveItem> timedOutWaterCommands)
    {
        mTimedOutWaterCommands = timedOutWaterCommands;
    }

    public void setCompletedLocateCarCommands(ArrayList<CarItem> completedLocateCarCommands)
    {
        mCompletedLocateCarCommands = completedLocateCarCommands;
    }

    public void setTimedOutLocateCarCommands(ArrayList<CarItem> timedOutLocateCarCommands)
    {
        mTimedOutLocateCarCommands = timedOutLocateCarCommands;
    }

    public void setCompletedTurnOnOffIrrigationControllerCommands(ArrayList<IrrigationControllerItem> completedTurnOnOffIrrigationControllerCommands)
    {
        mCompletedTurnOnOffIrrigationControllerCommands = completedTurnOnOffIrrigationControllerCommands;
    }

    public void setTimedOutTurnOnOffIrrigationControllerCommands(ArrayList<IrrigationControllerItem> timedOutTurnOnOffIrrigationControllerCommands)
    {
        mTimedOutTurnOnOffIrrigationControllerCommands = timedOutTurnOnOffIrrigationControllerCommands;
    }

    public void setCompletedSetIrrigationRainDelayCommands(ArrayList<IrrigationControllerItem> completedSetIrrigationRainDelayCommands)
    {
        mCompletedSetIrrigationRainDelayCommands = completedSetIrrigationRainDelayCommands;
    }

    public void setTimedOutSetIrrigationRainDelayCommands(ArrayList<IrrigationControllerItem> timedOutSetIrrigationRainDelayCommands)
    {
        mTimedOutSetIrrigationRainDelayCommands = timedOutSetIrrigationRainDelayCommands;
    }

    public void setCompletedStopIrrigationWateringCommands(ArrayList<IrrigationControllerItem> completedStopIrrigationWateringCommands)
    {
        mCompletedStopIrrigationWateringCommands = completedStopIrrigationWateringCommands;
    }

    public void setTimedOutStopIrrigationWateringCommands(ArrayList<IrrigationControllerItem> timedOutStopIrrigationWateringCommands)
    {
        mTimedOutStopIrrigationWateringCommands = timedOutStopIrrigationWateringCommands;
    }

    public void setCompletedTurnOnIrrigationZonesCommands(ArrayList<IrrigationControllerItem> completedTurnOnIrrigationZonesCommands)
    {
        mCompletedTurnOnIrrigationZonesCommands = completedTurnOnIrrigationZonesCommands;
    }

    public void setTimedOutTurnOnIrrigationZonesCommands(ArrayList<IrrigationControllerItem> timedOutTurnOnIrrigationZonesCommands)
    {
        mTimedOutTurnOnIrrigationZonesCommands = timedOutTurnOnIrrigationZonesCommands;
    }

    public void setCompletedStartIrrigationScheduleCommands(ArrayList<IrrigationControllerItem> completedStartIrrigationScheduleCommands)
    {
        mCompletedStartIrrigationScheduleCommands = completedStartIrrigationScheduleCommands;
    }

    public void setTimedOutStartIrrigationScheduleCommands(ArrayList<IrrigationControllerItem> timedOutStartIrrigationScheduleCommands)
    {
        mTimedOutStartIrrigationScheduleCommands = timedOutStartIrrigationScheduleCommands;
    }

    public void setCompletedInitializeAllIrrigationControllersCommands(ArrayList<IrrigationControllerItem> completedInitializeAllIrrigationControllersCommands)
    {
        mCompletedInitializeAllIrrigationControllersCommands = completedInitializeAllIrrigationControllersCommands;
    }

    /**
     * Stores items whose id is the controller's own id, as TimedOutExistenceCheckPollingResponse
     * defines it, so each entry is matched to a controller by getId alone; the customer id is also
     * available.
     */
    public void setTimedOutIrrigationExistenceCheckPollingResponses(ArrayList<TimedOutExistenceCheckPollingResponse> timedOutIrrigationExistenceCheckPollingResponses)
    {
        mTimedOutIrrigationExistenceCheckPollingResponses = timedOutIrrigationExistenceCheckPollingResponses;
    }

    public ArrayList<ReaderItem> getCompletedReaderCommands()
    {
        // The reader and buzz-open lists come back as the stored references, and are null when
        // absent.
        return mCompletedReaderCommands;
    }

    public void setCompletedReaderCommands(ArrayList<ReaderItem> completedReaderCommands)
    {
        mCompletedReaderCommands = completedReaderCommands;
    }

    public ArrayList<ReaderItem> getTimedOutReaderCommands()
    {
        return mTimedOutReaderCommands;
    }

    public void setTimedOutReaderCommands(ArrayList<ReaderItem> timedOutReaderCommands)
    {
        mTimedOutReaderCommands = timedOutReaderCommands;
    }

    public ArrayList<ReaderItem> getCompletedBuzzOpenReaderCommands()
    {
        return mCompletedBuzzOpenReaderCommands;
    }

    public void setCompletedBuzzOpenReaderCommands(ArrayList<ReaderItem> completedBuzzOpenReaderCommands)
    {
        mCompletedBuzzOpenReaderCommands = completedBuzzOpenReaderCommands;
    }

    public ArrayList<ReaderItem> getTimedOutBuzzOpenReaderCommands()
    {
        return mTimedOutBuzzOpenReaderCommands;
    }

    public void setTimedOutBuzzOpenReaderCommands(ArrayList<ReaderItem> timedOutBuzzOpenReaderCommands)
    {
        mTimedOutBuzzOpenReaderCommands = timedOutBuzzOpenReaderCommands;
    }

    public void setCompletedInitializeAudioControllerCommands(ArrayList<AudioControllerItem> completedInitializeAudioControllerCommands)
    {
        mCompletedInitializeAudioControllerCommands = completedInitializeAudioControllerCommands;
    }

    /**
     * Takes the id-only timeout type, while the completed side of audio initialization takes
     * AudioControllerItem, so code handling both needs two separate element types.
     */
    public void setTimedOutInitializeAudioControllerCommands(ArrayList<TimedOutExistenceCheckPollingResponse> timedOutInitializeAudioControllerCommands)
    {
        mTimedOutInitializeAudioControllerCommands = timedOutInitializeAudioControllerCommands;
    }

    public void setCompletedRefreshAudioControllerCommands(ArrayList<AudioControllerItem> completedRefreshAudioControllerCommands)
    {
        mCompletedRefreshAudioControllerCommands = completedRefreshAudioControllerCommands;
    }

    public void setTimedOutRefreshAudioControllerCommands(ArrayList<AudioControllerItem> timedOutRefreshAudioControllerCommands)
    {
        mTimedOutRefreshAudioControllerCommands = timedOutRefreshAudioControllerCommands;
    }

    public void setCompletedShortPollingAudioControllerCommands(ArrayList<AudioControllerItem> completedShortPollingAudioControllerCommands)
    {
        mCompletedShortPollingAudioControllerCommands = completedShortPollingAudioControllerCommands;
    }

    /**
     * Short polling results form a pair separate from refresh, so one controller can appear in
     * both within one reply; the class does not merge them.
     */
    public void setTimedOutShortPollingAudioControllerCommands(ArrayList<AudioControllerItem> timedOutShortPollingAudioControllerCommands)
    {
        mTimedOutShortPollingAudioControllerCommands = timedOutShortPollingAudioControllerCommands;
    }

    public void setCompletedPlayPauseAudioSourceCommands(ArrayList<AudioControllerItem> completedPlayPauseAudioSourceCommands)
    {
        mCompletedPlayPauseAudioSourceCommands = completedPlayPauseAudioSourceCommands;
    }

    public void setTimedOutPlayPauseAudioSourceCommands(ArrayList<AudioControllerItem> timedOutPlayPauseAudioSourceCommands)
    {
        mTimedOutPlayPauseAudioSourceCommands = timedOutPlayPauseAudioSourceCommands;
    }

    public void setCompletedVolumeZoneCommands(ArrayList<AudioControllerItem> completedVolumeZoneCommands)
    {
        mCompletedVolumeZoneCommands = completedVolumeZoneCommands;
    }

    public void setTimedOutVolumeZoneCommands(ArrayList<AudioControllerItem> timedOutVolumeZoneCommands)
    {
        mTimedOutVolumeZoneCommands = timedOutVolumeZoneCommands;
    }

    public void setCompletedMuteUnmuteZoneCommands(ArrayList<AudioControllerItem> completedMuteUnmuteZoneCommands)
    {
        mCompletedMuteUnmuteZoneCommands = completedMuteUnmuteZoneCommands;
    }

    public void setTimedOutMuteUnmuteZoneCommands(ArrayList<AudioControllerItem> timedOutMuteUnmuteZoneCommands)
    {
        mTimedOutMuteUnmuteZoneCommands = timedOutMuteUnmuteZoneCommands;
    }

    public void setCompletedChangeAudioSourceCommands(ArrayList<AudioControllerItem> completedChangeAudioSourceCommands)
    {
        mCompletedChangeAudioSourceCommands = completedChangeAudioSourceCommands;
    }

    public void setTimedOutChangeAudioSourceCommands(ArrayList<AudioControllerItem> timedOutChangeAudioSourceCommands)
    {
        mTimedOutChangeAudioSourceCommands = timedOutChangeAudioSourceCommands;
    }

    public void setCompletedActivateFavoriteCommands(ArrayList<AudioControllerItem> completedActivateFavoriteCommands)
    {
        mCompletedActivateFavoriteCommands = completedActivateFavoriteCommands;
    }

    public void setTimedOutActivateFavoriteCommands(ArrayList<AudioControllerItem> timedOutActivateFavoriteCommands)
    {
        mTimedOutActivateFavoriteCommands = timedOutActivateFavoriteCommands;
    }

    public void setCompletedCancelVerifyAlarmCommands(ArrayList<CancelableAlarm> completedCancelVerifyAlarmCommands)
    {
        // Cancel-verify completions are CancelableAlarm objects, imported from the cancel-verify
        // alarm feature rather than defined in this package.
        mCompletedCancelVerifyAlarmCommands = completedCancelVerifyAlarmCommands;
    }

    public void setTimedOutCancelVerifyAlarmCommands(ArrayList<CancelableAlarm> timedOutCancelVerifyAlarmCommands)
    {
        mTimedOutCancelVerifyAlarmCommands = timedOutCancelVerifyAlarmCommands;
    }

    public void setUpdatedHomeViewDeviceData(ArrayList<HomeViewDataItem> updatedHomeViewDeviceData)
    {
        // Stored as given; this list has no timed-out twin to set alongside it.
        mUpdatedHomeViewDeviceData = updatedHomeViewDeviceData;
    }

    public void setCompletedRemoteTemperatureSensorItemCommands(ArrayList<RemoteTemperatureSensorItem> completedRemoteTemperatureSensorItemCommands)
    {
        // Sensors in these lists hash by id, description, reading, and the real-value, pending and
        // paired flags. Step value and threshold state are left out of the hash but still compared
        // by equals, so equal items still hash alike.
        mCompletedRemoteTemperatureSensorItemCommands = completedRemoteTemperatureSensorItemCommands;
    }

    public void setTimedOutRemoteTemperatureSensorItemCommands(ArrayList<RemoteTemperatureSensorItem> timedOutRemoteTemperatureSensorItemCommands)
    {
        mTimedOutRemoteTemperatureSensorItemCommands = timedOutRemoteTemperatureSensorItemCommands;
    }

    /**
     * @return the system reminders that came due, with the texts of their dialogs; may be null
     */
    public ArrayList<SystemReminderItem> getCompletedSystemReminderCommands()
    {
        return mCompletedSystemReminderCommands;
    }

    public ArrayList<SystemReminderItem> getTimedOutSystemReminderCommands()
    {
        // Null when the reply carried no timed-out reminder list; each entry is a
        // SystemReminderItem, like those on the completed side.
        return mTimedOutSystemReminderCommands;
    }

    public void setCompletedSystemReminderCommands(ArrayList<SystemReminderItem> completedSystemReminderCommands)
    {
        // Stores the reference; the reminders set here are exactly what
        // getCompletedSystemReminderCommands returns.
        mCompletedSystemReminderCommands = completedSystemReminderCommands;
    }

    public void setTimedOutSystemReminderCommands(ArrayList<SystemReminderItem> timedOutSystemReminderCommands)
    {
        mTimedOutSystemReminderCommands = timedOutSystemReminderCommands;
    }
}
