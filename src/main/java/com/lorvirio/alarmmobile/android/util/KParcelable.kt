package com.lorvirio.alarmmobile.android.util

import android.os.Parcelable

/**
 * [Parcelable] with a default implementation of describeContents().
 */
interface KParcelable : Parcelable {
	/**
	 * Zero means none of the parceled contents are file descriptors.
	 */
	override fun describeContents() = 0
}
