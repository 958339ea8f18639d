/*
 * Hosts a screen where the user places seasonal stamp images over a cached background frame, then
 * downloads or shares the result. onCreate reads a parcelled SeasonalOverlayData from the
 * launching Intent, brands the toolbar, splits the interleaved stamp path list into color and
 * black-and-white lists, builds an ImageBlenderConfig and attaches an ImageBlenderFragment.
 * Missing extras, null data, no usable stamp paths or no background path each make the activity
 * finish before the fragment is attached. The fragment then calls back here for selection,
 * download, share, error and permission events. The last selected stamp path survives recreation
 * through the saved state bundle and is attached to every analytics event.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.lorvirio.alarmmobile.android.activity.BaseActivity;
import com.lorvirio.alarmmobile.android.fragment.dialog.DialogListener;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.BrandingManager;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.FileUtils;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.alronex.graphicblender.image.ImageBlenderConfig;
import com.alronex.graphicblender.image.ImageBlenderError;
import com.alronex.graphicblender.image.ImageBlenderFragment;
import com.alronex.graphicblender.image.ImageBlenderListener;
import com.alronex.graphicblender.image.model.OverlayData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SeasonalOverlayActivity extends BaseActivity implements DialogListener, ImageBlenderListener {

    /**
     * Request code given to the permission settings dialog, so onDialogFinished can tell that
     * dialog's result apart from others.
     */
    private static final int DIALOG_REQ_OPEN_SETTINGS = 1001;

    private static final String EXTRA_SEASONAL_OVERLAY_DATA = "SEASONAL_OVERLAY_DATA";
    /**
     * Used both as the saved state key and as the analytics parameter name for the selected stamp
     * path.
     */
    private static final String EXTRA_IMAGE_PATH = "Image Path";

    private CoordinatorLayout mSeasonalOverlayCoordinatorLayout;
    private SeasonalOverlayData mData;
    /**
     * Null until onImageSelect runs or a saved value is restored; sent with every analytics event,
     * so events before any selection carry a null path.
     */
    private String mLastSelectedSantaPath;

    /**
     * Create a new Intent for launching this Activity
     *
     * @param context context to create the Intent
     * @param seasonalOverlayData the data needed for displaying the Seasonal Overlay and sharing
     *
     * @return a new Intent for starting an instance on this activity
     */
    public static Intent newIntent(Context context, SeasonalOverlayData seasonalOverlayData) {
        // onCreate reads the data back under the same key; if it is missing, the activity finishes
        // instead of showing an empty screen.
        final Intent intent = new Intent(context, SeasonalOverlayActivity.class);
        intent.putExtra(EXTRA_SEASONAL_OVERLAY_DATA, seasonalOverlayData);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seasonal_overlay_activity);
        // Keeps the screen open if it is shown with a dialog-like window and the user taps outside
        // it.
        setFinishOnTouchOutside(false);
        mSeasonalOverlayCoordinatorLayout = (CoordinatorLayout) findViewById(R.id.seasonal_overlay_container);

        // Restored before the fragment is attached, so analytics fired after a rotation still
        // report the earlier selection.
        if (savedInstanceState != null) {
            mLastSelectedSantaPath = savedInstanceState.getString(EXTRA_IMAGE_PATH);
        }

        // Get data starting the this Activity
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mData = extras.getParcelable(EXTRA_SEASONAL_OVERLAY_DATA);

            // Close if no data associated with this activity
            if (mData == null) {
                AlarmLogger.w("No seasonal mData passed to the activity");
                finish();
                return;
            }

            final BrandingManager brandingManager = getAlarmApplication().getBrandingManager();
            // Must run after setContentView, because it looks up the toolbar in the inflated
            // layout.
            applyBrandingToWindow(brandingManager, mData);

            final List<String> colorStampImages = new ArrayList<>();
            final List<String> bwStampImages = new ArrayList<>();
            // Both lists empty means no usable stamp was found, which the next check treats as
            // fatal for the screen.
            fillListsWithPaths(colorStampImages, bwStampImages, mData);

            // Close if no stamp overlays exists
            if (colorStampImages.isEmpty() && bwStampImages.isEmpty()) {
                AlarmLogger.w("Empty stamp image list");
                finish();
                return;
            }

            final OverlayData overlayData = new OverlayData(colorStampImages, bwStampImages);
            // Scale constraints come from the first two frame size entries, truncated to int: a
            // frame of 800 by 600 gives 80 and 12000. The cache folder may be null when
            // getShareCacheDir cannot get a directory.
            final ImageBlenderConfig imageBlenderConfig =
                    new ImageBlenderConfig.Builder()
                            .shareDialogTitle(mData.getShareTitle())
                            .shareDialogMessage(mData.getShareBody())
                            .watermarkDrawableResId(R.drawable.seasonal_overlay_watermark)
                            .downloadFolderPath(Environment.getExternalStoragePublicDirectory(
                                    Environment.DIRECTORY_PICTURES).getAbsolutePath())
                            .cacheFolderPath(getShareCacheDir())
                            .hintText(mData.getSeasonalOverlayBody())
                            .overlayData(overlayData)
                            .shareIconResId(R.drawable.icn_share)
                            .downloadIconResId(R.drawable.icn_download)
                            .menuIconTintColorResId(brandingManager.getToolbarIconColor())
                            .imageScaleConstraints(
                                    (int) (mData.getFrameSize()[0] * 0.1f),
                                    (int) (mData.getFrameSize()[1] * 20f))
                            .build();

            // Checked after the config is built; a null URI or a URI with no path cannot be passed
            // to the fragment, so the screen closes.
            final Uri scenicUri = mData.getCachedFrameUri();
            if (scenicUri == null || scenicUri.getPath() == null) {
                AlarmLogger.w("No uri was set for the background image");
                finish();
                return;
            }

            final String scenicImagePath = scenicUri.getPath();
            final ImageBlenderFragment imageBlenderFrag = ImageBlenderFragment.newInstance(scenicImagePath, imageBlenderConfig);
            attachFragment(R.id.frame_layout, imageBlenderFrag, false, true, "SEASONAL_OVERLAY_FRAGMENT");
        } else {
            // Reached when the launching Intent carried no extras at all, such as when it was not
            // built by newIntent.
            AlarmLogger.w("Nothing sent to overlay screen");
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // May store null when nothing was selected; onCreate then restores null.
        outState.putString(EXTRA_IMAGE_PATH, mLastSelectedSantaPath);
    }

    /**
     * Fills the passed color and black and white string image lists from the passed object
     *
     * @param colorStampImages the cached color images to fill in
     * @param bwStampImages    the cached black and white images to fill in
     * @param data             the data to get paths from
     */
    private void fillListsWithPaths(List<String> colorStampImages, List<String> bwStampImages, SeasonalOverlayData data) {
        // The list holds pairs, with the color path at even indexes and the black-and-white path
        // right after it. For example, [c1, b1, c2, ""] gives color [c1, c2] and bw [b1]. An
        // odd-length list leaves the last color path without a partner, which the i + 1 check
        // allows for. A null list leaves both lists empty.
        final ArrayList<String> stampPaths = data.getSeasonalOverlayPaths();
        if (stampPaths != null) {
            final int size = stampPaths.size();
            for (int i = 0; i < size; i += 2) {
                final String colorImagePath = stampPaths.get(i);
                if (!StringUtils.isNullOrEmpty(colorImagePath)) {
                    colorStampImages.add(stampPaths.get(i));
                }

                if (i + 1 < size) {
                    final String bwImagePath = stampPaths.get(i + 1);
                    if (!StringUtils.isNullOrEmpty(bwImagePath)) {
                        bwStampImages.add(stampPaths.get(i + 1));
                    }
                }
            }
        }
    }

    /**
     * Apply the proper branding to the App when the Activity is created and the theme is applied
     *
     * @param brandingManager the branding manager to get branding colors from
     * @param seasonalOverlayData the seasonal overlay info to use in branding
     */
    private void applyBrandingToWindow(BrandingManager brandingManager, SeasonalOverlayData seasonalOverlayData) {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // setSupportActionBar must come before getSupportActionBar, or the action bar would be
        // null and no title or branding would be applied.
        setSupportActionBar(toolbar);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setTitle(seasonalOverlayData.getSeasonalOverlayTitle());

            // The toolbar color is passed for two arguments, so both take the same branding color.
            BrandingUtils.brandWindow(this, getWindow(), actionBar, getResources(),
                    brandingManager.getNotificationBarColor(),
                    brandingManager.getToolbarColor(), brandingManager.getToolbarColor());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // The Up arrow simply finishes this screen instead of navigating to a parent activity.
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onImageDownload(final String imagePath) {
        // Broadcast this can be seen in other apps (mainly the gallery)
        final File imageFile = new File(imagePath);
        // The media scan broadcast lets the gallery and other apps index the newly saved file.
        sendBroadcast(FileUtils.getMediaScanIntent(imageFile));

        // Then snackbar to view
        showSnackbar(R.string.image_download, R.string.view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the imageFile captured when the download finished, so it opens the same
                // file that was just scanned.
                startActivity(FileUtils.getViewFileIntent(SeasonalOverlayActivity.this, imageFile));
            }
        });
    }

    @Override
    public CoordinatorLayout getSnackbarContainer() {
        // Holds the layout found in onCreate; it is null if it is asked for before onCreate has
        // set it.
        return mSeasonalOverlayCoordinatorLayout;
    }

    @Override
    public void onDownloadTap() {
        // The download, share and select events use the same category and screen names and differ
        // only in their action label.
        ADCAnalyticsUtilsActions.feature("Seasonal Overlay",
                "Feature Screen", "Santa Downloaded",
                createAdditionalAnalyticsParameters());
    }

    @Override
    public void onShareTap() {
        ADCAnalyticsUtilsActions.feature("Seasonal Overlay",
                "Feature Screen", "Santa Shared",
                createAdditionalAnalyticsParameters());
    }

    @Override
    public void onShareableImagePathReady(String path) {
        // Adds the share title and body from the launch data as subject and text, then lets the
        // user pick the target app through a chooser.
        final Intent intent = FileUtils.getShareFileIntent(this, new File(path));

        intent.putExtra(Intent.EXTRA_SUBJECT, mData.getShareTitle())
                .putExtra(Intent.EXTRA_TEXT, mData.getShareBody());

        startActivity(Intent.createChooser(intent, getString(R.string.image_sensor_share_with)));
    }

    @Override
    public void onImageSelect(String imagePath) {
        // Stored before logging, so this event already carries the newly selected path.
        mLastSelectedSantaPath = imagePath;
        ADCAnalyticsUtilsActions.feature("Seasonal Overlay",
                "Feature Screen", "Santa Selected",
                createAdditionalAnalyticsParameters());
    }

    private HashMap<String, String> createAdditionalAnalyticsParameters() {
        HashMap<String, String> additionalParameters = new HashMap<>();
        // The value may be null when nothing was selected yet, which HashMap accepts.
        additionalParameters.put(EXTRA_IMAGE_PATH, mLastSelectedSantaPath);

        return additionalParameters;
    }

    @Override
    public void onError(ImageBlenderError imageBlenderError) {
        // Blender errors are only logged; the screen stays open and the user gets no message.
        AlarmLogger.e(imageBlenderError.getMessage());
    }

    @Override
    public void onStoragePermissionDenial() {
        // Let the user go fix the permission issue
        AlarmLogger.w("Storage permission denied");

        // The dialog carries DIALOG_REQ_OPEN_SETTINGS so its result is routed to onDialogFinished.
        showFragmentDialog(DialogFactory
                .buildGoToPermissionSettingsDialogFragment(SeasonalOverlayActivity.this,
                        DIALOG_REQ_OPEN_SETTINGS, R.string.image_sensor_need_storage_permission));
    }

    @Override
    public void onDialogFinished(int reqCode, int resultCode, Intent data) {
        switch (reqCode) {
            case DIALOG_REQ_OPEN_SETTINGS:
                // Result code 1 is treated as the positive button and opens the app's settings;
                // any other result just closes the dialog.
                switch (resultCode) {
                    // Positive button
                    case 1:
                        startActivity(IntentUtils.createOpenSettingsIntent(SeasonalOverlayActivity.this));
                        break;
                }
                break;
        }
    }

    @Override
    public String getListenerTag() {
        // The listener is identified by the fully qualified class name, so every instance of this
        // activity shares one tag.
        return getClass().getCanonicalName();
    }

    /**
     * The directory to cache cropped and marked up images in, for the duration of the share operation
     *
     * @return the absolute path to the seasonal overlay cache directory
     */
    private String getShareCacheDir() {
        // Passes on null when FileUtils gives no directory, and the config's cache folder is then
        // null.
        final File cacheDir = FileUtils.getCacheDir(this, "SeasonalOverlayCache");
        return cacheDir != null ? cacheDir.getAbsolutePath() : null;
    }

}
