package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.businessobject.PermissionsManager;
import com.lorvirio.alarmmobile.android.database.SessionInfoAdapter;
import com.lorvirio.alarmmobile.android.feature.notifications.util.PushNotificationSoundUtil;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.listener.UpdateRingtoneSettingsRequestListener;
import com.lorvirio.alarmmobile.android.feature.notifications.webservice.request.UpdateRingtoneSettingsRequest;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.FCMPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.regex.Pattern;

/**
 * Lists notification sounds for the picker, maps stored sound choices to display labels, stores
 * selections in SessionInfoAdapter and sends them to the server.
 */
public class AlarmRingtoneManager {

	private AlarmApplication alarmApplication;
	private RingtoneManager ringtoneManager;
	private Resources resources;
	
	/**
	 * Array of the ringtones available on the phone.
	 */
	private PushRingtone[] ringtones;

	public AlarmRingtoneManager(AlarmApplication alarmApplication, Context context) {
		this.alarmApplication = alarmApplication;
		this.ringtoneManager = new RingtoneManager(context);
		// Restricts the cursor, positions and lookups below to notification sounds.
		this.ringtoneManager.setType(RingtoneManager.TYPE_NOTIFICATION);
		this.resources = context.getResources();
	}

	/**
	 * Array of ringtones available on the phone including ring types, vibrate, and silent.
	 */
	public PushRingtone[] getListOfRingtonesByType(int alarmSoundCategory) {
		// The ringtones are lazily cached until a request is made for ringtones of any type.
		if (ringtones == null) {
			// Loaded once per instance, so sounds added to the device later do not appear until a
			// new manager is created.
			loadRingtones();
		}

		int pushSoundCheckboxCount;

		PushRingtone [] pushRingtones;
		int arrayOffset;
		// Categories 0 and 2 put three fixed choices ahead of the device sounds, and 1 also adds
		// the siren. Any other value gets device sounds only. With 10 device sounds, category 1
		// returns 14 entries, with the device sounds at indexes 4 to 13.
		switch(alarmSoundCategory) {
			// Silent alarms and non alarm events
			case 0:
			case 2:
				pushSoundCheckboxCount = 3;
				arrayOffset = pushSoundCheckboxCount;
				pushRingtones = new PushRingtone[ringtones.length + pushSoundCheckboxCount];
				pushRingtones[0] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_RINGTONE, resources.getString(R.string.push_sounds_default), null);
				pushRingtones[1] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_VIBRATE, resources.getString(R.string.push_sounds_vibrate), null);
				pushRingtones[2] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_SILENT, resources.getString(R.string.push_sounds_silent), null);
				break;
			// Alarms, which also offer the siren
			case 1:
				pushSoundCheckboxCount = 4;
				arrayOffset = pushSoundCheckboxCount;
				pushRingtones = new PushRingtone[ringtones.length + pushSoundCheckboxCount];
				pushRingtones[0] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_RINGTONE, resources.getString(R.string.push_sounds_default), null);
				pushRingtones[1] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_VIBRATE, resources.getString(R.string.push_sounds_vibrate), null);
				pushRingtones[2] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_SILENT, resources.getString(R.string.push_sounds_silent), null);
				pushRingtones[3] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_SIREN, resources.getString(R.string.push_sounds_siren), PushNotificationSoundUtil.getAlarmSoundUri(alarmApplication.getContext()));
				break;
			default:
				arrayOffset = 0;
				pushRingtones = new PushRingtone[ringtones.length];
				break;
		}

		// arrayOffset must equal the fixed-entry count: a smaller offset overwrites fixed entries
		// and a larger one overruns the array. The array is new on each call, but its device
		// entries are the cached objects.
		System.arraycopy(this.ringtones, 0, pushRingtones, arrayOffset, ringtones.length);

		return pushRingtones;
	}

	private void loadRingtones() {
		Cursor cursor = ringtoneManager.getCursor();
		// With no rows the loop below is skipped and the array stays empty.
		cursor.moveToFirst();

		Pattern digitsAtEndOfStringPattern = Pattern.compile("/[0-9]+$");
		int i = 0;
		// Sized from the row count, so i stays in bounds while the loop visits each row once.
		ringtones = new PushRingtone[cursor.getCount()];
		while (!cursor.isAfterLast()) {
			String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
			String uri = cursor.getString(RingtoneManager.URI_COLUMN_INDEX);
			String id = cursor.getString(RingtoneManager.ID_COLUMN_INDEX);

			if (!digitsAtEndOfStringPattern.matcher(uri).find()) {
				uri = uri + ("/" + id);
			}

			ringtones[i++] = new PushRingtone(PushRingtoneCategoryEnum.TYPE_RINGTONE, title, Uri.parse(uri));
			cursor.moveToNext();
		}
	}

	/**
	 * Queries the RingtoneManager for the description of a chosen ringtone.
	 * 
	 * @param ringtoneType
	 *            The PushRingtoneCategoryEnum of the ringtone to be queried.
	 * 
	 * @param uriString
	 *            The Uri as a string of the ringtone in content provider in the case of an actual ringtone. Should be null if the ringtone is not of type
	 *            PushRingtoneCategoryEnum.TYPE_RINGTONE
	 * 
	 * @return The string associated with the ringtone for display purposes.
	 */
	public String getRingtoneDescription(PushRingtoneCategoryEnum ringtoneType, String uriString) {
		// A null ringtoneType throws NullPointerException here.
		switch (ringtoneType) {
		case TYPE_RINGTONE:
		// Unknown types are treated as ringtones.
		default:
			if (!StringUtils.isNullOrEmpty(uriString)) {
				Uri ringtoneUri = Uri.parse(uriString);
				int ringtonePosition = ringtoneManager.getRingtonePosition(ringtoneUri);

				// Look up the ringtone in the ringtone manager.
				Ringtone ringtone = ringtoneManager.getRingtone(ringtonePosition);

				// A URI not found in the notification list is logged and falls back to the default
				// label.
				if (ringtone != null) {
					return ringtone.getTitle(alarmApplication.getContext());
				} else {
					AlarmLogger.e("Error getting ringtone from uri: " + uriString);
				}
			}
			
			// Also reached for a null or empty URI, which means the default sound.
			return resources.getString(R.string.push_sounds_default);

		case TYPE_VIBRATE:
			return resources.getString(R.string.push_sounds_vibrate);
		case TYPE_SILENT:
			return resources.getString(R.string.push_sounds_silent);
		case TYPE_SIREN:
			return resources.getString(R.string.push_sounds_siren);
		}
	}

	/**
	 * Queries the RingtoneManager for the position of a chosen ringtone.
	 * 
	 * @param ringtoneUri
	 *            The Uri of the ringtone to be queried.
	 * 
	 * @return The position of the ringtone in the RingtoneManager.
	 */
	public int getRingtonePosition(Uri ringtoneUri) {
		// Position within this manager's notification-sound list.
		return ringtoneManager.getRingtonePosition(ringtoneUri);
	}
	
	/**
	 * Updates the alarm ringtone settings on the device.
	 * 
	 * @param pushRingtone
	 *            Ringtone object indicating option and uri string.
	 */
	public void setAlarmRingtoneSettings(PushRingtone pushRingtone) {
		// Option and URI are stored as a pair; the URI is expected to be null for non-ringtone
		// options.
		alarmApplication.getSessionInfoAdapter().setAlarmSoundOption(pushRingtone.getType());
		alarmApplication.getSessionInfoAdapter().setAlarmSoundUri(pushRingtone.getUriString());
	}
	
	/**
	 * Updates the silent alarm ringtone settings on the device.
	 * 
	 * @param pushRingtone
	 *            Ringtone object indicating option and uri string.
	 */
	public void setSilentAlarmRingtoneSettings(PushRingtone pushRingtone) {
		alarmApplication.getSessionInfoAdapter().setSilentAlarmSoundOption(pushRingtone.getType());
		alarmApplication.getSessionInfoAdapter().setSilentAlarmSoundUri(pushRingtone.getUriString());
	}
	
	/**
	 * Updates the non alarm ringtone settings on the device.
	 * 
	 * @param pushRingtone
	 *            Ringtone object indicating option and uri string.
	 */
	public void setNonAlarmRingtoneSettings(PushRingtone pushRingtone) {
		alarmApplication.getSessionInfoAdapter().setNonAlarmSoundOption(pushRingtone.getType());
		alarmApplication.getSessionInfoAdapter().setNonAlarmSoundUri(pushRingtone.getUriString());
	}
	
	/**
	 * Get the app specific ID representing a user's notification sound option based on their selection in the ringtone picker and the default in the ringtone picker.
	 * 
	 * @param defaultRingtoneType
	 *            Default Ringtone Type
	 * @param selectedRingtoneType
	 *            Selected Ringtone Type
	 * @param uriString
	 *            The Uri as a string of the ringtone in content provider in the case of an actual ringtone
	 * 
	 * @return USE_DEFAULT_SETTING if the selection matches the default, USER_SELECTED otherwise
	 */
	public static ClientCustomPushSoundTypeEnum getRingtoneType(PushRingtoneCategoryEnum defaultRingtoneType, PushRingtoneCategoryEnum selectedRingtoneType, String uriString) {
		// A type that differs from the default is always a user choice. With a ringtone default, a
		// non-empty URI marks a specific sound. So ringtone default, ringtone selected and no URI
		// gives USE_DEFAULT_SETTING, and the same with a URI gives USER_SELECTED. A silent default
		// with silent selected ignores the URI.
		if ((selectedRingtoneType != defaultRingtoneType) || ((defaultRingtoneType == PushRingtoneCategoryEnum.TYPE_RINGTONE) && !StringUtils.isNullOrEmpty(uriString))) {
			// For non default settings, return USER_SELECTED
			return ClientCustomPushSoundTypeEnum.USER_SELECTED;
		} else {
			// For default, return USE_DEFAULT_SETTING
			return ClientCustomPushSoundTypeEnum.USE_DEFAULT_SETTING;
		}
	}
	
	/**
	 * Checks to see if ringtone settings are registered with the NOC.
	 * On the dashboard screen, if the settings are not registered, it sends the current push sound settings to the NOC.
	 */
	public void updateRingtoneSettingsOnDashboardStart() {
		// Check to see if the ringtone settings are registered with the NOC or not
		boolean isRingtonePreferencesSyncedWithServer = alarmApplication.getSessionInfoAdapter().hasRegisteredRingtoneSettings();
		// Sends only while the settings are not yet registered.
		if (!isRingtonePreferencesSyncedWithServer) {
			// If not registered with NOC, then send the device push sound settings to the NOC
			updateRingtoneSettings();
		}
	}
	
	/**
	 * Send the user's push notification settings for notification sounds.
	 * Selections in the ringtone picker can override the server side defaults for notification sounds.
	 */
	public void updateRingtoneSettings() {
		// Check for permission to edit the notifications settings
		PermissionsManager permissionsManager = alarmApplication.getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager();
		// Without permission to edit device notification settings, nothing is sent.
		if (new FCMPermissionsChecker().canEditDeviceNotificationSettings(permissionsManager)) {
			// Get the ringtone preferences
			SessionInfoAdapter sessionInfoAdapter = alarmApplication.getSessionInfoAdapter();
			
			// Set default values
			String alarmSoundString = "";
			// The alarm and silent alarm fields stay empty and NOT_SET unless the
			// SENDS_SECURITY_EVENTS_TO_THE_NOC write permission (which shows the alarm rows of the
			// push sound settings) is present; the non-alarm sound is
			// always sent. Silent alarms are compared against a silent default, the others against
			// a ringtone default.
			ClientCustomPushSoundTypeEnum alarmSoundId = ClientCustomPushSoundTypeEnum.NOT_SET;
			String silentAlarmSoundString = "";
			ClientCustomPushSoundTypeEnum silentAlarmSoundId = ClientCustomPushSoundTypeEnum.NOT_SET;
			
			// Get the non alarm sound on the device
			String nonAlarmSoundString = getRingtoneDescription(sessionInfoAdapter.getNonAlarmSoundOption(),
					sessionInfoAdapter.getNonAlarmSoundUri());
			
			// Determine the device non alarm sound option to send to the server
			ClientCustomPushSoundTypeEnum nonAlarmSoundId = this.getRingtoneType(
					PushRingtoneCategoryEnum.TYPE_RINGTONE, 
					sessionInfoAdapter.getNonAlarmSoundOption(),
					sessionInfoAdapter.getNonAlarmSoundUri());
			
			// Send the alarm sound options based on permissions
			if(permissionsManager.hasWritePermissions(PermissionEnum.SENDS_SECURITY_EVENTS_TO_THE_NOC)) {
				// Get the device alarm sound string
				alarmSoundString = getRingtoneDescription(
						sessionInfoAdapter.getAlarmSoundOption(),
						sessionInfoAdapter.getAlarmSoundUri());
				// Determine the device alarm sound option to send to the server
				alarmSoundId = this.getRingtoneType(
						PushRingtoneCategoryEnum.TYPE_RINGTONE, 
						sessionInfoAdapter.getAlarmSoundOption(),
						sessionInfoAdapter.getAlarmSoundUri());
				
				// Get the device silent alarm sound string 
				silentAlarmSoundString = getRingtoneDescription(
						sessionInfoAdapter.getSilentAlarmSoundOption(),
						sessionInfoAdapter.getSilentAlarmSoundUri());
				// Determine the device silent alarm sound option to send to the server
				silentAlarmSoundId = this.getRingtoneType(
						PushRingtoneCategoryEnum.TYPE_SILENT, 
						sessionInfoAdapter.getSilentAlarmSoundOption(),
						sessionInfoAdapter.getSilentAlarmSoundUri());
			}

			// Create the request
			UpdateRingtoneSettingsRequest request = new UpdateRingtoneSettingsRequest(
					alarmApplication.getSelectedCustomerId(),
					alarmSoundString, alarmSoundId,
					silentAlarmSoundString, silentAlarmSoundId,
					nonAlarmSoundString, nonAlarmSoundId);
			
			// The request is queued, not sent here; its listener handles the reply.
			request.setListener(new UpdateRingtoneSettingsRequestListener(request, alarmApplication));
			alarmApplication.getRequestProcessor().queueRequest(request);
		}
	}
}
