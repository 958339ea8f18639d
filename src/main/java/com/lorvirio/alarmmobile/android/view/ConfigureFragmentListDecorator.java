package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider drawable (for example an inset one-pixel line) below every row of a vertical
 * list except the last. The drawable's intrinsic height is the divider's height.
 */
public class ConfigureFragmentListDecorator extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;

    public ConfigureFragmentListDecorator(Context context, int dividerDrawableRes) {
        mDivider = ContextCompat.getDrawable(context, dividerDrawableRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!isLastRow(view, parent, state)) {
            outRect.set(0, 0, 0, getDividerHeight());
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLastRow(child, parent, state)) {
                continue;
            }

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + getDividerHeight());
            mDivider.draw(canvas);
        }
    }

    private int getDividerHeight() {
        // A colour drawable has no intrinsic height; it is drawn one pixel high.
        return Math.max(mDivider.getIntrinsicHeight(), 1);
    }

    private boolean isLastRow(View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        return position == RecyclerView.NO_POSITION || position == state.getItemCount() - 1;
    }
}
