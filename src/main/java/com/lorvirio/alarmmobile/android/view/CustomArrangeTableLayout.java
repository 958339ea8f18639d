package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.ArrayList;

/**
 * A table that lays views out in centred rows of balanced length: with at most four per row, five
 * views make rows of three and two rather than four and one.
 */
public class CustomArrangeTableLayout extends TableLayout {

    public CustomArrangeTableLayout(Context context) {
        super(context);
    }

    public CustomArrangeTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the views in order, in rows of at most maxViewsPerRow (at least one) views.
     */
    public void addViews(ArrayList<View> views, int maxViewsPerRow) {
        if (views == null || views.isEmpty()) {
            return;
        }

        int maxPerRow = Math.max(1, maxViewsPerRow);
        int rowCount = (views.size() + maxPerRow - 1) / maxPerRow;
        int viewsPerRow = (views.size() + rowCount - 1) / rowCount;

        TableRow row = null;
        for (int i = 0; i < views.size(); i++) {
            if (i % viewsPerRow == 0) {
                row = new TableRow(getContext());
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                addView(row, new TableLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            View view = views.get(i);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            row.addView(view);
        }
    }
}
