/*
 * Keeps its own copy of the presenter's flat item list and maps each item's type to one of two
 * holders: clips get a ClipViewHolder, every other type gets a DayViewHolder. The presenter, not
 * the item, says whether a clip is checked, so the selection lives in the presenter. A recycled
 * holder therefore shows the right state for whichever clip it is bound to next. Check box changes
 * and row taps go straight to the same presenter.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.savedclips.presenter.SavedClipsVideoPresenter;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsHistoryItem;
import com.lorvirio.alarmmobile.android.webservice.response.SavedClipsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the saved clips list: a header for each day and a row for each clip. A clip's check
 * box selects it and a tap on the row plays it; both go to the presenter, which also says which
 * clips are selected.
 */
public class SavedClipsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final SavedClipsVideoPresenter mPresenter;
    /**
     * A private copy that setItems clears and refills. Later changes to the caller's list reach
     * the rows only through another setItems call.
     */
    private final List<SavedClipsItem> mItems = new ArrayList<>();

    public SavedClipsAdapter(SavedClipsVideoPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * Shows these items (day headers and clips, in list order) and the selection as it stands.
     */
    public void setItems(List<SavedClipsItem> items) {
        mItems.clear();
        mItems.addAll(items);
        // Rebinds every row, and so also rereads each check box's state from the presenter.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own type is the view type, so onCreateViewHolder gets the same value back as
        // viewType.
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Any type other than TYPE_CLIP falls through to the day header layout.
        if (viewType == SavedClipsItem.TYPE_CLIP) {
            return new ClipViewHolder(inflater.inflate(R.layout.saved_clips_item, parent, false));
        }
        return new DayViewHolder(inflater.inflate(R.layout.saved_clips_day_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SavedClipsItem item = mItems.get(position);
        // The branch follows the holder class, which comes from the item type. An item typed
        // TYPE_CLIP must therefore be a SavedClipsHistoryItem for the cast to hold.
        if (holder instanceof ClipViewHolder) {
            ((ClipViewHolder) holder).bind((SavedClipsHistoryItem) item);
        } else {
            ((DayViewHolder) holder).bind(item);
        }
    }

    /**
     * Static, since a header needs nothing from the adapter.
     */
    private static class DayViewHolder extends RecyclerView.ViewHolder {
        private final TextView mDay;

        DayViewHolder(View itemView) {
            super(itemView);
            mDay = (TextView) itemView.findViewById(R.id.saved_clips_day_text);
        }

        void bind(SavedClipsItem item) {
            // Shows the raw date text when it was not parsed; otherwise it shows weekday, date and
            // year.
            mDay.setText(item.getClipDateParsed() == null ? item.getClipDate()
                    : StringUtils.getDateFormatted(itemView.getContext(), item.getClipDateParsed().getTime(),
                            DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR));
        }
    }

    /**
     * Not static, so bind can reach the adapter's presenter.
     */
    private class ClipViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox mCheckBox;
        private final TextView mCamera;
        private final TextView mDescription;
        private final TextView mTime;
        private final View mDonated;
        private final View mProtected;

        ClipViewHolder(View itemView) {
            super(itemView);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.saved_clips_item_check_box);
            mCamera = (TextView) itemView.findViewById(R.id.saved_clips_item_camera);
            mDescription = (TextView) itemView.findViewById(R.id.saved_clips_item_description);
            mTime = (TextView) itemView.findViewById(R.id.saved_clips_item_time);
            mDonated = itemView.findViewById(R.id.saved_clips_item_donated);
            mProtected = itemView.findViewById(R.id.saved_clips_item_protected);
        }

        void bind(final SavedClipsHistoryItem clip) {
            mCamera.setText(clip.getCameraName());
            mDescription.setText(clip.getClipDescription());
            // Time of day only, because the day comes from the header row above; unparsed dates
            // show their raw text.
            mTime.setText(clip.getClipDateParsed() == null ? clip.getClipDate()
                    : StringUtils.getDateFormatted(itemView.getContext(), clip.getClipDateParsed().getTime(), DateUtils.FORMAT_SHOW_TIME));
            // The donated and protected markers take no space when off (GONE rather than
            // INVISIBLE).
            mDonated.setVisibility(clip.isDonated() ? View.VISIBLE : View.GONE);
            mProtected.setVisibility(clip.isProtected() ? View.VISIBLE : View.GONE);

            // The listener goes on after the box shows the selection, so binding reports nothing.
            mCheckBox.setOnCheckedChangeListener(null);
            // The box reads the selection by event id, so a reused holder shows this clip's state,
            // not the one it showed before.
            mCheckBox.setChecked(mPresenter.isSelected(clip.getEventId()));
            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The check box hands over the whole clip, while the row tap below passes only
                    // its event id.
                    mPresenter.savedClipCheckBoxChanged(clip, isChecked);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.savedClipItemClicked(clip.getEventId());
                }
            });
        }
    }
}
