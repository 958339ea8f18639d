/*
 * Runs the discovery step of camera installation. The header switches from a searching state with
 * a spinner to a count of found devices, and each found MAC address gets a card with a select
 * button. The presenter drives the screen through the FoundCameraView methods. Wi-Fi scanning goes
 * to an AlarmWifiManager that this fragment creates in onStart and releases in onStop; scan
 * results come back through the WifiListener callback and go straight to the presenter. Selecting
 * a card reports its index and the current SSID, and launchConnectingCameraFragment opens the next
 * step with the name and model from the arguments plus the network details it is given.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.FoundCameraPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.FoundCameraPresenterImpl;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.util.AlarmWifiManager;
import com.lorvirio.alarmmobile.android.view.AlarmButton;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;

import java.util.List;

public class FoundCameraFragment extends BaseCameraInstallationFragmentMVP<AlarmNoClient, FoundCameraView, FoundCameraPresenter> implements FoundCameraView, AlarmWifiManager.WifiListener {

    /**
     * Argument keys that newInstance writes and onCreateView reads, so the two must stay in step.
     */
    private static final String EXTRA_GIVEN_CAMERA_NAME = "EXTRA_GIVEN_CAMERA_NAME";
    private static final String EXTRA_CAMERA_MODEL = "EXTRA_CAMERA_MODEL";

    /**
     * Name typed on the previous screen and the chosen model; this fragment only passes them on to
     * ConnectingCameraFragment, and both stay null if the fragment has no arguments.
     */
    private String mGivenCameraName;
    private CameraModel mCameraModel;

    private TextView mHeaderTitleText;
    private TextView mHeaderDescText;
    private BrandedProgressBar mHeaderLoadingSpinner;

    private LinearLayout mCardListContainer;
    private LinearLayout mContentContainer;

    /**
     * A new instance is made on each onStart and released in onStop, so it is only usable between
     * those calls; the card click handler and findAvailableWifiNetworksWithNames both depend on
     * it.
     */
    private AlarmWifiManager mAlarmWifiManager;

    /**
     * The fragment should be built this way because the values travel in the arguments Bundle,
     * which survives the system re-creating the fragment through its no-argument constructor.
     */
    public static FoundCameraFragment newInstance(String givenCameraName, CameraModel cameraModel) {
        FoundCameraFragment fragment = new FoundCameraFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_GIVEN_CAMERA_NAME, givenCameraName);
        bundle.putParcelable(EXTRA_CAMERA_MODEL, cameraModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onStart() {
        // Created before super.onStart() so the manager and its listener are already in place if
        // the presenter asks this view to scan while the base start runs.
        mAlarmWifiManager = new AlarmWifiManager(getActivity());
        mAlarmWifiManager.setWifiListener(this);

        super.onStart();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The root is cast to ScrollView, so the layout's top element must be one.
        ScrollView view = (ScrollView) inflater.inflate(R.layout.found_camera_fragment, container, false);

        mContentContainer = (LinearLayout) view.findViewById(R.id.found_cameras_screen_content_container);
        mCardListContainer = (LinearLayout) view.findViewById(R.id.found_cameras_list_container);
        mHeaderTitleText = (TextView) view.findViewById(R.id.camera_installations_header_title);
        mHeaderDescText = (TextView) view.findViewById(R.id.camera_installations_header_desc);
        mHeaderLoadingSpinner = (BrandedProgressBar) view.findViewById(R.id.camera_installations_header_loading_spinner);

        // If the fragment was built without newInstance, both fields stay null and are passed on
        // as null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGivenCameraName = arguments.getString(EXTRA_GIVEN_CAMERA_NAME);
            mCameraModel = arguments.getParcelable(EXTRA_CAMERA_MODEL);
        }

        return view;
    }

    @Override
    public void removeAllCards() {
        mCardListContainer.removeAllViews();
    }

    @Override
    public void addFoundCameraCards(List<String> macAddresses) {
        // Appends one card per entry and keeps any cards already present, so removeAllCards must
        // run first to rebuild the list; a list of three addresses gives cards with positions 0, 1
        // and 2.
        for (int i = 0; i < macAddresses.size(); i++) {
            final String mac = macAddresses.get(i);
            // Copied into final locals so each click listener keeps its own index rather than the
            // loop variable.
            final int position = i;
            // Inflated with the container as parent only for layout params, with attachToRoot
            // false, because the card is added explicitly once it is filled in.
            View card = LayoutInflater.from(getContext()).inflate(R.layout.camera_name_card, mCardListContainer, false);

            ImageView image = (ImageView) card.findViewById(R.id.camera_name_card_image);
            LinearLayout macAddressContainer = (LinearLayout) card.findViewById(R.id.camera_name_card_mac_container);
            TextView macAddressValueText = (TextView) card.findViewById(R.id.camera_name_card_mac_address);
            AlarmButton selectButton = (AlarmButton) card.findViewById(R.id.camera_name_card_select_button);

            image.setImageResource(R.drawable.icn_wifi);
            macAddressContainer.setVisibility(View.VISIBLE);
            macAddressValueText.setText(mac);
            selectButton.setVisibility(View.VISIBLE);

            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The SSID is read at click time, not when the card was built, so it reflects
                    // the network the phone is on when the user selects; the position indexes the
                    // list given to addFoundCameraCards.
                    FoundCameraFragment.this.getPresenter().onCardSelectButtonClick(position, mAlarmWifiManager.getConnectedSsid());
                }
            });
            mCardListContainer.addView(card);
        }
    }

    @Override
    public void findAvailableWifiNetworksWithNames(List<String> wifiNames) {
        // Only starts the scan; matches arrive later through onWifiNetworksFound.
        mAlarmWifiManager.findAvailableWifiNetworksWithNames(wifiNames);
    }

    @Override
    public void onWifiNetworksFound(List<Pair<String, String>> foundNetworks) {
        // The found networks, each a pair of strings, go to the presenter unchanged.
        getPresenter().onWifiNetworksFound(foundNetworks);
    }

    /**
     * This screen ignores connection changes; only scan results are used.
     */
    @Override
    public void onNetworkConnection() {
        //do nothing
    }

    @Override
    public void onNetworkRemoved() {
        //do nothing
    }

    @Override
    public void connectedToDesiredNetwork(boolean shouldStopWifiClaiming, String desiredNetworkName) {
        //do nothing
    }

    @Override
    public void launchConnectingCameraFragment(String desiredNetworkSsid, String macAddress, String previousNetworkSsid) {
        // Combines the name and model from this fragment's arguments with the network details
        // supplied by the presenter.
        startNewFragment(ConnectingCameraFragment.newInstance(mGivenCameraName, mCameraModel, desiredNetworkSsid, macAddress, previousNetworkSsid), true);
    }

    @Override
    public void updateHeaderToDevicesFoundText(int numberOfDevices) {
        // The count both picks the plural form and fills the format argument: 1 gives the singular
        // string with 1 inserted, and 3 gives the plural with 3.
        mHeaderTitleText.setText(getResources().getQuantityString(R.plurals.camera_installations_devices_found, numberOfDevices, numberOfDevices));
        mHeaderDescText.setText(R.string.camera_installations_verify_mac);
    }

    @Override
    public void hideHeaderSpinner() {
        // Only hides the spinner; the header text stays as last set.
        mHeaderLoadingSpinner.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingHeader() {
        // Puts the header back in the searching state and shows the spinner again, undoing
        // updateHeaderToDevicesFoundText and hideHeaderSpinner.
        mHeaderTitleText.setText(R.string.camera_installations_searching_devices);
        mHeaderDescText.setText(R.string.camera_installations_few_moments_desc);
        mHeaderLoadingSpinner.setVisibility(View.VISIBLE);
    }

    @Override
    public FoundCameraPresenter createPresenter() {
        return new FoundCameraPresenterImpl(AlarmMobile.getApplicationInstance());
    }

    @Override
    public void onStop() {
        // Listeners are removed after the base stop and the manager is unregistered; the next
        // onStart builds a fresh one.
        super.onStop();
        mAlarmWifiManager.unregisterListeners();
        mAlarmWifiManager.unregister();
    }
}
