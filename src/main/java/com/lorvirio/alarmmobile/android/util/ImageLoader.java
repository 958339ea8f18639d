/*
 * Wraps Glide request builders in fluent loaders for drawables, bitmaps and downloaded files, and
 * each loader also acts as its request's listener. A loader comes from a static factory, is
 * configured with load, onComplete and type-specific options, and is started with into. Every
 * configuration call changes the shared requestBuilder, so the options apply to that one request.
 * Outcomes reach the registered OnCompleteListener as a Boolean for images or an Integer copy
 * result for files. Static helpers clear a view's request and the Glide caches, and two private
 * transformations darken or crop bitmaps with cache keys tied to their parameters.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.security.MessageDigest;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * R is the Glide resource type, S is the value sent to OnCompleteListener, and T is the concrete
 * subclass, so chained calls defined here return the subclass type.
 */
public abstract class ImageLoader<R, S, T extends ImageLoader<R, S, T>> implements RequestListener<R> {

    /**
     * Shared with subclasses; all options accumulate on this builder until into starts the
     * request.
     */
    protected final RequestBuilder<R> requestBuilder;

    /**
     * Optional; when it is null, outcomes are not reported, and every callback checks for that
     * before calling it.
     */
    protected OnCompleteListener<S> onCompleteListener;

    /**
     * Registering this instance as the listener means each subclass receives onLoadFailed and
     * onResourceReady for its own request. The private constructor limits subclasses to the nested
     * classes.
     */
    private ImageLoader(RequestBuilder<R> requestBuilder) {
        this.requestBuilder = requestBuilder;
        requestBuilder.listener(this);
    }

    public static DrawableImageLoader downloadDrawableWith(Fragment fragment) {
        return new DrawableImageLoader(Glide.with(fragment)
                .asDrawable());
    }

    static BitmapImageLoader downloadBitmapWith(Context context) {
        return new BitmapImageLoader(Glide.with(context)
                .asBitmap());
    }

    static FileImageLoader downloadFileWith(Context context) {
        return new FileImageLoader(Glide.with(context).downloadOnly());
    }

    public T onComplete(OnCompleteListener<S> onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
        // The unchecked cast holds because each nested class declares itself as T.
        return (T) this;
    }

    public static void clear(Fragment fragment, View view) {
        // Cancels any Glide request tied to the view within the fragment's lifecycle.
        Glide.with(fragment).clear(view);
    }

    public T load(ImageUrl imageUrl) {
        requestBuilder.load(imageUrl);
        return (T) this;
    }

