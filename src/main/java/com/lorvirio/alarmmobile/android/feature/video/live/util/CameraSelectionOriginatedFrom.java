package com.lorvirio.alarmmobile.android.feature.video.live.util;

/**
 * What made the live video pager select a camera: a data update, the camera spinner's popup, the
 * grid/single toggle, a swipe, or the cloud recording screen handing a camera over.
 */
public enum CameraSelectionOriginatedFrom
{
    UPDATE,
    SPINNER_POPUP,
    GRID_TOGGLE,
    SWIPE,
    CLOUD_FRAGMENT
}
