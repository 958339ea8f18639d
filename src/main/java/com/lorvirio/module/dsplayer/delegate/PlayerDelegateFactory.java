package com.lorvirio.module.dsplayer.delegate;

import android.content.Context;
import android.view.TextureView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvirio.module.dsplayer.download.Downloader;

import java.io.File;

/**
 * Makes the player view's delegates: one for events with a clip, one for events with only an
 * animation. It owns the downloader that fetches the clips (into the app's cache) which the
 * clip delegates read.
 */
public class PlayerDelegateFactory {

    /**
     * The folder of the app's cache the clips are downloaded to.
     */
    private static final String CLIP_FOLDER = "dsplayer";

    private Downloader downloader;

    /**
     * @param context the application context
     * @return this factory
     */
    public PlayerDelegateFactory init(Context context) {
        downloader = new Downloader(new File(context.getCacheDir(), CLIP_FOLDER));
        return this;
    }

    /**
     * Stops the downloads; delegates made before keep playing what they have.
     */
    public void release() {
        if (downloader != null) {
            downloader.release();
            downloader = null;
        }
    }

    /**
     * @return the downloader of the clips, or null once released
     */
    public Downloader getDownloader() {
        return downloader;
    }

    public PlayerDelegate createVideoDelegate(PlayerCallbacks callbacks, LottieAnimationView animationView, TextureView videoView) {
        return new VideoPlayerDelegate(callbacks, animationView, videoView, downloader);
    }

    public PlayerDelegate createAnimationDelegate(PlayerCallbacks callbacks, LottieAnimationView animationView) {
        return new AnimationPlayerDelegate(callbacks, animationView);
    }
}
