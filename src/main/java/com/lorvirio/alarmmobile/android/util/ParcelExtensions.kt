/*
 * Parcel helpers that write booleans as 1 or 0 and enums as ordinals, with null as -1.
 */
package com.lorvirio.alarmmobile.android.util

import android.os.Parcel

fun Parcel.readBoolean(): Boolean = readInt() != 0
fun Parcel.writeBoolean(value: Boolean) = writeInt(if (value) 1 else 0)
fun <T : Enum<T>> Parcel.writeEnum(value: T?) = writeInt(value?.ordinal ?: -1)
