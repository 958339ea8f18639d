/*
 * Holds one dashboard payload: many device lists, flags and text values. When processed, it passes
 * that payload on to per-feature response types. process runs the base handling first. It then
 * builds each feature response from this object and processes it with the same application and
 * model manager, one after another in a fixed order. Thermostats and system reminders go through
 * private helpers that may also queue follow-up poll requests on the application's request
 * processor. Lists are stored and returned by reference, so the fields must be populated before
 * process is called.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.feature.audio.businessobject.AudioControllerItem;
import com.lorvirio.alarmmobile.android.feature.audio.webservice.response.GetAudioControllersResponse;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.CancelableAlarm;
import com.lorvirio.alarmmobile.android.feature.cancelverifyalarm.webservice.response.GetCancelVerifyAlarmResponse;
import com.lorvirio.alarmmobile.android.feature.cars.webservice.response.CarItem;
import com.lorvirio.alarmmobile.android.feature.cars.webservice.response.GetCarsListResponse;
import com.lorvirio.alarmmobile.android.feature.dailysummary.webservice.response.DailySummaryActivityLevelEnum;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.feature.imagesensor.businessobject.ImageSensorCameraItem;
import com.lorvirio.alarmmobile.android.feature.imagesensor.webservice.response.GetImageSensorCameraListResponse;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.listener.TransitionSystemReminderStateRequestListener;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.SystemReminderItem;
import com.lorvirio.alarmmobile.android.feature.systemreminders.webservice.response.TransitionSystemReminderStateResponse;
import com.lorvirio.alarmmobile.android.feature.temperaturesensors.TemperatureSensorsRequestListener;
import com.lorvirio.alarmmobile.android.feature.trouble.webservice.response.TroubleItem;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatsListRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;

import java.util.ArrayList;
import java.util.Date;

/**
 * The per-feature responses are built from this object. GetLocksListResponse, for example, copies
 * the token status and the lock list through getTokenStatus and getLockItems, so a getter's name
 * and return value are what such a response relies on.
 */
public class GetDashboardResponse extends BaseResponse
{
    private String mGreeting;
    /**
     * Kept as an int, not a boolean, and returned unchanged by shouldPromptToRateApp, so callers
     * receive the raw value.
     */
    private int mShouldPromptToRateApp;
    private boolean mShouldShowTroubleBeepsRow;

    /**
     * Each device category has its own list; setters assign the given reference with no check or
     * copy, so a null passed in stays null.
     */
    private ArrayList<AlarmItem> mAlarmItems;
    private ArrayList<TroubleItem> mTroubleItems;
    private int mPanelType;
    private ArrayList<ArmingStateItem> mArmingStateItems;
    private ArrayList<SensorStatusItem> mSensorStatusItems;
    private ArrayList<LockItem> mLockItems;
    private ArrayList<GarageDoorItem> mGarageDoorItems;
    private ArrayList<LightItem> mLightItems;
    private ArrayList<LightGroupItem> mLightGroupItems;
    private ArrayList<AudioControllerItem> mAudioControllerItems;
    private ArrayList<ThermostatItem> mThermostatItems;
    private ArrayList<RemoteTemperatureSensorItem> mRemoteTemperatureSensorItems;
    private ArrayList<SystemReminderItem> mSystemReminderItems;
    /**
     * Camera and doorbell camera entries share the CameraListItem type but stay in separate lists
     * with separate getters and setters.
     */
    private ArrayList<CameraListItem> mCameraItems;
    private ArrayList<CameraListItem> mDoorbellCameraItems;
    private ArrayList<ImageSensorCameraItem> mImageSensorCameraItems;
    /**
     * Image uploads, video clips, most recent events and business-hour events are four separate
     * EventHistoryItem lists, each with its own setter, so setting one never touches another.
     */
    private ArrayList<EventHistoryItem> mLastImageUploads;
    private ArrayList<EventHistoryItem> mLastVideoClips;
    private ArrayList<CarItem> mCarItems;
    private ArrayList<WaterValveItem> mWaterValveItems;
    private ArrayList<WaterSensorItem> mWaterSensorItems;
    private ArrayList<SumpPumpItem> mSumpPumpItems;
    /**
     * Written through setDashboardCardSettingsList and read through getDashboardCardSettings; both
     * names refer to this one field.
     */
    private ArrayList<DashboardCardListItem> mDashboardCardList;
    private ArrayList<ActionSet> mActionSets;
    private ArrayList<ReaderItem> mReaderItems;
    private ArrayList<EventHistoryItem> mMostRecentEventHistoryItems;
    private ArrayList<EventHistoryItem> mBusinessHourEventHistoryItems;

