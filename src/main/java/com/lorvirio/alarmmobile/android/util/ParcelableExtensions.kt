package com.lorvirio.alarmmobile.android.util

import android.os.Parcel
import android.os.Parcelable

/**
 * Deep-copies this Parcelable by writing it to a Parcel and reading it back.
 */
fun Parcelable.immediateDeepCopy(): Parcelable? {
	var parcel: Parcel? = null
	try {
		parcel = Parcel.obtain()
		parcel?.writeParcelable(this, 0)
		parcel?.setDataPosition(0)
		// Uses this class's loader so the copy's class resolves; finally recycles the parcel
		// either way.
		return parcel?.readParcelable(this.javaClass.classLoader)
	} finally {
		parcel?.recycle()
	}
}
