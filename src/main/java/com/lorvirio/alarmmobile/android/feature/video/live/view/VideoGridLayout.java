/*
 * Lays out up to four video cells as rows of equal-weight LinearLayouts and animates one cell to
 * fill the grid or shrink back. switchToGridView clears the layout and builds rows tagged 3000
 * (top) and 3111 (bottom) holding cells tagged 0 to 3. replaceCell then drops a video view into a
 * cell found by that tag. toggleVideoFrameSize shrinks the chosen cell's neighbours to zero
 * weight, saving their widths and the cell's margins as view tags, and a later call grows them
 * back from those tags. mIsSingleViewMaximized records which direction the next toggle takes and
 * is reset whenever the grid is rebuilt.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A linear layout optimized to act like a video grid layout
 */
public class VideoGridLayout extends LinearLayout {

    /**
     * Reused by getGridCellSize and getGridSize, which hand back these same instances on each
     * call, so a returned point changes on the next call.
     */
    private final Point mCellSize = new Point();
    private final Point mGridSize = new Point();
    private boolean mIsSingleViewMaximized = false;

    public VideoGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void buildSingleView() {
        buildOneViewGrid();
    }

    /**
     * Counts outside 1 to 4 build nothing, leaving no cells for replaceCell to fill.
     */
    protected void buildGridView(int memberCount) {
        switch (memberCount) {

            case 1:
                buildOneViewGrid();
                break;

            case 2:
                buildTwoViewGrid();
                break;

            case 3:
                buildThreeViewGrid();
                break;

            case 4:
                buildFourViewGrid();
                break;

            default:
                break;
        }
    }

    /**
     * Two rows of two cells; the row tags 3000 and 3111 are what getNeighborsContainerViews uses
     * to collapse the other row.
     */
    private void buildFourViewGrid() {
        LinearLayout row0 = newRow(3000);
        row0.addView(newCell(0));
        row0.addView(newCell(1));

        LinearLayout row1 = newRow(3111);
        row1.addView(newCell(2));
        row1.addView(newCell(3));

        addView(row0);
        addView(row1);
    }

    /**
     * Same as the four-view grid minus cell 3, so the lower row's single cell spans its full
     * width.
     */
    private void buildThreeViewGrid() {
        LinearLayout row0 = newRow(3000);
        row0.addView(newCell(0));
        row0.addView(newCell(1));

        LinearLayout row1 = newRow(3111);
        row1.addView(newCell(2));

        addView(row0);
        addView(row1);
    }

    private void buildTwoViewGrid() {
        LinearLayout row0 = newRow(3000);

        // Both cells share one row; cell 0 gets a 40dp bottom margin and cell 1 a 40dp top margin,
        // offsetting them vertically. With no 3111 row, a toggle here collapses only the other
        // cell.
        int marginOffsetPixels = (int) ScreenUtils.dpToPixels(40);
        row0.addView(newCellWithMargin(0, 0, marginOffsetPixels));
        row0.addView(newCellWithMargin(1, marginOffsetPixels, 0));

        addView(row0);
    }

    private void buildOneViewGrid() {
        LinearLayout row0 = newRow(3000);
        row0.addView(newCell(0));
        addView(row0);
    }

    private LinearLayout newCell(int tag) {
        LinearLayout cell = new LinearLayout(getContext());

        // Zero width with weight 1 makes the cells in a row split its width equally.
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        cell.setTag(tag);
        return cell;
    }

    private LinearLayout newCellWithMargin(int tag, int topMargin, int bottomMargin) {
        LinearLayout cell = new LinearLayout(getContext());

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        lp.setMargins(0, topMargin, 0, bottomMargin);
        cell.setLayoutParams(lp);

        cell.setTag(tag);
        return cell;
    }

    private LinearLayout newRow(int tag) {
        LinearLayout row = new LinearLayout(getContext());

        // Zero height with weight 1 gives each row an equal share of the grid's height when the
        // grid stacks its children vertically.
        row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        row.setOrientation(HORIZONTAL);

        row.setTag(tag);
        return row;
    }

    protected void replaceCell(int pos, View c) {
        // The tag is an autoboxed Integer and findViewWithTag matches by equals, so position 2
        // finds cell 2; row tags 3000 and 3111 never collide with positions 0 to 3. A missing cell
        // means nothing happens.
        ViewGroup cell = (ViewGroup) findViewWithTag(pos);
        if (cell != null) {
            cell.removeAllViews();

            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            viewLayoutParams.gravity = Gravity.CENTER;

            c.setLayoutParams(viewLayoutParams);
            cell.addView(c);
        }
    }

    /**
     * Switches the layout between a grid view and a full view.
     *
     * @param isGridView  Whether or not the new layout should be a grid view.
     * @param memberCount The number of videos that exist
     */
    protected void switchToGridView(boolean isGridView, int memberCount) {
        // The flag is reset because the new cells carry none of the saved widths and margins that
        // a restore would read.
        removeAllViews();
        mIsSingleViewMaximized = false;

        if (isGridView) {
            AlarmLogger.d("building grid view - member count: " + memberCount);
            buildGridView(memberCount);
        } else {
            AlarmLogger.d("building single view");
            buildSingleView();
        }
    }

