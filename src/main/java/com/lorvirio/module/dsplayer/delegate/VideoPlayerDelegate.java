/*
 * Drives one MediaPlayer per loaded event and keeps the Lottie view in step with it. load() tears
 * down the previous player, wires the prepared, completion and error listeners, attaches the
 * texture view's surface and prepares asynchronously. play() and resume() only record a request
 * until onClipPrepared runs, which then starts the clip. While the clip plays, a main-looper
 * handler polls the position every 100 ms and turns it into progress. The flags prepared,
 * playRequested, started and ended decide which calls may touch the player and which callbacks
 * fire, and finish() and fail() are the two ways an event stops on its own.
 */
package com.lorvirio.module.dsplayer.delegate;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvirio.module.dsplayer.ItemMapper;
import com.lorvirio.module.dsplayer.download.DownloadRequest;
import com.lorvirio.module.dsplayer.download.Downloader;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.model.DsEvent;

import java.io.File;
import java.io.IOException;

/**
 * Plays an event with a clip: the clip's part from mediaStartTs to mediaEndTs (milliseconds into
 * the clip; its start and end when left out) in the texture view through Android's MediaPlayer,
 * with the event's Lottie animation over it, kept at the same progress. The clip is read from
 * the downloaded file when the downloader has it, else streamed from its URL.
 */
class VideoPlayerDelegate implements PlayerDelegate, TextureView.SurfaceTextureListener {

    private static final String TAG = "DS_" + VideoPlayerDelegate.class.getSimpleName();

    /**
     * How often the progress is read from the player while the clip plays.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final PlayerCallbacks callbacks;
    private final LottieAnimationView animationView;
    private final TextureView videoView;
    private final Downloader downloader;
    /**
     * Runs progressTick; every path that stops or drops the player removes it first.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Null before the first load and after releasePlayer(), including after fail(); resume() then
     * reports INVALID_OPERATION.
     */
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private DsEvent event;

    /**
     * True only between onPrepared and releasePlayer(), and it guards every seekTo, pause and
     * getDuration call.
     */
    private boolean prepared = false;
    /**
     * Remembers a play asked for before preparation ends, so onClipPrepared can start the clip
     * then; pause() clears it.
     */
    private boolean playRequested = false;
    /**
     * Reset only by load(), so onPlaybackStart fires once per load, even across pause/resume or a
     * replay after the end.
     */
    private boolean started = false;
    private boolean ended = false;

    /**
     * Reschedules itself while a player exists and the event has not ended; a finish() inside
     * updateProgress() sets ended, which stops the loop.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mediaPlayer != null && !ended) {
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    VideoPlayerDelegate(PlayerCallbacks callbacks, LottieAnimationView animationView, TextureView videoView, Downloader downloader) {
        this.callbacks = callbacks;
        this.animationView = animationView;
        this.videoView = videoView;
        this.downloader = downloader;
    }

    @Override
    public void load(DsEvent event) {
        // Drops the old player, surface and tick first and clears playRequested, so a new event
        // always waits for play() or resume().
        releasePlayer();
        this.event = event;
        prepared = false;
        started = false;
        ended = false;

        callbacks.onLoading(true);
        animationView.cancelAnimation();
        if (event.getAnimJson() != null) {
            animationView.setComposition(event.getAnimJson());
        }
        animationView.setProgress(0f);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onClipPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener and finish().
                Log.w(TAG, "Clip failed: " + what + "/" + extra);
                fail();
                return true;
            }
        });

        videoView.setSurfaceTextureListener(this);
        // An already existing texture gets no onSurfaceTextureAvailable call, so it is attached
        // here.
        if (videoView.isAvailable()) {
            attachSurface(videoView.getSurfaceTexture());
        }

        try {
            mediaPlayer.setDataSource(clipSource(event));
            mediaPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "Cannot load clip " + event.getMediaUrl(), e);
            fail();
        }
    }

    @Override
    public void play() {
        // Only a finished event is rewound to the part's start; otherwise play() continues from
        // the current position.
        if (ended && prepared) {
            ended = false;
            mediaPlayer.seekTo(startMs());
        }
        resume();
    }

    @Override
    public void resume() {
        if (mediaPlayer == null) {
            callbacks.onError(DSErrorListener.ErrorCode.INVALID_OPERATION);
            return;
        }
        playRequested = true;
        // When preparation is still under way, onClipPrepared starts the clip.
        if (prepared) {
            startClip();
        }
    }

    @Override
    public void pause() {
        playRequested = false;
        handler.removeCallbacks(progressTick);
        // The pause call is made only while the clip plays, so a pause during preparation or after
        // the end leaves the player as it is.
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        pause();
        if (prepared) {
            // Clearing ended makes the next play() skip its own rewind, since the seek is done
            // here.
            ended = false;
            mediaPlayer.seekTo(startMs());
        }
        animationView.setProgress(0f);
    }

    @Override
    public void release() {
        releasePlayer();
        // Later surface events no longer reach this delegate, and a null event turns finish() into
        // a no-op.
        videoView.setSurfaceTextureListener(null);
        event = null;
    }

    @Override
    public boolean isPlaying() {
        return prepared && mediaPlayer != null && mediaPlayer.isPlaying();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        attachSurface(surfaceTexture);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The player stops drawing into the surface before it is released; returning true lets the
        // TextureView free the texture.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        releaseSurface();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * The downloaded file of the clip when there is one, else its URL.
     */
    private String clipSource(DsEvent event) {
        DownloadRequest request = new ItemMapper().convert(event);
        // The mapper may give no request, and the downloader is null once the factory is released;
        // getFile gives only a complete file, so a clip still downloading is streamed from its
        // URL.
        File file = (request != null && downloader != null) ? downloader.getFile(request) : null;
        return file != null ? file.getPath() : event.getMediaUrl();
    }

