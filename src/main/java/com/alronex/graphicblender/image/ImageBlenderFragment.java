/*
 * Shows a background image loaded from a file path with a draggable, scalable overlay "stamp" on
 * top of it, and exports the result. Arguments are read in onAttach, which decodes the background,
 * builds an optional watermark and picks a config, before the options menu or the view use them.
 * onViewCreated wires the views and asks TaskExecutor for the overlay images, which fill a
 * horizontal staggered grid through GetBitmapsListener callbacks. Picking an overlay hands it to
 * DraggableView. The download and share menu actions run behind a storage permission request,
 * scale the stamp rect from view to bitmap pixels, merge stamp and watermark, write a PNG and
 * report the path or an error to listener.
 */
package com.alronex.graphicblender.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alronex.graphicblender.R;
import com.alronex.graphicblender.core.BitmapMerger;
import com.alronex.graphicblender.core.FileUtil;
import com.alronex.graphicblender.core.StampBitmap;
import com.alronex.graphicblender.image.adapter.ImageAdapter;
import com.alronex.graphicblender.image.data.GetBitmapsListener;
import com.alronex.graphicblender.image.data.TaskExecutor;
import com.alronex.graphicblender.image.model.BitmapContainer;
import com.alronex.graphicblender.image.view.DraggableView;
import com.alronex.graphicblender.image.view.PermissionHandlerFragment;
import com.alronex.graphicblender.image.view.WatermarkImageCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageBlenderFragment extends PermissionHandlerFragment {
    private final static String TAG = ImageBlenderFragment.class.getSimpleName();

    /**
     * Bundle keys used by newInstance to store the arguments and by initArguments to read them
     * back.
     */
    private final static String BACKGROUND_IMAGE_FILE_PATH_TAG = "BACKGROUND_IMAGE_FILE_PATH_TAG";
    private final static String IMAGE_BLENDER_CONFIG_TAG = "IMAGE_BLENDER_CONFIG_TAG";

    /**
     * One merger is reused for both merge steps of every export.
     */
    private final BitmapMerger bitmapMerger = new BitmapMerger();

    private ImageView blendingImageView;
    private DraggableView draggableView;
    private RecyclerView overlayImagesView;

    private ImageAdapter overlayImagesAdapter;

    private TaskExecutor taskExecutor;

    /**
     * Overlay bitmap last picked in the grid; while it is null an export saves the background
     * alone.
     */
    private Bitmap stampImage;
    /**
     * Null when no path was passed or decoding failed; every export and selection path checks this
     * before use.
     */
    private Bitmap backgroundBitmap;
    /**
     * Built only when a background path is present; a null value skips the watermark merge step.
     */
    private Bitmap watermarkBitmap;

    /**
     * Null until initArguments runs; once arguments exist it falls back to
     * ImageBlenderConfig.DEFAULT_INSTANCE, so later reads assume it is set.
     */
    private ImageBlenderConfig config;

    /**
     * A null config is allowed: initArguments then reports MISSING_CONFIG and uses the default
     * instance.
     */
    public static ImageBlenderFragment newInstance(@NonNull final String backgroundImageFilePath,
                                                   @Nullable final ImageBlenderConfig config) {

        final Bundle args = new Bundle();
        args.putString(BACKGROUND_IMAGE_FILE_PATH_TAG, backgroundImageFilePath);
        args.putParcelable(IMAGE_BLENDER_CONFIG_TAG, config);

        final ImageBlenderFragment fragment = new ImageBlenderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        taskExecutor = new TaskExecutor(getContext().getApplicationContext(), new Handler(Looper.getMainLooper()));
        // Runs here so config and the bitmaps exist before onCreateOptionsMenu and onViewCreated
        // read them.
        initArguments();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(R.menu.menu_blender, menu);
        // Both items use a custom action view, so each icon and its tint come from config instead
        // of the menu resource.
        prepareMenuItemActionView(menu.findItem(R.id.menu_share),
                config.getShareIconResId(), config.getMenuIconTintColorResId());
        prepareMenuItemActionView(menu.findItem(R.id.menu_download),
                config.getDownloadIconResId(), config.getMenuIconTintColorResId());
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        final boolean consumeEvent;
        // Download and share are wrapped in Runnables so they run only through the storage
        // permission request; both branches return true whether or not the action ends up running.
        if (item.getItemId() == R.id.menu_download) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    executeDownloadImage();
                }
            };
            executeActionWithStoragePermissionRequest(runnable);
        } else if (item.getItemId() == R.id.menu_share) {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    executeShareImage();
                }
            };
            executeActionWithStoragePermissionRequest(runnable);
        } else {
            consumeEvent = super.onOptionsItemSelected(item);
            return consumeEvent;
        }

        consumeEvent = true;
        return consumeEvent;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_images_blender, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Loading starts after initViews because the load callbacks write into overlayImagesView
        // and overlayImagesAdapter.
        onLoadImages();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending overlay requests are cancelled with the view, since their callbacks touch views
        // that are now gone.
        if (taskExecutor != null) {
            taskExecutor.cancelRequests();
        }
    }

    private void prepareMenuItemActionView(@NonNull final MenuItem menuItem,
                                           @DrawableRes final int imageResId,
                                           @ColorRes final int imageTint) {
        final FrameLayout rootView = (FrameLayout) menuItem.getActionView();
        // A menu item with an action view does not route its clicks to onOptionsItemSelected, so
        // the click is forwarded by hand.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(menuItem);
            }
        });

        final ImageView actionImageView = (ImageView) rootView.findViewById(R.id.action_image);
        actionImageView.setImageResource(imageResId);
        // A tint resource id of 0 means no tint is applied and the icon keeps its own colors.
        if (imageTint != 0) {
            setImageViewTint(actionImageView, ContextCompat.getColor(getContext(), imageTint));
        }
    }

    private static void setImageViewTint(@NonNull final ImageView imageView, @ColorInt final int color) {
        final Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            // mutate() keeps the color filter from reaching other drawables that share this
            // drawable's state.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private void executeDownloadImage() {
        listener.onDownloadTap();
        final String outputImagePath;
        // Three cases: no background gives a failure, no stamp saves the background unchanged,
        // otherwise the blended image is saved into the download folder.
        if (backgroundBitmap == null) {
            outputImagePath = null;
        } else if (stampImage == null) {
            outputImagePath = saveImage(backgroundBitmap, config.getDownloadFolderPath());
        } else {
            outputImagePath = executeSaveImage(config.getDownloadFolderPath());
        }
        // Download treats only null as a failure, while share below also rejects an empty path.
        if (outputImagePath == null) {
            listener.onError(ImageBlenderError.SAVE_FAILED);
        } else {
            listener.onImageDownload(outputImagePath);
        }
    }

    private void executeShareImage() {
        listener.onShareTap();
        final String shareableImageOutputPath;
        if (backgroundBitmap == null) {
            shareableImageOutputPath = null;
        } else if (stampImage == null) {
            // Same three cases as download, but the file goes to the cache folder and its path is
            // handed on for sharing.
            shareableImageOutputPath = saveImage(backgroundBitmap, config.getCacheFolderPath());
        } else {
            shareableImageOutputPath = executeSaveImage(config.getCacheFolderPath());
        }

        if (TextUtils.isEmpty(shareableImageOutputPath)) {
            listener.onError(ImageBlenderError.SHARE_FAILED);
        } else {
            listener.onShareableImagePathReady(shareableImageOutputPath);
        }
    }

    private void initViews(final View view) {
        blendingImageView = (ImageView) view.findViewById(R.id.blending_image_view);
        draggableView = (DraggableView) view.findViewById(R.id.draggable_touch_area);

        final TextView hintTextView = (TextView) view.findViewById(R.id.hint_text_view);
        hintTextView.setText(config.getHintText());

        overlayImagesView = (RecyclerView) view.findViewById(R.id.overlay_images);
        overlayImagesAdapter = new ImageAdapter(getContext().getTheme(), new ImageAdapter.ImageSelectedListener() {
            @Override
            public void onImageSelected(final BitmapContainer container) {
                // The source is reported even when no background exists; the stamp is still
                // stored, so a later export would use it.
                listener.onImageSelect(container.getSource());
                stampImage = container.getBitmap();
                if (backgroundBitmap == null) {
                    listener.onError(ImageBlenderError.MISSING_BACKGROUND);
                } else {
                    draggableView.onNewOverlayImage(stampImage);
                }
            }
        });
        overlayImagesView.setAdapter(overlayImagesAdapter);

        // Keeps up to 20 off-screen item views and uses high-quality drawing caches;
        // setHasFixedSize tells the RecyclerView that content changes do not resize it.
        overlayImagesView.setItemViewCacheSize(20);
        overlayImagesView.setDrawingCacheEnabled(true);
        overlayImagesView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        overlayImagesView.setHasFixedSize(true);

        finishViewSetup();
    }

    private void finishViewSetup() {
        // Without a background the image view stays empty and DraggableView gets no scale limits
        // or watermark.
        if (backgroundBitmap == null) {
            listener.onError(ImageBlenderError.MISSING_BACKGROUND);
        } else {
            blendingImageView.setImageBitmap(backgroundBitmap);
            draggableView.setDependencies(watermarkBitmap, config.getScaleMinHeight(), config.getScaleMaxHeight());
        }
    }

    @Nullable
    private Bitmap prepareBlendedImage(final StampBitmap stampBitmap) {
        // The rect is rewritten in place, so after this call the StampBitmap holds bitmap pixel
        // coordinates, not view coordinates.
        Bitmap preparedBitmap;
        // Map the stamp rect from view coordinates to background bitmap pixels
        stampBitmap.getPositionRect().left = backgroundBitmap.getWidth() * stampBitmap.getPositionRect().left / draggableView.getWidth();
        stampBitmap.getPositionRect().right = backgroundBitmap.getWidth() * stampBitmap.getPositionRect().right / draggableView.getWidth();

        stampBitmap.getPositionRect().top = backgroundBitmap.getHeight() * stampBitmap.getPositionRect().top / draggableView.getHeight();
        stampBitmap.getPositionRect().bottom = backgroundBitmap.getHeight() * stampBitmap.getPositionRect().bottom / draggableView.getHeight();

        // The stamp is merged first, so the watermark below is drawn over both background and
        // stamp.
        preparedBitmap = bitmapMerger.mergeBitmaps(backgroundBitmap, stampBitmap);

        if (watermarkBitmap != null) {
            final WatermarkImageCreator watermarkImageCreator = new WatermarkImageCreator();
            // The watermark rect is derived from the merged image height, so it scales with the
            // exported size and not with the view.
            final StampBitmap watermarkStampBitmap = watermarkImageCreator.calculateWatermarkRect(preparedBitmap.getHeight(), watermarkBitmap);

            preparedBitmap = bitmapMerger.mergeBitmaps(preparedBitmap, watermarkStampBitmap);
        }

        return preparedBitmap;
    }

    private void initArguments() {
        final Bundle extras = getArguments();
        if (extras != null) {
            // A stored null, or a missing key, both lead to the MISSING_CONFIG report and the
            // default config.
            if (extras.containsKey(IMAGE_BLENDER_CONFIG_TAG)) {
                config = extras.getParcelable(IMAGE_BLENDER_CONFIG_TAG);
            }
            if (config == null) {
                listener.onError(ImageBlenderError.MISSING_CONFIG);
                config = ImageBlenderConfig.DEFAULT_INSTANCE;
            }

            if (extras.containsKey(BACKGROUND_IMAGE_FILE_PATH_TAG)) {
                final String backgroundImageFilePath = extras.getString(BACKGROUND_IMAGE_FILE_PATH_TAG);
                // The watermark is created only when a path string exists, even if decoding that
                // path then fails.
                if (backgroundImageFilePath != null) {
                    backgroundBitmap = loadImage(backgroundImageFilePath);

                    final WatermarkImageCreator watermarkImageCreator = new WatermarkImageCreator();
                    watermarkBitmap = watermarkImageCreator.createWatermarkBitmap(getContext(), config);
                }
            }
        }
    }

    private Bitmap loadImage(final String uri) {
        Bitmap decodedBitmap;
        try {
            // decodeFile returns null for a file it cannot decode; any thrown exception is logged
            // and also turned into null.
            decodedBitmap = BitmapFactory.decodeFile(uri);
        } catch (Exception ex) {
            Log.w(TAG, ex);
            decodedBitmap = null;
        }

        return decodedBitmap;
    }

    private void onLoadImages() {
        final GetBitmapsListener listener = new GetBitmapsListener() {
            @Override
            public void onInit(final List<BitmapContainer> bitmapContainers) {
                // The layout manager is set only once placeholders arrive; the row count comes
                // from an integer resource.
                overlayImagesView.setLayoutManager(new StaggeredGridLayoutManager(
                        getResources().getInteger(R.integer.images_adapter_row_count),
                        StaggeredGridLayoutManager.HORIZONTAL
                ));
                // onInit fills the adapter with one container per URL; onResourceReady later
                // replaces the entry at its position and refreshes only that item.
                overlayImagesAdapter.getImages().addAll(bitmapContainers);
                overlayImagesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onResourceReady(final BitmapContainer bitmapContainer) {
                final int position = bitmapContainer.getPosition();
                overlayImagesAdapter.getImages().set(position, bitmapContainer);
                overlayImagesAdapter.notifyItemChanged(position);
            }

            @Override
            public void onLoadFailed(final int position) {
                // A failed load removes its entry and redraws the whole list.
                overlayImagesAdapter.getImages().remove(position);
                overlayImagesAdapter.notifyDataSetChanged();
            }
        };

        final List<String> overlayImageUrlList = new ArrayList<>();

        // Colored and black-and-white URLs are interleaved by index: colored [A, B, C] with
        // black-and-white [a, b] gives A, a, B, b, C; extra black-and-white URLs past the colored
        // count are dropped.
        for (int i = 0; i < config.getOverlayData().getColoredImageUrls().size(); i++) {
            overlayImageUrlList.add(config.getOverlayData().getColoredImageUrls().get(i));

            if (config.getOverlayData().getBlackWhiteImageUrls().size() > i) {
                overlayImageUrlList.add(config.getOverlayData().getBlackWhiteImageUrls().get(i));
            }
        }

        taskExecutor.executeGetBitmapsRequest(overlayImageUrlList, config.getHttpImageRequestHeaders(), listener);
    }

    @Nullable
    private String executeSaveImage(@NonNull final String outputFolderPath) {
        // The stamp rect is taken from DraggableView in view coordinates and converted in
        // prepareBlendedImage.
        final StampBitmap stampBitmap = new StampBitmap.Builder().bitmap(stampImage)
                .positionRect(draggableView.getOriginalRect())
                .build();

        final Bitmap blendedBitmap = prepareBlendedImage(stampBitmap);
        return saveImage(blendedBitmap, outputFolderPath);
    }

    @Nullable
    private String saveImage(final Bitmap blendedBitmap, @NonNull final String outputFolderPath) {
        final File folder = new File(outputFolderPath);
        String outputImagePath = null;
        // mkdir creates only the last folder, so the parent must already exist or saving returns
        // null.
        if (folder.exists() || folder.mkdir()) {
            // The file name inside the folder comes from FileUtil.buildOutputImagePath.
            outputImagePath = new FileUtil().buildOutputImagePath(folder.getAbsolutePath());
            try (OutputStream fOutputStream = new FileOutputStream(new File(outputImagePath))) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                blendedBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOutputStream);
            } catch (IOException ex) {
                ex.printStackTrace();
                // A write failure returns null, which the callers turn into SAVE_FAILED or
                // SHARE_FAILED.
                outputImagePath = null;
            }
        } else {
            Log.w(TAG, "Folder '" + outputFolderPath + "' it's not created or creation failed");
        }

        return outputImagePath;
    }
}
