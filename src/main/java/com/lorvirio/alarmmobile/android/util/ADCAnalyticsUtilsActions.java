/*
 * Static helpers that assemble String-to-String parameter maps and hand them to the inherited
 * logEvent and endTimedEvent. Feature events always carry "Feature" and "Location" keys. Timed
 * events are started with a start time in seconds and the network type, then ended by the same
 * event name, optionally with an end time and result fields. The filter helpers turn a numeric
 * time-frame choice into a label and formatted start and end dates. The rest map scene numbers to
 * names and wrap fixed feature, location and event strings for video and doorbell actions.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorvirio.alarmmobile.android.businessobject.TimeFrameFilterEnum;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class ADCAnalyticsUtilsActions extends ADCAnalyticsUtils {
	
	// -----------------------
	// Event/Feature Utilities 
	// -----------------------
	
	public static String trueFalseString(boolean bool) {
		// This yields capitalised "True" or "False", unlike the String.valueOf(boolean) used for
		// the "Successful" fields below, which yields "true" or "false".
		return bool ? "True" : "False";
	}
	
	
	public static void feature(String featureName, String location, String event) {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Feature", featureName);
		parameters.put("Location", location);
		logEvent(event, parameters);
	}
	
	public static void feature(String featureName, String location, String event, HashMap<String, String> extraParameters) {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Feature", featureName);
		parameters.put("Location", location);
		// Extras are added after the two fixed keys, so an extra named "Feature" or "Location"
		// overrides them.
		parameters.putAll(extraParameters);
		logEvent(event, parameters);
	}
	
	public static void feature(String name) {
		// For example, feature("Energy") logs the event "Open Energy" with Feature "Energy" and
		// Location "Menu".
		String event = "Open " + name; 
		feature(name, event);
	}
	
	public static void feature(String name, String eventName) {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Feature", name);
		// The location is fixed to "Menu" in this overload.
		parameters.put("Location", "Menu");
		logEvent(eventName, parameters);
	}
	
	public static void toggle(boolean isOn, String feature, String location) {
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Feature", feature);
		parameters.put("Location", location);
		parameters.put("Enabled", trueFalseString(isOn));

		// For example, toggle(true, "Geofence", "Settings") logs "Toggle Geofence" with Enabled
		// "True".
		String eventName = "Toggle " + feature;
		logEvent(eventName, parameters);
	}
	
	// ----------------------
	// Timed Events
	// ----------------------
	
	public static void startTimeEvent_eventName(String event, String feature, String location, Context context) {
		
		long startTime = System.currentTimeMillis();
		// Dividing by 1000.0 keeps the milliseconds as a fraction. Because String.valueOf(double)
		// switches to scientific notation at 10^7 and above, 1700000000123 ms becomes
		// "1.700000000123E9".
		double startTimeInSeconds = startTime / 1000.0;
		String startTimeString = String.valueOf(startTimeInSeconds);
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Feature", feature);
		parameters.put("Location", location);
		parameters.put("Network Type", Connectivity.getUserCurrentNetworkName(context));
		parameters.put("StartTime", startTimeString);
		// The true flag goes to logEvent for this start. The same event name must later be passed
		// to endTimeEvent_eventName to close it.
		logEvent(event, parameters, true);
	}

	public static void startTimeEventFeatureScreenRefresh(String feature, Context context) {
		startTimeEvent_eventName("Pull to Refresh", feature, "Feature Screen", context);
	}

	public static void startTimeEventEnergyFeatureScreenRefresh(Context context) {
		startTimeEventFeatureScreenRefresh("Energy", context);
	}
	
	public static void startTimeEventDealerFeatureScreenRefresh(Context context) {
		startTimeEventFeatureScreenRefresh("Dealer News", context);
	}
	
	private static void startTimeEventDashboardRefresh(Context context) {
		startTimeEventFeatureScreenRefresh("Dashboard", context);
	}

	private static void startTimeEventDashboardLoad(Context context) {
		startTimeEvent_eventName("Load Dashboard", "Home", "Dashboard", context);
	}
	
	public static void startTimeEventForDashboardRequest(Context context, boolean isRefresh) {
		
		if (isRefresh) {
			startTimeEventDashboardRefresh(context);
		}
		
		// With isRefresh true, two timed events start: "Pull to Refresh" for Dashboard and "Load
		// Dashboard". endTimeEventForDashboardRequest must be called with the same isRefresh to
		// end both.
		startTimeEventDashboardLoad(context);
	}

	public static void startTimeEventLoginAndLoadDashboard(Context context) {
		startTimeEvent_eventName("Session Started", "Home", "Dashboard", context);
	}
	
	public static void endTimeEventRefresh() {
		// This ends the event by name through the one-argument endTimedEvent, so no EndTime is
		// attached, unlike the map overload.
		endTimeEvent_eventName("Pull to Refresh");
	}

	private static void endTimeEventDashboardLoad(boolean success, int displayedCardCount) {

		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("Card Count", String.valueOf(displayedCardCount));
		parameters.put("Successful", String.valueOf(success));

		endTimeEvent_eventName("Load Dashboard", parameters);
	}
	
	public static void endTimeEventForDashboardRequest(boolean isRefresh, boolean isSuccessful, int displayedCardCount) {
		
		if (isRefresh) {
			endTimeEventRefresh();
		}
		
		endTimeEventDashboardLoad(isSuccessful, displayedCardCount);
	}

	/**
	 * This closes the "Session Started" event begun by startTimeEventLoginAndLoadDashboard.
	 */
	public static void endTimeEventLoginLoadDashboard(boolean isSuccessful) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("Successful", String.valueOf(isSuccessful));
		endTimeEvent_eventName("Session Started", hashMap);
	}
	
	public static void endTimeEvent_eventName(String event) {
		endTimedEvent(event);
	}
	
	public static void endTimeEvent_eventName(String event, HashMap<String, String> additionalParameters) {
		
		long endTime = System.currentTimeMillis();
		double endTimeInSeconds = endTime / 1000.0;
		
		String endTimeString = String.valueOf(endTimeInSeconds);
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("EndTime", endTimeString);
		// Caller parameters are added after EndTime, so a caller key "EndTime" overrides it.
		parameters.putAll(additionalParameters);

		ADCAnalyticsUtils.endTimedEvent(event, parameters);
	}
	
	// --------------------
	// Filter Features
	// --------------------
	
	public static void flurryApplyFilterSavedClips(boolean specificEvents, String timeFrameKey, Date startDate, Date endDate, String location, String eventOnly, Context context) {

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
		// The preference holds the time frame as a string, and a missing key defaults to "0". A
		// non-numeric stored value makes parseInt throw NumberFormatException.
		int timeFrameSelection = Integer.parseInt(settings.getString(timeFrameKey, Integer.toString(0)));

		// Saved clips pass caller dates with hasTimeLimit false. The image-sensor path passes null
		// dates with hasTimeLimit true, so the logged dates come only from the search parameters.
		flurryApplyFilter(specificEvents, timeFrameSelection, startDate, endDate, location, eventOnly, context, false);
	}
	
	public static void flurryApplyFilterImageSensor(boolean specificEvents, int timeFrameSelection, String location, String eventOnly, Context context) {
		flurryApplyFilter(specificEvents, timeFrameSelection, null, null, location, eventOnly, context, true);
	}
	
	private static void flurryApplyFilter(boolean specificEvents, int timeFrameSelection, Date startDate, Date endDate, String location, String eventOnly, Context context, boolean hasTimeLimit) {
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss zzz");
		
		EventHistorySearchParameters searchParameters = EventHistorySearchParameters.getEventHistorySearchParameters(timeFrameSelection, startDate, endDate, hasTimeLimit);

		String showFilterValue = "";

		// Values 0 to 5 each look up the description for the same index. Any other value, such as
		// 6 or -1, is labelled "Date Range".
		switch(timeFrameSelection) {
		case 0:
			showFilterValue = context.getString (TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(0));
			break;
		case 1:
			showFilterValue = context.getString (TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(1));
			break;
		case 2:
			showFilterValue = context.getString (TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(2));
			break;
		case 3:
			showFilterValue = context.getString (TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(3));
			break;
		case 4:
			showFilterValue = context.getString (TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(4));
			break;
		case 5:
			showFilterValue = context.getString (TimeFrameFilterEnum.getTimeFrameFilterDescriptionResId(5));
			break;
		default:
			showFilterValue = "Date Range";
			break;
		}
		
		Date specifiedStartDate = searchParameters.getStartDate();
		// The literal "Null" is logged when the search parameters carry no date.
		String specifiedStartDateValue = "Null";
		
		if (specifiedStartDate != null) specifiedStartDateValue = formatter.format(specifiedStartDate);
		
		Date specifiedEndDate = searchParameters.getEndDate();
		String specifiedEndDateValue = "Null";
		
		if (specifiedEndDate != null) specifiedEndDateValue = formatter.format(specifiedEndDate);
		
		HashMap<String, String> parameters = new HashMap<String, String>();
		
		parameters.put("Show Filter", showFilterValue);
		parameters.put("Specified Start Date", specifiedStartDateValue);
		parameters.put("Specified End Date", specifiedEndDateValue);
		// The caller chooses this key, and its value is the capitalised true/false string.
		parameters.put(eventOnly, trueFalseString(specificEvents));
		
		// The location argument becomes the Feature, while the location is fixed to "Filter
		// Screen" and the event to "Apply Filter".
		feature(location, "Filter Screen", "Apply Filter", parameters);
	}

	public static String stringForSceneType(int sceneType) {

		String sceneTypeString;

		// Only 1 to 4 have names, and every other value, including 0, is logged as "Custom".
		switch (sceneType) {
			case 1:
				sceneTypeString = "Home";
				break;

			case 2:
				sceneTypeString = "Away";
				break;

			case 3:
				sceneTypeString = "Sleep";
				break;

			case 4:
				sceneTypeString = "Wake Up";
				break;

			default:
				sceneTypeString = "Custom";
		}

		return sceneTypeString;
	}

	public static void logSceneAnalytics(int sceneType, String location, String event) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("Scene", stringForSceneType(sceneType));
		// Scene events use the Feature "Scenes", with the scene name added as an extra.
		ADCAnalyticsUtilsActions.feature("Scenes", location, event, params);
	}

	// --------------------
	// Video Local MJPEG Connection Features
	// --------------------

	public static void logVideoMjpegLocalConnection(String prevConnectionTypeFromCache){

		// The key records the previous connection type before the local MJPEG connection.
		String prevConnectionTypeKey = "PriorConnectionTypeToLocalMJPEG";
		logVideoLocalConnection(prevConnectionTypeKey, prevConnectionTypeFromCache);

	}

	// --------------------------
	// Video Local Direct RTSP Connection Features
	// --------------------------

	public static void logVideoRtspDirectConnection(String prevConnectionTypeFromCache){

		// The key records the previous connection type before the direct RTSP connection.
		String prevConnectionTypeKey = "PriorConnectionTypeToDirectRTSP";
		logVideoLocalConnection(prevConnectionTypeKey, prevConnectionTypeFromCache);

	}

	private static void logVideoLocalConnection(String prevConnectionTypeKey, String prevConnectionTypeFromCache){

		HashMap<String, String> hashMap = new HashMap<String,String>();
		hashMap.put(prevConnectionTypeKey, prevConnectionTypeFromCache);
		// MJPEG and RTSP both log the same event, and only the key naming the prior connection
		// type differs.
		feature("Video", "Video Stream", "Local Connection Established", hashMap);
	}

	public static void logDirectConnectionResultFor2waSvr(String directConnectionResult) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("DirectConnectionResultType", directConnectionResult);
		feature("Video", "Video Stream", "Direct Connection Result 2WA/SVR", hashMap);
	}

	// ----------------------
	// Enhance/Unenhance Feature
	// ----------------------

	public static void trackEnhanceUnenhanceFeature(String enhanceType) {
		// The enhance type is used as the event name itself.
		feature("Enhance", "Video Stream", enhanceType);
	}

	// ----------------------
	// Pan Tilt Preset Feature
	// ----------------------

	public static void trackPanTiltPresetFeature(String panTiltPresetScenario) {
		// The scenario string is used as the event name.
		feature("Pan Tilt Preset", "Video Stream", panTiltPresetScenario);
	}

	public static void trackStreamStart(String featureName, String location) {
		String eventName = "Start Streaming";
		feature(featureName, location, eventName);
	}

	public static void trackVideoClipFeature(String location) {
		feature("Video Clip", location, "Play Saved Video");
	}

	public static void trackDownloadOrShareFeature(String downloadOrShare) {
		feature("Download or Share", "Feature Screen", downloadOrShare);
	}

	public static void trackSwipeVideoDoorbell(String location) {
		feature("Doorbell", location, "Swipe Video");
	}
}