    private void attachSurface(SurfaceTexture surfaceTexture) {
        if (mediaPlayer == null) {
            return;
        }
        // A second texture replaces the old Surface, which is released rather than left open.
        releaseSurface();
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    private void onClipPrepared() {
        prepared = true;
        // A prepared player stands at 0, so seeking is needed only for a later start.
        if (startMs() > 0) {
            mediaPlayer.seekTo(startMs());
        }
        callbacks.onLoading(false);
        if (playRequested) {
            startClip();
        }
    }

    private void startClip() {
        mediaPlayer.start();
        if (!started) {
            started = true;
            callbacks.onPlaybackStart();
        }
        // Removing before posting keeps a second start from running two tick loops.
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    /**
     * Reads the clip's position: the event's progress, which the animation follows. Reaching
     * the end of the event's part ends it.
     */
    private void updateProgress() {
        if (!prepared || ended) {
            return;
        }
        int start = startMs();
        int end = endMs();
        int position = mediaPlayer.getCurrentPosition();
        // For example, start 2000, end 12000 and position 7000 give 5000 * 100 / 10000 = 50; a
        // position of 1500 before the seek lands clamps to 0. When end is not past start, for
        // instance when getDuration gives -1 for a stream, progress stays 0 and only the
        // completion listener ends the event.
        float progress = (end > start) ? Math.min(100f, Math.max(0f, (position - start) * 100f / (end - start))) : 0f;
        animationView.setProgress(progress / 100f);
        callbacks.onProgress(progress);
        // The player would keep playing past mediaEndTs, so the part is ended here.
        if (end > start && position >= end) {
            finish();
        }
    }

    private void finish() {
        // Both the tick and the completion listener can reach this, and the guard lets only the
        // first one report; a released delegate reports nothing.
        if (ended || event == null) {
            return;
        }
        ended = true;
        playRequested = false;
        handler.removeCallbacks(progressTick);
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Forces the full value, because the last tick may have read less than 100.
        animationView.setProgress(1f);
        callbacks.onProgress(100f);
        callbacks.onPlaybackEnd();
    }

    private void fail() {
        // The player is gone before the callback runs, so isPlaying() is already false there.
        releasePlayer();
        callbacks.onError(DSErrorListener.ErrorCode.PLAYBACK_ERROR);
    }

    private int startMs() {
        Integer start = event.getMediaStartTs();
        // Null or negative starts count as 0.
        return start != null && start > 0 ? start : 0;
    }

    /**
     * The end of the event's part, or the clip's length when the event names none.
     */
    private int endMs() {
        Integer end = event.getMediaEndTs();
        // An end at or before the start is ignored; for example, start 5000 and end 3000 fall back
        // to the clip's length.
        if (end != null && end > startMs()) {
            return end;
        }
        // Gives 0 until preparation ends, because the length cannot be read before then.
        return prepared ? mediaPlayer.getDuration() : 0;
    }

    private void releasePlayer() {
        // Stopping the tick first keeps it from reading a released player; ended and started are
        // left to load() to reset.
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        releaseSurface();
        prepared = false;
        playRequested = false;
    }

    private void releaseSurface() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
