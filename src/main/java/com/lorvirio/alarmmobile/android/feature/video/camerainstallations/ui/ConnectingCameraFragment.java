/*
 * Shows the name, model and MAC address chosen for a camera while the phone joins the camera's
 * Wi-Fi network, with a spinner in the header. Each onStart builds an AlarmWifiManager, registers
 * this fragment as its listener and asks it to join the camera SSID; onStop unregisters it. When
 * the manager reports a connection, onNetworkConnection moves on to
 * SendInstallationCommandsFragment with the camera model and the SSID of the network the phone was
 * on before.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoPresenterImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.util.AlarmWifiManager;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;
import com.bumptech.glide.Glide;

import java.util.List;

public class ConnectingCameraFragment extends BaseCameraInstallationFragmentMVP<AlarmNoClient, AlarmView<AlarmNoPresenter>, AlarmNoPresenter> implements AlarmWifiManager.WifiListener {

    private String mGivenCameraName;
    private String mCameraSsid;
    private String mCameraMacAddress;
    /**
     * The SSID the phone was connected to before; it is handed on unchanged to
     * SendInstallationCommandsFragment.
     */
    private String mPreviousNetworkSsid;
    private CameraModel mCameraModel;

    private LinearLayout mMacAddressContainer;

    private TextView mCameraNameLabel;
    private EditText mCameraNameEditText;
    private TextView mCameraImageLabel;
    private ImageView mCardCameraImage;
    private TextView mMacAddressText;

    private AlarmWifiManager mAlarmWifiManager;


    private TextView mHeaderTitleText;
    private TextView mHeaderDescText;
    private BrandedProgressBar mSpinner;

    public static ConnectingCameraFragment newInstance(String cameraName, CameraModel cameraModel, String ssid, String macAddress, String currentlyConnectedNetwork) {
        ConnectingCameraFragment fragment = new ConnectingCameraFragment();
        Bundle args = new Bundle();
        // onCreateView reads these keys back, so a key renamed on only one side leaves the
        // matching field null.
        args.putString("EXTRA_GIVEN_CAMERA_NAME", cameraName);
        args.putString("EXTRA_CAMERA_SSID", ssid);
        args.putString("EXTRA_CAMERA_MAC", macAddress);
        args.putParcelable("EXTRA_CAMERA_MODEL", cameraModel);
        args.putString("EXTRA_PREVIOUS_NETWORK", currentlyConnectedNetwork);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        ScrollView root = (ScrollView) inflater.inflate(R.layout.name_camera_fragment, container, false);

        mHeaderTitleText = (TextView) root.findViewById(R.id.camera_installations_header_title);
        mHeaderDescText = (TextView) root.findViewById(R.id.camera_installations_header_desc);

        mCameraImageLabel = (TextView) root.findViewById(R.id.camera_name_card_image_label);
        mCardCameraImage = (ImageView) root.findViewById(R.id.camera_name_card_image);
        mCameraNameEditText = (EditText) root.findViewById(R.id.camera_name_card_edit_text);
        mCameraNameLabel = (TextView) root.findViewById(R.id.camera_card_name_label);
        mMacAddressContainer = (LinearLayout) root.findViewById(R.id.camera_name_card_mac_container);
        mMacAddressText = (TextView) root.findViewById(R.id.camera_name_card_mac_address);

        mSpinner = (BrandedProgressBar) root.findViewById(R.id.camera_installations_header_loading_spinner);

        // These fields are filled in onCreateView, which runs before onStart, so onStart can use
        // mCameraSsid.
        Bundle args = getArguments();
        mGivenCameraName = args.getString("EXTRA_GIVEN_CAMERA_NAME");
        mCameraSsid = args.getString("EXTRA_CAMERA_SSID");
        mCameraMacAddress = args.getString("EXTRA_CAMERA_MAC");
        mCameraModel = args.getParcelable("EXTRA_CAMERA_MODEL");
        mPreviousNetworkSsid = args.getString("EXTRA_PREVIOUS_NETWORK");

        mHeaderTitleText.setText(R.string.camera_installations_connecting_camera);
        mHeaderDescText.setText(R.string.camera_installations_few_moments_desc);
        mSpinner.setVisibility(View.VISIBLE);

        mCameraNameLabel.setVisibility(View.VISIBLE);
        mCameraNameEditText.setText(mGivenCameraName);
        // A null key listener stops the EditText from taking typed input, so this page shows the
        // name that was passed in and it cannot be changed here.
        mCameraNameEditText.setKeyListener(null);

        // Bold the last five characters of the MAC address
        mMacAddressText.setText(StringUtils.getPartlyBoldedText(mCameraMacAddress, mCameraMacAddress.length() - 5, 5));
        mCameraNameEditText.setVisibility(View.VISIBLE);
        mMacAddressContainer.setVisibility(View.VISIBLE);
        // mCameraMacAddress above and mCameraModel here must be non-null, because both are
        // dereferenced while the view is built.
        mCameraImageLabel.setText(mCameraModel.getModelName());
        Glide.with(getContext()).load(mCameraModel.getImageUrl()).into(mCardCameraImage);
        mCameraImageLabel.setVisibility(View.VISIBLE);

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new manager is created on each start and released in onStop, so each visible period
        // has its own listener registration.
        mAlarmWifiManager = new AlarmWifiManager(getActivity());
        mAlarmWifiManager.setWifiListener(this);
        // The fragment first asks to join the camera SSID and then asks for a check against that
        // same name. It hears the outcome through the WifiListener methods it registered for just
        // above.
        mAlarmWifiManager.connectToWifiNetworkWithName(mCameraSsid, true);
        mAlarmWifiManager.checkConnectionToDesiredNetwork(mCameraSsid);
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return null;
    }

    @Override
    public void onWifiNetworksFound(List<Pair<String, String>> wifiNetworks) {

    }

    @Override
    public void onNetworkConnection() {
        // Passes on the camera model and the SSID recorded before the switch, so the next page has
        // both without reading this fragment's arguments.
        startNewFragment(SendInstallationCommandsFragment.newInstance(mCameraModel, mPreviousNetworkSsid), true);

    }

    @Override
    public void onNetworkRemoved() {

    }

    @Override
    public void connectedToDesiredNetwork(boolean connected, String desiredNetworkName) {
        // The same call is made whatever connected and desiredNetworkName hold; it asks the
        // manager to make Wi-Fi the default network.
        mAlarmWifiManager.setDefaultNetworkToWifi(true);
    }

    @Override
    public AlarmNoPresenter createPresenter() {
        return new AlarmNoPresenterImpl(AlarmMobile.getApplicationInstance());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Both unregister calls rely on onStart having created mAlarmWifiManager, and the fragment
        // lifecycle always runs onStart before onStop.
        mAlarmWifiManager.unregisterListeners();
        mAlarmWifiManager.unregister();
    }
}
