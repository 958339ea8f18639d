/*
 * A RecyclerView adapter that lists open/close device presentables as checkable rows. Selection is
 * kept in each presentable's checked flag, not in the views. As MultiDeviceView's StateAdapter it
 * reports the status shared by the checked devices. Tapping a row toggles both the checkbox and
 * the model while the checkbox is enabled. Rows for malfunctioning devices show an error glyph and
 * warning with no usable checkbox. Replacing the list carries checked flags over by device id, and
 * every selection query scans the current list.
 */
package com.lorvirio.alarmmobile.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.OpenCloseDevicePresentable;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ListUtils;
import com.lorvirio.alarmmobile.android.view.MultiDeviceView;
import com.lorvirio.alarmmobile.android.view.StateAdapter;
import com.lorvirio.alarmmobile.android.view.wrapper.ProgressPulseAnimationWrapper;

import java.util.ArrayList;

public class CheckBoxItemRecyclerViewAdapter<P extends OpenCloseDevicePresentable> extends RecyclerView.Adapter<CheckBoxItemRecyclerViewAdapter.ViewHolder> implements StateAdapter<MultiDeviceView, Integer> {

    private BasicSingleMultiViewClickListener mClickListener;
    private MultiDeviceView mMultiDeviceView;
    private ArrayList<P> mmOpenCloseDevicePresentables;

    public CheckBoxItemRecyclerViewAdapter(MultiDeviceView view, ArrayList<P> openCloseDevicePresentables,
                                           BasicSingleMultiViewClickListener clickListener) {
        mMultiDeviceView = view;
        mmOpenCloseDevicePresentables = openCloseDevicePresentables;
        // The view is handed this adapter during construction, so it can query getState from then
        // on.
        mMultiDeviceView.setAdapter(this);
        mClickListener = clickListener;
    }

    public interface BasicSingleMultiViewClickListener  {
        void onDeviceChecked();
    }

    public void setDevicesList(ArrayList<P> openCloseDevicePresentables) {

        // Checked flags are copied only when an old non-empty list exists. The presentables in the
        // new list are changed in place before they replace the old list.
        if (!ListUtils.isNullOrEmpty(mmOpenCloseDevicePresentables)) {
            copyPresentablesCheckedState(mmOpenCloseDevicePresentables, openCloseDevicePresentables);
        }

        mmOpenCloseDevicePresentables = openCloseDevicePresentables;
    }

