/*
 * Builds one RecyclerView page per BoundedCameraGroupModel, inflating the given layout into a
 * VideoPageViewHolder that shares the presenter, application and sound default. Binding records
 * the holder in a set and then hands it with its model to the presenter. Recycling removes the
 * holder from that set, while detaching from the window only notifies the presenter. The set
 * therefore holds every holder that is bound and not yet recycled, including pages off screen.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.feature.video.live.fragment.LiveVideoView;
import com.lorvirio.alarmmobile.android.feature.video.live.model.BoundedCameraGroupModel;
import com.lorvirio.alarmmobile.android.feature.video.live.presenter.MultipleLiveVideoPresenter;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The pages of the live video pager, one per camera group, laid out from the screen's item layout.
 * Binding a page and detaching it go through the screen's presenter.
 */
public class VideoViewItemAdapter extends RecyclerView.Adapter<VideoPageViewHolder> {

    private final MultipleLiveVideoPresenter mPresenter;
    private final int mItemLayout;
    private final AlarmApplication mAlarmApplication;
    private final boolean mShouldPlaySoundByDefault;
    /**
     * Filled only in onBindViewHolder and emptied only in onViewRecycled; rebinding the same
     * holder to another page still leaves one entry.
     */
    private final Set<LiveVideoView> mBoundViewHolders = new HashSet<>();
    /**
     * Starts empty, so getItemCount returns 0 until setAdapterItems is called.
     */
    private List<BoundedCameraGroupModel> mItems = new ArrayList<>();

    public VideoViewItemAdapter(MultipleLiveVideoPresenter presenter, int itemLayout, AlarmApplication alarmApplication,
                                boolean shouldPlaySoundByDefault) {
        mPresenter = presenter;
        mItemLayout = itemLayout;
        mAlarmApplication = alarmApplication;
        mShouldPlaySoundByDefault = shouldPlaySoundByDefault;
    }

    public void setAdapterItems(List<BoundedCameraGroupModel> items) {
        // Keeps the caller's list without calling any notify method, so a refresh must be
        // triggered separately; a null list makes getItemCount throw.
        mItems = items;
    }

    /**
     * The pages bound to a camera group, shown or not.
     */
    public Set<LiveVideoView> getBoundViewHolders() {
        return mBoundViewHolders;
    }

    @Override
    public VideoPageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoPageViewHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayout, parent, false),
                mPresenter, mAlarmApplication, mShouldPlaySoundByDefault);
    }

    @Override
    public void onBindViewHolder(VideoPageViewHolder holder, int position) {
        // The holder is recorded before the presenter binds its camera group.
        mBoundViewHolders.add(holder);
        mPresenter.onBindViewHolder(holder, mItems.get(position));
    }

    @Override
    public void onViewRecycled(VideoPageViewHolder holder) {
        mBoundViewHolders.remove(holder);
    }

    @Override
    public void onViewDetachedFromWindow(VideoPageViewHolder holder) {
        // The holder stays in the bound set here; only recycling removes it.
        mPresenter.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
