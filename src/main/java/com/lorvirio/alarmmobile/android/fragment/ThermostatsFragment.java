/*
 * Lists the thermostats of the cached thermostat list, each with a ThermostatDeviceView driven by
 * a ThermostatStateAdapter, and queues the set-mode commands their views fire. onStart draws from
 * the cache at once and then queues a list request. List responses, set-mode responses and polling
 * starts each redraw from the cache. mAdapters and mThermostatIds stay parallel to the list order,
 * so updateThermostats can keep the views when the ids and their order are unchanged and only push
 * fresh state into them.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ThermostatsPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.SetThermostatModeRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatsListRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.request.ThermostatsListRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The thermostats screen: one ThermostatDeviceView per thermostat. Each start asks for the
 * thermostat list; a command is followed through UberPoll, and the list is asked for again when
 * the poll reports it.
 */
public class ThermostatsFragment extends AlarmFragment
{
    /**
     * Passed to the request listeners and the setup wizard as the screen the action came from.
     */
    private static final String COMING_FROM = "Feature Screen";

    private SwipeRefreshLayout mRefreshLayout;

    private LinearLayout mThermostatsList;

    private View mNoThermostatsText;

    /**
     * Same order as mThermostatIds and the views, so index i belongs to the i-th thermostat of the
     * list.
     */
    private final List<ThermostatStateAdapter> mAdapters = new ArrayList<>();

    /**
     * Ids, in order, of the thermostats the current views were built for; compared with each new
     * list to decide whether to rebuild.
     */
    private final List<Integer> mThermostatIds = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.thermostats_fragment, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.thermostats_refresh_layout);
        mThermostatsList = (LinearLayout) view.findViewById(R.id.thermostats_list);
        mNoThermostatsText = view.findViewById(R.id.no_thermostats_text);
        // Cleared along with the newly inflated, empty layout; otherwise equal ids would reuse
        // adapters bound to views of the old layout.
        mAdapters.clear();
        mThermostatIds.clear();
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Draws the cached list right away, before the network answer arrives.
        updateThermostats();
        doRefresh();
    }

    @Override
    public void doRefresh()
    {
        ThermostatsListRequest request = new ThermostatsListRequest(getSelectedCustomerId(), false, false);
        // The listener handles the list response with the selected customer's request and this
        // screen's source name.
        request.setListener(new ThermostatsListRequestListener(request, getAlarmApplication(), COMING_FROM));
        queueRequest(request);
    }

    @Override
    public SwipeRefreshLayout getRefreshableView()
    {
        return mRefreshLayout;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Set-mode results also cause a redraw, so the outcome of a command shows.
        return ThermostatsListRequest.class.getCanonicalName().equals(requestClass)
                || SetThermostatModeRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
        updateThermostats();
    }

    @Override
    public void doHandlePollingStarted(Bundle extras)
    {
        // A polling start redraws so each thermostat shows the desired state the polling manager
        // now holds.
        updateThermostats();
    }

    @Override
    public Set<Integer> getPollingIds()
    {
        return getUberPollingManager().getPollingThermostatIds();
    }

    /**
     * Redraws the thermostats of the cached list; the views are built again only when their
     * thermostats change.
     */
    private void updateThermostats()
    {
        GetThermostatsListResponse response = getCachedResponse(GetThermostatsListResponse.class);
        // Nothing is drawn before onCreateView has run or while no list response is cached.
        if (mThermostatsList == null || response == null)
        {
            return;
        }

        // The presentables are built with whether the user may change Z-Wave thermostats.
        ArrayList<ThermostatPresentable> thermostats = PresentableFactoryUtils.getThermostatPresentableListCreator(getAlarmApplication(),
                hasWritePermission(PermissionEnum.ZWAVE_THERMOSTATS)).createPresentableList(response.getThermostatsList());
        ArrayList<Integer> ids = new ArrayList<>();
        for (ThermostatPresentable thermostat : thermostats)
        {
            ids.add(thermostat.getId());
        }
        // List.equals compares sizes and order, so [4, 7] against [7, 4] rebuilds every view.
        if (!ids.equals(mThermostatIds))
        {
            mThermostatsList.removeAllViews();
            mAdapters.clear();
            mThermostatIds.clear();
            mThermostatIds.addAll(ids);
            for (ThermostatPresentable thermostat : thermostats)
            {
                ThermostatDeviceView view = new ThermostatDeviceView(getContext(), getAlarmApplication().getBrandingManager(),
                        new ThermostatListener(thermostat.getId()));
                mAdapters.add(new ThermostatStateAdapter(view, null, getAlarmApplication()));
                mThermostatsList.addView(view);
                // A divider follows each thermostat view, including the last one.
                mThermostatsList.addView(createDivider());
            }
        }
        // Runs on every update; indexing mAdapters by i works because it was built from a list
        // whose ids, in order, equal these.
        for (int i = 0; i < thermostats.size(); i++)
        {
            ThermostatPresentable thermostat = thermostats.get(i);
            // The desired state from the polling manager goes with each thermostat so a pending
            // command shows.
            mAdapters.get(i).setThermostatItems(thermostat, getUberPollingManager().getDesiredThermostatState(thermostat.getId()));
        }
        // An empty list shows the no-thermostats text; any thermostat hides it.
        mNoThermostatsText.setVisibility(thermostats.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the commands of one thermostat's view.
     */
    private class ThermostatListener implements ThermostatStateAdapter.ThermostatStateChangeListener
    {
        /**
         * Fixed per view; the views and their listeners are rebuilt when the ids change.
         */
        private final int mThermostatId;

        ThermostatListener(int thermostatId)
        {
            mThermostatId = thermostatId;
        }

        @Override
        public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState)
        {
            // The listener carries the thermostat id and the expected state so the command can be
            // followed until the poll reports it.
            requestAndState.first.setListener(new SetThermostatModeRequestListener(requestAndState.first, getAlarmApplication(), mThermostatId,
                    requestAndState.second, COMING_FROM));
            queueRequest(requestAndState.first);
        }

        @Override
        public void onTargetTempButtonClicked(String phraseToSpeak)
        {
            // The target-temperature button hands its phrase to speak.
            speak(phraseToSpeak);
        }

        @Override
        public void glyphIconPressed()
        {
        }

        @Override
        public void setupButtonPressed()
        {
            // Opens the setup wizard that ThermostatUtils picks for this thermostat.
            startNewFragment(ThermostatUtils.getThermostatSetupWizardFragmentToLaunch(mThermostatId, COMING_FROM), true);
        }
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new ThermostatsPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.menu_thermostats;
    }
}
