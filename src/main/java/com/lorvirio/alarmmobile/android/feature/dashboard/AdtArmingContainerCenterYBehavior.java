/*
 * Coordinator layout behavior that, when mEnabled is true, stacks the arming container and the
 * sensor troubles layout inside the swipe refresh layout. It centers that pair vertically in the
 * space above a FrameLayout sibling each time the sibling changes.
 */
package com.lorvirio.alarmmobile.android.feature.dashboard;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.AlarmSwipeRefreshLayout;

public class AdtArmingContainerCenterYBehavior extends CoordinatorLayout.Behavior<AlarmSwipeRefreshLayout> {
    /**
     * Gates all repositioning; while it is false, onDependentViewChanged leaves both views in
     * place and returns false.
     */
    private boolean mEnabled;

    public AdtArmingContainerCenterYBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, AlarmSwipeRefreshLayout child, View dependency) {
        // Any FrameLayout sibling counts as a dependency, so a change to any of them triggers
        // onDependentViewChanged.
        return dependency instanceof FrameLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, AlarmSwipeRefreshLayout child, View dependency) {
        if (mEnabled) {
            final View armingContainer = child.findViewById(R.id.arming_container);
            final View sensorsTroublesLayout = child.findViewById(R.id.security_sensors_troubles_layout);
            if (armingContainer != null && sensorsTroublesLayout != null) {

                int sharedHeight = armingContainer.getHeight() + sensorsTroublesLayout.getHeight();
                // Centers the pair above the dependency. With a top of 1000 and heights of 300 and
                // 100, the arming container goes to (1000 - 400) / 2 = 300 and the troubles layout
                // to 600. Integer division drops any half pixel.
                armingContainer.setY((dependency.getTop() - sharedHeight) / 2);
                sensorsTroublesLayout.setY(armingContainer.getY() + armingContainer.getHeight());

                // Returning true tells the coordinator layout that the child's layout changed. If
                // either view is missing, nothing moves and false is returned.
                return true;
            }
        }
        return false;
    }
}
