package com.alronex.graphicblender.image;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alronex.graphicblender.image.model.OverlayData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The structure holding all optional and mandatory data which enables the user to heavily
 * customize and control what the overall experience of the Image Blending feature looks like
 * at the end of action.
 */
@SuppressWarnings({"WeakerAccess", "FieldCanBeLocal"})
public class ImageBlenderConfig implements Parcelable
{
    // Rebuilds a config through the Parcel constructor, which reads fields in writeToParcel's
    // order.
    public static final Creator<ImageBlenderConfig> CREATOR = new Creator<ImageBlenderConfig>()
    {
        @Override
        public ImageBlenderConfig createFromParcel(Parcel source)
        {
            return new ImageBlenderConfig(source);
        }

        @Override
        public ImageBlenderConfig[] newArray(int size)
        {
            return new ImageBlenderConfig[size];
        }
    };
    // Resolved once when the class loads. It must stay above DEFAULT_INSTANCE: static fields
    // initialize in textual order, and a null path here would make the default build() throw.
    private static final String DOWNLOADS_DIR = Environment.getExternalStoragePublicDirectory
            (Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    // Default with empty overlay lists and the Downloads folder for both paths. It passes
    // build()'s mandatory checks, and every other value is 0 or null.
    static final ImageBlenderConfig DEFAULT_INSTANCE = new Builder()
            .overlayData(new OverlayData(new ArrayList<String>(), new ArrayList<String>()))
            .downloadFolderPath(DOWNLOADS_DIR)
            .cacheFolderPath(DOWNLOADS_DIR).build();
    private OverlayData overlayData;
    private String downloadFolderPath;
    private String cacheFolderPath;
    private String hintText;
    private String screenTitle;
    private String shareDialogTitle;
    private String shareDialogMessage;
    private String watermarkImagePath;
    private int watermarkDrawableResId;
    private int shareIconResId;
    private int downloadIconResId;
    private int menuIconTintColorResId;
    // Both heights stay 0 unless imageScaleConstraints is called on the builder.
    private int scaleMinHeight;
    private int scaleMaxHeight;
    // May be null. getHttpImageRequestHeaders replaces null with an empty map.
    private Map<String, String> httpImageRequestHeaders;
    // 0 means keep the hosting activity's theme.
    private int themeResId;

    // Values are stored as given; the headers map is not copied.
    private ImageBlenderConfig(OverlayData overlayData,
                               String downloadFolderPath,
                               String cacheFolderPath, Map<String, String> httpImageRequestHeaders,
                               int themeResId, String screenTitle,
                               String hintText,
                               String shareDialogTitle, String shareDialogMessage,
                               String watermarkImagePath, int watermarkDrawableResId,
                               int shareIconResId,
                               int downloadIconResId,
                               int menuIconTintColorResId,
                               int scaleMinHeight,
                               int scaleMaxHeight)
    {
        this.overlayData = overlayData;
        this.downloadFolderPath = downloadFolderPath;
        this.cacheFolderPath = cacheFolderPath;
        this.httpImageRequestHeaders = httpImageRequestHeaders;
        this.themeResId = themeResId;
        this.screenTitle = screenTitle;
        this.hintText = hintText;
        this.shareDialogTitle = shareDialogTitle;
        this.shareDialogMessage = shareDialogMessage;
        this.watermarkImagePath = watermarkImagePath;
        this.watermarkDrawableResId = watermarkDrawableResId;
        this.shareIconResId = shareIconResId;
        this.downloadIconResId = downloadIconResId;
        this.menuIconTintColorResId = menuIconTintColorResId;
        this.scaleMinHeight = scaleMinHeight;
        this.scaleMaxHeight = scaleMaxHeight;
    }

    // Reads fields in exactly the order writeToParcel writes them. Adding, removing or reordering
    // a field needs the same change in both places, or later values are read from the wrong
    // position.
    private ImageBlenderConfig(Parcel source)
    {
        // OverlayData's class loader is passed so the parcelable class can be found when
        // unparcelled.
        overlayData = source.readParcelable(OverlayData.class.getClassLoader());
        downloadFolderPath = source.readString();
        cacheFolderPath = source.readString();
        int headersMapSize = source.readInt();
        // Always a fresh map, so a config that had null headers comes back with an empty map.
        httpImageRequestHeaders = new HashMap<>();
        for (int i = 0; i < headersMapSize; i++)
        {
            // Java evaluates arguments left to right, so the key is read before its value.
            // Splitting this into two statements must keep that order.
            httpImageRequestHeaders.put(source.readString(), source.readString());
        }
        themeResId = source.readInt();
        screenTitle = source.readString();
        hintText = source.readString();
        shareDialogTitle = source.readString();
        shareDialogMessage = source.readString();
        watermarkImagePath = source.readString();
        watermarkDrawableResId = source.readInt();
        shareIconResId = source.readInt();
        downloadIconResId = source.readInt();
        menuIconTintColorResId = source.readInt();
        scaleMinHeight = source.readInt();
        scaleMaxHeight = source.readInt();
    }

    @Override
    public int describeContents()
    {
        // No file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(overlayData, 0);
        dest.writeString(downloadFolderPath);
        dest.writeString(cacheFolderPath);
        // Read through the getter so null headers are written as size 0. This also stores an empty
        // map in this instance.
        Map<String, String> headers = getHttpImageRequestHeaders();
        // Count first, then key and value pairs, matching the read loop in the Parcel constructor.
        dest.writeInt(headers.size());
        for (String key : headers.keySet())
        {
            dest.writeString(key);
            dest.writeString(headers.get(key));
        }
        dest.writeInt(themeResId);
        dest.writeString(screenTitle);
        dest.writeString(hintText);
        dest.writeString(shareDialogTitle);
        dest.writeString(shareDialogMessage);
        dest.writeString(watermarkImagePath);
        dest.writeInt(watermarkDrawableResId);
        dest.writeInt(shareIconResId);
        dest.writeInt(downloadIconResId);
        dest.writeInt(menuIconTintColorResId);
        dest.writeInt(scaleMinHeight);
        dest.writeInt(scaleMaxHeight);
    }

    public OverlayData getOverlayData()
    {
        return overlayData;
    }

    public String getDownloadFolderPath()
    {
        return downloadFolderPath;
    }

    public String getCacheFolderPath()
    {
        return cacheFolderPath;
    }

    // Creates the map on first use. The returned map is this config's own, so changes to it are
    // kept and written to the parcel.
    public Map<String, String> getHttpImageRequestHeaders()
    {
        if (httpImageRequestHeaders == null)
        {
            httpImageRequestHeaders = new HashMap<>();
        }
        return httpImageRequestHeaders;
    }

    public int getThemeResId()
    {
        return themeResId;
    }

    public String getScreenTitle()
    {
        return screenTitle;
    }

    public String getHintText()
    {
        return hintText;
    }

    public String getWatermarkImagePath()
    {
        return watermarkImagePath;
    }

    public int getWatermarkDrawableResId()
    {
        return watermarkDrawableResId;
    }

    public int getShareIconResId()
    {
        return shareIconResId;
    }

    public int getDownloadIconResId()
    {
        return downloadIconResId;
    }

    public int getMenuIconTintColorResId()
    {
        return menuIconTintColorResId;
    }

    public int getScaleMinHeight()
    {
        return scaleMinHeight;
    }

    public int getScaleMaxHeight()
    {
        return scaleMaxHeight;
    }

    /**
     * Builder used for succinctly constructing an ImageBlenderConfig instance.
     */
    public static class Builder
    {
        private OverlayData overlayData;
        private String downloadFolderPath;
        private String cacheFolderPath;
        private String hintText;
        private String screenTitle;
        private String shareDialogTitle;
        private String shareDialogMessage;
        private String watermarkImagePath;
        private int watermarkDrawableResId;
        private int shareIconResId;
        private int downloadIconResId;
        private int menuIconTintColorResId;
        private int scaleMinHeight;
        private int scaleMaxHeight;
        private Map<String, String> httpImageRequestHeaders;
        private int themeResId;

        /**
         * Sets the {@link OverlayData} instance, holding all data about the overlay lists.
         *
         * @param overlayData
         *         the overlay data
         * @return this builder
         */
        public Builder overlayData(OverlayData overlayData)
        {
            this.overlayData = overlayData;
            return this;
        }

        /**
         * Sets the download folder path, which represents the folder where the end result of
         * the Image Blender feature will be downloaded by user.
         *
         * @param downloadFolderPath
         *         the download folder path
         * @return this builder
         */
        public Builder downloadFolderPath(String downloadFolderPath)
        {
            this.downloadFolderPath = downloadFolderPath;
            return this;
        }

        /**
         * Sets the cache folder path, which represents the folder where all temporary images
         * will be stored.
         *
         * @param cacheFolderPath
         *         the cache folder path
         * @return this builder
         */
        public Builder cacheFolderPath(String cacheFolderPath)
        {
            this.cacheFolderPath = cacheFolderPath;
            return this;
        }

        /**
         * Sets the hint text which is shown over the main displayed image, to help and guide
         * the user.
         *
         * @param hintText
         *         the hint text
         * @return this builder
         */
        public Builder hintText(String hintText)
        {
            this.hintText = hintText;
            return this;
        }

        /**
         * Sets the share dialog title.
         *
         * @param shareDialogTitle
         *         the share dialog title
         * @return this builder
         */
        public Builder shareDialogTitle(String shareDialogTitle)
        {
            this.shareDialogTitle = shareDialogTitle;
            return this;
        }

        /**
         * Sets the share dialog message.
         *
         * @param shareDialogMessage
         *         the share dialog message
         * @return this builder
         */
        public Builder shareDialogMessage(String shareDialogMessage)
        {
            this.shareDialogMessage = shareDialogMessage;
            return this;
        }

        /**
         * Sets the watermark drawable which will be used when applying the watermark logo to the
         * output image.
         *
         * @param watermarkDrawableResId
         *         the watermark drawable resource integer ID
         * @return this builder
         */
        public Builder watermarkDrawableResId(int watermarkDrawableResId)
        {
            this.watermarkDrawableResId = watermarkDrawableResId;
            return this;
        }

        /**
         * Sets the share icon resource ID.
         *
         * @param shareIconResId
         *         the share icon resource ID
         * @return this builder
         */
        public Builder shareIconResId(int shareIconResId)
        {
            this.shareIconResId = shareIconResId;
            return this;
        }

        /**
         * Sets the download icon resource ID.
         *
         * @param downloadIconResId
         *         the download icon resource ID
         * @return this builder
         */
        public Builder downloadIconResId(int downloadIconResId)
        {
            this.downloadIconResId = downloadIconResId;
            return this;
        }

        /**
         * Sets the tint color for the toolbar share / download icons.
         *
         * @param menuIconTintColorResId
         *         the menu icon tint color resource ID
         * @return this builder
         */
        public Builder menuIconTintColorResId(int menuIconTintColorResId)
        {
            this.menuIconTintColorResId = menuIconTintColorResId;
            return this;
        }

        /**
         * Sets the image scale constraints, which represent the minimum and maximum image height.
         *
         * @param scaleMinHeight
         *         the minimum image height
         * @param scaleMaxHeight
         *         the maximum image height
         * @return this builder
         */
        public Builder imageScaleConstraints(int scaleMinHeight, int scaleMaxHeight)
        {
            // Both values are stored as given. When this is never called, both stay 0.
            this.scaleMinHeight = scaleMinHeight;
            this.scaleMaxHeight = scaleMaxHeight;
            return this;
        }

        /**
         * Constructs a new {@link ImageBlenderConfig} instance, given all necessary input
         * data and parameters.
         *
         * @return the image blender configuration instance
         */
        public ImageBlenderConfig build()
        {
            // overlayData and both folder paths are mandatory, and empty strings are rejected like
            // null. Everything else is optional: ints stay 0 and strings stay null.
            if (overlayData == null || TextUtils.isEmpty(downloadFolderPath) || TextUtils.isEmpty(cacheFolderPath))
            {
                throw new IllegalArgumentException(ImageBlenderConfig.class.getSimpleName()
                        + " could not be created without mandatory parameters");
            }
            // Arguments are positional and many share a type, so swapping two Strings or two ints
            // still compiles. Keep this order in line with the constructor's parameters.
            return new ImageBlenderConfig(overlayData,
                    downloadFolderPath, cacheFolderPath,
                    httpImageRequestHeaders,
                    themeResId, screenTitle, hintText, shareDialogTitle, shareDialogMessage,
                    watermarkImagePath, watermarkDrawableResId, shareIconResId,
                    downloadIconResId,
                    menuIconTintColorResId,
                    scaleMinHeight,
                    scaleMaxHeight);
        }
    }
}