    public interface OnCellWeightChangedListener {
        /**
         * Handles a change in weight of a grid video cell
         *
         * @param maximizingView Whether or not we are maximizing the view
         */
        void onCellWeightChanged(boolean maximizingView);
    }

    public void toggleVideoFrameSize(int gridPosition, OnCellWeightChangedListener onCellWeightChangedListener) {
        View targetView = findViewWithTag(gridPosition);

        if (targetView != null) {
            List<View> videoFrameViews = getNeighborsContainerViews(gridPosition);
            // The listener hears the state being entered before any animation starts.
            onCellWeightChangedListener.onCellWeightChanged(!mIsSingleViewMaximized);

            if (mIsSingleViewMaximized) {
                // Restore path: each neighbour animates from 0 back to its saved width, so its
                // weight climbs from 0 to 1 while the target's margins grow back to the saved
                // values.
                Point previousTopBottomMargins = (Point) targetView.getTag(R.id.video_grid_view_offset_key);
                Integer previousWidth = null;
                for (View view : videoFrameViews) {

                    previousWidth = (Integer) view.getTag(R.id.video_grid_view_width_key);
                    // A neighbour with no saved width is skipped; targetView stays set, so the
                    // margin restore rides on the next neighbour that has one.
                    if (previousWidth == null) {
                        AlarmLogger.e("View neighbor previous width is null");
                        continue;
                    }
                    performAnimation(view, 0, previousWidth, previousWidth, targetView, previousTopBottomMargins);
                    // Cleared after the first animation so that only one animator drives the
                    // target's margins.
                    targetView = null;
                }
            } else {
                // Capture the target's margins so they can be restored when minimizing
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) targetView.getLayoutParams();
                Point topBottomMargins = new Point(params.topMargin, params.bottomMargin);
                targetView.setTag(R.id.video_grid_view_offset_key, topBottomMargins);
                for (View view : videoFrameViews) {
                    // Maximize path: the current width is both start value and divisor, so the
                    // weight goes from 1 to 0; for example width 540 starts at 540/540 = 1.
                    int width = view.getWidth();
                    view.setTag(R.id.video_grid_view_width_key, width);
                    performAnimation(view, width, 0, width, targetView, topBottomMargins);
                    targetView = null;
                }
            }
            mIsSingleViewMaximized = !mIsSingleViewMaximized;
        }
    }

    private void performAnimation(final View neighborView, int animValFrom, int animValTo, final float width,
                                  final View targetView, final Point targetViewTopBottomMargins) {
        // Each frame sets weight = animated value / width; for width 540 at value 270 the weight
        // is 0.5, and a saved bottom margin of 120 px becomes 60 px. The target's margins are
        // edited in place on its existing params rather than passed through setLayoutParams.
        final int ANIMATION_DURATION = 160;
        ValueAnimator anim = ValueAnimator.ofInt(animValFrom, animValTo);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int changingVal = (Integer) valueAnimator.getAnimatedValue();
                float weight = changingVal / width;

                LinearLayout.LayoutParams newParam = (LinearLayout.LayoutParams) neighborView.getLayoutParams();
                newParam.weight = weight;
                // Setting the params back is what makes the changed weight get laid out.
                neighborView.setLayoutParams(newParam);

                if (targetView != null && targetViewTopBottomMargins != null) {
                    int topMargin = (int) (targetViewTopBottomMargins.x * weight);
                    int bottomMargin = (int) (targetViewTopBottomMargins.y * weight);
                    LinearLayout.LayoutParams paramsTargetView = (LinearLayout.LayoutParams) targetView.getLayoutParams();
                    paramsTargetView.setMargins(0, topMargin, 0, bottomMargin);
                }
            }
        });
        anim.setDuration(ANIMATION_DURATION);
        anim.start();
    }

    private List<View> getNeighborsContainerViews(int gridPosition) {
        // Positions outside 0 to 3 keep this empty array, so an unknown position yields an empty
        // list.
        int[] neighborsContainersTags = new int[0];

        List<View> neighborsContainers = new ArrayList<>(2);

        // A position's neighbours are the other cell in its row plus the whole other row; views
        // absent from smaller grids, such as cell 3 or row 3111, are dropped by the null check
        // below.
        switch (gridPosition) {
            case 0:
                // row 0, cell 0
                neighborsContainersTags = new int[]{1, 3111};
                break;

            case 1:
                // row 0, cell 1
                neighborsContainersTags = new int[]{0, 3111};
                break;

            case 2:
                // row 1, cell 0
                neighborsContainersTags = new int[]{3, 3000};
                break;

            case 3:
                // row 1, cell 1
                neighborsContainersTags = new int[]{2, 3000};
                break;
            default:
                break;
        }

        for (int tag : neighborsContainersTags) {
            View view = findViewWithTag(tag);
            if (view != null) {
                neighborsContainers.add(view);
            }
        }

        return neighborsContainers;
    }

    public Point getGridCellSize() {
        // Halves each dimension with a right shift, so 1080 x 720 gives 540 x 360 and odd sizes
        // round down.
        mCellSize.set(getWidth() >> 1, getHeight() >> 1);
        return mCellSize;
    }

    public Point getGridSize() {
        mGridSize.set(getWidth(), getHeight());
        return mGridSize;
    }
}
