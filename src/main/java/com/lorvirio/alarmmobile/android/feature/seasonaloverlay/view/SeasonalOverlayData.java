/*
 * Carries the overlay screen's launch data through an Intent as a Parcelable: the background frame
 * URI, screen and share texts, stamp paths and frame size. writeToParcel and the Parcel
 * constructor must read and write fields in the same order, or values land in the wrong fields.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.view;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SeasonalOverlayData implements Parcelable {

    private Uri mCachedFrameUri;
    private String mSeasonalOverlayTitle;
    private String mSeasonalOverlayBody;
    private String mShareTitle;
    private String mShareBody;
    /**
     * Flat list of alternating color and black-and-white paths, read in pairs by
     * SeasonalOverlayActivity.fillListsWithPaths.
     */
    private ArrayList<String> mSeasonalOverlayPaths;
    /**
     * Only the first two entries are parcelled; the activity derives the blender's scale
     * constraints from them.
     */
    private int[] mFrameSize;

    public SeasonalOverlayData(Uri cachedFrameUri, String seasonalOverlayTitle, String seasonalOverlayBody, String shareTitle, String shareBody, ArrayList<String> seasonalOverlayPaths, int[] frameSize) {
        mCachedFrameUri = cachedFrameUri;
        mSeasonalOverlayTitle = seasonalOverlayTitle;
        mSeasonalOverlayBody = seasonalOverlayBody;
        mShareTitle = shareTitle;
        mShareBody = shareBody;
        mSeasonalOverlayPaths = seasonalOverlayPaths;
        mFrameSize = frameSize;
    }

    public Uri getCachedFrameUri() {
        return mCachedFrameUri;
    }

    public String getSeasonalOverlayTitle() {
        return mSeasonalOverlayTitle;
    }

    public String getSeasonalOverlayBody() {
        return mSeasonalOverlayBody;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public String getShareBody() {
        return mShareBody;
    }

    public ArrayList<String> getSeasonalOverlayPaths() {
        return mSeasonalOverlayPaths;
    }

    public int[] getFrameSize() {
        return mFrameSize;
    }

    protected SeasonalOverlayData(Parcel in) {
        mCachedFrameUri = in.readParcelable(Uri.class.getClassLoader());
        mSeasonalOverlayTitle = in.readString();
        mSeasonalOverlayBody = in.readString();
        mShareTitle = in.readString();
        mShareBody = in.readString();
        // Matches writeStringList; a null list is written as a null marker and read back as null.
        mSeasonalOverlayPaths = in.createStringArrayList();
        // Always rebuilt with exactly two entries, so any longer array passed to the public
        // constructor loses its extra values after a parcel round trip.
        mFrameSize = new int[2];
        mFrameSize[0] = in.readInt();
        mFrameSize[1] = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mCachedFrameUri, flags);
        dest.writeString(mSeasonalOverlayTitle);
        dest.writeString(mSeasonalOverlayBody);
        dest.writeString(mShareTitle);
        dest.writeString(mShareBody);
        dest.writeStringList(mSeasonalOverlayPaths);
        // mFrameSize must be non-null and hold at least two entries here, otherwise writing the
        // parcel throws.
        dest.writeInt(mFrameSize[0]);
        dest.writeInt(mFrameSize[1]);
    }

    /**
     * Required by the Parcelable contract; the framework uses it to rebuild instances from a
     * Parcel, such as when reading Intent extras.
     */
    public static final Creator<SeasonalOverlayData> CREATOR = new Creator<SeasonalOverlayData>() {
        @Override
        public SeasonalOverlayData createFromParcel(Parcel in) {
            return new SeasonalOverlayData(in);
        }

        @Override
        public SeasonalOverlayData[] newArray(int size) {
            return new SeasonalOverlayData[size];
        }
    };
}
