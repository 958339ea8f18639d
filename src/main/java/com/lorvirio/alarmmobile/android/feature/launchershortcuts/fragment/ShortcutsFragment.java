/*
 * Builds the list of possible launcher shortcuts once, when the view is made, from the cached
 * security, lock, garage door and camera replies. It shows them in a RecyclerView whose rows each
 * toggle one dynamic shortcut through ShortcutManager. mOptions is the state that the adapter and
 * the view share, and loadOptions fills it before the empty text's visibility is set. Whether a
 * row is on the launcher is never stored; it is asked of ShortcutManager on each bind, so every
 * toggle rebinds all rows.
 */
package com.lorvirio.alarmmobile.android.feature.launchershortcuts.fragment;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.GarageDoorShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.LockShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.SecurityShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.ShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.businessobject.VideoShortcutDetails;
import com.lorvirio.alarmmobile.android.feature.launchershortcuts.util.ShortcutIntentUtils;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The screen of the app's launcher shortcuts (Android 7.1 and later), opened from the app settings:
 * one row per shortcut the customer's permissions allow (arming each partition, locking and
 * unlocking each lock, opening and closing each garage door, the live video of each camera), from
 * the dashboard's data. A tap puts the shortcut on the launcher, or takes it off again.
 */
public class ShortcutsFragment extends AlarmFragment
{
    /**
     * Lock and garage door states a shortcut asks for (the screens' sendOpenCloseCommand values).
     */
    private static final int STATE_CLOSED = 2;

    /**
     * Both states are also part of the shortcut ids. Lock 12 gives "lock_12_2" to lock and
     * "lock_12_3" to unlock, which are two separate launcher entries.
     */
    private static final int STATE_OPEN = 3;

    /**
     * A shortcut that can be made: its label and what it does.
     */
    private static final class ShortcutOption
    {
        /**
         * The label is already formatted with the device name. It is used both as the row title
         * and as the launcher's short label.
         */
        final String mLabel;

        final ShortcutDetails mDetails;

        ShortcutOption(String label, ShortcutDetails details)
        {
            mLabel = label;
            mDetails = details;
        }
    }

    /**
     * Only loadOptions fills this list. Its positions are the adapter positions.
     */
    private final List<ShortcutOption> mOptions = new ArrayList<>();

