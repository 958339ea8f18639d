/*
 * Lists the dashboard's cards in a draggable recycler view and saves their new order.
 * getShownCards walks the cached card layout and, for each entry, picks the first fragment in the
 * activity's fragment manager that is a reorderable card of that type and passes its permissions
 * check. The save button collects the card types in the adapter's current order, shows progress
 * and queues a settings request. When the result arrives, doHandleUpdate hides progress and clears
 * the back stack. The drag manager wraps the adapter and is released in onDestroyView.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.adapter.EditDashboardCardsAdapter;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.request.SetDashboardCardSettingsRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.DashboardCardListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardCardSettingsResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen that arranges the dashboard's cards, opened from the app settings: the cards of the
 * dashboard's layout that the customer's permissions show, in their order; a row is dragged by
 * its handle, and saving sends the new order, then the dashboard shows it.
 */
public class EditDashboardFragment extends AlarmFragment
{
    private EditDashboardCardsAdapter mAdapter;

    private RecyclerViewDragDropManager mDragDropManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.edit_dashboard_fragment, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.edit_dashboard_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The card list is read once, when the view is made, so later changes to the cached layout
        // do not reach the rows.
        mAdapter = new EditDashboardCardsAdapter(getShownCards());
        mDragDropManager = new RecyclerViewDragDropManager();
        // The list gets the drag manager's wrapped adapter, not mAdapter itself, so drag gestures
        // reach the rows; the manager is attached once the adapter is set.
        list.setAdapter(mDragDropManager.createWrappedAdapter(mAdapter));
        mDragDropManager.attachRecyclerView(list);
        view.findViewById(R.id.edit_dashboard_save_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Types are read at tap time, so they follow the order the user dragged to; for
                // example, if the video card (type 1) was dragged to the top, the list sent starts
                // with 1.
                List<Integer> cardTypes = new ArrayList<>();
                for (ReorderableCard card : mAdapter.getAdapterItems())
                {
                    cardTypes.add(card.getCardTypeEnum());
                }
                // Progress stays on until doHandleUpdate hides it.
                showProgressIndicator(true);
                queueBaseModelRequest(new SetDashboardCardSettingsRequest(getSelectedCustomerId(), cardTypes));
            }
        });
        return view;
    }

    @Override
    public void onDestroyView()
    {
        // Releases the drag manager's hold on the list before the view goes away.
        mDragDropManager.release();
        super.onDestroyView();
    }

    /**
     * The dashboard's cards in the order of the cached card layout, those the customer's
     * permissions allow.
     */
    private List<ReorderableCard> getShownCards()
    {
        List<ReorderableCard> cards = new ArrayList<>();
        GetDashboardCardSettingsResponse settings = getCachedResponse(GetDashboardCardSettingsResponse.class);
        // Without a cached layout there is nothing to order, so an empty list is returned and no
        // rows are shown.
        if (settings == null)
        {
            return cards;
        }
        for (DashboardCardListItem setting : settings.getDashboardCardSettings())
        {
            // Only fragments currently held by the activity's fragment manager count, so a card
            // without a fragment there is left out; the break keeps the first match, so each
            // layout entry adds at most one card.
            for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments())
            {
                if (fragment instanceof ReorderableCard && ((ReorderableCard) fragment).getCardTypeEnum() == setting.getCardType()
                        && ((ReorderableCard) fragment).getPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager()))
                {
                    cards.add((ReorderableCard) fragment);
                    break;
                }
            }
        }
        return cards;
    }

    /**
     * The rows' adapter, in the order the user has arranged.
     */
    public EditDashboardCardsAdapter getAdapter()
    {
        return mAdapter;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        // Only the save request is treated as relevant to this screen.
        return SetDashboardCardSettingsRequest.class.getCanonicalName().equals(requestClass);
    }

    /**
     * The order is saved: back to the dashboard, which loads it again.
     */
    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
        // Progress is hidden before the back stack is cleared; the cast below requires the host
        // activity to be a MainActivity.
        showProgressIndicator(false);
        ((MainActivity) getAlarmActivity()).clearBackStack(true);
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // Opening the screen needs no permission; each card's own checker is applied in
        // getShownCards instead.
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
        return R.string.settings_edit_home_screen;
    }
}
