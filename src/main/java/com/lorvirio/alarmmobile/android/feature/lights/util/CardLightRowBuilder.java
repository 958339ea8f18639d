/*
 * Turns a GetLightsListResponse into card rows for one group: a seek-bar row for each of its light
 * ids the response lists, then a plain row for each nested group id it lists, in the order of the
 * group's id lists. Ids with no matching entry are skipped silently. Rows send their commands
 * through the LightRequestSender. The builder keeps no state between calls, so each call rebuilds
 * the list from nothing.
 */
package com.lorvirio.alarmmobile.android.feature.lights.util;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightGroupPresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightPresentable;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightRequestSender;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.listener.CardClickListener;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.view.DevicePresentableStateAdapter;
import com.lorvirio.alarmmobile.android.view.LightStateAdapter;
import com.lorvirio.alarmmobile.android.view.SeekBarDeviceStateAdapter;
import com.lorvirio.alarmmobile.android.view.SeekBarDeviceView;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.TurnLightsOnOffWithDimmingRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;

import java.util.ArrayList;

/**
 * Builds the rows of a light group: one per light of the group (name, state and, for a dimmer,
 * its level on a seek bar) and one per group nested in it. With write permission a tap on a row
 * turns its lights on or off and letting go of a seek bar dims the light.
 */
public class CardLightRowBuilder
{
    /**
     * The top dimmer level; a seek bar at 100 sends it.
     */
    private static final int MAX_DIMMER_LEVEL = 99;

    /**
     * Replaces the list's views with the rows of the group.
     *
     * @return the number of rows built; 0 when the response has no such group
     */
    public int buildLightsList(LinearLayout lightsList, int groupId, GetLightsListResponse response, LightRequestSender sender, Context context,
                               int customerId, boolean canWrite)
    {
        // Cleared first so that rebuilding on every reply does not stack rows; when the group is
        // missing, the list is left empty.
        lightsList.removeAllViews();
        LightGroupItem group = findGroup(response, groupId);
        if (group == null)
        {
            return 0;
        }

        // Counts only views actually added, so a group whose ids all miss returns 0, the same as a
        // missing group.
        int rows = 0;
        for (int lightId : group.getLightIds())
        {
            LightItem light = findLight(response, lightId);
            if (light != null)
            {
                lightsList.addView(buildLightRow(light, sender, context, customerId, canWrite));
                rows++;
            }
        }
        // Each nested group becomes a single row and is not expanded, so its own lights are not
        // listed here; all light rows come before group rows.
        for (int nestedGroupId : group.getLightGroupIds())
        {
            LightGroupItem nestedGroup = findGroup(response, nestedGroupId);
            if (nestedGroup != null)
            {
                lightsList.addView(buildGroupRow(nestedGroup, sender, context, customerId, canWrite));
                rows++;
            }
        }
        return rows;
    }

