/*
 * View helpers that set visibility to VISIBLE or GONE, pair the enabled state with full or half
 * alpha, and tint an ImageView's drawable from a color resource.
 */
package com.lorvirio.alarmmobile.android.util

import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.view.View
import android.widget.ImageView

fun View.setVisibilityVisibleOrGone(isVisible: Boolean) {
	this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.setEnabledAndAlpha(enabled: Boolean) {
	this.isEnabled = enabled
	this.alpha = if (enabled) 1.0f else 0.5f
}

fun ImageView.setTint(@ColorRes colorResId: Int) {
	// mutate() keeps the tint from reaching other drawables that share this one's state.
	DrawableCompat.setTint(this.drawable.mutate(), ContextCompat.getColor(context, colorResId))
}