    private ShortcutsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.shortcuts_fragment, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.shortcuts_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ShortcutsAdapter();
        list.setAdapter(mAdapter);
        // The empty-text check on the next line reads mOptions, so it must come after this load.
        loadOptions();
        view.findViewById(R.id.shortcuts_empty_text).setVisibility(mOptions.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    private void loadOptions()
    {
        // Clearing first keeps a second call from adding every row twice.
        mOptions.clear();
        // Each block is skipped when its cached reply is null or its permission is missing. With
        // no cached data at all, the list stays empty and the empty text shows.
        GetSecuritySystemListResponse security = getCachedResponse(GetSecuritySystemListResponse.class);
        if (security != null && hasWritePermission(PermissionEnum.REMOTE_ARMING))
        {
            // Each partition gives three rows, in this order: arm away, arm stay, disarm.
            for (ArmingStateItem partition : security.getArmingStateItems())
            {
                addSecurityOption(partition, ArmingStateEnum.ARM_AWAY, R.string.shortcuts_arm_away);
                addSecurityOption(partition, ArmingStateEnum.ARM_STAY, R.string.shortcuts_arm_stay);
                addSecurityOption(partition, ArmingStateEnum.DISARM, R.string.shortcuts_disarm);
            }
        }
        GetLocksListResponse locks = getCachedResponse(GetLocksListResponse.class);
        if (locks != null && hasWritePermission(PermissionEnum.ZWAVE_LOCKS))
        {
            for (LockItem lock : locks.getLocksList())
            {
                // Locks list lock before unlock, while garage doors below list open before close.
                addOption(R.string.shortcuts_lock, lock.getLockName(), new LockShortcutDetails("lock_" + lock.getId() + "_" + STATE_CLOSED, lock.getId(), STATE_CLOSED));
                addOption(R.string.shortcuts_unlock, lock.getLockName(), new LockShortcutDetails("lock_" + lock.getId() + "_" + STATE_OPEN, lock.getId(), STATE_OPEN));
            }
        }
        GetGarageDoorsListResponse garageDoors = getCachedResponse(GetGarageDoorsListResponse.class);
        if (garageDoors != null && hasWritePermission(PermissionEnum.GARAGE_DOORS))
        {
            for (GarageDoorItem door : garageDoors.getGarageDoorsList())
            {
                addOption(R.string.shortcuts_open, door.getGarageDoorName(), new GarageDoorShortcutDetails("garage_" + door.getId() + "_" + STATE_OPEN, door.getId(), STATE_OPEN));
                addOption(R.string.shortcuts_close, door.getGarageDoorName(), new GarageDoorShortcutDetails("garage_" + door.getId() + "_" + STATE_CLOSED, door.getId(), STATE_CLOSED));
            }
        }
        GetCameraListResponse cameras = getCachedResponse(GetCameraListResponse.class);
        // Live video needs only read permission; the other three kinds need write permission.
        if (cameras != null && hasReadPermission(PermissionEnum.VIEW_LIVE_VIDEO))
        {
            for (CameraListItem camera : cameras.getCameraList())
            {
                // The camera's MAC address is both the payload and the tail of the id, so the id
                // is "video_" followed by the address.
                addOption(R.string.shortcuts_live_video, camera.getCameraDescription(), new VideoShortcutDetails("video_" + camera.getMacAddress(), camera.getMacAddress()));
            }
        }
    }

    private void addSecurityOption(ArmingStateItem partition, ArmingStateEnum command, int labelRes)
    {
        // The null option sets make SecurityShortcutDetails use no selected options and empty
        // valid and invalid sets for the command, which it needs in order to parcel. The id joins
        // the partition id and the command value, so partition 1 with a command value of 3 gives
        // "security_1_3".
        addOption(labelRes, partition.getPartitionName(), new SecurityShortcutDetails("security_" + partition.getId() + "_" + command.getValue(),
                partition.getId(), command.getValue(), null, null, null));
    }

    private void addOption(int labelRes, String deviceName, ShortcutDetails details)
    {
        // getString fills the label resource with the device name as its format argument.
        mOptions.add(new ShortcutOption(getString(labelRes, deviceName), details));
    }

    private ShortcutManager getShortcutManager()
    {
        // The class-based getSystemService is an API 23 call, and ShortcutManager itself exists
        // only from API 25.
        return getActivity().getSystemService(ShortcutManager.class);
    }

    private boolean isOnLauncher(ShortcutOption option)
    {
        // Only dynamic shortcuts, the kind toggleShortcut adds, are checked. The match is by id
        // alone, so a shortcut whose label has since changed still counts as on the launcher.
        for (ShortcutInfo shortcut : getShortcutManager().getDynamicShortcuts())
        {
            if (shortcut.getId().equals(option.mDetails.getShortcutId()))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Puts the shortcut on the launcher, or takes it off when it is there; a full launcher takes no
     * more.
     */
    private void toggleShortcut(ShortcutOption option)
    {
        ShortcutManager shortcutManager = getShortcutManager();
        String id = option.mDetails.getShortcutId();
        if (isOnLauncher(option))
        {
            // Removal is checked first, so a full launcher never stops a shortcut from being taken
            // off.
            shortcutManager.removeDynamicShortcuts(Collections.singletonList(id));
        }
        else if (shortcutManager.getDynamicShortcuts().size() >= shortcutManager.getMaxShortcutCountPerActivity())
        {
            // The count is checked against the per-activity maximum before adding, because
            // addDynamicShortcuts throws when that limit would be passed.
            showToastFromBackground(R.string.shortcuts_full);
        }
        else
        {
            // The shortcut gets the id from the details, which isOnLauncher later matches, and an
            // intent that ShortcutIntentUtils builds from the same details.
            shortcutManager.addDynamicShortcuts(Collections.singletonList(new ShortcutInfo.Builder(getActivity(), id)
                    .setShortLabel(option.mLabel)
                    .setIntent(ShortcutIntentUtils.createIntent(getActivity(), option.mDetails))
                    .build()));
        }
        // Every row is rebound because each row's subtitle is read live from ShortcutManager and
        // not kept per row.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The rows: the shortcut's label, and whether it is on the launcher.
     */
    private class ShortcutsAdapter extends RecyclerView.Adapter<ShortcutsAdapter.ViewHolder>
    {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.basic_settings_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position)
        {
            // The option is final so that the click listener uses this row's option. A reused
            // holder gets a new listener on its next bind.
            final ShortcutOption option = mOptions.get(position);
            holder.mTitle.setText(option.mLabel);
            holder.mSubtitle.setVisibility(View.VISIBLE);
            // Each bind asks ShortcutManager, so after any toggle the subtitle shows the
            // launcher's current state.
            holder.mSubtitle.setText(isOnLauncher(option) ? R.string.shortcuts_on_launcher : R.string.shortcuts_add);
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    toggleShortcut(option);
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return mOptions.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder
        {
            final TextView mTitle;

            final TextView mSubtitle;

            ViewHolder(View view)
            {
                super(view);
                // These are the title and subtitle views of the shared basic_settings_layout row.
                mTitle = (TextView) view.findViewById(R.id.settings_title);
                mSubtitle = (TextView) view.findViewById(R.id.settings_subtitle);
            }
        }
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // No runtime permissions are needed here. The customer's feature permissions are checked
        // in loadOptions instead, through hasReadPermission and hasWritePermission.
        return new NoPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        // This title is used because hasTitle returns true.
        return R.string.settings_shortcuts;
    }
}
