package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmMVPDialogFragment;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.BaseDevicePresenter;
import com.lorvirio.alarmmobile.android.view.DevicePresentableStateAdapter;

public abstract class BaseDeviceDialogFragment<C extends AlarmClient, V extends AlarmView<P>, P extends BaseDevicePresenter<V, C>, A extends DevicePresentableStateAdapter>
        extends AlarmMVPDialogFragment<C, V, P>
        implements AlarmView<P> {
    /**
     * The device id is stored in the arguments for onCreateDialog and also in extra_args, so the
     * result intent tells the receiver which device it was.
     */
    private static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";
    protected A mDeviceStateAdapter;

    /**
     * Builds the basic args bundle for a dialog that uses the home view layout without a tag
     * @param deviceId the device id to use
     * @param dialogRequestCode the request code for the dialog
     * @return the bundle to be used in the dialog
     */
    protected static Bundle buildBasicHomeViewDialogArguments(int deviceId, int dialogRequestCode) {
        return buildBasicHomeViewDialogArguments(deviceId, null, dialogRequestCode);
    }

    /**
     * Builds the basic args bundle for a dialog that uses the home view layout.
     * @param deviceId the device id to use
     * @param targetFragment the name of the target fragment used for callbacks
     * @param dialogRequestCode the request code for the dialog
     * @return the bundle to be used in the dialog
     */
    protected static Bundle buildBasicHomeViewDialogArguments(int deviceId, String targetFragment, int dialogRequestCode) {
        Bundle args = new Bundle();
        Bundle extraArgs = new Bundle();
        extraArgs.putInt(BaseDeviceDialogFragment.EXTRA_DEVICE_ID, deviceId);
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());
        args.putBoolean("cancelable", true);
        args.putBoolean("custom_view", true);
        args.putInt(EXTRA_DEVICE_ID, deviceId);
        args.putInt("request_code", dialogRequestCode);
        // The tag may be null. The one-argument-shorter overload passes null.
        args.putString("tag", targetFragment);
        // "custom_view" is set to true above, so the base setup inserts the view from
        // getCustomView.
        args.putBundle("extra_args", extraArgs);

        return args;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is built before the presenter is told which device to use.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            int deviceId = args.getInt(EXTRA_DEVICE_ID);

            // A missing device id reads as 0.
            getPresenter().onCreateCalled(deviceId);
        }

        return dialog;
    }

    @Override
    public View getCustomView(Bundle args) {
        // The parent implementation must return a view that contains
        // home_view_device_parent_layout, otherwise the lookup below fails.
        View view = super.getCustomView(args);

        // Add the device stuff.
        mDeviceStateAdapter = getDeviceStateAdapter();
        ((FrameLayout) view.findViewById(R.id.home_view_device_parent_layout)).addView(
                mDeviceStateAdapter.getView());

        return view;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.dialog_fragment_content_layout;
    }

    @Override
    protected abstract int getTitleStringResId();

    protected abstract A getDeviceStateAdapter();
}
