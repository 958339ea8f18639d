package com.lorvirio.alarmmobile.android.feature.garage.adapters;

import android.content.Context;

import com.lorvirio.alarmmobile.android.adapter.ButtonsAdapter;
import com.lorvirio.alarmmobile.android.businessobject.CommandButton;
import com.lorvirio.alarmmobile.android.feature.garage.util.GarageButtonResourcesCollection;
import com.lorvirio.alarmmobile.android.listener.CommandControlActionListener;
import com.lorvirio.alarmmobile.android.util.CommandControlResTuple;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;
import com.lorvirio.alarmmobile.android.view.CommandButtonsView;

/**
 * The open (position 0) and close (position 1) buttons of garage doors. ButtonsAdapter's state
 * mapping applies: a closed door (2) offers open, an open door (3) offers close, an unknown one (0)
 * both.
 */
public class GarageButtonsAdapter extends ButtonsAdapter {

    public GarageButtonsAdapter(Context context, CommandButtonsView buttonsWidget,
                                CommandControlActionListener<CommandButton> clickListener, boolean hasWritePermission) {
        super(context, buttonsWidget, clickListener, hasWritePermission);
    }

    @Override
    protected BaseResourcesCollection<CommandControlResTuple> getResourcesCollection(Context context) {
        return new GarageButtonResourcesCollection(context);
    }

    @Override
    protected int[] getControlIdsList() {
        // Open, close
        return new int[]{0, 1};
    }
}
