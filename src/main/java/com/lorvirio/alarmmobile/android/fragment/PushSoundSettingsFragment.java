/*
 * Builds a list of push notification sound rows for alarm, silent alarm and non-alarm events, each
 * showing its current sound and reacting to taps. Which rows appear depends on the security-event
 * write permission and on whether the push manager allows viewing and changing device notification
 * settings. On versions that need notification channels, a tap opens the system settings for that
 * channel. Otherwise a tap asks for storage read permission, then shows a single-choice dialog of
 * sounds whose result comes back through onDialogFinished. The chosen sound is stored through the
 * ringtone manager, previewed, logged to analytics and written back into the matching row, while
 * the sound type being edited is kept in a field that survives the permission request and fragment
 * recreation.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.database.SessionInfoAdapter;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.AlarmRingtoneManager;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtone;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.util.NotificationChannelHelper;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.FCMPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.PushNotificationManager;
import com.lorvirio.alarmmobile.android.util.VersionUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Push Sound Settings
 */
public class PushSoundSettingsFragment extends AlarmFragment
{
    /**
     * Container that receives each row's view, each followed by a divider.
     */
    private LinearLayout mPushSettingsOptionsLayout;
    /**
     * Rows in the order they were added: alarm and silent alarm first when the write permission is
     * held, then non-alarm. updateStatusItemList relies on this order to find rows by index.
     */
    private ArrayList<PushSettingsViewItem> mPushSettingsItems;
    /**
     * Shown instead of the list when device notification settings cannot be viewed.
     */
    private TextView mNoPushSoundPermissionsTextView;

