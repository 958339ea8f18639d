/*
 * Holds one arming option with a selected flag, defaulting to BYPASS and unselected, and lets it
 * travel in an Android Parcel. writeToParcel writes the option and then the flag, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.lorvirio.alarmmobile.android.feature.security.businessobject

import android.os.Parcel
import android.os.Parcelable

import com.lorvirio.alarmmobile.android.util.KParcelable
import com.lorvirio.alarmmobile.android.util.readBoolean
import com.lorvirio.alarmmobile.android.util.writeBoolean
import com.lorvirio.alarmmobile.android.util.writeEnum

class ArmingOptionWithState(
    var armingOptionEnum: ArmingOptionEnum = ArmingOptionEnum.BYPASS,
    var isSelected: Boolean = false
) : KParcelable {

    // A negative ordinal stands for a missing enum value
    constructor(parcel: Parcel) : this(
        parcel.readInt().let { if (it >= 0) ArmingOptionEnum.values()[it] else null }!!,
        parcel.readBoolean()
    )

    /**
     * The order of writes here must match the Parcel constructor, which reads the int before the
     * boolean, or the option and flag come back mixed up.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeEnum(armingOptionEnum)
        dest.writeBoolean(isSelected)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ArmingOptionWithState> = object : Parcelable.Creator<ArmingOptionWithState> {
            override fun createFromParcel(source: Parcel): ArmingOptionWithState = ArmingOptionWithState(source)

            override fun newArray(size: Int): Array<ArmingOptionWithState?> = arrayOfNulls(size)
        }
    }
}
