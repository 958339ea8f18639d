/*
 * Lists the failures the blender reports, each with a fixed English message that getMessage
 * returns. MISSING_CONFIG is only a notice: the default configuration is still used.
 */
package com.alronex.graphicblender.image;

/**
 * The failures the image blender reports to its listener.
 */
public enum ImageBlenderError {
    SAVE_FAILED("The blended image could not be saved"),
    SHARE_FAILED("The blended image could not be prepared for sharing"),
    MISSING_BACKGROUND("The background image could not be loaded"),
    MISSING_CONFIG("No image blender configuration was given; the default one is used");

    private final String message;

    ImageBlenderError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
