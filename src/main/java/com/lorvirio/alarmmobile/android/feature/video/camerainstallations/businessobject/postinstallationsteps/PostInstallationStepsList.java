/*
 * Parcelable wrapper around an ordered list of post-install steps, so the whole sequence can be
 * written to a Parcel as one value and rebuilt with each step as its own subclass.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PostInstallationStepsList implements Parcelable {

    private List<PostInstallationStep> mPostInstallationSteps;

    public PostInstallationStepsList() {
        this.mPostInstallationSteps = new ArrayList<>();
    }

    public PostInstallationStepsList(List<PostInstallationStep> postInstallationSteps) {
        // Keeps the caller's list itself, not a copy, so later changes to that list show here.
        this.mPostInstallationSteps = postInstallationSteps;
    }

    public List<PostInstallationStep> getPostInstallationSteps() {
        // Returns the live list; adding or removing through it changes this object.
        return mPostInstallationSteps;
    }

    protected PostInstallationStepsList(Parcel in) {
        this.mPostInstallationSteps = new ArrayList<>();
        // The base class's loader is passed so each element's concrete CREATOR can be found;
        // writeList stores each step's class name for that lookup.
        in.readList(mPostInstallationSteps, PostInstallationStep.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each step is written with its class name and then its own writeToParcel, which lets
        // mixed subclasses come back as the right types.
        dest.writeList(mPostInstallationSteps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PostInstallationStepsList> CREATOR = new Creator<PostInstallationStepsList>() {
        @Override
        public PostInstallationStepsList createFromParcel(Parcel in) {
            return new PostInstallationStepsList(in);
        }

        @Override
        public PostInstallationStepsList[] newArray(int size) {
            return new PostInstallationStepsList[size];
        }
    };
}
