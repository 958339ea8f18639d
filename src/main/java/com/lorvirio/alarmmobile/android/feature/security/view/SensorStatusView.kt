/*
 * A vertical LinearLayout that rebuilds its children from sensor presentables grouped by
 * partition. Init reads boolean flags from XML attributes once, and they are not changed
 * afterwards. The flags control headers, check boxes, open-only filtering and empty-partition
 * messages. setSensorsUI clears the layout and walks the arming-state items in order. For each one
 * it adds an optional header, then either an empty-partition message or one inflated row per
 * matching sensor.
 */
package com.lorvirio.alarmmobile.android.feature.security.view

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvirio.alarmmobile.android.R
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter.OnRecyclerViewClickListener
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter.SensorViewHolder
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.SensorStatusPresentable
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem
import com.lorvirio.alarmmobile.android.view.AlarmTextView

class SensorStatusView : LinearLayout {

    /**
     * These defaults hold when an attribute is absent from XML. isHeaderVisible is the only flag
     * that starts true.
     */
    private var isHeaderVisible: Boolean = true
    private var showCheckBox: Boolean = false
    private var showOpenSensorsOnly: Boolean = false
    private var showPartitionsWithNoSensors: Boolean = false
    private var usePartitionNameWhenSinglePartition: Boolean = false
    private var showPrimaryStateText = false
    private var usesActiveInHeaderName: Boolean = false

    /**
     * Both shorter constructors chain to the three-argument one, so init runs once for each path.
     */
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * The four-argument super constructor needs API 21, hence the annotation. It calls init itself
     * because it does not chain to the others.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SensorStatusView)

            // Only attributes actually set in XML are visited through indexCount and getIndex, so
            // unset flags keep their field defaults.
            val count = typedArray.indexCount
            for (index in 0 until count) {
                val attr = typedArray.getIndex(index)

                // attribute indices within R.styleable.SensorStatusView
                when (attr) {
                    0 -> isHeaderVisible = typedArray.getBoolean(attr, true)
                    1 -> showCheckBox = typedArray.getBoolean(attr, false)
                    2 -> showOpenSensorsOnly = typedArray.getBoolean(attr, false)
                    3 -> showPartitionsWithNoSensors = typedArray.getBoolean(attr, false)
                    4 -> showPrimaryStateText = typedArray.getBoolean(attr, false)
                    5 -> usePartitionNameWhenSinglePartition = typedArray.getBoolean(attr, false)
                    6 -> usesActiveInHeaderName = typedArray.getBoolean(attr, false)
                }
            }

            // A TypedArray must be recycled after its values are read.
            typedArray.recycle()
        }

        orientation = LinearLayout.VERTICAL
    }

    private fun addHeader(name: String) {
        val header = LayoutInflater.from(context).inflate(com.lorvirio.alarmmobile.android.frontpoint.R.layout.sensor_partition, this, false) as TextView
        header.text = name
        addView(header)
    }

    fun setSensorsUI(sensorStatusItems: List<SensorStatusPresentable>, armingStateItems: List<ArmingStateItem>, clickListener: OnRecyclerViewClickListener<SensorStatusPresentable>?) {
        // Clearing first makes repeated calls replace the previous rows instead of appending to
        // them.
        removeAllViews()

        // With no sensors at all, nothing is added: no headers and no empty-partition messages,
        // even when showPartitionsWithNoSensors is set.
        if (sensorStatusItems.isEmpty()) {
            return // no sensors, so don't add anything at all
        }

        armingStateItems.forEach { partition ->
            val sensorStatusItemsInPartition = sensorStatusItems.filter {
                // A sensor whose partitionId matches no arming-state item is never shown. With
                // showOpenSensorsOnly set, only deviceStatus 3 passes.
                it.partitionId == partition.id
                        && (!showOpenSensorsOnly || it.deviceStatus == 3)
            }
            if (isHeaderVisible && (sensorStatusItemsInPartition.isNotEmpty() || showPartitionsWithNoSensors)) {
                // Example: with two partitions, each header is its partition name. With exactly
                // one, the generic sensors string is shown unless
                // usePartitionNameWhenSinglePartition is set.
                if (armingStateItems.size != 1) {
                    addHeader(partition.partitionName)
                } else {
                    if (usePartitionNameWhenSinglePartition) {
                        addHeader(partition.partitionName)
                    } else {
                        addHeader(context.resources.getString(if (usesActiveInHeaderName) com.lorvirio.alarmmobile.android.frontpoint.R.string.active_security_sensors else com.lorvirio.alarmmobile.android.frontpoint.R.string.security_sensors))
                    }
                }
            }
            // If the partition is empty and the flag is off, the else branch loops over nothing,
            // so the partition adds no views at all.
            if (sensorStatusItemsInPartition.isEmpty() && showPartitionsWithNoSensors) {
                val emptyMessage = LayoutInflater.from(context).inflate(com.lorvirio.alarmmobile.android.frontpoint.R.layout.empty_partition, this, false) as AlarmTextView
                addView(emptyMessage)
            } else {
                sensorStatusItemsInPartition.forEach {
                    val row = LayoutInflater.from(context).inflate(com.lorvirio.alarmmobile.android.frontpoint.R.layout.sensors_row, this, false)
                    // Each sensor gets its own inflated row and view holder, and only the holder's
                    // itemView is kept as a child.
                    val viewHolder = SensorViewHolder(row, it, showCheckBox, showPrimaryStateText, clickListener)
                    addView(viewHolder.itemView)
                }
            }
        }
    }
}
