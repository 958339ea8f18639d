package com.lorvirio.alarmmobile.android.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public final class ViewUtils
{
    private ViewUtils()
    {
    }

    /**
     * The view's bounds on the screen.
     */
    public static Rect getRect(View view)
    {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * Whether a touch at (x, y), in the coordinates of the RecyclerView row holding the view, lies
     * on the view. Translations of the view and its parents inside the row count.
     */
    public static boolean hitTest(View view, int x, int y)
    {
        if (view == null || view.getVisibility() != View.VISIBLE)
        {
            return false;
        }

        float left = 0;
        float top = 0;
        View current = view;
        while (true)
        {
            ViewParent parent = current.getParent();
            if (parent instanceof RecyclerView || !(parent instanceof View))
            {
                // current is the row itself; its own position in the list does not count.
                break;
            }
            left += current.getLeft() + current.getTranslationX();
            top += current.getTop() + current.getTranslationY();
            current = (View) parent;
        }

        return x >= left && x <= left + view.getWidth() && y >= top && y <= top + view.getHeight();
    }

    /**
     * Makes the view visible and plays the animation on it with the given duration.
     *
     * @param durationMs   the animation's length in milliseconds
     * @param animationRes the anim resource to play, such as a fade in
     */
    public static void showViewWithAnimation(View view, int durationMs, int animationRes)
    {
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), animationRes);
        animation.setDuration(durationMs);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}
