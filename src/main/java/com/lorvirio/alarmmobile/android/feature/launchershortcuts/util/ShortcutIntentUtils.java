package com.lorvirio.alarmmobile.android.feature.launchershortcuts.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.GarageDoorShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.LockShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.OpenCloseDeviceShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.SecurityShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.ShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.VideoShortcutDetails;

/**
 * The intent of a launcher shortcut and back. A shortcut's intent may carry only plain values (the
 * launcher keeps them), so it names its screen (ACTIVITY_TO_LAUNCH: 2 security, 5 live video,
 * 6 garage doors, 7 locks, as a push tap does) and the details' fields; the sign-in screen hands
 * them on to the main screen, which rebuilds the details for the screen's arguments under
 * SHORTCUT_DETAILS.
 */
public final class ShortcutIntentUtils
{
    public static final int SCREEN_SECURITY = 2;

    public static final int SCREEN_LIVE_VIDEO = 5;

    public static final int SCREEN_GARAGE_DOORS = 6;

    public static final int SCREEN_LOCKS = 7;

    private static final String ACTIVITY_TO_LAUNCH = "ACTIVITY_TO_LAUNCH";

    private static final String SHORTCUT_ID = "SHORTCUT_ID";

    private static final String PARTITION_ID = "PARTITION_ID";

    private static final String COMMAND_TYPE = "COMMAND_TYPE";

    private static final String DEVICE_ID = "DEVICE_ID";

    private static final String DESIRED_STATE = "DESIRED_STATE";

    private static final String MAC_ADDRESS = "MAC_ADDRESS";

    private ShortcutIntentUtils()
    {
    }

    /**
     * The intent that starts the app (its sign-in screen) for the shortcut.
     */
    public static Intent createIntent(Context context, ShortcutDetails details)
    {
        Intent intent = new Intent(context, LoginActivity.class).setAction(Intent.ACTION_VIEW)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(SHORTCUT_ID, details.getShortcutId());
        if (details instanceof SecurityShortcutDetails)
        {
            intent.putExtra(ACTIVITY_TO_LAUNCH, SCREEN_SECURITY);
            intent.putExtra(PARTITION_ID, ((SecurityShortcutDetails) details).getPartitionId());
            intent.putExtra(COMMAND_TYPE, ((SecurityShortcutDetails) details).getCommandType());
        }
        else if (details instanceof OpenCloseDeviceShortcutDetails)
        {
            intent.putExtra(ACTIVITY_TO_LAUNCH, details instanceof LockShortcutDetails ? SCREEN_LOCKS : SCREEN_GARAGE_DOORS);
            intent.putExtra(DEVICE_ID, ((OpenCloseDeviceShortcutDetails) details).getOpenCloseDeviceId());
            intent.putExtra(DESIRED_STATE, ((OpenCloseDeviceShortcutDetails) details).getOpenCloseDeviceDesiredState());
        }
        else if (details instanceof VideoShortcutDetails)
        {
            intent.putExtra(ACTIVITY_TO_LAUNCH, SCREEN_LIVE_VIDEO);
            intent.putExtra(MAC_ADDRESS, ((VideoShortcutDetails) details).getMacAddress());
        }
        return intent;
    }

    /**
     * The arguments of the screen a shortcut's intent names, holding its details under
     * SHORTCUT_DETAILS; null when the intent comes from no shortcut.
     */
    public static Bundle getScreenArguments(Intent intent)
    {
        String shortcutId = intent.getStringExtra(SHORTCUT_ID);
        if (shortcutId == null)
        {
            return null;
        }
        ShortcutDetails details;
        switch (intent.getIntExtra(ACTIVITY_TO_LAUNCH, 0))
        {
            case SCREEN_SECURITY:
                details = new SecurityShortcutDetails(shortcutId, intent.getIntExtra(PARTITION_ID, -1),
                        intent.getIntExtra(COMMAND_TYPE, 0), null, null, null);
                break;
            case SCREEN_LOCKS:
                details = new LockShortcutDetails(shortcutId, intent.getIntExtra(DEVICE_ID, -1), intent.getIntExtra(DESIRED_STATE, -1));
                break;
            case SCREEN_GARAGE_DOORS:
                details = new GarageDoorShortcutDetails(shortcutId, intent.getIntExtra(DEVICE_ID, -1), intent.getIntExtra(DESIRED_STATE, -1));
                break;
            case SCREEN_LIVE_VIDEO:
                details = new VideoShortcutDetails(shortcutId, intent.getStringExtra(MAC_ADDRESS));
                break;
            default:
                return null;
        }
        Bundle arguments = new Bundle();
        arguments.putParcelable("SHORTCUT_DETAILS", details);
        return arguments;
    }
}
