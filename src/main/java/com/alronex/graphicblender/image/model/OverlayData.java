/*
 * Parcelable holder for two URL lists, one for colored and one for black-and-white overlay images.
 * writeToParcel writes the colored list and then the black-white list, and the private Parcel
 * constructor reads them back in that same order. Changing one order without the other mixes the
 * lists up.
 */
package com.alronex.graphicblender.image.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class OverlayData implements Parcelable {

    private final List<String> coloredImageUrls;
    private final List<String> blackWhiteImageUrls;

    /**
     * Keeps the given lists by reference; the getters return these same instances.
     */
    public OverlayData(List<String> coloredImageUrls, List<String> blackWhiteImageUrls) {
        this.coloredImageUrls = coloredImageUrls;
        this.blackWhiteImageUrls = blackWhiteImageUrls;
    }

    private OverlayData(Parcel parcel) {
        coloredImageUrls = new ArrayList<>();
        // A null class loader means the default loader; String elements need no custom one.
        parcel.readList(coloredImageUrls, null);
        blackWhiteImageUrls = new ArrayList<>();
        parcel.readList(blackWhiteImageUrls, null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(coloredImageUrls);
        dest.writeList(blackWhiteImageUrls);
    }

    public List<String> getColoredImageUrls() {
        return coloredImageUrls;
    }

    public List<String> getBlackWhiteImageUrls() {
        return blackWhiteImageUrls;
    }

    public static final Parcelable.Creator<OverlayData> CREATOR =
            new Parcelable.Creator<OverlayData>() {
                public OverlayData createFromParcel(Parcel parcel) {
                    return new OverlayData(parcel);
                }

                public OverlayData[] newArray(int size) {
                    return new OverlayData[size];
                }
            };
}