    /**
     * Builds an id-to-presentable map from the old list and copies the checked flag to each new
     * presentable with the same id. With repeated ids, SparseArray.append replaces the earlier
     * entry, so the later one wins. Unmatched new presentables keep their own flag.
     */
    private void copyPresentablesCheckedState(ArrayList<P> oldCheckedList, ArrayList<P> newPresentableList) {
        SparseArray<P> oldArray = new SparseArray<>();
        for (P presentable : oldCheckedList) {
            oldArray.append(presentable.getId(), presentable);
        }

        for (P presentable : newPresentableList) {
            P selectedPresentable = oldArray.get(presentable.getId());

            if (selectedPresentable != null) {
                presentable.setChecked(selectedPresentable.isChecked() );
            }
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.device_checkbox_row, parent, false);

        return new ViewHolder(itemLayout);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout mmRow;
        private CheckBox mmDeviceCheckBox;
        private TextView mmDeviceName;
        private TextView mmDeviceStatus;
        private ImageView mmDeviceStatusGlyph;
        private ImageView mmDeviceErrorGlyph;
        private TextView mmDeviceWarningText;

        private ProgressPulseAnimationWrapper mmAnimation;

        public ViewHolder(LinearLayout view) {

            super(view);

            mmRow = view;
            mmDeviceCheckBox = (CheckBox) mmRow.findViewById(R.id.check_box);
            mmDeviceName = (TextView) mmRow.findViewById(R.id.device_name);
            mmDeviceStatus = (TextView) mmRow.findViewById(R.id.device_status_text);
            mmDeviceStatusGlyph = (ImageView) mmRow.findViewById(R.id.device_status_icon);

            mmDeviceErrorGlyph = (ImageView) mmRow.findViewById(R.id.insecure_glyph);
            mmDeviceWarningText = (TextView) mmRow.findViewById(R.id.insecure_warning_text);

            mmAnimation = new ProgressPulseAnimationWrapper();
        }

        public void startPolling() {
            mmAnimation.startPolling(mmDeviceStatusGlyph, mmDeviceStatus);
        }

        public void clearPolling() {
            mmAnimation.clearPolling(true);
        }

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Reads the model at the holder's current adapter position, not the position argument.
        final OpenCloseDevicePresentable presentable = mmOpenCloseDevicePresentables.get(holder.getAdapterPosition());

        // device status 13 means the device is in malfunction
        final boolean isInMalfunction = presentable.getDeviceStatus() == 13;

        // A malfunctioning row gets a hidden, disabled checkbox, so its click handler below does
        // nothing. Its status glyph is swapped for the error glyph and warning text.
        holder.mmDeviceCheckBox.setVisibility(isInMalfunction ? View.INVISIBLE : View.VISIBLE);
        holder.mmDeviceCheckBox.setEnabled(isInMalfunction ?
                false : true);
        holder.mmDeviceStatusGlyph.setVisibility(isInMalfunction ? View.GONE : View.VISIBLE);
        holder.mmDeviceErrorGlyph.setVisibility(isInMalfunction ? View.VISIBLE : View.GONE);
        holder.mmDeviceName.setText(presentable.getDeviceDescription());
        holder.mmDeviceStatus.setText(presentable.getDeviceStatusDescription());
        holder.mmDeviceStatus.setTextColor(presentable.getDeviceStatusDescriptionColor());
        holder.mmDeviceStatusGlyph.setImageResource(presentable.getIcon());
        BrandingUtils.setImageViewTint(holder.mmDeviceStatusGlyph, presentable.getDeviceStatusColor());
        holder.mmDeviceWarningText.setVisibility(isInMalfunction ? View.VISIBLE : View.GONE);

        holder.mmRow.setOnClickListener(null);

        // The checkbox is set from the model on every bind because rows are recycled between
        // devices.
        holder.mmDeviceCheckBox.setChecked(presentable.isChecked());

        holder.mmRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checkbox and the model flag are flipped together so they stay in step, and
                // the listener is then told the selection changed.
                if (holder.mmDeviceCheckBox.isEnabled()) {
                    holder.mmDeviceCheckBox.toggle();
                    presentable.setChecked(!presentable.isChecked());
                    mClickListener.onDeviceChecked();
                }
            }
        });

        // The animation is started or cleared on every bind so a recycled row never keeps another
        // device's polling animation.
        if (presentable.isDevicePolling()) {
            holder.startPolling();
        } else {
            holder.clearPolling();
        }

    }

    @Override
    public int getItemCount() {
        return mmOpenCloseDevicePresentables == null ? 0 : mmOpenCloseDevicePresentables.size();
    }

    public void updateView() {
        mMultiDeviceView.update();
    }

    /**
     * Returns the status shared by every checked device, or 0 when none is checked or any two
     * differ. Checked statuses [2, 2] give 2, and [2, 3] return 0 as soon as the 3 is seen.
     */
    @Override
    public Integer getState() {

        int state = 0;
        boolean first = true;

        for (P item : mmOpenCloseDevicePresentables) {
            if (!item.isChecked()) continue;

            int deviceStatus = item.getDeviceStatus();

            if(first) {
                first = false;
                state = deviceStatus;
                continue;
            }

            if(deviceStatus != state) {
                return 0;
            }
        }

        return state;
    }

    /**
     * Ids come back in list order and include only checked presentables.
     */
    public ArrayList<Integer> getSelectedDevicesIds() {
       ArrayList<Integer> selectedDeviceIds = new ArrayList<>();

        for (P presentable : getSelectedDevicesPresentables()) {
            selectedDeviceIds.add(presentable.getId());
        }

        return selectedDeviceIds;
    }

	private ArrayList<P> getSelectedDevicesPresentables() {
        ArrayList<P> selectedOpenCloseDevices = new ArrayList<>();

        for (P presentable : mmOpenCloseDevicePresentables) {
            if (presentable.isChecked()) {
                selectedOpenCloseDevices.add(presentable);
            }
        }

        return selectedOpenCloseDevices;
    }

    public void uncheckAllDevices() {
        for(P presentable : mmOpenCloseDevicePresentables) {
            presentable.setChecked(false);
        }
    }

    /**
     * Checks the first presentable whose id matches and returns true, leaving other selections
     * untouched. It returns false when no presentable has that id.
     */
    public boolean validateShortcut(int shortcutDeviceId) {

        for (P presentable : mmOpenCloseDevicePresentables) {
            if (presentable.getId() == shortcutDeviceId) {
                presentable.setChecked(true);
                return true;
            }
        }

        return false;
    }

    /**
     * True when every checked device has status 2 or 3, and also true when nothing is checked. The
     * first checked device with any other status gives false.
     */
    public boolean getSelectedDeviceStateAllOpenOrClosed() {

        for (P item : mmOpenCloseDevicePresentables) {

            if (item.isChecked() &&
                    (item.getDeviceStatus() != 3 &&
                            item.getDeviceStatus() != 2 )) {
                return false;
            }
        }
        return true;
    }

}
