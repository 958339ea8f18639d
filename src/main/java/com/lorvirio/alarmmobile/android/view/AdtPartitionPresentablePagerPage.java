package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;

/**
 * Pager page of one device (a partition and its arming state): its glyph in the state colour, its
 * name and its status text. The layout must hold device_glyph, device_name and device_status.
 *
 * @param <P> the presentable type
 */
public class AdtPartitionPresentablePagerPage<P extends DevicePresentable> extends PresentablePagerPage<P> {

    private ImageView mDeviceGlyph;
    private TextView mDeviceName;
    private TextView mDeviceStatus;

    public AdtPartitionPresentablePagerPage(P presentable, Context context, PagingStateAdapter clickAdapter, int layoutResId) {
        super(presentable, context, clickAdapter, layoutResId);
    }

    @Override
    protected void init() {
        super.init();
        mDeviceGlyph = (ImageView) mView.findViewById(R.id.device_glyph);
        mDeviceName = (TextView) mView.findViewById(R.id.device_name);
        mDeviceStatus = (TextView) mView.findViewById(R.id.device_status);
    }

    @Override
    public void refresh(P presentable) {
        super.refresh(presentable);

        if (presentable == null) {
            return;
        }

        mDeviceGlyph.setImageResource(presentable.getIconHd());
        BrandingUtils.setHDImageViewTint(mDeviceGlyph, presentable.getDeviceStatusColor());
        mDeviceName.setText(presentable.getDeviceDescription());
        mDeviceStatus.setText(presentable.getDeviceStatusDescription());
        mDeviceStatus.setTextColor(presentable.getDeviceStatusDescriptionColor());
    }
}
