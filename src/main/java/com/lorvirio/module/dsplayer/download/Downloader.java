package com.lorvirio.module.dsplayer.download;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Downloads the files of {@link DownloadRequest}s, one at a time on its own thread, into a
 * directory where each is kept under its request's id. A file shows in the directory only once
 * it is complete, so {@link #getFile(DownloadRequest)} never gives a partial one.
 */
public class Downloader {

    private static final String TAG = "DS_" + Downloader.class.getSimpleName();

    private static final int TIMEOUT_MS = 15000;

    /**
     * Told on the main thread how a download ended.
     */
    public interface Listener {

        void onDownloaded(DownloadRequest request, File file);

        void onDownloadFailed(DownloadRequest request);
    }

    private final File directory;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "DS_Downloader");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Listeners are dropped on release, so a download that ends later tells no one.
     */
    private volatile boolean released = false;

    public Downloader(File directory) {
        this.directory = directory;
    }

    /**
     * @return the downloaded file of the request, or null while it is not (completely) there
     */
    public File getFile(DownloadRequest request) {
        File file = fileOf(request);
        return file.isFile() ? file : null;
    }

    /**
     * Fetches the files of the requests in the background, ahead of their use.
     */
    public void prefetch(List<DownloadRequest> requests) {
        for (DownloadRequest request : requests) {
            download(request, null);
        }
    }

    /**
     * Fetches the request's file unless it is already there, then tells the listener (if any)
     * on the main thread.
     */
    public void download(final DownloadRequest request, final Listener listener) {
        if (released) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final File file = fetch(request);
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (released) {
                                return;
                            }
                            if (file != null) {
                                listener.onDownloaded(request, file);
                            } else {
                                listener.onDownloadFailed(request);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Stops downloading; pending downloads are dropped and no listener is told any more.
     */
    public void release() {
        released = true;
        executor.shutdownNow();
        mainHandler.removeCallbacksAndMessages(null);
    }

    private File fileOf(DownloadRequest request) {
        return new File(directory, request.getId().replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    /**
     * Runs on the download thread.
     *
     * @return the complete file, or null when it could not be fetched
     */
    private File fetch(DownloadRequest request) {
        File file = fileOf(request);
        if (file.isFile()) {
            return file;
        }
        File partial = new File(directory, file.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            if (!directory.isDirectory() && !directory.mkdirs()) {
                throw new IOException("Cannot create " + directory);
            }
            connection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) > 0) {
                    out.write(buffer, 0, count);
                }
            }
            if (!partial.renameTo(file)) {
                throw new IOException("Cannot keep " + file);
            }
            return file;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Could not download " + request.getUrl(), e);
            partial.delete();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
