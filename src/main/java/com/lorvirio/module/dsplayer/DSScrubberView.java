package com.lorvirio.module.dsplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.module.dsplayer.adapter.ScrubberAdapter;
import com.lorvirio.module.dsplayer.listeners.ScrubberListener;
import com.lorvirio.module.dsplayer.model.DsEvent;
import com.lorvirio.module.dsplayer.view.GravitySnapHelper;
import com.lorvirio.module.dsplayer.view.PlaylistLayoutCalculator;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrubber view, responsible mainly for displaying contents of a playlist in a scrolling view.
 */
public class DSScrubberView extends FrameLayout implements ScrubberAdapter.ItemClickListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ScrubberAdapter adapter;
    /**
     * Created once in initView and afterwards only cleared and refilled. It is the same list
     * passed to the adapter.
     */
    private ArrayList<DsEvent> items;

    private ScrollStateListener scrollListener;
    private ScrubberListener scrubberListener;
    private int fadingEdgeLength;
    private int fadingEdgeColor;



    public DSScrubberView(Context context) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.scrubber_view, this, true);
        recyclerView = rootView.findViewById(R.id.scrubber_recycler_view);
        initView(null);
    }

    public DSScrubberView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.scrubber_view, this, true);
        recyclerView = rootView.findViewById(R.id.scrubber_recycler_view);
        initView(attrs);
    }

    public DSScrubberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.scrubber_view, this, true);
        recyclerView = rootView.findViewById(R.id.scrubber_recycler_view);
        initView(attrs);
    }


    /**
     * Maps RecyclerView scroll states to listener calls: DRAGGING gives onScrollStarted and IDLE
     * gives onScrollStopped. SETTLING is ignored, so a drag followed by a fling produces one start
     * and one stop.
     */
    private static class ScrollStateListener extends RecyclerView.OnScrollListener {

        private ScrubberListener listener;

        private ScrollStateListener(ScrubberListener listener) {
            this.listener = listener;
        }

        /**
         * Needed because this object is created in initView, before any ScrubberListener can be
         * supplied.
         */
        private void setListener(ScrubberListener listener) {
            this.listener = listener;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int scrollState) {
            super.onScrollStateChanged(recyclerView, scrollState);
            if (scrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                if (listener != null) {
                    listener.onScrollStarted();
                }
            } else if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                if (listener != null) {
                    listener.onScrollStopped();
                }
            }
        }

    }

    /**
     * Setter for fading edge color of scrubber view. Also could be set from xml attributes at
     * initialization.
     * <p>
     * Fading edge gives the set color when set at {@link #setFadingEdgeLength(int)}
     * > 0, otherwise nothing is shown.
     */
    public void setFadingEdgeColor(int color) {
        this.fadingEdgeColor = color;
        // The fading edge fades into the RecyclerView background, so the background colour is what
        // shows at the edges.
        recyclerView.setBackgroundColor(fadingEdgeColor);
    }

    /**
     * @return fading edge color
     */
    public int getFadingEdgeColor() {
        return fadingEdgeColor;
    }

    @Override
    public int getFadingEdgeLength() {
        return fadingEdgeLength;
    }

    /**
     * Notifies the scrubber listener that the item at the given position was selected.
     */
    @Override
    public void onItemClick(int position) {
        if (scrubberListener != null) {
            scrubberListener.onEventSelected(position);
        }
    }

    private void updateFadingEdge() {
        //Manage fading edge attributes
        if (fadingEdgeLength > 0) {
            recyclerView.setHorizontalFadingEdgeEnabled(true);
            recyclerView.setFadingEdgeLength(fadingEdgeLength);
        } else {
            recyclerView.setHorizontalFadingEdgeEnabled(false);
        }
    }

    /**
     * @param length length of fading edge, pass {@code 0} to disable fading edge completely.
     */
    @Override
    public void setFadingEdgeLength(int length) {
        this.fadingEdgeLength = length;
        updateFadingEdge();
    }

    /**
     * Assigns inner RecycleView with another list content.
     *
     * @param newItems
     */
    void setScrubberEvents(List<DsEvent> newItems) {
        // An empty list clears the scrubber. The whole data set is redrawn.
        items.clear();
        items.addAll(newItems);
        adapter.notifyDataSetChanged();
    }

    private void setRangeProgress(int start, int end, float progress) {
        // The range is inclusive at both ends. For example, start 2 and end 4 gives len 3 for
        // items 2, 3 and 4.
        int len = end - start + 1;
        for (int i = start; i <= end; i++) {
            DsEvent event = items.get(i);
            if (event != null) {
                event.setProgress(progress);
            }
        }
        adapter.notifyItemRangeChanged(start, len);
    }

    void setScrubberListener(ScrubberListener listener) {
        this.scrubberListener = listener;
        // Forwards the listener to the scroll listener so scroll events reach the new listener as
        // well as clicks.
        if (scrollListener != null) {
            scrollListener.setListener(scrubberListener);
        }
    }

    private void initView(AttributeSet attrs) {
        // hor. layout manager
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        recyclerView.setLayoutManager(layoutManager);

        //scroll listener
        scrollListener = new ScrollStateListener(scrubberListener);
        recyclerView.addOnScrollListener(scrollListener);

        //Adapter
        items = new ArrayList<>();
        adapter = new ScrubberAdapter(getContext(), items, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);

        //Cache up to 20 item views
        recyclerView.setItemViewCacheSize(20);

        //Turn off change animations
        ((DefaultItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);


        //snapHelper
        new GravitySnapHelper(Gravity.START).attachToRecyclerView(recyclerView);

        //Get scrubber attributes
        if (attrs != null) {
            final TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    attrs,
                    R.styleable.DSScrubberView,
                    0, 0);
            try {
                fadingEdgeColor = a.getColor(R.styleable.DSScrubberView_fadingEdgeColor, Color.WHITE);
                fadingEdgeLength = a.getDimensionPixelSize(R.styleable.DSScrubberView_fadingEdgeLength, 0);
            } finally {
                a.recycle();
            }
        } else {
            //Assign defaults
            fadingEdgeColor = Color.WHITE;
            fadingEdgeLength = 0;
        }

        // White is the default. The background is set only when a different colour was configured.
        if (fadingEdgeColor != Color.WHITE) {
            //Set fading edge color
            recyclerView.setBackgroundColor(fadingEdgeColor);
        }

        //Assign fading edge attributes
        updateFadingEdge();

    }

    private void applyItemProgress(int item, float progress) {

        // Negative positions, such as -1 for "no item", are ignored.
        if (item < 0) return;

        DsEvent event = items.get(item);
        if (event != null) {
            event.setProgress(progress);
        }
    }

    /**
     * Scrolls the viewport to the item at the given position
     *
     * @param position
     */
    void scrollToItem(int position) {

        // Position 0 is scrolled to only if it is not already fully visible.
        if (position < 0 || items == null || items.get(position) == null) {
            return;
        }

        if (position == 0 && layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            recyclerView.smoothScrollToPosition(0);
        } else if (position == layoutManager.findLastVisibleItemPosition()) {

            final int left2 = layoutManager.findViewByPosition(position).getHeight();
            final int margin2 = ((RecyclerView.LayoutParams) layoutManager.findViewByPosition(position).getLayoutParams()).getMarginEnd();
            final PlaylistLayoutCalculator calculator = new PlaylistLayoutCalculator(left2, margin2, recyclerView.getWidth(), items);
            final int scroll = calculator.scrollOffset(
                    layoutManager.findFirstVisibleItemPosition(),
                    position
            );

            recyclerView.smoothScrollBy(scroll, 0);

        } else {
            int firstVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();

            // Any other position scrolls only when it is not completely visible.
            if (position < firstVisibleItemPosition || position > lastVisibleItemPosition) {
                recyclerView.smoothScrollToPosition(position);
            }
        }
    }


    /**
     * Set progress of item at the specified position, also notifies
     * scrubber UI for changed progress.
     *
     * @param item
     * @param progress progress value in range 0-100
     */
    void setItemProgress(int item, float progress) {
        applyItemProgress(item, progress);
        // Notifies only for a valid index. The progress is passed as a payload so the adapter can
        // update just that item.
        if (item > -1) {
            adapter.notifyItemChanged(item, progress);
        }
    }

    /**
     * Set progress for range of views between end and begin items marked as
     * completed. Also notifies scrubber UI for changed progress.
     *
     * @param begin
     * @param end
     */
    void setRangeProgressByItems(int begin, int end) {
        if (begin < 0 || items == null || items.get(begin) == null) {
            return;
        }

        //If end is -1 means at begin of playlist set
        if (end == -1) {
            end = 0;
        }

        // For example, begin 5 and end 2 marks items 2 to 4 as 100. Begin 2 and end 5 resets items
        // 2 to 5, including begin itself, to 0.
        if (end < begin) {
            //mark between this item and others before as completed
            setRangeProgress(end, begin - 1, 100f);
        }
        else if (end >= begin) {
            //Mark items between this item and second
            setRangeProgress(begin, end, 0.f);
        }
    }
}
