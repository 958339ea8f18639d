package com.lorvirio.alarmmobile.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * File helpers. Files are handed to other apps by content Uri, from the app's FileProvider (the
 * manifest's provider, whose folders xml/file_paths names), with the right to read them.
 */
public final class FileUtils
{
    /**
     * copyFile results.
     */
    public static final int COPY_SUCCEEDED = 0;
    public static final int COPY_STORAGE_FULL = 1;
    public static final int COPY_FAILED = 2;

    private static final String SEASONAL_OVERLAY_DIR = "SeasonalOverlay";

    private static final String SEASONAL_OVERLAY_FILE = "seasonal_overlay_frame.jpg";

    private static final int JPEG_QUALITY = 90;

    private static final int BUFFER_SIZE = 8192;

    private FileUtils()
    {
    }

    /**
     * Copies a file, replacing the destination.
     *
     * @return COPY_SUCCEEDED (0), COPY_STORAGE_FULL (1) if the destination has no room, or
     * COPY_FAILED (2)
     */
    public static int copyFile(File source, File destination)
    {
        if (source == null || destination == null || !source.isFile())
        {
            return COPY_FAILED;
        }

        File destinationDir = destination.getAbsoluteFile().getParentFile();
        if (destinationDir != null && destinationDir.exists()
                && destinationDir.getUsableSpace() < source.length())
        {
            return COPY_STORAGE_FULL;
        }

        InputStream in = null;
        OutputStream out = null;
        try
        {
            in = new FileInputStream(source);
            out = new FileOutputStream(destination);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
            out.flush();
            return COPY_SUCCEEDED;
        }
        catch (IOException e)
        {
            AlarmLogger.w(e, "Could not copy " + source + " to " + destination);
            destination.delete();
            String message = e.getMessage();
            // The platform reports a full disk as ENOSPC.
            return message != null && message.contains("ENOSPC") ? COPY_STORAGE_FULL : COPY_FAILED;
        }
        finally
        {
            close(in);
            close(out);
        }
    }

    /**
     * A folder of the given name in the app's cache, made if missing.
     *
     * @return the folder, or null if it could not be made
     */
    public static File getCacheDir(Context context, String name)
    {
        File cacheRoot = context.getCacheDir();
        if (cacheRoot == null)
        {
            return null;
        }

        File dir = new File(cacheRoot, name);
        if (!dir.isDirectory() && !dir.mkdirs())
        {
            AlarmLogger.w("Could not make cache folder " + dir);
            return null;
        }
        return dir;
    }

    /**
     * Where the camera frame for the seasonal overlay is kept, in the app's cache.
     *
     * @return the file (which may not exist yet), or null if its folder could not be made
     */
    public static File getFileForSeasonalOverlay(Context context)
    {
        File dir = getCacheDir(context, SEASONAL_OVERLAY_DIR);
        return dir == null ? null : new File(dir, SEASONAL_OVERLAY_FILE);
    }

    /**
     * Writes the bitmap to the file: PNG for a ".png" name, JPEG otherwise.
     *
     * @return whether the file was written
     */
    public static boolean saveBitmap(File file, Bitmap bitmap)
    {
        Bitmap.CompressFormat format = file.getName().toLowerCase(Locale.US).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;

        OutputStream out = null;
        try
        {
            out = new FileOutputStream(file);
            boolean written = bitmap.compress(format, JPEG_QUALITY, out);
            out.flush();
            return written;
        }
        catch (IOException e)
        {
            AlarmLogger.w(e, "Could not save image to " + file);
            return false;
        }
        finally
        {
            close(out);
        }
    }

    /**
     * The broadcast that asks the media scanner to list the file, so galleries show it.
     */
    @SuppressWarnings("deprecation")
    public static Intent getMediaScanIntent(File file)
    {
        return new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
    }

    /**
     * An intent to send the file to another app (wrap it in a chooser).
     *
     * @return the intent, or null if the file cannot be read
     */
    public static Intent getShareFileIntent(Context context, File file)
    {
        if (file == null || !file.canRead())
        {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(file));
        intent.putExtra(Intent.EXTRA_STREAM, getContentUri(context, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        addNewTaskFlagOutsideActivity(context, intent);
        return intent;
    }

    /**
     * An intent to open the file in an app that shows its kind of file.
     */
    public static Intent getViewFileIntent(Context context, File file)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(getContentUri(context, file), getMimeType(file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        addNewTaskFlagOutsideActivity(context, intent);
        return intent;
    }

    /**
     * The file's Uri from the app's FileProvider, whose authority is the package name and
     * ".fileprovider".
     */
    private static Uri getContentUri(Context context, File file)
    {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * The file's MIME type by its extension, such as "video/mp4" or "image/jpeg".
     */
    private static String getMimeType(File file)
    {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null)
        {
            mimeType = getFallbackMimeType(extension);
        }
        return mimeType;
    }

    /**
     * The types of the files the app writes, for when the platform's map does not know them.
     */
    private static String getFallbackMimeType(String extension)
    {
        switch (extension)
        {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "mp4":
                return "video/mp4";
            default:
                return "*/*";
        }
    }

    /**
     * Starting an activity from a context that is no activity needs a new task.
     */
    private static void addNewTaskFlagOutsideActivity(Context context, Intent intent)
    {
        if (!(context instanceof Activity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }

    private static void close(java.io.Closeable closeable)
    {
        if (closeable != null)
        {
            try
            {
                closeable.close();
            }
            catch (IOException e)
            {
                AlarmLogger.w(e, "Could not close stream");
            }
        }
    }
}
