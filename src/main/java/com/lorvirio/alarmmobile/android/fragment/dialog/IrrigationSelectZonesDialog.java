/*
 * Shows an irrigation controller's zones as a checkbox list and collects the ids of the zones the
 * user picks. The selection lives in one HashSet of zone ids inside the adapter. On first creation
 * it is seeded from the SELECTED_ZONES argument, and after recreation from the saved STATUS entry.
 * Row clicks and the select-all and deselect-all buttons change it, onSaveInstanceState saves it,
 * and the positive button returns it under selected_multi_choice_items. In single-select mode,
 * checking a row clears the set first, so that click leaves exactly one id.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.response.IrrigationZoneItem;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Dialog for Irrigation to select which zones to run.
 *
 */
public class IrrigationSelectZonesDialog extends AlarmDialogFragmentNew {
    private RecyclerView mRecyclerView;

    /**
     * Rows in display order; may be null, which the adapter treats as an empty list.
     */
    private ArrayList<IrrigationZoneItem> mZoneItems;

    private ZoneAdapter mZoneAdapter;

    private TextView mSelectAllBtn;

    private TextView mDeselectAllBtn;

    /**
     * Read before getCustomView runs, because it decides whether the bulk buttons are shown and
     * how row clicks update the selection.
     */
    private boolean mAllowMultiSelect;

    public static IrrigationSelectZonesDialog newInstance(Context context,
                                                          String tag, int rc, String controllerName,
                                                          boolean allowMultiSelect,
                                                          ArrayList<IrrigationZoneItem> zones,
                                                          HashSet<Integer> selectedZones) {

        IrrigationSelectZonesDialog f = new IrrigationSelectZonesDialog();

        Bundle args = new Bundle();
        args.putString("tag", tag);
        args.putBoolean("EXTRA_ALLOW_MULTI_SELECT", allowMultiSelect);
        args.putParcelableArrayList("ZONE_ITEMS", zones);
        args.putSerializable("SELECTED_ZONES", selectedZones);
        // The title is formatted here with the controller name, which is why newInstance needs a
        // Context.
        args.putString("title_string", String.format(context.getString(R.string.irrigation_run_zones_dialog_title), controllerName));
        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.okay);
        args.putInt(NEGATIVE_BUTTON_RESOURCE_ID, R.string.cancel);
        args.putInt("request_code", rc);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        f.setArguments(args);

        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();
        if (args != null) {
            mZoneItems = args.getParcelableArrayList("ZONE_ITEMS");
            mAllowMultiSelect = args.getBoolean("EXTRA_ALLOW_MULTI_SELECT");

            // getCustomView creates mZoneAdapter, so it must run before any setStatus call below.
            builder.customView(getCustomView(), false);
            initButtons(args, builder);
            setTitle(args, builder);

            // The argument selection is applied only on first creation; after recreation the saved
            // set takes its place, keeping the changes the user made before the restart.
            if (savedInstanceState == null) {
                mZoneAdapter.setStatus((HashSet<Integer>) args.getSerializable("SELECTED_ZONES"));
            }
        }

        if (savedInstanceState != null) {
            // setStatus merges into the new adapter's empty set, so here it restores exactly the
            // saved ids.
            mZoneAdapter.setStatus((HashSet<Integer>) savedInstanceState.getSerializable("STATUS"));
        }

