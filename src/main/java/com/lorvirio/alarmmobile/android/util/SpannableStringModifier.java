package com.lorvirio.alarmmobile.android.util;

/**
 * Styles parts of a presentable's texts (status, description). Each presentable owns one
 * (BaseDevicePresentable); no presentable styles its texts yet, so it carries no styling.
 */
public class SpannableStringModifier
{
}
