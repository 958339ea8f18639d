/*
 * Shows the LED check step for a camera model: an animated instruction image and text from the
 * model's first install-method group, a next button and a not-flashing-white link. Both user
 * actions only go to the presenter, which then picks one of the two LedTutorialView routes: the
 * additional-information web page or the naming step. The naming step receives the same model this
 * fragment read from its arguments.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallMethodsGroupProperties;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.LedTutorialPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.LedTutorialPresenterImpl;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;

public class LedTutorialFragment extends BaseCameraInstallationFragmentMVP<AlarmNoClient, LedTutorialView, LedTutorialPresenter> implements LedTutorialView {

    private static final String EXTRA_CAMERA_MODEL = "EXTRA_CAMERA_MODEL";

    /**
     * Read from the arguments in onViewCreated and passed on unchanged to NameCameraFragment.
     */
    private CameraModel mCameraModel;

    public static LedTutorialFragment newInstance(CameraModel cameraModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CAMERA_MODEL, cameraModel);

        LedTutorialFragment fragment = new LedTutorialFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.led_tutorial_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read before the views are filled, because the image and the description below come from
        // it.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mCameraModel = arguments.getParcelable(EXTRA_CAMERA_MODEL);
        }

        ImageView ledGif = (ImageView) view.findViewById(R.id.led_gif);
        TextView title = (TextView) view.findViewById(R.id.camera_installations_header_title);
        TextView description = (TextView) view.findViewById(R.id.camera_installations_header_desc);
        View notFlashingButton = view.findViewById(R.id.not_flashing_white);

        // The click is only reported; the presenter decides what follows.
        notFlashingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onNotWhiteClicked();
            }
        });

        title.setText(R.string.camera_installations_verify_led_light);

        // The image view is cleared through ImageLoader before the new load into it starts.
        ImageLoader.clear(this,ledGif);

        // Only the first group is used; with an empty list, the image and description keep what
        // the layout gives them.
        if (!mCameraModel.getInstallMethodsGroupPropertiesList().isEmpty()) {
            InstallMethodsGroupProperties item = mCameraModel.getInstallMethodsGroupPropertiesList().get(0);
            // Loaded with this fragment as the owner and cross-faded in when ready.
            ImageUrl.getCameraModelImage(item.getLedInstructionImageUrl())
                    .downloadDrawableWith(this)
                    .crossFade()
                    .into(ledGif);
            description.setText(item.getInstructionsText());
        }
    }

    @Override
    protected boolean hasNextButton() {
        return true;
    }

    @Override
    protected void onNextButtonClicked() {
        getPresenter().onNextClicked();
    }

    @Override
    public void goToLightsWebView() {
        // Opens a basic web view for the doorbell additional-information item, titled with the
        // add-devices string.
        startNewFragment(WebViewBasicFragment.newInstance(WebViewItemEnum.DOORBELL_ADDITIONAL_INFORMATION, R.string.camera_installations_add_devices_title), true);
    }

    @Override
    public void goToNameCameraFragment() {
        // Passes the same model forward; the naming step reads it from its own arguments.
        startNewFragment(NameCameraFragment.newInstance(mCameraModel), true);
    }


    @Override
    public LedTutorialPresenter createPresenter() {
        return new LedTutorialPresenterImpl(getAlarmApplication());
    }
}
