/*
 * Shows the selected customer's recent events in a pull-to-refresh list. onStart first draws any
 * cached response, then asks for fresh data if the cache calls for it. doRefresh turns the spinner
 * on and queues a history request, and each relevant result redraws the list through showEvents.
 * showEvents rebuilds every row from scratch and shows the empty text only when there are no
 * items.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.request.GetEventHistoryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetEventHistoryResponse;

/**
 * The event history of the selected customer, in the history drawer: the last 25 events, newest
 * first, refreshed by pulling or by doRefresh.
 */
public class EventHistoryFragment extends AlarmFragment
{
    /**
     * TimeFrameFilterEnum's "last 25 events".
     */
    private static final int TIME_FRAME_LAST_25_EVENTS = 0;

    /**
     * Handed out by getRefreshableView; doRefresh turns its spinner on.
     */
    private SwipeRefreshLayout mRefreshLayout;

    private LinearLayout mEventList;

    private TextView mEmptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.event_history_fragment, container, false);
        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.event_history_refresh);
        mEventList = (LinearLayout) view.findViewById(R.id.event_history_list);
        mEmptyText = (TextView) view.findViewById(R.id.event_history_empty_text);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Cached events are drawn at once, so the list is not blank while a refresh runs.
        GetEventHistoryResponse response = getCachedResponse(GetEventHistoryResponse.class);
        if (response != null)
        {
            showEvents(response);
        }
        // This is checked apart from the null test, so a cached response can be drawn and still be
        // refreshed in the same onStart.
        if (shouldRefreshCachedResponse(GetEventHistoryResponse.class))
        {
            doRefresh();
        }
    }

    @Override
    public void doRefresh()
    {
        super.doRefresh();
        // For a customer id of -1 no request is queued and the spinner is left as it is.
        if (getSelectedCustomerId() != -1)
        {
            mRefreshLayout.setRefreshing(true);
            // The two nulls are passed as they stand, next to the last-25-events time frame.
            queueBaseModelRequest(new GetEventHistoryRequest(getSelectedCustomerId(), TIME_FRAME_LAST_25_EVENTS, null, null));
        }
    }

    @Override
    public SwipeRefreshLayout getRefreshableView()
    {
        return mRefreshLayout;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        return GetEventHistoryRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
        // The cast relies on the update coming from GetEventHistoryRequest, the only request that
        // isUpdateRelevant accepts.
        showEvents((GetEventHistoryResponse) response);
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        return new NoPermissionsChecker();
    }

    private void showEvents(GetEventHistoryResponse response)
    {
        // Old rows are removed first, so drawing the same response twice does not duplicate rows.
        mEventList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (EventHistoryItem item : response.getHistoryItems())
        {
            View row = inflater.inflate(R.layout.event_history_row, mEventList, false);
            ((TextView) row.findViewById(R.id.event_history_description)).setText(item.getEventDescription());
            // An event without a parsed date keeps whatever time text the row layout has.
            if (item.getEventDateParsed() != null)
            {
                ((TextView) row.findViewById(R.id.event_history_time)).setText(
                        StringUtils.getImageSensorDetailDateFormatted(getContext(), item.getEventDateParsed().getTime()));
            }
            mEventList.addView(row);
        }
        // With zero items the list stays empty and only the empty text is visible.
        mEmptyText.setVisibility(response.getHistoryItems().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