    private boolean mHasSearchRadius;
    private String mMostRecentBehaviorDate;
    private String mReferAFriendIcon;
    private String mReferAFriendText;
    private String mContactUsText;

    private ArrayList<WellnessBehaviorItem> mBehaviorList;
    /**
     * Derived from mMostRecentBehaviorDate and assigned only in setMostRecentBehaviorDate, so the
     * raw and parsed values always come from the same call.
     */
    private Date mMostRecentBehaviorDateParsed;
    private int mDistanceUnits;
    private int mUpsellOfferId;
    private int mEventMessageId;

    private boolean mHasIrrigationAccessToken;
    private ArrayList<IrrigationControllerItem> mIrrigationControllerItems;
    private ArrayList<PanicItem> mPanicItems;

    private CancelableAlarm mCancelableAlarm;
    /**
     * Stored nested response; process separately builds a new GetWeatherForecastSummariesResponse
     * from this whole object rather than using this field.
     */
    private GetWeatherForecastSummariesResponse mGetWeatherForecastSummariesResponse;
    private boolean mShowRemoteTempSensorMobileAppCard;
    private DoorbellRecoveryInfo mDoorbellRecoveryInfo;
    private DailySummaryActivityLevelEnum mDSActivityLevel;

    /**
     * Business Hour event filter type
     */
    private int mBusinessHourEventFilterType;

    public ArrayList<ReaderItem> getReaderItems() {
        return mReaderItems;
    }

    public void setReaderItems(ArrayList<ReaderItem> items) {
        this.mReaderItems = items;
    }

    public void setReferAFriendText(String rafText) {
        mReferAFriendText = rafText;
    }

    public void setReferAFriendIcon(String icon) {
        mReferAFriendIcon = icon;
    }

    public void setContactUsText(String contactUsText) {
        this.mContactUsText = contactUsText;
    }

    public String getContactUsText() {
        return this.mContactUsText;
    }

    /**
     * Returns the stored int without interpreting it.
     */
    public int shouldPromptToRateApp() {
        return mShouldPromptToRateApp;
    }

    public void setShouldPromptToRateApp(int shouldPromptToRateApp) {
        this.mShouldPromptToRateApp = shouldPromptToRateApp;
    }

    public ArrayList<AlarmItem> getAlarmItems() {
        return mAlarmItems;
    }

    public ArrayList<TroubleItem> getTroubleItems() {
        return mTroubleItems;
    }

    public int getPanelType() {
        return mPanelType;
    }

    public ArrayList<ArmingStateItem> getArmingStateItems() {
        return mArmingStateItems;
    }

    public ArrayList<SensorStatusItem> getSensorStatusItems() {
        return mSensorStatusItems;
    }

    public ArrayList<LockItem> getLockItems() {
        return mLockItems;
    }

    public ArrayList<GarageDoorItem> getGarageDoorItems() {
        return mGarageDoorItems;
    }

    public ArrayList<LightItem> getLightItems() {
        return mLightItems;
    }

    public ArrayList<LightGroupItem> getLightGroupItems() {
        return mLightGroupItems;
    }

    /**
     * processThermostatList iterates this list directly, so it must be non-null by the time
     * process runs.
     */
    public ArrayList<ThermostatItem> getThermostatItems() {
        return this.mThermostatItems;
    }

    /**
     * Also iterated directly in processThermostatList when thermostat read permission is granted,
     * so it must be non-null in that case.
     */
    public ArrayList<RemoteTemperatureSensorItem> getRemoteTemperatureSensorItems() {
        return mRemoteTemperatureSensorItems;
    }

