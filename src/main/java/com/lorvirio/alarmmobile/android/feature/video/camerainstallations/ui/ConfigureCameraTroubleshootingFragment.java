/*
 * Shows a reset-and-retry page for one installing camera, opened from
 * ConfigureCameraFragment.launchErrorPage. The camera arrives as a parcelable argument set by
 * newInstance, and createPresenter reads it back to build the presenter. The presenter fills the
 * page through setDescription and loadImage, and retry clicks go straight to it. Both tutorial
 * methods open the same web tutorial fragment for the given model name.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.ConfigureCameraTroubleshootingPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.ConfigureCameraTroubleshootingPresenterImpl;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;

public class ConfigureCameraTroubleshootingFragment extends BaseCameraInstallationFragmentMVP<AlarmNoClient,
        ConfigureCameraTroubleshootingView, ConfigureCameraTroubleshootingPresenter> implements ConfigureCameraTroubleshootingView {

    private TextView mDescription;
    private ImageView mCameraImage;

    public static ConfigureCameraTroubleshootingFragment newInstance(SharedInstallingCamera shared) {
        Bundle args = new Bundle();
        // createPresenter reads this same key, so both must change together.
        args.putParcelable("EXTRA_CAMERA", shared);

        ConfigureCameraTroubleshootingFragment fragment = new ConfigureCameraTroubleshootingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public ConfigureCameraTroubleshootingPresenter createPresenter() {
        return new ConfigureCameraTroubleshootingPresenterImpl(getAlarmApplication(),
                (SharedInstallingCamera) getArguments().getParcelable("EXTRA_CAMERA"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.configure_camera_troubleshooting_fragment, container, false);
    }

    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        TextView title = (TextView) root.findViewById(R.id.camera_installations_header_title);
        title.setText(R.string.camera_installations_reset_video_device);
        title.setVisibility(View.VISIBLE);

        mDescription = (TextView) root.findViewById(R.id.camera_installations_header_desc);
        ImageView statusImage = (ImageView) root.findViewById(R.id.camera_installations_header_icon);
        statusImage.setImageResource(R.drawable.icn_issue);
        // mutate() gives this view its own drawable state, so the blue tint does not spread to
        // other users of the same icon resource.
        DrawableCompat.setTint(statusImage.getDrawable().mutate(), ContextCompat.getColor(statusImage.getContext(), R.color.adc_accent_blue));

        mCameraImage = (ImageView) root.findViewById(R.id.camera_image);

        Button button = (Button) root.findViewById(R.id.retry_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onRetryButtonClicked();
            }
        });
        // super.onViewCreated runs only after every field is assigned. Anything it sets off that
        // reaches setDescription or loadImage therefore finds mDescription and mCameraImage set.
        super.onViewCreated(root, savedInstanceState);
    }

    @Override
    public void goToWifiTutorial(String modelName) {
        AlarmFragment fragment = WebViewInstallationTutorialFragment.newInstance(modelName);
        // Both tutorial methods build the identical fragment, and only the model name reaches it.
        startNewFragment(fragment, true);
    }

    @Override
    public void goToEthernetTutorial(String modelName) {
        AlarmFragment fragment = WebViewInstallationTutorialFragment.newInstance(modelName);
        startNewFragment(fragment, true);
    }

    @Override
    public void loadImage(String url) {
        // Clearing first replaces any earlier load into the same image view before the new URL is
        // fetched.
        ImageLoader.clear(this, mCameraImage);
        ImageUrl.getCameraModelImage(url).
                downloadDrawableWith(this).
                crossFade().
                into(mCameraImage);
    }

    @Override
    public void setDescription(String uninstalledModelName, String troubleshootingModeName) {

        // The format string takes the uninstalled model name first and the troubleshooting mode
        // name second. The view is made visible only once it has text.
        mDescription.setText(getString(R.string.camera_installations_reset_video_device_description, uninstalledModelName, troubleshootingModeName));
        mDescription.setVisibility(View.VISIBLE);
    }

}