    private View buildLightRow(final LightItem light, final LightRequestSender sender, Context context, final int customerId, boolean canWrite)
    {
        AlarmApplication application = AlarmMobile.getApplicationInstance();
        // The presentable is built with the write flag, and its isEnabled decides below whether
        // the seek bar and taps are active.
        LightPresentable presentable = PresentableFactoryUtils.getLightPresentableFactory(application, canWrite).newPresentable(light);
        SeekBarDeviceView row = new SeekBarDeviceView(context, SimpleDeviceView.ViewStyle.CARD);
        LightStateAdapter adapter = new LightStateAdapter(row, application.getUberPollingManager(), presentable,
                new SeekBarDeviceStateAdapter.SeekBarChangeListener()
                {
                    @Override
                    public void seekBarChanged(int priorProgress)
                    {
                        // Programmatic changes land here too; only letting go sends a command.
                    }

                    @Override
                    public void onStopTrackingTouch(int newProgress)
                    {
                        ADCAnalyticsUtilsActions.feature("Lights", sender.getLocationForAnalytics(), "Dim Light");
                        // Worked values: letting go at 100 sends on at level 99, at 40 sends on at
                        // 40, and at 0 sends off with level 0.
                        sender.sendRequest(new TurnLightsOnOffWithDimmingRequest(customerId, lightIds(light),
                                newProgress > 0, Math.min(newProgress, MAX_DIMMER_LEVEL)));
                    }
                });
        // Fills the row from the presentable before the seek bar is enabled and the tap listener
        // is attached.
        adapter.updateView();
        // Without an enabled presentable the seek bar is disabled, so no dim command can be sent.
        row.getSeekBar().setEnabled(presentable.isEnabled());
        if (presentable.isEnabled())
        {
            adapter.setCardClickListener(new CardClickListener<Integer>()
            {
                @Override
                public void cardClicked(Integer status)
                {
                    // Toggles from the row's status: ON turns the light off, and any other status
                    // turns it on.
                    boolean turnOn = status != LightItem.LIGHT_STATE_ON;
                    ADCAnalyticsUtilsActions.feature("Lights", sender.getLocationForAnalytics(), turnOn ? "Turn On" : "Turn Off");
                    // The light's own level is sent back when it is above 0, otherwise 99; for
                    // example level 40 turns on at 40, and level 0 turns on at 99.
                    sender.sendRequest(new TurnLightsOnOffWithDimmingRequest(customerId, lightIds(light),
                            turnOn, light.getLightLevel() > 0 ? light.getLightLevel() : MAX_DIMMER_LEVEL));
                }
            });
        }
        return row;
    }

    private View buildGroupRow(final LightGroupItem group, final LightRequestSender sender, Context context, final int customerId, boolean canWrite)
    {
        AlarmApplication application = AlarmMobile.getApplicationInstance();
        // A group row gets the light resources and the write flag; unlike a light row it has no
        // seek bar.
        LightGroupPresentable presentable = new LightGroupPresentable(customerId, application.getUberPollingManager(), group,
                new PresentableParams(canWrite, ItemResourceUtils.getLightResources(context)));
        SimpleDeviceView row = new SimpleDeviceView(context, SimpleDeviceView.ViewStyle.CARD);
        DevicePresentableStateAdapter<SimpleDeviceView, LightGroupPresentable, Integer> adapter = new DevicePresentableStateAdapter<>(row, presentable);
        adapter.updateView();
        if (presentable.isEnabled())
        {
            adapter.setCardClickListener(new CardClickListener<Integer>()
            {
                @Override
                public void cardClicked(Integer status)
                {
                    // Same toggle as a light row, keyed on the group's reported status.
                    boolean turnOn = status != LightItem.LIGHT_STATE_ON;
                    ADCAnalyticsUtilsActions.feature("Lights", sender.getLocationForAnalytics(), turnOn ? "Turn On Group" : "Turn Off Group");
                    // Sends only the group's direct light ids at full level 99; lights of nested
                    // groups are not included.
                    sender.sendRequest(new TurnLightsOnOffWithDimmingRequest(customerId, new ArrayList<>(group.getLightIds()), turnOn,
                            MAX_DIMMER_LEVEL));
                }
            });
        }
        return row;
    }

    private static ArrayList<Integer> lightIds(LightItem light)
    {
        // The request takes a list, so a single light goes in a one-element list.
        ArrayList<Integer> lightIds = new ArrayList<>();
        lightIds.add(light.getLightId());
        return lightIds;
    }

    private static LightGroupItem findGroup(GetLightsListResponse response, int groupId)
    {
        // Linear scan in which the first match wins if an id repeats; returns null when no group
        // has the id.
        for (LightGroupItem group : response.getLightGroupsList())
        {
            if (group.getGroupId() == groupId)
            {
                return group;
            }
        }
        return null;
    }

    /**
     * Same first-match scan over the lights; null tells the caller to skip the id.
     */
    private static LightItem findLight(GetLightsListResponse response, int lightId)
    {
        for (LightItem light : response.getLightsList())
        {
            if (light.getLightId() == lightId)
            {
                return light;
            }
        }
        return null;
    }
}