    public ArrayList<CameraListItem> getCameraItems() {
        return this.mCameraItems;
    }

    public ArrayList<ImageSensorCameraItem> getImageSensorCameraItems() {
        return mImageSensorCameraItems;
    }

    public ArrayList<EventHistoryItem> getLastImageUploads() {
        return mLastImageUploads;
    }

    /**
     * Getter name differs from the setter, setDashboardCardSettingsList, and from the field name.
     */
    public ArrayList<DashboardCardListItem> getDashboardCardSettings() {
        return mDashboardCardList;
    }

    public ArrayList<CarItem> getCarItems() {
        return mCarItems;
    }

    public ArrayList<WaterValveItem> getWaterValveItems() {
        return mWaterValveItems;
    }

    public ArrayList<WaterSensorItem> getWaterSensorItems() {
        return mWaterSensorItems;
    }

    public ArrayList<SumpPumpItem> getSumpPumpItems() {
        return mSumpPumpItems;
    }

    public ArrayList<WellnessBehaviorItem> getBehaviorList() {
        return mBehaviorList;
    }

    public ArrayList<EventHistoryItem> getMostRecentEventHistoryItems() {
        return mMostRecentEventHistoryItems;
    }

    public String getMostRecentBehaviorDate() {
        return mMostRecentBehaviorDate;
    }

    public ArrayList<ActionSet> getActionSets() {
        return mActionSets;
    }

    public int getDistanceUnits() {
        return mDistanceUnits;
    }

    public boolean isHasIrrigationAccessToken() {
        return mHasIrrigationAccessToken;
    }

    public ArrayList<IrrigationControllerItem> getIrrigationControllerItems() {
        return mIrrigationControllerItems;
    }

    public ArrayList<EventHistoryItem> getBusinessHourEventHistoryItems() {
        return mBusinessHourEventHistoryItems;
    }

    /**
     * Read by processSystemReminders only after the reminder transition response has been
     * processed.
     */
    public ArrayList<SystemReminderItem> getSystemReminderItems() {
        return mSystemReminderItems;
    }

    public void setAlarmItems(ArrayList<AlarmItem> alarmItems) {
        this.mAlarmItems = alarmItems;
    }

    public void setTroubleItems(ArrayList<TroubleItem> troubleItems) {
        this.mTroubleItems = troubleItems;
    }

    public void setHasSearchRadius(boolean hasSearchRadius) {
        this.mHasSearchRadius = hasSearchRadius;
    }

    public void setPanelType(int panelType) {
        this.mPanelType = panelType;
    }

    public void setArmingStateItems(ArrayList<ArmingStateItem> armingStateItems) {
        this.mArmingStateItems = armingStateItems;
    }

    public void setSensorStatusItems(ArrayList<SensorStatusItem> sensorStatusItems) {
        this.mSensorStatusItems = sensorStatusItems;
    }

    public void setLockItems(ArrayList<LockItem> lockItems) {
        this.mLockItems = lockItems;
    }

    public void setGarageDoorItems(ArrayList<GarageDoorItem> garageDoorItems) {
        this.mGarageDoorItems = garageDoorItems;
    }

    public void setLightItems(ArrayList<LightItem> lightItems) {
        this.mLightItems = lightItems;
    }

    public void setLightGroupItems(ArrayList<LightGroupItem> lightGroupItems) {
        this.mLightGroupItems = lightGroupItems;
    }

    public void setActionSets(ArrayList<ActionSet> actionSets) {
        this.mActionSets = actionSets;
    }

    public void setThermostatItems(ArrayList<ThermostatItem> thermostatItems) {
        this.mThermostatItems = thermostatItems;
    }

    public void setRemoteTemperatureSensorItems(ArrayList<RemoteTemperatureSensorItem> remoteTemperatureSensorItems) {
        this.mRemoteTemperatureSensorItems = remoteTemperatureSensorItems;
    }

    public void setCameraItems(ArrayList<CameraListItem> cameraItems) {
        this.mCameraItems = cameraItems;
    }

    public void setImageSensorCameraItems(ArrayList<ImageSensorCameraItem> imageSensorCameraItems) {
        this.mImageSensorCameraItems = imageSensorCameraItems;
    }

