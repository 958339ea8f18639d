package com.lorvirio.alarmmobile.android.util;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Expands and collapses a content view by animating its height (down from the header to open, up
 * into it to close), turning the header's arrow over as it goes.
 * <p>
 * isExpanded reports the settled state: it changes when an animation ends, so right after
 * performAnimation it still tells the state the content leaves. While the header is given, it
 * takes no clicks during an animation.
 */
public class SlideUpDownAnimationHelper
{
    /** Milliseconds per dp of height change when the caller gives none. */
    private static final float DEFAULT_MS_PER_DP = 1.5f;

    private static final float ARROW_EXPANDED_ROTATION = 180f;

    private final View mContent;

    private final View mHeader;

    private final View mArrow;

    /** The layout height the content had before an animation, restored when it ends. */
    private int mContentLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    private boolean mExpanded;

    private boolean mTargetExpanded;

    private Animation mRunningAnimation;

    private Animation.AnimationListener mOpenAnimationListener;

    private Animation.AnimationListener mCloseAnimationListener;

    /**
     * For content without header and arrow. The content may be null (a layout without it); the
     * helper then only keeps the state.
     */
    public SlideUpDownAnimationHelper(View content)
    {
        this(content, null, null);
    }

    /**
     * @param content the view that opens and closes; it starts closed unless setExpanded(true)
     * @param header the view the content hangs from (may be null)
     * @param arrow the view that turns over as the content opens (may be null)
     */
    public SlideUpDownAnimationHelper(View content, View header, View arrow)
    {
        mContent = content;
        mHeader = header;
        mArrow = arrow;
    }

    public boolean isExpanded()
    {
        return mExpanded;
    }

    /**
     * Records the state the content is in, without changing the views, for example when it is
     * already shown open.
     */
    public void setExpanded(boolean expanded)
    {
        mExpanded = expanded;
        mTargetExpanded = expanded;
    }

    /**
     * Told when an opening animation starts and ends.
     */
    public void setOpenAnimationListener(Animation.AnimationListener openAnimationListener)
    {
        mOpenAnimationListener = openAnimationListener;
    }

    /**
     * Told when a closing animation starts and ends.
     */
    public void setCloseAnimationListener(Animation.AnimationListener closeAnimationListener)
    {
        mCloseAnimationListener = closeAnimationListener;
    }

    /**
     * Opens closed content and closes open content, at the default pace.
     */
    public void performAnimation()
    {
        performAnimation(DEFAULT_MS_PER_DP);
    }

    /**
     * Opens closed content and closes open content. Called during an animation, it turns back
     * from where the content is.
     *
     * @param msPerDp the pace: milliseconds per dp of height change; 0 switches at once
     */
    public void performAnimation(float msPerDp)
    {
        final boolean expand = !mTargetExpanded;
        mTargetExpanded = expand;

        if (mContent == null)
        {
            mExpanded = expand;
            return;
        }

        ViewGroup.LayoutParams layoutParams = mContent.getLayoutParams();
        if (mRunningAnimation == null && layoutParams != null)
        {
            mContentLayoutHeight = layoutParams.height;
        }

        int startHeight = mContent.getVisibility() == View.GONE ? 0 : mContent.getHeight();
        int endHeight = expand ? measureContentHeight() : 0;

        float density = Resources.getSystem().getDisplayMetrics().density;
        long duration = Math.max(0, Math.round(Math.abs(endHeight - startHeight) / density * msPerDp));

        Animation animation = new HeightAnimation(startHeight, endHeight);
        animation.setDuration(duration);
        FinishingListener listener = new FinishingListener(expand,
                expand ? mOpenAnimationListener : mCloseAnimationListener);
        animation.setAnimationListener(listener);

        Animation previous = mRunningAnimation;
        mRunningAnimation = animation;
        if (previous != null)
        {
            mContent.clearAnimation();
        }

        if (mArrow != null)
        {
            mArrow.animate().cancel();
            mArrow.animate().rotation(expand ? ARROW_EXPANDED_ROTATION : 0f).setDuration(duration).start();
        }

        if (mHeader != null)
        {
            mHeader.setEnabled(false);
        }

        setContentHeight(startHeight);
        mContent.setVisibility(View.VISIBLE);

        if (duration == 0)
        {
            // Nothing to animate: apply the end state now.
            listener.onAnimationStart(animation);
            listener.onAnimationEnd(animation);
        }
        else
        {
            mContent.startAnimation(animation);
        }
    }

    /**
     * The height the content takes open, at the width it has (or its parent offers).
     */
    private int measureContentHeight()
    {
        int width = mContent.getWidth();
        if (width == 0 && mContent.getParent() instanceof View)
        {
            View parent = (View) mContent.getParent();
            width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        }

        int widthSpec = width > 0
                ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mContent.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return mContent.getMeasuredHeight();
    }

    private void setContentHeight(int height)
    {
        ViewGroup.LayoutParams layoutParams = mContent.getLayoutParams();
        if (layoutParams != null)
        {
            layoutParams.height = height;
            mContent.requestLayout();
        }
    }

    /**
     * Animates the content's layout height.
     */
    private final class HeightAnimation extends Animation
    {
        private final int mFromHeight;

        private final int mToHeight;

        HeightAnimation(int fromHeight, int toHeight)
        {
            mFromHeight = fromHeight;
            mToHeight = toHeight;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            if (mRunningAnimation == this)
            {
                setContentHeight(Math.round(mFromHeight + (mToHeight - mFromHeight) * interpolatedTime));
            }
        }

        @Override
        public boolean willChangeBounds()
        {
            return true;
        }
    }

    /**
     * Settles the views and the state when its animation ends, then tells the caller's listener.
     * An animation replaced by a newer one settles nothing.
     */
    private final class FinishingListener implements Animation.AnimationListener
    {
        private final boolean mExpand;

        private final Animation.AnimationListener mCallerListener;

        FinishingListener(boolean expand, Animation.AnimationListener callerListener)
        {
            mExpand = expand;
            mCallerListener = callerListener;
        }

        @Override
        public void onAnimationStart(Animation animation)
        {
            if (mCallerListener != null)
            {
                mCallerListener.onAnimationStart(animation);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation)
        {
            if (mRunningAnimation != animation)
            {
                return;
            }
            mRunningAnimation = null;

            setContentHeight(mContentLayoutHeight);
            mContent.setVisibility(mExpand ? View.VISIBLE : View.GONE);
            if (mArrow != null)
            {
                mArrow.setRotation(mExpand ? ARROW_EXPANDED_ROTATION : 0f);
            }
            if (mHeader != null)
            {
                mHeader.setEnabled(true);
            }
            mExpanded = mExpand;

            if (mCallerListener != null)
            {
                mCallerListener.onAnimationEnd(animation);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation)
        {
            if (mCallerListener != null)
            {
                mCallerListener.onAnimationRepeat(animation);
            }
        }
    }
}
