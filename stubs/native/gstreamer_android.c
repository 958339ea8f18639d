/*
 * Stand-in for libgstreamer_android.so, the GStreamer runtime for Android, which is not served
 * here. It is empty: Stream's static block loads it with System.loadLibrary, and the Java
 * stand-ins (org.freedesktop.gstreamer.GStreamer, videostreamer.GStreamerStream) do the work
 * without native code.
 */
