/*
 * Stand-in for org.freedesktop.gstreamer.GStreamer (the GStreamer runtime for Android), which is
 * not served here. Its native plugins are not needed: the video-streamer stand-in
 * (videostreamer.GStreamerStream) talks RTSP itself, so initialising only checks that there is an
 * application to run in.
 */
package org.freedesktop.gstreamer;

import android.content.Context;

public final class GStreamer
{
    private GStreamer()
    {
    }

    /**
     * @throws Exception when there is no context, as the runtime cannot start without one
     */
    public static void init(Context context) throws Exception
    {
        if (context == null)
        {
            throw new Exception("GStreamer needs a context to start");
        }
    }
}
