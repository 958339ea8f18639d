package com.lorvirio.alarmmobile.android.feature.video.common.view;

/**
 * The kind of page a camera gets in the live video pager: a camera streamed in place, or a
 * doorbell camera whose page opens the doorbell stream screen.
 */
public enum VideoViewHolderTypeEnum {
    CAMERA,
    DOORBELL
}
