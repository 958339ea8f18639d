package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;

public class BrandedAnimatedFloatingActionButton extends FloatingActionButton {
    // True while a scale-out is running and should end by hiding this view.
    private boolean mHiding;

    public BrandedAnimatedFloatingActionButton(Context context) {
        super(context);
        init();
    }

    public BrandedAnimatedFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandedAnimatedFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor, so the accent color is read from the branding manager once per
     * construction.
     */
    public void init() {
        setBackgroundTintList(ColorStateList.valueOf(AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor()));
    }

    /**
     * This is used to animate the floating action button in or out depending on visibility state.
     * It does not set the visibility of this immediately.
     * @param visibility The new visibility
     */
    @Override
    @SuppressWarnings("ResourceType")
    public void setVisibility(int visibility) {
        // VISIBLE, GONE and INVISIBLE are animated. Both GONE and INVISIBLE end as GONE after the
        // scale-out. Any other value is passed straight through.
        switch(visibility) {
            case VISIBLE:
                showFab();
                break;
            case GONE:
            case INVISIBLE: hideFab();
                break;
            default:
                super.setVisibility(visibility);
        }
    }

    // Show with a scale-in animation if it's not currently visible or is being scaled out.
    private void showFab() {
        if (getVisibility() != VISIBLE || mHiding) {
            mHiding = false;
            // Uses super so this override is not re-entered. Calling setVisibility here would call
            // showFab again.
            super.setVisibility(INVISIBLE);
            Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_in);
            super.setVisibility(VISIBLE);
            startAnimation(mAnimation);
        }
    }

    public void hideFab() {
        // Visibility stays VISIBLE while the scale-out runs and only becomes GONE in
        // onAnimationEnd. A view that is already INVISIBLE is left INVISIBLE.
        if (getVisibility() == VISIBLE) {
            scaleFabOut();
        }
    }

    //// Helpers

    private void scaleFabOut() {
        Animation mAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
        mHiding = true;
        mAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                if (mHiding) {
                    mHiding = false;
                    hideSelf();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

        });
        startAnimation(mAnimation);
    }

    // Set visibility actually
    private void hideSelf() {
        // Must use super: the overridden setVisibility(GONE) would see VISIBLE and start another
        // scale-out.
        super.setVisibility(GONE);
    }

}