        return builder.build();
    }

    private View getCustomView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.irrigation_select_zones_dialog, null);

        if (mAllowMultiSelect) {
            mSelectAllBtn = (TextView) view.findViewById(R.id.select_all_button);
            mSelectAllBtn.setVisibility(View.VISIBLE);
            mSelectAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mZoneAdapter.selectAllZones();
                    // selectAllZones and deselectAllZones do not notify the adapter themselves, so
                    // every row is rebound here to refresh its check mark.
                    mZoneAdapter.notifyDataSetChanged();
                }
            });

            mDeselectAllBtn = (TextView) view.findViewById(R.id.deselect_all_button);
            mDeselectAllBtn.setVisibility(View.VISIBLE);
            mDeselectAllBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mZoneAdapter.deselectAllZones();
                    mZoneAdapter.notifyDataSetChanged();
                }
            });

            View buttonsDivider = view.findViewById(R.id.buttons_divider);
            buttonsDivider.setVisibility(View.VISIBLE);
        }

        mRecyclerView = (RecyclerView) view.findViewById(R.id.zones_list);
        // The adapter is given the list read from the arguments and binds rows from it in order.
        mZoneAdapter = new ZoneAdapter(mZoneItems);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mZoneAdapter);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the live selection set so that onCreateDialog can restore it when the dialog is
        // recreated.
        outState.putSerializable("STATUS", mZoneAdapter.getStatus());
    }

    @Override
    protected void positiveButtonClicked() {
        if (mZoneAdapter.getStatus() != null) {
            Bundle extraArgs = getArguments().getBundle("extra_args");
            if (extraArgs == null) extraArgs = new Bundle();
            // The adapter's own set is stored, merged into any extras already held in the
            // arguments.
            extraArgs.putSerializable("selected_multi_choice_items", mZoneAdapter.getStatus());
            getArguments().putBundle("extra_args", extraArgs);
        }
    }

    /**
     * Binds each zone to a checkbox row and owns the selection set; rows are rebound from that
     * set, so the set, not the checkbox views, is the record of what is selected.
     */
    public class ZoneAdapter extends RecyclerView.Adapter<ZoneAdapter.ViewHolder> {
        private ArrayList<IrrigationZoneItem> zones;
        private HashSet<Integer> status;

        public class ViewHolder extends RecyclerView.ViewHolder {
            private CheckBox zoneCheckBox;

            public ViewHolder(View itemView) {
                super(itemView);
                zoneCheckBox = (CheckBox) itemView.findViewById(R.id.zones_checkbox_list_item);
            }
        }

        public ZoneAdapter(ArrayList<IrrigationZoneItem> zones) {
            this.zones = zones;
            this.status = new HashSet<>();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.irrigation_select_zones_row, parent, false);

            return new ViewHolder(itemLayout);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            IrrigationZoneItem zone = zones.get(position);
            final int zoneId = zone.getZoneId();

            holder.zoneCheckBox.setId(zoneId);
            holder.zoneCheckBox.setText(zone.getZoneName());

            if (zone.isEnabled()) {
                holder.zoneCheckBox.setEnabled(true);
                // Recycled rows are reset from the set on each bind, so an enabled row shows
                // whether its zone id is currently in status.
                holder.zoneCheckBox.setChecked(status.contains(zoneId));
                holder.zoneCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // By the time the click listener runs, the checkbox has already toggled,
                        // so isChecked gives the new state.
                        if (holder.zoneCheckBox.isChecked()) {
                            holder.zoneCheckBox.setChecked(true);
                            // In single-select mode, clearing and then adding leaves only this
                            // zone, and the full rebind unchecks whichever row was checked before.
                            if (!mAllowMultiSelect) {
                                status.clear();
                                status.add(zoneId);
                                notifyDataSetChanged();
                            } else {
                                status.add(zoneId);
                            }
                        } else {
                            holder.zoneCheckBox.setChecked(false);
                            status.remove(zoneId);
                        }
                    }
                });
            } else {
                // Disabled zones are shown greyed and unchecked; selectAllZones also skips them.
                holder.zoneCheckBox.setEnabled(false);
                holder.zoneCheckBox.setOnCheckedChangeListener(null);
                holder.zoneCheckBox.setChecked(false);
            }
        }

        @Override
        public int getItemCount() {
            // A null zone list counts as empty instead of failing.
            return zones == null ? 0 : zones.size();
        }

        public void selectAllZones() {
            for (IrrigationZoneItem zone : zones) {
                // Only enabled zones are added; ids already in the set stay.
                if (zone.isEnabled()) status.add(zone.getZoneId());
            }
        }

        public void deselectAllZones() {
            status.clear();
        }

        public HashSet<Integer> getStatus() {
            return status;
        }

        public void setStatus(HashSet<Integer> status) {
            // Adds to the current set instead of replacing it, so ids already present are kept.
            for (Integer zoneStatus : status) {
                this.status.add(zoneStatus);
            }
        }
    }
}
