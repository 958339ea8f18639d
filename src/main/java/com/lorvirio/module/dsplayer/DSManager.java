package com.lorvirio.module.dsplayer;

import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import com.lorvirio.module.dsplayer.download.Downloader;
import com.lorvirio.module.dsplayer.listeners.DSErrorListener;
import com.lorvirio.module.dsplayer.listeners.DSPlayListListener;
import com.lorvirio.module.dsplayer.listeners.ErrorCallback;
import com.lorvirio.module.dsplayer.listeners.PlayerEventListener;
import com.lorvirio.module.dsplayer.listeners.ScrubberListener;
import com.lorvirio.module.dsplayer.model.DSPlayList;
import com.lorvirio.module.dsplayer.model.DsEvent;
import com.lorvirio.module.dsplayer.parser.DataUrlDecoder;
import com.lorvirio.module.dsplayer.parser.JsonReaderFactory;
import com.lorvirio.module.dsplayer.parser.PlaylistParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The daily summary player's core. It reads playlist JSON on a worker thread, shows the events on
 * the scrubber view and plays them one after the other in the player view, keeping the
 * scrubber's progress and scroll position with the playing event. Its user hears of it through a
 * {@link DSPlayListListener} and a {@link DSErrorListener}.
 * <p>
 * Call {@link #initialize} once with the first playlist; give later ones to
 * {@link #setPlayList(String)} (in place of the current one) or {@link #prependPlaylist(String)}
 * (an earlier day in front of it). Each is processed before {@link #play(int)} can play it.
 */
public class DSManager {

    private static final String TAG = "DS_" + DSManager.class.getSimpleName();

    /**
     * Option of {@link #initialize}: true downloads the clips of a playlist as soon as it is
     * processed, so they play from the device rather than streamed.
     */
    public static final String VIDEO_CLIP_PREFETCH = "VIDEO_CLIP_PREFETCH";

    /**
     * What a parsed playlist does to the current one: replace it, or go in front of it. Passed
     * in the PlayerHandler message's arg1.
     */
    private static final int MODE_SET = 0;
    private static final int MODE_PREPEND = 1;

    /**
     * PlayerHandler messages: playlist parsed, playlist parse error.
     */
    private static final int MESSAGE_PARSED = 1;
    private static final int MESSAGE_PARSE_ERROR = 2;

    private DSPlayerView playerView;
    private DSScrubberView scrubberView;
    private DSPlayListListener playListListener;
    private DSErrorListener errorListener;
    private boolean prefetchClips;

    private PlayerHandler handler;
    private ExecutorService parserThread;

    private DSPlayList playList;
    private List<DsEvent> events = Collections.emptyList();

    /**
     * Position of the event loaded in the player, -1 while none is.
     */
    private int currentIndex = -1;

    /**
     * Counts the playlists given in place of the current one; a parsed playlist given before the
     * latest of them (arg2 of its message) is dropped.
     */
    private volatile int generation = 0;

    private int errorCount = 0;
    private boolean initialized = false;

    private final Runnable playNextEvent = new Runnable() {
        @Override
        public void run() {
            if (initialized && currentIndex + 1 < events.size()) {
                playEvent(currentIndex + 1);
            }
        }
    };

    private final PlayerEventListener playerEvents = new PlayerEventListener() {
        @Override
        public void onStart() {
            playListListener.onPlayPressed();
        }

        @Override
        public void onPause() {
            playListListener.onPausePressed();
        }

        @Override
        public void onEventPlaybackStarted() {
            playListListener.onEventStarted(currentIndex);
        }

        @Override
        public void onEventPlaybackEnded() {
            int ended = currentIndex;
            scrubberView.setItemProgress(ended, 100f);
            playListListener.onEventEnded(ended);
            if (ended + 1 < events.size()) {
                // Played next from the main loop, once the ended event's player has finished
                // telling its listeners.
                handler.post(playNextEvent);
            } else {
                playListListener.onPlayListEnded();
            }
        }

        @Override
        public void onEventProgressUpdate(float progress) {
            scrubberView.setItemProgress(currentIndex, progress);
        }
    };

    private final ErrorCallback playerErrors = new ErrorCallback() {
        @Override
        public void onError(DSErrorListener.ErrorCode errorCode) {
            notifyError(errorCode, ++errorCount);
        }
    };

    private final ScrubberListener scrubberEvents = new ScrubberListener() {
        @Override
        public void onScrollStarted() {
            playListListener.onScrollStarted();
        }

        @Override
        public void onScrollStopped() {
        }

        @Override
        public void onEventSelected(int position) {
            playListListener.onEventSelected();
            play(position);
        }
    };

    public DSManager() {
    }

    /**
     * Connects the views and listeners and processes the first playlist.
     *
     * @param json             the playlist JSON
     * @param options          {@link #VIDEO_CLIP_PREFETCH} (boolean, false when absent), or null
     */
    public void initialize(String json, DSPlayerView playerView, DSScrubberView scrubberView,
                           DSPlayListListener playListListener, DSErrorListener errorListener, Bundle options) {
        this.playerView = playerView;
        this.scrubberView = scrubberView;
        this.playListListener = playListListener;
        this.errorListener = errorListener;
        this.prefetchClips = options != null && options.getBoolean(VIDEO_CLIP_PREFETCH, false);

        playerView.initDelegateFactory();
        playerView.setPlayerListener(playerEvents);
        playerView.setErrorListener(playerErrors);
        scrubberView.setScrubberListener(scrubberEvents);

        handler = new PlayerHandler(this, Looper.getMainLooper());
        parserThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "DS_PlaylistParser");
                thread.setDaemon(true);
                return thread;
            }
        });
        initialized = true;

        parse(json, MODE_SET);
    }

    /**
     * Stops playback and processes a playlist that replaces the current one.
     */
    public void setPlayList(String json) {
        if (!initialized) {
            notifyError(DSErrorListener.ErrorCode.INVALID_OPERATION, ++errorCount);
            return;
        }
        stop();
        parse(json, MODE_SET);
    }

    /**
     * Processes a playlist of an earlier day, whose events then play before the current ones.
     */
    public void prependPlaylist(String json) {
        if (!initialized) {
            notifyError(DSErrorListener.ErrorCode.INVALID_OPERATION, ++errorCount);
            return;
        }
        parse(json, MODE_PREPEND);
    }

    /**
     * Plays the processed playlist from the event at this position on. Events before it show as
     * played on the scrubber, the others as not played.
     */
    public void play(int index) {
        if (!initialized || index < 0 || index >= events.size()) {
            notifyError(DSErrorListener.ErrorCode.INVALID_OPERATION, ++errorCount);
            return;
        }
        handler.removeCallbacks(playNextEvent);
        scrubberView.setRangeProgressByItems(index, events.size() - 1);
        if (index > 0) {
            scrubberView.setRangeProgressByItems(index, 0);
        }
        if (index == 0) {
            playListListener.onPlayListStarted();
        }
        playEvent(index);
    }

    /**
     * Stops and rewinds the playing event; nothing happens while no event was played.
     */
    public void stop() {
        if (!initialized) {
            return;
        }
        handler.removeCallbacks(playNextEvent);
        if (currentIndex >= 0) {
            playerView.stop();
        }
    }

    /**
     * Stops everything and frees the player; the manager is not used afterwards. Does nothing
     * when it was never initialized.
     */
    public void release() {
        if (!initialized) {
            return;
        }
        initialized = false;
        handler.removeCallbacks(playNextEvent);
        handler.release();
        parserThread.shutdownNow();
        playerView.release();
        scrubberView.setScrubberListener(null);
        playListListener = null;
        errorListener = null;
    }

    /**
     * Called by PlayerHandler on the main thread with a parsed playlist.
     *
     * @param mode       MODE_SET or MODE_PREPEND
     * @param generation the generation the playlist was given in
     */
    void onPlayListParsed(DSPlayList parsed, int mode, int generation) {
        if (generation != this.generation) {
            Log.d(TAG, "A newer playlist was given; dropping playlist " + generation);
            return;
        }
        if (parsed.getEvents().isEmpty()) {
            notifyError(DSErrorListener.ErrorCode.EMPTY_PLAYLIST, -1);
            return;
        }

        if (mode == MODE_PREPEND && playList != null) {
            int added = parsed.getEvents().size();
            playList.prepend(parsed);
            if (currentIndex >= 0) {
                currentIndex += added;
            }
        } else {
            playList = parsed;
            currentIndex = -1;
        }
        events = playList.getEvents();

        // The scrubber keeps its own copies, whose progress is what it shows.
        List<DsEvent> scrubberEvents = new ArrayList<>();
        for (DsEvent event : events) {
            scrubberEvents.add(event.copy());
        }
        scrubberView.setScrubberEvents(scrubberEvents);

        Downloader downloader = playerView.getPlayerDelegateFactory().getDownloader();
        if (prefetchClips && downloader != null) {
            downloader.prefetch(new ItemMapper().convertAll(parsed.getEvents()));
        }

        playListListener.onPlayListProcessed();
    }

    /**
     * Tells the error listener. Called by PlayerHandler for a playlist that could not be parsed.
     */
    void notifyError(DSErrorListener.ErrorCode errorCode, int errorCount) {
        Log.w(TAG, "Error " + errorCode + " (" + errorCount + ")");
        if (errorListener != null) {
            errorListener.onError(errorCode, errorCount);
        }
    }

    private void parse(final String json, final int mode) {
        final int parseGeneration = mode == MODE_SET ? ++generation : generation;
        parserThread.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    DSPlayList parsed = new PlaylistParser(new DataUrlDecoder(), new JsonReaderFactory()).parsePlaylist(json);
                    handler.obtainMessage(MESSAGE_PARSED, mode, parseGeneration, parsed).sendToTarget();
                } catch (IOException | RuntimeException e) {
                    Log.w(TAG, "Could not parse the playlist", e);
                    if (parseGeneration == generation) {
                        handler.obtainMessage(MESSAGE_PARSE_ERROR).sendToTarget();
                    }
                }
            }
        });
    }

    private void playEvent(int index) {
        currentIndex = index;
        scrubberView.scrollToItem(index);
        playerView.playItem(events.get(index));
    }
}
