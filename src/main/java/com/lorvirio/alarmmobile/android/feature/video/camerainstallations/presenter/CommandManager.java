package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

/**
 * Drives sending install commands to a camera and checking that the camera can be reached.
 */
public interface CommandManager {

    /**
     * Gets the next command action to take.
     *
     * @return the next command action to take
     */
    int getNextCommandAction();

    /**
     * Resets the current position to the first command
     */
    void resetCurrentPosition();

    void sendCommands();

    void pingCamera();
}
