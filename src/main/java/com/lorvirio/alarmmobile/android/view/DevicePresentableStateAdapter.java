package com.lorvirio.alarmmobile.android.view;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.DevicePresentable;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.CardClickListener;

/**
 * Feeds one device presentable to a device view (SimpleDeviceView and its kin). The view reads
 * everything it shows through the getters here, so subclasses change what is shown by overriding
 * them.
 *
 * @param <V> the device view
 * @param <P> the presentable of the device
 * @param <S> the type of the device status
 */
public class DevicePresentableStateAdapter<V extends View, P extends DevicePresentable<S>, S>
        implements StateAdapter<V, S> {

    protected V mView;
    protected P mPresentable;

    /**
     * Registers itself with the view when the view is an AdapterView. The item may be null until
     * the first setItemAndUpdate; the view is not drawn here.
     */
    @SuppressWarnings("unchecked")
    public DevicePresentableStateAdapter(V view, P item) {
        mView = view;
        mPresentable = item;

        if (mView instanceof AdapterView) {
            ((AdapterView) mView).setAdapter(this);
        }
    }

    public V getView() {
        return mView;
    }

    /**
     * Redraws the view from the current item: content, enabled state and the polling pulse. Does
     * nothing while there is no item.
     */
    public void updateView() {
        if (mPresentable == null) {
            return;
        }

        if (mView instanceof AdapterView) {
            ((AdapterView) mView).update();
        }

        mView.setEnabled(isEnabled());

        if (mView instanceof PollingView) {
            if (isPolling()) {
                ((PollingView) mView).startPolling();
            } else {
                ((PollingView) mView).clearPolling();
            }
        }
    }

    public void setItemAndUpdate(P item) {
        mPresentable = item;
        updateView();
    }

    public int getDeviceId() {
        return mPresentable.getId();
    }

    public CharSequence getDeviceName() {
        return mPresentable.getDeviceDescription();
    }

    public S getDeviceStatus() {
        return mPresentable.getDeviceStatus();
    }

    public CharSequence getDeviceStatusText() {
        return mPresentable.getDeviceStatusDescription();
    }

    public int getDeviceStatusTextColor() {
        return mPresentable.getDeviceStatusDescriptionColor();
    }

    public int getDeviceStatusGlyph() {
        return mPresentable.getIconHd();
    }

    public int getDeviceStatusColor() {
        return mPresentable.getDeviceStatusColor();
    }

    public boolean isDeviceInMalfunction() {
        return mPresentable.isInMalfunction();
    }

    public boolean hasDeviceErrorText() {
        return mPresentable.hasDeviceErrorText();
    }

    /**
     * @return the device's error text, or an empty string when it has none
     */
    public String getDeviceMalfunctionText() {
        return hasDeviceErrorText()
                ? mView.getContext().getString(mPresentable.getDeviceErrorStringResId())
                : "";
    }

    public int getMalfunctionColor() {
        return ContextCompat.getColor(mView.getContext(), R.color.device_malfunction_color);
    }

    /**
     * The state the device is in, the same as getDeviceStatus.
     */
    public S getState() {
        return getDeviceStatus();
    }

    public boolean isEnabled() {
        return mPresentable.isEnabled();
    }

    public boolean isPolling() {
        return mPresentable.isDevicePolling();
    }

    /**
     * A tap on the view tells the listener, with the device status at the time of the tap.
     */
    public void setCardClickListener(final CardClickListener<S> listener) {
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.cardClicked(getDeviceStatus());
            }
        });
    }
}
