/*
 * A value holder that passes a write-permission flag, three Behavior callbacks, a resource
 * collection, a checked flag and a greeting string as one object. The fields are private and have
 * no setters, so each value is fixed once a constructor runs. The short constructor hands its
 * arguments to the full one and fills the rest with defaults.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.feature.dashboard.presenter.Behavior;
import com.lorvirio.alarmmobile.android.util.collection.BaseResourcesCollection;

public class PresentableParams {

    private boolean mHasWritePermission;
    private Behavior mOnClickBehavior;
    private Behavior mOnLongClickBehavior;
    private Behavior mOnDialogFinishedBehavior;
    private BaseResourcesCollection mResources;
    private boolean mIsChecked;
    private String mGreeting;

    /**
     * Shortcut for callers that need only the permission and the resources: all three behaviors
     * and the greeting become null and checked becomes false, so those getters can return null.
     */
    public PresentableParams(final boolean hasRightToAuthorizedDevice, final BaseResourcesCollection newResources) {
        this(hasRightToAuthorizedDevice, null, null, null, newResources, false, null);
    }

    public PresentableParams(final boolean hasRightToAuthorizedDevice,
                             final Behavior onClickBehavior,
                             final Behavior onLongClickBehavior,
                             final Behavior onDialogFinishedBehavior,
                             final BaseResourcesCollection newResources,
                             final boolean isChecked,
                             final String greeting) {
        // The authorized-device right passed in is the value that hasWritePermission later
        // reports.
        mHasWritePermission = hasRightToAuthorizedDevice;
        mOnClickBehavior = onClickBehavior;
        mOnLongClickBehavior = onLongClickBehavior;
        mOnDialogFinishedBehavior = onDialogFinishedBehavior;
        mResources = newResources;
        mIsChecked = isChecked;
        mGreeting = greeting;
    }

    public boolean hasWritePermission() {
        return mHasWritePermission;
    }

    public Behavior getOnClickBehavior() {
        return mOnClickBehavior;
    }

    public Behavior getOnLongClickBehavior() {
        return mOnLongClickBehavior;
    }

    public Behavior getOnDialogFinishedBehavior() { return mOnDialogFinishedBehavior; }

    public BaseResourcesCollection getResources() {
        return mResources;
    }

    public boolean getIsChecked() {
        return mIsChecked;
    }

    public String getGreeting() { return mGreeting; }
}