    /**
     * Sound type being edited (0 non-alarm, 1 alarm, 2 silent alarm). It is remembered while the
     * storage permission request is in flight and saved across recreation.
     */
    private int mSelectedPushSoundType;
    /**
     * Set when the permission is granted on API 23, so that onResume opens the dialog later. It is
     * cleared once the dialog has been opened.
     */
    private boolean permissionResultReturned;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restores the sound type saved in onSaveInstanceState under the same key, so a permission
        // result arriving after recreation still edits the right option.
        if (savedInstanceState != null)
        {
            mSelectedPushSoundType = savedInstanceState.getInt("SELECTED_PUSH_SOUND_TYPE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.push_sound_settings_fragment, container, false);

        mPushSettingsOptionsLayout = view.findViewById(R.id.push_settings_option_list);
        mNoPushSoundPermissionsTextView = view.findViewById(R.id.no_push_sound_permissions_text_view);

        // Created afresh on each view creation, so rows built for a previous view are not carried
        // into the new layout.
        mPushSettingsItems = new ArrayList<PushSettingsViewItem>();

        // Without permission to view device notification settings, no rows are built and only the
        // explanatory text is shown.
        if (getPushManager().canViewDeviceNotificationSettings())
        {
            setStatusItemList();
        } else
        {
            mNoPushSoundPermissionsTextView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Request code 1 is the code createSoundOptionDialog gives the sound picker, so only
            // that dialog's results land here. Result code 1 is the only outcome acted on.
            case 1:
                if (resultCode == 1)
                {
                    final Bundle optionalArgs = data.getBundleExtra("extra_args");
                    // The sound type travels with the dialog in its extra args, so this handler
                    // does not depend on the field set before the dialog opened.
                    final int soundOptionToUpdate = optionalArgs.getInt("sound_type");
                    final int newOptionIndex = data.getIntExtra("selected_single_choice_item", 0);
                    // The chosen index is resolved against the list built by the same call with
                    // the same sound type as the dialog's labels, so entry 3 in the dialog maps to
                    // options[3].
                    final PushRingtone[] options = getRingtoneManager().getListOfRingtonesByType(soundOptionToUpdate);
                    final PushRingtone newRingtoneSetting = options[newOptionIndex];

                    updateSoundOption(soundOptionToUpdate, newRingtoneSetting);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new FCMPermissionsChecker();
    }

    private void setStatusItemList()
    {

        final SessionInfoAdapter sessionInfoAdapter = getApplicationInstance().getSessionInfoAdapter();

        NotificationManager notificationManager = (NotificationManager)getAlarmApplication().getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // The alarm and silent alarm rows need write permission for sending security events. They
        // are added before the non-alarm row, so they occupy indices 0 and 1.
        if (getSelectedPermissionsManager().hasWritePermissions(PermissionEnum.SENDS_SECURITY_EVENTS_TO_THE_NOC))
        {
            //alarm alert option
            PushRingtoneCategoryEnum alarmSoundOption = sessionInfoAdapter.getAlarmSoundOption();
            String alarmSoundUri = sessionInfoAdapter.getAlarmSoundUri();
            String alarmSoundDescription = getRingtoneManager().getRingtoneDescription(alarmSoundOption, alarmSoundUri);

            // Type code 1 marks the alarm row; the click handler hands it to the permission and
            // dialog flow.
            PushSettingsViewItem alarmEventItem = getPushSettingsViewItem(null, getString(R.string.push_settings_alarm_sounds),
                    alarmSoundDescription, 1, notificationManager, "ALARM_NOTIFICATION_CHANNEL_1");

            mPushSettingsItems.add(alarmEventItem);

            //silent alert option
            String silentAlarmSoundUri = sessionInfoAdapter.getSilentAlarmSoundUri();
            PushRingtoneCategoryEnum silentAlarmSoundOption = sessionInfoAdapter.getSilentAlarmSoundOption();
            String silentSoundDescription = getRingtoneManager().getRingtoneDescription(silentAlarmSoundOption, silentAlarmSoundUri);

            PushSettingsViewItem silentAlarmItem = getPushSettingsViewItem(silentAlarmSoundUri, getString(R.string.push_settings_silent_alarm_sounds),
                    silentSoundDescription, 2, notificationManager, "SILENT_NOTIFICATION_CHANNEL_ID");
            mPushSettingsItems.add(silentAlarmItem);
        }

        // The non-alarm row depends only on being allowed to change device notification settings.
        // Without the write permission it becomes the sole row, at index 0.
        if (getPushManager().canChangeDeviceNotificationSettings())
        {
            String nonAlarmSoundUri = sessionInfoAdapter.getNonAlarmSoundUri();
            PushRingtoneCategoryEnum nonAlarmSoundOption = sessionInfoAdapter.getNonAlarmSoundOption();
            String description = getRingtoneManager().getRingtoneDescription(nonAlarmSoundOption, nonAlarmSoundUri);

            PushSettingsViewItem item = getPushSettingsViewItem(nonAlarmSoundUri, getString(R.string.push_settings_non_alarm_sounds),
                    description, 0, notificationManager, "NORMAL_NOTIFICATION_CHANNEL_ID");
            mPushSettingsItems.add(item);
        }

        // Every row, including the last, is followed by a divider.
        for (PushSettingsViewItem pushSettingsViewItem : mPushSettingsItems)
        {
            mPushSettingsOptionsLayout.addView(pushSettingsViewItem.getRow());
            mPushSettingsOptionsLayout.addView(createDivider());
        }
    }

    /**
     * Opens the sound picker straight away when storage can be read. Otherwise it stores the type
     * and asks for the permission under request code 65, the code onRequestPermissionsResult
     * checks.
     */
    private void requestPermissionAndCreateRingtoneDialog(int soundOptionToUpdate)
    {
        // Reading external storage is required before listing the available sounds
        if (hasSystemPermission(Manifest.permission.READ_EXTERNAL_STORAGE))
        {
            createRingtoneDialog(soundOptionToUpdate);
        } else
        {
            // Stored before the request because the result callback receives only the request code
            // and grants, not the sound type.
            mSelectedPushSoundType = soundOptionToUpdate;
            requestPermission(65, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    /**
     * Maps a sound type to its stored category, title, uri and ringtone offset: non-alarm and
     * silent alarm use offset 3, alarm uses 4. Any other type opens nothing.
     */
    private void createRingtoneDialog(int soundOptionToUpdate)
    {
        final SessionInfoAdapter sessionInfoAdapter = getApplicationInstance().getSessionInfoAdapter();
        switch (soundOptionToUpdate)
        {
            case 0:
                showDialog(sessionInfoAdapter.getNonAlarmSoundOption(), R.string.push_settings_non_alarm_sounds, soundOptionToUpdate, sessionInfoAdapter.getNonAlarmSoundUri(), 3);
                break;
            case 1:
                showDialog(sessionInfoAdapter.getAlarmSoundOption(), R.string.push_settings_alarm_sounds, soundOptionToUpdate, sessionInfoAdapter.getAlarmSoundUri(), 4);
                break;
            case 2:
                showDialog(sessionInfoAdapter.getSilentAlarmSoundOption(), R.string.push_settings_silent_alarm_sounds, soundOptionToUpdate, sessionInfoAdapter.getSilentAlarmSoundUri(), 3);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Written before the superclass call, under the key that onCreate reads back.
        outState.putInt("SELECTED_PUSH_SOUND_TYPE", mSelectedPushSoundType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This is the API 23 path for opening the dialog after a grant. The flag is cleared so
        // later resumes do not reopen it.
        if (permissionResultReturned)
        {
            createRingtoneDialog(mSelectedPushSoundType);
            permissionResultReturned = false;
        }
    }

    @Override
    public boolean showHistory()
    {
        return false;
    }

    @Override
    public boolean showBackArrow()
    {
        return true;
    }

    @Override
    public boolean handleBackArrow()
    {
        finishFragment();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Nothing opens for another request code or for an empty or refused result.
        if (requestCode != 65 || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
        {
            return;
        }
        // On API 23 the dialog is deferred until the fragment resumes
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M)
        {
            permissionResultReturned = true;
        } else
        {
            createRingtoneDialog(mSelectedPushSoundType);
        }
    }

    /**
     * Works out which entry the picker preselects from the stored category, then builds and shows
     * the dialog for that sound type.
     */
    private void showDialog(PushRingtoneCategoryEnum selectedOption,
                            int title,
                            int soundOptionToUpdate,
                            String soundUri,
                            int ringtoneOptionOffset)
    {
        int defaultPosition = 0;

        switch (selectedOption)
        {
            case TYPE_RINGTONE:
                int uriRingtonePosition = 0;
                if (soundUri != null)
                {
                    final Uri uri = Uri.parse(soundUri);
                    // Position of the stored uri within the ringtone manager's list of ringtones.
                    uriRingtonePosition = getRingtoneManager().getRingtonePosition(uri);
                } else
                {
                    // With no stored uri the offset is cancelled out below, so index 0 is
                    // preselected.
                    uriRingtonePosition = -ringtoneOptionOffset;
                }

                // Shifts the ringtone position by the offset for this sound type. An alarm
                // ringtone at position 2 with offset 4 preselects index 6, while a null uri gives
                // -4 + 4 = 0.
                defaultPosition = uriRingtonePosition + ringtoneOptionOffset;

                break;
            // Non-ringtone categories use fixed indices: vibrate 1, silent 2, siren 3.
            case TYPE_VIBRATE:
                defaultPosition = 1;
                break;
            case TYPE_SIREN:
                defaultPosition = 3;
                break;
            case TYPE_SILENT:
                defaultPosition = 2;
                break;
        }

        final PushRingtone[] soundOptions = getRingtoneManager().getListOfRingtonesByType(soundOptionToUpdate);
        final AlarmDialogFragmentNew dialog = createSoundOptionDialog(title,
                                                                      soundOptions,
                                                                      defaultPosition,
                                                                      soundOptionToUpdate);
        showFragmentDialog(dialog);
    }

    /**
     * Rewrites the current-setting text of the existing rows from the stored settings instead of
     * rebuilding the layout. Row indices follow the order in which setStatusItemList added them.
     */
    private void updateStatusItemList()
    {
        final SessionInfoAdapter sessionInfoAdapter = getApplicationInstance().getSessionInfoAdapter();

        // Same permission check as when the rows were built, so the indices line up with that
        // list.
        if (getSelectedPermissionsManager().hasWritePermissions(PermissionEnum.SENDS_SECURITY_EVENTS_TO_THE_NOC))
        {
            PushSettingsViewItem alarmEventItem = mPushSettingsItems.get(0); //Notify when an alarm event occurs
            alarmEventItem.setCurrentSetting(getRingtoneManager().getRingtoneDescription(
                    sessionInfoAdapter.getAlarmSoundOption(),
                    sessionInfoAdapter.getAlarmSoundUri()));

            PushSettingsViewItem silentAlarmItem = mPushSettingsItems.get(1);
            silentAlarmItem.setCurrentSetting(getRingtoneManager().getRingtoneDescription(
                    sessionInfoAdapter.getSilentAlarmSoundOption(),
                    sessionInfoAdapter.getSilentAlarmSoundUri()));

            // The non-alarm row follows the alarm rows only with the change permission.
            if (mPushSettingsItems.size() > 2)
            {
                PushSettingsViewItem nonAlarmEventItem = mPushSettingsItems.get(2);
                nonAlarmEventItem.setCurrentSetting(getRingtoneManager().getRingtoneDescription(
                        sessionInfoAdapter.getNonAlarmSoundOption(),
                        sessionInfoAdapter.getNonAlarmSoundUri()));
            }
        } else
        {
            // Without the write permission only the non-alarm row could have been added, so it
            // sits at index 0.
            PushSettingsViewItem alarmEventItem = mPushSettingsItems.get(0);
            alarmEventItem.setCurrentSetting(getRingtoneManager().getRingtoneDescription(
                    sessionInfoAdapter.getNonAlarmSoundOption(),
                    sessionInfoAdapter.getNonAlarmSoundUri()));
        }
    }

    /**
     * Turns the sound options into their display names in the same order, so a dialog index maps
     * straight back to an option. The dialog is built with request code 1 and the sound type in
     * its extra args, both read back in onDialogFinished.
     */
    private AlarmDialogFragmentNew createSoundOptionDialog(int title, PushRingtone[] options, int defaultOption, int soundOption)
    {
        String[] strOptions = new String[options.length];

        for (int i = 0; i < strOptions.length; i++)
        {
            strOptions[i] = options[i].getName();
        }

        final Bundle optionalArgs = new Bundle();
        optionalArgs.putInt("sound_type", soundOption);

        final AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this, 1)
                .title(title)
                .singleChoiceItems(strOptions)
                .setSelectedSingleChoiceItem(defaultOption)
                .positiveButton(R.string.okay)
                .negativeButton(R.string.cancel)
                .extraArgs(optionalArgs);

        return builder.build();
    }

    private void updateSoundOption(int optionToUpdate, PushRingtone newRingtoneSetting)
    {
        // The default label covers type 1; the other two cases overwrite it for the analytics
        // event.
        String ringtoneMode = "Alarm";

        // Apply the users requested ringtone settings
        switch (optionToUpdate)
        {
            // Stores the choice for the matching type. An unknown type stores nothing but still
            // previews and logs.
            case 0:
                getRingtoneManager().setNonAlarmRingtoneSettings(newRingtoneSetting);
                ringtoneMode = "Non-Alarm";
                break;
            case 1:
                getRingtoneManager().setAlarmRingtoneSettings(newRingtoneSetting);
                break;
            case 2:
                getRingtoneManager().setSilentAlarmRingtoneSettings(newRingtoneSetting);
                ringtoneMode = "Silent";
                break;
        }

        // Preview the ringtone to the user
        switch (newRingtoneSetting.getType())
        {
            // Siren and ringtone choices are both previewed as sounds. Vibrate gets a short
            // vibration, and any other category, such as silent, gives no preview.
            case TYPE_RINGTONE:
            case TYPE_SIREN:

                // If the ringtone has no uri it is the default notification sound
                final Uri uri = newRingtoneSetting.getUri() == null
                        ? RingtoneManager.getActualDefaultRingtoneUri(getAlarmActivity().getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION)
                        : newRingtoneSetting.getUri();

                final Ringtone r = RingtoneManager.getRingtone(getAlarmActivity().getApplicationContext(), uri);

                // Ensure the sound we are playing is either the siren, or one of the valid system ringtones
                final boolean isSirenType = newRingtoneSetting.getType() == PushRingtoneCategoryEnum.TYPE_SIREN;
                // A sound plays only when a ringtone could be resolved and it is either the siren
                // or found in the ringtone manager's list (position not -1). Otherwise the uri is
                // logged as an error.
                if (r != null && (isSirenType || getRingtoneManager().getRingtonePosition(uri) != -1))
                {
                    r.play();
                } else
                {
                    AlarmLogger.e("Attempted to play invalid ringtone from uri: " + uri);
                }
                break;
            case TYPE_VIBRATE:
                final Vibrator vibrator = (Vibrator)getAlarmActivity().getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 500 milliseconds as a preview.
                vibrator.vibrate(500);
                break;
            default:
                break;
        }

        // The analytics event records which of the three sound types changed.
        final HashMap<String, String> analyticsActionParams = new HashMap<String, String>();
        analyticsActionParams.put("Alarm Event Type", ringtoneMode);

        ADCAnalyticsUtilsActions.feature("Ringtone", "Ringtone Settings", "Set Custom Ringtone", analyticsActionParams);

        // Row texts are refreshed only after the new setting is stored, so they show its
        // description.
        updateStatusItemList();

        // Called last, after the setting for this type has been stored.
        getRingtoneManager().updateRingtoneSettings();
    }

    private AlarmRingtoneManager getRingtoneManager()
    {
        return getApplicationInstance().getAlarmRingtoneManager();
    }

    private PushNotificationManager getPushManager()
    {
        return getApplicationInstance().getPushManager();
    }

    /**
     * Builds one row and decides what tapping it does. On versions that require notification
     * channels, the channel for the given id is created if needed, the row shows no
     * current-setting text and a tap opens the system settings for that channel. On older versions
     * the row shows the sound description and a tap starts the permission and picker flow for the
     * given type.
     */
    private PushSettingsViewItem getPushSettingsViewItem(String soundUri,
                                                         String eventDescription,
                                                         String soundDescription,
                                                         final int pushSoundTypeEnum,
                                                         NotificationManager notificationManager,
                                                         String notificationChannelId)
    {
        String description;
        View.OnClickListener clickListener;
        if (VersionUtils.versionRequiresNotificationChannels())
        {
            NotificationChannelHelper nch = new NotificationChannelHelper();
            nch.createNotificationChannelIfNeeded(soundUri, getContext(), notificationManager, notificationChannelId);
            // The intent is built once here and reused on every tap of the row.
            final Intent toLaunchChannelSettings = nch.getNotificationChannelSettingsIntent(getAlarmApplication().getContext().getPackageName(), notificationChannelId);
            description = "";
            clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    startActivity(toLaunchChannelSettings);
                }
            };
        } else
        {
            description = soundDescription;
            clickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    requestPermissionAndCreateRingtoneDialog(pushSoundTypeEnum);
                }
            };
        }
        return new PushSettingsViewItem(eventDescription, description, clickListener);
    }

    /**
     * Wraps one inflated row holding a label for the event and a text for its current setting;
     * setCurrentSetting updates that text in place.
     */
    private class PushSettingsViewItem
    {
        private View mmRow;
        private TextView mmRowDesc;
        private TextView mmRowName;

        public PushSettingsViewItem(String settingDescription, String currentSetting, View.OnClickListener rowClickListener)
        {
            final LayoutInflater inflater = LayoutInflater.from(getAlarmActivity());
            // Inflated against the options layout for its layout parameters but not attached;
            // setStatusItemList adds it later.
            mmRow = inflater.inflate(R.layout.push_settings_item, mPushSettingsOptionsLayout, false);
            mmRowDesc = mmRow.findViewById(R.id.row_text);
            mmRowName = mmRow.findViewById(R.id.row_current_setting);

            mmRowDesc.setText(settingDescription);
            mmRowName.setText(currentSetting);

            // A null listener leaves the row without a click handler.
            if (rowClickListener != null)
            {
                mmRow.setOnClickListener(rowClickListener);
            }
        }

        public void setCurrentSetting(String setting)
        {
            mmRowName.setText(setting);
        }

        public View getRow()
        {
            return mmRow;
        }
    }
}
