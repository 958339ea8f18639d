/*
 * Pairs an arming state with whether the system can be bypassed in that state, as an immutable
 * data class that can be passed in an Android Parcel. CREATOR rebuilds it through the Parcel
 * constructor, which reads the state and then the flag.
 */
package com.lorvirio.alarmmobile.android.feature.security.businessobject

import android.os.Parcel
import android.os.Parcelable

import com.lorvirio.alarmmobile.android.util.KParcelable
import com.lorvirio.alarmmobile.android.util.readBoolean
import com.lorvirio.alarmmobile.android.util.writeBoolean
import com.lorvirio.alarmmobile.android.util.writeEnum

data class ArmingStateBypass(
    val armingState: ArmingStateEnum,
    val isSystemBypassible: Boolean
) : KParcelable {
    // A negative ordinal stands for a missing enum value
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it >= 0) ArmingStateEnum.values()[it] else null }!!,
        parcel.readBoolean()
    )

    /**
     * Writes the state before the flag, the order the Parcel constructor reads them in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeEnum(armingState)
        dest.writeBoolean(isSystemBypassible)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ArmingStateBypass> = object : Parcelable.Creator<ArmingStateBypass> {
            override fun createFromParcel(source: Parcel): ArmingStateBypass = ArmingStateBypass(source)

            override fun newArray(size: Int): Array<ArmingStateBypass?> = arrayOfNulls(size)
        }
    }

}
