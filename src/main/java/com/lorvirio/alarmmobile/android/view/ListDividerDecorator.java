/*
 * Reserves one pixel below each row of the list except the last (getItemOffsets), then paints a
 * filled rectangle in the separator colour into that gap (onDraw). Both steps ask isLastRow, so a
 * row gets either both the space and the line or neither.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Draws a one-pixel separator line below every row of a vertical list except the last.
 */
public class ListDividerDecorator extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_HEIGHT_PX = 1;

    private final Paint mPaint;

    public ListDividerDecorator(Context context) {
        mPaint = new Paint();
        mPaint.setColor(ContextCompat.getColor(context, R.color.list_view_row_separator));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The offset must agree with onDraw; otherwise a line would be drawn over the next row, or
        // a gap would be left blank.
        if (!isLastRow(view, parent, state)) {
            outRect.set(0, 0, 0, DIVIDER_HEIGHT_PX);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // The line runs inside the list's horizontal padding; with a width of 400 and padding of
        // 16 on each side, it spans 16 to 384.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastRow(child, parent, state)) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line sits under the bottom margin and follows translationY, so it moves with an
            // animating row; a bottom of 120, a margin of 0 and a translation of 2.4 put it at
            // 122.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            canvas.drawRect(left, top, right, top + DIVIDER_HEIGHT_PX, mPaint);
        }
    }

    private boolean isLastRow(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A row with no adapter position counts as last and gets neither an offset nor a line.
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