    /**
     * Glide requires the disk cache to be cleared off the main thread and memory to be cleared on
     * it, hence the worker thread and the main-looper post. The two run independently, with no
     * ordering between them.
     */
    public static void clearCache(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();

        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        });
    }

    /**
     * Drives two groups of views: loadingViews show while a request is in flight, and
     * displayingViews show once it ends, whether it succeeded or failed.
     */
    public static class DrawableImageLoader extends ImageLoader<Drawable, Boolean, DrawableImageLoader> {

        private View[] loadingViews;
        private View[] displayingViews;
        /**
         * Visibility used for whichever group is hidden; GONE means hidden views also take no
         * layout space.
         */
        private int notVisibleValue;

        private DrawableImageLoader(RequestBuilder<Drawable> requestBuilder) {
            super(requestBuilder);
            notVisibleValue = View.GONE;
        }

        public DrawableImageLoader loadingViews(View... loadingViews) {
            this.loadingViews = loadingViews;
            return this;
        }

        public DrawableImageLoader displayingViews(View... displayingViews) {
            this.displayingViews = displayingViews;
            return this;
        }

        public DrawableImageLoader crossFade() {
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            return this;
        }

        public DrawableImageLoader placeholder(int placeHolder) {
            requestBuilder.apply(RequestOptions.placeholderOf(placeHolder));
            return this;
        }

        public DrawableImageLoader error(int placeHolder) {
            requestBuilder.apply(RequestOptions.errorOf(placeHolder));
            return this;
        }

        public DrawableImageLoader darken() {
            requestBuilder.apply(RequestOptions.bitmapTransform(new DarkenTransformation()));
            return this;
        }

        /**
         * With loading true, loading views become VISIBLE and displaying views take
         * notVisibleValue; with false, the reverse. Either array may be unset and is then skipped.
         */
        private void setLoading(boolean loading) {
            if (loadingViews != null) {
                for (View view : loadingViews) {
                    view.setVisibility(loading ? View.VISIBLE : notVisibleValue);
                }
            }

            if (displayingViews != null) {
                for (View view : displayingViews) {
                    view.setVisibility(loading ? notVisibleValue : View.VISIBLE);
                }
            }
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
            setLoading(false);
            if (onCompleteListener != null) {
                // Failure is reported as false only after the views have been switched out of the
                // loading state.
                onCompleteListener.onComplete(false);
            }
            // False lets Glide update the target as usual.
            return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
            setLoading(false);
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(true);
            }
            // False lets Glide update the target as usual.
            return false;
        }

        @Override
        public DrawableImageLoader load(ImageUrl imageUrl) {
            super.load(imageUrl);
            // Cache-disabled URLs, such as live video frames, get DiskCacheStrategy.NONE, so each
            // load fetches again instead of reading the disk cache.
            DiskCacheStrategy cacheStrategy = imageUrl.isCacheEnabled() ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE;
            requestBuilder.apply(RequestOptions.diskCacheStrategyOf(cacheStrategy));
            return this;
        }

        public void into(ImageView target) {
            // The loading state is shown before the request starts, and the listener callbacks
            // switch it back.
            setLoading(true);
            requestBuilder.into(target);
        }
    }

    /**
     * Downloads the source file through Glide and copies it to a destination. The listener
     * receives the FileUtils copy result, or COPY_FAILED when the download fails.
     */
    public static class FileImageLoader extends ImageLoader<File, Integer, FileImageLoader> {

        private FileImageLoader(RequestBuilder<File> requestBuilder) {
            super(requestBuilder);
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(FileUtils.COPY_FAILED);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
            // Success is not reported here; SaveFileTarget reports the copy result once the
            // downloaded file is ready.
            return false;
        }

        public void into(File to) {
            requestBuilder.into(new SaveFileTarget(to));
        }

        private class SaveFileTarget extends SimpleTarget<File> {

            private File file;

            SaveFileTarget(File file) {
                this.file = file;
            }

            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                // With a null destination nothing is copied and the listener is never called.
                if (file != null) {
                    int result = FileUtils.copyFile(resource, file);
                    if (onCompleteListener != null) {
                        onCompleteListener.onComplete(result);
                    }
                }
            }
        }
    }

    /**
     * Loads bitmaps into caller-supplied Glide targets. Failures are logged with their causes
     * before the listener receives false.
     */
    public static class BitmapImageLoader extends ImageLoader<Bitmap, Boolean, BitmapImageLoader> {

        private BitmapImageLoader(RequestBuilder<Bitmap> requestBuilder) {
            super(requestBuilder);
        }

        public BitmapImageLoader crossFade() {
            requestBuilder.transition(BitmapTransitionOptions.withCrossFade());
            return this;
        }

        /**
         * Crops the loaded bitmap to the given region, expressed as percentages of its size.
         */
        public BitmapImageLoader crop(double cropXStartPercentage, double cropYStartPercentage, double cropWidthPercentage, double cropHeightPercentage) {
            requestBuilder.apply(RequestOptions.bitmapTransform(new CropTransformation(cropXStartPercentage, cropYStartPercentage, cropWidthPercentage, cropHeightPercentage)));
            return this;
        }

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            // Each high-level cause is logged on one line and each root cause with its full stack
            // trace. A null exception gets a single warning instead.
            if (e != null) {
                for (Exception exception : e.getCauses()) {
                    AlarmLogger.w("GlideException high-level cause: " + exception.toString());
                }
                for (Throwable throwable : e.getRootCauses()) {
                    AlarmLogger.w("GlideException stack trace: " + ExceptionUtils.getStackTrace(throwable));
                }
            } else {
                AlarmLogger.w("BitmapImageLoader#onLoadFailed() called, but without a GlideException");
            }
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(false);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(true);
            }
            // False lets Glide update the target as usual.
            return false;
        }

        @Override
        public BitmapImageLoader load(ImageUrl imageUrl) {
            super.load(imageUrl);
            DiskCacheStrategy cacheStrategy = imageUrl.isCacheEnabled() ? DiskCacheStrategy.ALL : DiskCacheStrategy.NONE;
            requestBuilder.apply(RequestOptions.diskCacheStrategyOf(cacheStrategy));
            return this;
        }

        /**
         * Glide must start requests on the main thread, so the call is posted to the main looper
         * and the request begins on a later pass. Callers may therefore call this from any thread.
         */
        public <Y extends Target> void into(Context context, final Y target) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requestBuilder.into(target);
                }
            });
        }
    }

    /**
     * Glide compares transformations with equals and hashCode and mixes updateDiskCacheKey into
     * cached results. As a result, all darken instances count as one and share cached output.
     */
    private static class DarkenTransformation extends BitmapTransformation {
        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return BitmapUtils.darkenBitmap(toTransform);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(("darken").getBytes());
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof DarkenTransformation;
        }

        @Override
        public int hashCode() {
            return ("darken").hashCode();
        }
    }

    private static class CropTransformation extends BitmapTransformation {

        /**
         * Each of the four crop values is passed unchanged to BitmapUtils.cropBitmap. The same
         * values feed the cache key, equals and hashCode, so different crops of one image are
         * cached separately.
         */
        private double cropXStartPercentage;
        private double cropYStartPercentage;
        private double cropWidthPercentage;
        private double cropHeightPercentage;

        CropTransformation(double cropXStartPercentage, double cropYStartPercentage, double cropWidthPercentage, double cropHeightPercentage) {
            this.cropXStartPercentage = cropXStartPercentage;
            this.cropYStartPercentage = cropYStartPercentage;
            this.cropWidthPercentage = cropWidthPercentage;
            this.cropHeightPercentage = cropHeightPercentage;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            return BitmapUtils.cropBitmap(toTransform, cropXStartPercentage, cropYStartPercentage, cropWidthPercentage, cropHeightPercentage);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // For example, the values 0.1, 0.2, 0.5 and 0.5 give the key text crop0.1,0.2,0.5,0.5.
            messageDigest.update(("crop" + cropXStartPercentage + "," + cropYStartPercentage + "," + cropWidthPercentage + "," + cropHeightPercentage).getBytes());
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof CropTransformation)) {
                return false;
            }
            CropTransformation other = (CropTransformation) o;
            // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which
            // matches the string-based hashCode below.
            return Double.compare(cropXStartPercentage, other.cropXStartPercentage) == 0
                    && Double.compare(cropYStartPercentage, other.cropYStartPercentage) == 0
                    && Double.compare(cropWidthPercentage, other.cropWidthPercentage) == 0
                    && Double.compare(cropHeightPercentage, other.cropHeightPercentage) == 0;
        }

        @Override
        public int hashCode() {
            return ("crop" + cropXStartPercentage + "," + cropYStartPercentage + "," + cropWidthPercentage + "," + cropHeightPercentage).hashCode();
        }
    }

    /**
     * S matches the loader's second type parameter: Boolean for drawables and bitmaps, Integer for
     * files.
     */
    public interface OnCompleteListener<S> {
        void onComplete(S s);
    }
}