    public void setLastImageUploads(ArrayList<EventHistoryItem> lastImageUploads) {
        this.mLastImageUploads = lastImageUploads;
    }

    public void setLastVideoClips(ArrayList<EventHistoryItem> lastVideoClips) {
        this.mLastVideoClips = lastVideoClips;
    }

    public void setCarItems(ArrayList<CarItem> carItems) {
        this.mCarItems = carItems;
    }

    /**
     * The setter names here use plural forms (Valves, Sensors, Pumps) while the getters use
     * getWaterValveItems, getWaterSensorItems and getSumpPumpItems; each pair shares one field.
     */
    public void setWaterValvesItems(ArrayList<WaterValveItem> waterValveItems) {
        this.mWaterValveItems = waterValveItems;
    }

    public void setWaterSensorsItems(ArrayList<WaterSensorItem> waterSensorItems) {
        this.mWaterSensorItems = waterSensorItems;
    }

    public void setSumpPumpsItems(ArrayList<SumpPumpItem> sumpPumpItems) {
        this.mSumpPumpItems = sumpPumpItems;
    }

    public void setDashboardCardSettingsList(ArrayList<DashboardCardListItem> dashboardCardItems) {
        this.mDashboardCardList = dashboardCardItems;
    }

    public void setBehaviorList(ArrayList<WellnessBehaviorItem> behaviorList) {
        this.mBehaviorList = behaviorList;
    }

    public void setMostRecentEventHistoryItems(ArrayList<EventHistoryItem> mostRecentEventHistoryItems) {
        this.mMostRecentEventHistoryItems = mostRecentEventHistoryItems;
    }

    /**
     * Stores the raw string and its parsed Date together, so each new call replaces both. What
     * ends up in the parsed field for null or malformed input depends on
     * StringUtils.parseGmtXmlDate.
     */
    public void setMostRecentBehaviorDate(String behaviorDate) {
        mMostRecentBehaviorDate = behaviorDate;
        mMostRecentBehaviorDateParsed = StringUtils.parseGmtXmlDate(behaviorDate);
    }

    public void setDistanceUnits(int units) {
        this.mDistanceUnits = units;
    }

    public ArrayList<CameraListItem> getDoorbellCameraItems() {
        return mDoorbellCameraItems;
    }

    public void setDoorbellCameraItems(ArrayList<CameraListItem> doorbellCameraItems) {
        this.mDoorbellCameraItems = doorbellCameraItems;
    }

    public int getUpsellOfferId() {
        return mUpsellOfferId;
    }

    public void setUpsellOfferId(int upsellOfferId) {
        this.mUpsellOfferId = upsellOfferId;
    }

    public int getEventMessageId() {
        return mEventMessageId;
    }

    public void setEventMessageId(int eventMessageId) {
        this.mEventMessageId = eventMessageId;
    }

    public void setHasIrrigationAccessToken(boolean hasIrrigationAccessToken) {
        this.mHasIrrigationAccessToken = hasIrrigationAccessToken;
    }

    public void setIrrigationControllerItems(ArrayList<IrrigationControllerItem> irrigationControllerItems) {
        this.mIrrigationControllerItems = irrigationControllerItems;
    }

    public boolean getShouldShowTroubleBeepsRow() {
        return mShouldShowTroubleBeepsRow;
    }

    /**
     * The parameter has the same name as the field, so the this qualifier is what makes the
     * assignment reach the field.
     */
    public void setShouldShowTroubleBeepsRow(boolean mShouldShowTroubleBeepsRow) {
        this.mShouldShowTroubleBeepsRow = mShouldShowTroubleBeepsRow;
    }

    public void setBusinessHourEventHistoryItems(ArrayList<EventHistoryItem> businessHourEventHistoryItems) {
        mBusinessHourEventHistoryItems = businessHourEventHistoryItems;
    }

    public ArrayList<PanicItem> getPanicItems() {
        return mPanicItems;
    }

    public void setPanicItems(ArrayList<PanicItem> panicItems) {
        this.mPanicItems = panicItems;
    }

    public ArrayList<AudioControllerItem> getAudioControllerItems() {
        return mAudioControllerItems;
    }

