/*
 * Runs a multi-page camera Wi-Fi setup flow inside one frame, inflating a new page layout whenever
 * the presenter calls one of the view methods. onCreateView hands the presenter the camera model
 * and previous network name from the arguments. Text edits, spinner picks, list taps and
 * nav-button clicks are forwarded back to the presenter. Connection requests go through an
 * AlarmWifiManager, whose connectedToDesiredNetwork callback returns to the presenter. The options
 * menu must be built before the nav button is toggled, and the network-setup page must be inflated
 * before its fields are wired or changed.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiNetworkListItem;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionProperties;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.SendInstallationCommandsPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.SendInstallationCommandsPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationInfoResponse;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.AlarmWifiManager;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;
import com.lorvirio.alarmmobile.android.view.BrandedSpinner;
import com.lorvirio.alarmmobile.android.view.ListDividerDecorator;

import java.util.ArrayList;
import java.util.List;

public class SendInstallationCommandsFragment
        extends BaseCameraInstallationFragmentMVP<AlarmNoClient, SendInstallationCommandsView, SendInstallationCommandsPresenter>
        implements SendInstallationCommandsView, AlarmWifiManager.WifiListener
{
    /**
     * Created in onCreate with this fragment as its listener. Both connecting and changing the
     * default network go through it.
     */
    private AlarmWifiManager mAlarmWifiManager;
    /**
     * Assigned only in initOptionsMenu. Until then, enableNavButton and disableNavButton would
     * dereference null.
     */
    private MenuItem mMenuItem;
    /**
     * Filled in onStart from the cached install-info response. onBindViewHolder iterates it, so it
     * must be set before any row is bound.
     */
    private List<WirelessEncryptionProperties> mWirelessEncryptionPropertiesList;
    /**
     * This field and the spinner and label fields below are looked up in setupNetworkSetupPageUI.
     * They stay null until the network-setup page has been inflated and wired.
     */
    private EditText mNetworkNameText;
    private EditText mPasswordText;
    private BrandedSpinner mAlgorithmSpinner;
    private BrandedSpinner mSecuritySpinner;
    private TextView mNavButton;
    /**
     * The single container that every page is inflated into. initPageWithOptions empties it on
     * each page switch.
     */
    private FrameLayout mLayoutHolder;
    /**
     * Created once in onCreate. The same adapter and its list survive page switches, so
     * setFoundWifiListAdapter works even before the selection page exists.
     */
    private FoundWifiListAdapter mFoundWifiListAdapter;
    private TextView mAlgorithmLabel;
    private TextView mSecurityLabel;

    /**
     * The argument keys written here must match the ones read back in onCreateView.
     */
    public static SendInstallationCommandsFragment newInstance(CameraModel cameraModel, String previousNetworkName) {
        SendInstallationCommandsFragment fragment = new SendInstallationCommandsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("EXTRA_CAMERA_MODEL", cameraModel);
        bundle.putString("EXTRA_PREVIOUS_NETWORK", previousNetworkName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAlarmWifiManager = new AlarmWifiManager(getActivity());
        mAlarmWifiManager.setWifiListener(this);
        mFoundWifiListAdapter = new FoundWifiListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle args = getArguments();
        // Passes the stored arguments to the presenter before any page is shown, so later
        // presenter decisions can use them.
        this.getPresenter().setCameraModel(args.<CameraModel>getParcelable("EXTRA_CAMERA_MODEL"));
        this.getPresenter().setPreviousNetwork(args.getString("EXTRA_PREVIOUS_NETWORK"));

        View view = inflater.inflate(R.layout.send_installation_commands_fragment, container, false);
        mLayoutHolder = (FrameLayout) view.findViewById(R.id.send_commands_layout_holder);
        // The keep-screen-on flag is set on the whole activity window, not only on this fragment's
        // view.
        this.getAlarmActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        GetCameraInstallationInfoResponse cameraInfoResponse = getCachedResponse(GetCameraInstallationInfoResponse.class);
        // Re-read on every start. The adapter's open/locked check on each row depends on this
        // list.
        mWirelessEncryptionPropertiesList = cameraInfoResponse.getEncryptionPropertiesList();
    }

    @Override
    public void disableNavButton() {
        // Hides the menu item and also disables its action view, so a stale click cannot reach the
        // presenter.
        mMenuItem.setVisible(false);
        mNavButton.setEnabled(false);
    }

    @Override
    public void enableNavButton(String buttonText) {
        mNavButton.setText(buttonText);
        mMenuItem.setVisible(true);
        mNavButton.setEnabled(true);
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        //noinspection ResourceType
        mMenuItem = addStringMenuItem(menu, 101, R.string.camera_installations_next);
        // The menu item's action view is the clickable TextView. Its clicks go to the presenter's
        // navButtonClicked.
        mNavButton = (TextView) mMenuItem.getActionView();

        mNavButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().navButtonClicked();
            }
        });

        // The button starts hidden and disabled until the presenter calls enableNavButton.
        mNavButton.setEnabled(false);
        mMenuItem.setVisible(false);
    }

    @Override
    public SendInstallationCommandsPresenter createPresenter()
    {
        return new SendInstallationCommandsPresenterImpl(getApplicationInstance());
    }

    @Override
    public void launchInstallationScreen() {
        AlarmLogger.i("Launching installation screen");
        // The installation page follows the camera's progress from now on.
        SharedInstallingCamera currentInstallingCamera = getSharedInstallingCamerasHelper().getCurrentInstallingCamera();
        // Progress is reset to 0 and the start time is stamped in milliseconds before
        // ConfigureCameraFragment is pushed. The next screen therefore measures from this moment.
        currentInstallingCamera.setProgress(0);
        currentInstallingCamera.setProvisionStartTime(System.currentTimeMillis());
        startNewFragment(ConfigureCameraFragment.newInstance(), true);
    }

    public void updateForFragmentProperties() {
        this.getAlarmActivity().updateForFragmentProperties(this);
    }

    /**
     * Every page switch goes through here. It gives the presenter the nav text (null for the
     * selection pages), sets the title, clears the holder and inflates the page. With attachToRoot
     * true, inflate returns the holder rather than the new child, so callers look views up through
     * mLayoutHolder.
     */
    private View initPageWithOptions(String navOptionString, @LayoutRes int layoutRes, @StringRes int titleRes) {
        updateForFragmentProperties();
        getPresenter().setupNavButton(navOptionString);
        setActionBarText(getString(titleRes));
        mLayoutHolder.removeAllViews();
        return LayoutInflater.from(getAlarmActivity()).inflate(layoutRes, mLayoutHolder, true);
    }

    @Override
    public void showWifiSelectionPage() {
        // This reuses the same layout as the looking-for-networks page. It hides the progress bar
        // and status text, then shows the header and the list.
        initPageWithOptions(null, R.layout.select_wifi_fragment, R.string.camera_installations_add_devices_title);

        BrandedProgressBar lookingForNetworksProgressBar = (BrandedProgressBar) mLayoutHolder.findViewById(R.id.looking_networks_brandedProgressBar);
        TextView lookingForNetworksText = (TextView) mLayoutHolder.findViewById(R.id.looking_networks_text);
        ConstraintLayout findNetworkHeaderLayout = (ConstraintLayout) mLayoutHolder.findViewById(R.id.header_include);
        TextView selectNetworkText = (TextView) mLayoutHolder.findViewById(R.id.camera_installations_header_title);
        TextView chooseNetworkDescriptionText = (TextView) mLayoutHolder.findViewById(R.id.camera_installations_header_desc);
        // Each call inflates a fresh RecyclerView, so the layout manager, adapter and divider are
        // attached anew every time.
        RecyclerView foundNetworksRecyclerView = (RecyclerView) mLayoutHolder.findViewById(R.id.wifi_list_recyclerView);
        TextView otherNetworksText = (TextView) mLayoutHolder.findViewById(R.id.other_networks_text);

        lookingForNetworksProgressBar.setVisibility(View.GONE);
        lookingForNetworksText.setVisibility(View.GONE);

        findNetworkHeaderLayout.setVisibility(View.VISIBLE);
        selectNetworkText.setText(getString(R.string.camera_installations_select_network));
        chooseNetworkDescriptionText.setText(getString(R.string.camera_installations_choose_network_below));

        foundNetworksRecyclerView.setVisibility(View.VISIBLE);
        foundNetworksRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        foundNetworksRecyclerView.setAdapter(mFoundWifiListAdapter);
        foundNetworksRecyclerView.addItemDecoration(new ListDividerDecorator(getContext()));

        otherNetworksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().otherNetworksButtonClicked();
            }
        });
    }

    @Override
    public void showLookingForNetworksPage() {
        // This only inflates the layout. Its views keep the visibility the layout declares, unlike
        // the changes made in showWifiSelectionPage.
        initPageWithOptions(null, R.layout.select_wifi_fragment, R.string.camera_installations_add_devices_title);
    }

    @Override
    public void initNetworkSetupPageWithOptions() {
        // Unlike the two selection pages, this page passes "Next" text to the presenter for the
        // nav button.
        initPageWithOptions(getString(R.string.camera_installations_next), R.layout.network_setup_fragment, R.string.camera_installations_network_setup);
    }

    /**
     * This must follow initNetworkSetupPageWithOptions, because the lookups below only succeed
     * once network_setup_fragment is inside mLayoutHolder.
     */
    @Override
    public void setupNetworkSetupPageUI() {
        mNetworkNameText = (EditText) mLayoutHolder.findViewById(R.id.network_name_text);
        mPasswordText = (EditText) mLayoutHolder.findViewById(R.id.network_password_text);
        mAlgorithmSpinner = (BrandedSpinner) mLayoutHolder.findViewById(R.id.algorithm_spinner);
        mSecuritySpinner = (BrandedSpinner) mLayoutHolder.findViewById(R.id.security_spinner);
        mAlgorithmLabel = (TextView) mLayoutHolder.findViewById(R.id.algorithm_spinner_label);
        mSecurityLabel = (TextView) mLayoutHolder.findViewById(R.id.security_spinner_label);

        mNetworkNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change sends the full current text to the presenter. Only onTextChanged is
                // used.
                getPresenter().onNetworkNameTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The password is forwarded the same way on every change, including deletions.
                getPresenter().onNetworkPasswordTextChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void updateNetworkNameFieldText(String networkName) {
        // A null name becomes an empty field. setText also triggers the text watcher, so the
        // presenter hears about programmatic updates too.
        mNetworkNameText.setText(networkName == null ? "" : networkName);
    }

    /**
     * The security choices come first and the algorithm choices second. Both spinners and their
     * labels are made visible again here.
     */
    @Override
    public void setupSpinners(List<String> securitySpinnerChoices, List<String> algorithmSpinnerChoices) {
        mAlgorithmSpinner.setVisibility(View.VISIBLE);
        mSecuritySpinner.setVisibility(View.VISIBLE);
        mAlgorithmLabel.setVisibility(View.VISIBLE);
        mSecurityLabel.setVisibility(View.VISIBLE);

        ArrayAdapter<String> algSpinnerAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.camera_installations_spinner_item,
                algorithmSpinnerChoices);

        mAlgorithmSpinner.setAdapter(algSpinnerAdapter);
        mAlgorithmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into algorithmSpinnerChoices.
                getPresenter().onAlgorithmTypeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ArrayAdapter<String> securitySpinnerAdapter = new ArrayAdapter<>(
                getContext(),
                R.layout.camera_installations_spinner_item,
                securitySpinnerChoices);

        mSecuritySpinner.setAdapter(securitySpinnerAdapter);
        mSecuritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is an index into securitySpinnerChoices.
                getPresenter().onEncryptionTypeSelected(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void setEncryptionSpinnerSelection(int position) {
        mSecuritySpinner.setSelection(position);
    }

    @Override
    public void setAlgorithmSpinnerSelection(int position) {
        mAlgorithmSpinner.setSelection(position);
    }

    @Override
    public void hidePasswordField() {
        mPasswordText.setVisibility(View.GONE);
    }

    /**
     * Each hide call also hides the matching label. Only setupSpinners brings the security spinner
     * back, because no separate show method exists for it.
     */
    @Override
    public void hideAlgorithmSpinner() {
        mAlgorithmSpinner.setVisibility(View.GONE);
        mAlgorithmLabel.setVisibility(View.GONE);
    }

    @Override
    public void hideEncryptionSpinner() {
        mSecuritySpinner.setVisibility(View.GONE);
        mSecurityLabel.setVisibility(View.GONE);
    }

    @Override
    public void showPasswordField() {
        mPasswordText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAlgorithmSpinner() {
        mAlgorithmSpinner.setVisibility(View.VISIBLE);
        mAlgorithmLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void disableNetworkNameFieldEditing() {
        // Removing the key listener blocks typing but keeps the text visible.
        // updateNetworkNameFieldText can still set the field.
        mNetworkNameText.setKeyListener(null);
    }

    @Override
    protected void onNextButtonClicked() {
        super.onNextButtonClicked();
    }

    @Override
    public void connectToWifiNetworkWithName(String networkName, boolean add) {
        // The connect request comes first, then a check that the device reached that network. The
        // outcome arrives through connectedToDesiredNetwork.
        mAlarmWifiManager.connectToWifiNetworkWithName(networkName, add);
        mAlarmWifiManager.checkConnectionToDesiredNetwork(networkName);
    }

    @Override
    public void setDefaultNetworkToWifi(boolean setToWifi) {
        mAlarmWifiManager.setDefaultNetworkToWifi(setToWifi);
    }

    /**
     * This screen reacts only to connectedToDesiredNetwork. The other listener callbacks are
     * deliberately empty.
     */
    @Override
    public void onWifiNetworksFound(List<Pair<String, String>> networks) {}

    @Override
    public void onNetworkConnection() {}

    @Override
    public void onNetworkRemoved() {}

    @Override
    public void connectedToDesiredNetwork(boolean restore, String desiredNetwork) {
        // Passes the restore flag and network name straight to the presenter.
        getPresenter().connectedToDesiredNetwork(restore, desiredNetwork);
    }

    @Override
    public void setFoundWifiListAdapter(List<WifiNetworkListItem> foundWifiNetworks) {
        // The adapter keeps the caller's list reference rather than a copy. notifyDataSetChanged
        // then rebinds every row.
        mFoundWifiListAdapter.setWifiProvisionItemList(foundWifiNetworks);
        mFoundWifiListAdapter.notifyDataSetChanged();
    }

    public class FoundWifiListAdapter extends RecyclerView.Adapter<FoundWifiListAdapter.ViewHolder> {

        /**
         * Starts empty but can become null through setWifiProvisionItemList. getItemCount handles
         * that case.
         */
        private List<WifiNetworkListItem> networks = new ArrayList<>();

        public void setWifiProvisionItemList(List<WifiNetworkListItem> wifiListItems) {
            networks = wifiListItems;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            ConstraintLayout itemLayout = (ConstraintLayout) LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.wifi_list_item_row, viewGroup, false);
            final ViewHolder result = new ViewHolder(itemLayout);
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, so it matches the current data rather
                    // than the data at bind time. It can be RecyclerView.NO_POSITION (-1) during a
                    // layout change.
                    getPresenter().onWifiListItemClicked((result.getAdapterPosition()));
                }
            });
            return result;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            WifiNetworkListItem networkItem = networks.get(position);
            // A network counts as open only when its encryption matches a known site-survey
            // identifier, ignoring case, and that entry needs no authentication. The first match
            // wins. If nothing matches, the row stays locked. For example, "WPA2" against
            // identifier "wpa2" with requireAuth true gives isOpen false, so the lock icon shows.
            boolean isOpen = false;
            for(WirelessEncryptionProperties enc : mWirelessEncryptionPropertiesList) {
                if (networkItem.getEncryption().toLowerCase().equals(enc.getSiteSurveyIdentifier().toLowerCase())) {
                    isOpen = enc.isRequireAuth() ? false : true;
                    break;
                }
            }

            viewHolder.wifiName.setText(networkItem.getWifiName());

            // Map signal strength into buckets of 25
            int networkStrength = 0;
            // Values at or below 0 stay in bucket 0. For example, 60 / 25 = 2 gives the "good"
            // icon, 99 / 25 = 3 and 100 / 25 = 4 give the full icon. Cases 0 to 4 cover strengths
            // up to 124.
            if (networkItem.getNetworkStrength() > 0) {
                networkStrength = networkItem.getNetworkStrength() / 25;
            }
            switch (networkStrength) {
                case 0: {
                    viewHolder.networkStrengthImage.setImageResource(R.drawable.icn_wifi_poor);
                    break;
                }
                case 1: {
                    viewHolder.networkStrengthImage.setImageResource(R.drawable.icn_wifi_weak);
                    break;
                }
                case 2: {
                    viewHolder.networkStrengthImage.setImageResource(R.drawable.icn_wifi_good);
                    break;
                }
                case 3:
                case 4: {
                    viewHolder.networkStrengthImage.setImageResource(R.drawable.icn_wifi);
                }
            }

            // The lock image appears for every network that is not open.
            if (!isOpen) {
                viewHolder.openCloseImage.setVisibility(View.VISIBLE);
            } else {
                viewHolder.openCloseImage.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return networks == null ? 0 : networks.size();
        }

        /**
         * Finds the three row views once per inflated row, so binding does no lookups.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView wifiName;
            private ImageView networkStrengthImage;
            private ImageView openCloseImage;

            public ViewHolder(View itemView) {
                super(itemView);
                wifiName = (TextView) itemView.findViewById(R.id.wifi_name_text);
                networkStrengthImage = (ImageView) itemView.findViewById(R.id.network_strength_image);
                openCloseImage = (ImageView) itemView.findViewById(R.id.network_open_close_image);
            }
        }
    }
}
