/*
 * Stand-in for libvideo-streamer.so, the native half of the video-streamer library (the RTSP and
 * SRTP pipelines behind GStreamerStream), which is not served here. It is empty: Stream's static
 * block loads it with System.loadLibrary, and stubs/src/.../videostreamer/GStreamerStream.java
 * does the work in Java.
 */