    public void setAudioControllerItems(ArrayList<AudioControllerItem> audioControllers) {
        this.mAudioControllerItems = audioControllers;
    }

    public void setGreeting(String greeting) {
        this.mGreeting = greeting;
    }

    public CancelableAlarm getCancelableAlarm() {
        return mCancelableAlarm;
    }

    public void setCancelableAlarm(CancelableAlarm cancelableAlarm) {
        this.mCancelableAlarm = cancelableAlarm;
    }

    /**
     * The doubled Get in the name comes from the field's type name,
     * GetWeatherForecastSummariesResponse.
     */
    public GetWeatherForecastSummariesResponse getGetWeatherForecastSummariesResponse() {
        return mGetWeatherForecastSummariesResponse;
    }

    public void setGetWeatherForecastSummariesResponse(GetWeatherForecastSummariesResponse getWeatherForecastSummariesResponse) {
        mGetWeatherForecastSummariesResponse = getWeatherForecastSummariesResponse;
    }

    public boolean showRemoteTempSensorMobileAppCard() {
        return mShowRemoteTempSensorMobileAppCard;
    }

    public void setShowRemoteTempSensorMobileAppCard(boolean showRemoteTempSensorMobileAppCard) {
        this.mShowRemoteTempSensorMobileAppCard = showRemoteTempSensorMobileAppCard;
    }

    public void setSystemReminderItems(ArrayList<SystemReminderItem> items) {
        this.mSystemReminderItems = items;
    }

    public DoorbellRecoveryInfo getDoorbellRecoveryInfo() {
        return mDoorbellRecoveryInfo;
    }

    public void setDoorbellRecoveryInfo(DoorbellRecoveryInfo doorbellRecoveryInfo) {
        mDoorbellRecoveryInfo = doorbellRecoveryInfo;
    }

    public int getBusinessHourEventFilterType() {
        return mBusinessHourEventFilterType;
    }

    public void setBusinessHourEventFilterType(int businessHourEventFilterType) {
        mBusinessHourEventFilterType = businessHourEventFilterType;
    }

    /**
     * Single-line accessors for the daily summary activity level, which holds an enum value or
     * null.
     */
    public void setDSActivityLevel(DailySummaryActivityLevelEnum activityLevel) { mDSActivityLevel = activityLevel; }

    public DailySummaryActivityLevelEnum getDSActivityLevel() { return mDSActivityLevel; }

    /**
     * Runs the base processing and then every feature response in sequence. Each call completes
     * before the next starts, so later responses run after earlier ones have been processed.
     */
    @Override
    public void process(AlarmApplication application, ModelManager modelManager) {
        // Base handling runs before any feature response is built from this object.
        super.process(application, modelManager);

        // Each call below builds a feature response from this object and processes it right away;
        // reordering them changes which feature is handled first.
        new GetCurrentStatusNewResponse(this).process(application, modelManager);

        new GetSecuritySystemListResponse(this).process(application, modelManager);

        // The lock response copies this object's token status and lock list reference, so it works
        // on the same list object held here.
        new GetLocksListResponse(this).process(application, modelManager);

        new GetGarageDoorsListResponse(this).process(application, modelManager);

        new GetLightsListResponse(this).process(application, modelManager);

        // Thermostats and reminders use helpers because, besides processing their slice, they may
        // queue poll requests. They run after lights and before cameras.
        processThermostatList(application, modelManager);
        processSystemReminders(application, modelManager);

        new GetCameraListResponse(this).process(application, modelManager);

        new GetDoorbellCameraListResponse(this).process(application, modelManager);

        new GetImageSensorCameraListResponse(this).process(application, modelManager);

        new GetDashboardCardSettingsResponse(this).process(application, modelManager);

        new GetWaterListResponse(this).process(application, modelManager);

        new GetWellnessBehaviorResponse(this).process(application, modelManager);

        new GetActionSetsResponse(this).process(application, modelManager);

        new GetCarsListResponse(this).process(application, modelManager);

        new GetIrrigationDetailsResponse(this).process(application, modelManager);

        new GetReadersListResponse(this).process(application, modelManager);

        new GetBusinessHourEventHistoryResponse(this).process(application, modelManager);

        new PanicItemListResponse(this).process(application, modelManager);

        new GetAudioControllersResponse(this).process(application, modelManager);

        new GetCancelVerifyAlarmResponse(this).process(application, modelManager);

        // Weather forecast summaries are processed last, after every other feature response.
        new GetWeatherForecastSummariesResponse(this).process(application, modelManager);
    }

