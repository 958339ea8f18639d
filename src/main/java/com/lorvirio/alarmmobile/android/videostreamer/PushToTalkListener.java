package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * Told when a two-way audio stream turns its speaker (the camera's sound) or its microphone (the
 * user's voice to the camera) on or off.
 */
public interface PushToTalkListener {
    void onSpeakerEnabled(boolean enabled);

    void onMicrophoneEnabled(boolean enabled);
}
