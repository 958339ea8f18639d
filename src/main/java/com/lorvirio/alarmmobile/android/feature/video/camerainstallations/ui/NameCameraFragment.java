/*
 * Runs the naming step of camera installation: a card with the model's name and image, a text
 * field for the camera's name, an optional MAC line and a next menu item. The presenter gets the
 * model from the arguments as the view is created, and every text change lets it re-check the
 * name. On next, the view either fills the shared installing-camera record and opens the configure
 * step for Ethernet, or goes to device discovery. Discovery needs fine location permission,
 * handled through a rationale dialog, the system request and a flag that onResume checks to send
 * the presenter back to its permission check.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.NameCameraClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.NameCameraPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.NameCameraPresenterImpl;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.BrandedEditText;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;
import com.bumptech.glide.Glide;

public class NameCameraFragment extends BaseCameraInstallationFragmentMVP<NameCameraClient, NameCameraView, NameCameraPresenter> implements NameCameraView {

    private static final String EXTRA_CAMERA_MODEL = "EXTRA_CAMERA_MODEL";
    /**
     * Request code for the location permission; the rationale dialog uses a separate code, 1,
     * which onDialogFinished handles.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 2;

    private TextView mHeaderTitleText;
    private TextView mHeaderDescText;

    private TextView mCameraImageLabel;
    private ImageView mCardCameraImage;
    private BrandedEditText mCameraNameEditText;
    private BrandedProgressBar mSpinner;

    /**
     * Menu item view created in initOptionsMenu rather than onCreateView, so it is null until the
     * options menu has been built.
     */
    private TextView mNextButton;

    private LinearLayout mMacAddressLayout;
    private TextView mMacAddressText;

    /**
     * Set when location permission is granted; the next onResume clears it after running the
     * presenter's check once.
     */
    private boolean mReturningWithResult;

    public static NameCameraFragment newInstance(CameraModel cameraModel) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CAMERA_MODEL, cameraModel);

        NameCameraFragment fragment = new NameCameraFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The model reaches the presenter before any view exists; getArguments() must not be null
        // here, so the fragment has to come from newInstance.
        getPresenter().setCameraModel((CameraModel) getArguments().getParcelable(EXTRA_CAMERA_MODEL));

        // The root is cast to ScrollView, so the layout must have one at its top.
        ScrollView view = (ScrollView) inflater.inflate(R.layout.name_camera_fragment, container, false);

        mHeaderTitleText = (TextView) view.findViewById(R.id.camera_installations_header_title);
        mHeaderDescText = (TextView) view.findViewById(R.id.camera_installations_header_desc);
        mCameraImageLabel = (TextView) view.findViewById(R.id.camera_name_card_image_label);
        mCardCameraImage = (ImageView) view.findViewById(R.id.camera_name_card_image);
        mCameraNameEditText = (BrandedEditText) view.findViewById(R.id.camera_name_card_edit_text);
        mSpinner = (BrandedProgressBar) view.findViewById(R.id.camera_installations_header_loading_spinner);

        mHeaderTitleText.setText(R.string.camera_installations_name_your_camera_title);
        mHeaderDescText.setText(R.string.camera_installations_name_your_camera_desc);
        mMacAddressLayout = (LinearLayout) view.findViewById(R.id.camera_name_card_mac_container);
        mMacAddressText = (TextView) view.findViewById(R.id.camera_name_card_mac_address);

        mCameraImageLabel.setVisibility(View.VISIBLE);
        mCameraNameEditText.setVisibility(View.VISIBLE);
        // Only afterTextChanged is used, so every edit, deletions included, asks the presenter to
        // re-check the name.
        mCameraNameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                getPresenter().onNameTextChanged();
            }
        });

        return view;
    }

    @Override
    public String getEditTextValue() {
        // Returns the raw text without trimming; the same value becomes the name handed to
        // FoundCameraFragment.
        return mCameraNameEditText.getText().toString();
    }

    @Override
    public void enableNextButton() {
        mNextButton.setEnabled(true);
        // The enabled and disabled states differ in text colour as well as in whether the item can
        // be clicked.
        mNextButton.setTextColor(getColor(R.color.white));
    }

    @Override
    public void disableNextButton() {
        mNextButton.setEnabled(false);
        mNextButton.setTextColor(getColor(R.color.semitransparent_white));
    }

    @Override
    public void showMacAddressLayout() {
        mMacAddressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setMacAddressText(String macAddressText) {
        // The start offset is the length minus five, with a span of five, which marks the last
        // five characters: a 17-character address gives offset 12. SPANNABLE keeps the styled
        // spans on the text.
        CharSequence partlyBoldedText = StringUtils.getPartlyBoldedText(macAddressText, macAddressText.length() - 5, 5);
        mMacAddressText.setText(partlyBoldedText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void setupCameraNameCard(CameraModel cameraModel) {
        mCameraImageLabel.setText(cameraModel.getModelName());
        // The image loads through Glide using the fragment's context, and the label above it shows
        // the model name.
        Glide.with(getContext())
                .load(cameraModel.getImageUrl())
                .into(mCardCameraImage);
    }

    @Override
    public NameCameraPresenter createPresenter() {
        return new NameCameraPresenterImpl(AlarmMobile.getApplicationInstance());
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        super.initOptionsMenu(menu, inflater);
        // The item's view is kept so the presenter can enable or disable it later; its clicks go
        // to the presenter.
        mNextButton = addMenuItem(menu, 1, R.string.camera_installations_next);
        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onNextButtonClicked();
            }
        });
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs the name check again once the menu exists, so the next button starts in the right
        // state for any text already present, for example after re-creation.
        getPresenter().onNameTextChanged();
    }

    @Override
    public void showWaitingForCommandUi() {
        // Puts the header in a preparing state with the spinner shown; hideContentLoadingSpinner
        // later removes only the spinner and leaves the text.
        mSpinner.setVisibility(View.VISIBLE);
        mHeaderTitleText.setText(R.string.camera_installations_preparing_install_title);
        mHeaderDescText.setText(R.string.camera_installations_few_moments_desc);
    }

    @Override
    public void hideContentLoadingSpinner() {
        mSpinner.setVisibility(View.GONE);
    }

    @Override
    public boolean hasLocationSystemPermission() {
        return hasSystemPermission(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale() {
        // True when the user has denied the permission before without asking not to be asked
        // again.
        return ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void showLocationRationaleDialogue() {
        // Request code 1 comes back in onDialogFinished, which then makes the system request.
        showFragmentDialog(DialogFactory.buildShowLocationRationaleDialog(this, 1));
    }

    @Override
    public void requestLocationSystemPermission() {
        requestPermission(REQUEST_LOCATION_PERMISSION, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    public void launchDiscoverCamerasScreen(CameraModel cameraModel) {
        // Hides the soft keyboard from the focused view before navigating, so it does not stay
        // over the next screen.
        View view = getAlarmActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getAlarmActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The typed name becomes the given camera name of the discovery screen.
        startNewFragment(FoundCameraFragment.newInstance(getEditTextValue(), cameraModel), true);
    }

    @Override
    public void startEthernetDeviceInstallation() {
        // Update State and Shared Things
        SharedInstallingCamera currentInstallingCamera = getSharedInstallingCamerasHelper().getCurrentInstallingCamera();
        // The name, a progress of zero and a start time in epoch milliseconds go into the shared
        // record before the configure step opens, because ConfigureCameraFragment.newInstance
        // takes no arguments to carry them.
        currentInstallingCamera.setDeviceName(mCameraNameEditText.getText().toString());
        currentInstallingCamera.setProgress(0);
        currentInstallingCamera.setProvisionStartTime(System.currentTimeMillis());

        startNewFragment(ConfigureCameraFragment.newInstance(), true);
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Any result for dialog code 1 leads to the permission request, whatever the resultCode.
        switch (requestCode) {
            case 1:
                requestLocationSystemPermission();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // Only a grant sets the flag; after a denial it stays false, so nothing happens on
                // resume.
                if (isPermissionGranted(permissions, grantResults,
                        android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mReturningWithResult = true;
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Handled here rather than in the permission callback, so the presenter's check and any
        // navigation run with the fragment resumed; clearing the flag makes it happen once.
        if (mReturningWithResult) {
            getPresenter().checkPermissionAndLaunchDiscoverCamerasScreen();
            mReturningWithResult = false;
        }
    }
}