    /**
     * Processes the thermostat slice, then may queue up to two ThermostatsListRequest polls. One
     * is queued when any thermostat reports a sent update command. The other is queued when any
     * remote temperature sensor does. Both require read permission on ZWAVE_THERMOSTATS, and
     * without it nothing is queued.
     */
    private void processThermostatList(AlarmApplication application, ModelManager modelManager) {
        new GetThermostatsListResponse(this).process(application, modelManager);

        // Becomes true at the first thermostat with a sent update command, and the loop stops
        // there since one match is enough. For example, with three thermostats where only the
        // second is pending, it is true after two checks and the third is never examined.
        boolean shouldPoll = false;
        for (ThermostatItem item : getThermostatItems()) {
            if (item.getUpdateCommandWasSent()) {
                shouldPoll = true;
                break;
            }
        }

        // Permission comes from the selected customer's permissions manager; the customer id below
        // is taken from the same preferences adapter.
        boolean thermostatPermissions = application
                .getCustomerPermissionsPreferencesAdapter()
                .getSelectedPermissionsManager()
                .hasReadPermissions(PermissionEnum.ZWAVE_THERMOSTATS);

        // The thermostat poll needs both the permission and at least one pending thermostat. Its
        // listener is tagged with the "Dashboard" string.
        if (thermostatPermissions && shouldPoll) {
            int customerId = application
                    .getCustomerPermissionsPreferencesAdapter()
                    .getSelectedCustomerSessionInfo()
                    .getCustomerId();

            // Passes true for both flags, whereas the sensor poll below passes false for both.
            ThermostatsListRequest request = new ThermostatsListRequest(
                    customerId, true, true);
            request.setListener(new ThermostatsListRequestListener(request, application, "Dashboard"));
            // Handed to the application's request processor instead of being executed here.
            application.getRequestProcessor().queueRequest(request);
        }

        // The sensor poll depends on permission alone, not on shouldPoll. It can therefore be
        // queued when no thermostat is pending, and both requests can be queued in one call.
        if (thermostatPermissions) {
            // Poll the remote temperature sensors that still have an update command pending
            ArrayList<Integer> currentlyPollingTemperatureSensors = new ArrayList<>();
            // Collects the device ids of sensors with a sent update command. For example, sensors
            // 12 (pending) and 15 (not pending) yield the list [12].
            for (RemoteTemperatureSensorItem remoteTemperatureSensorItem : getRemoteTemperatureSensorItems()) {
                if (remoteTemperatureSensorItem.updateCommandWasSent()) {
                    currentlyPollingTemperatureSensors.add(remoteTemperatureSensorItem.getDeviceId());
                }
            }
            // An empty list means no sensor is pending, so no request is built.
            if (currentlyPollingTemperatureSensors.size() > 0) {
                int customerId = application
                        .getCustomerPermissionsPreferencesAdapter()
                        .getSelectedCustomerSessionInfo()
                        .getCustomerId();

                ThermostatsListRequest request = new ThermostatsListRequest(
                        customerId, false, false);
                // The collected device ids are passed into the listener, so they travel with this
                // request.
                request.setListener(new TemperatureSensorsRequestListener(
                        request, application, currentlyPollingTemperatureSensors));
                application.getRequestProcessor().queueRequest(request);
            }
        }
    }

    /**
     * Processes the reminder transitions built from this object, then passes the reminder items to
     * pollSystemReminders with -1 as the third argument.
     */
    private void processSystemReminders(AlarmApplication application, ModelManager modelManager) {
        new TransitionSystemReminderStateResponse(this).process(application, modelManager);
        TransitionSystemReminderStateRequestListener.pollSystemReminders(application, getSystemReminderItems(), -1);
    }
}
