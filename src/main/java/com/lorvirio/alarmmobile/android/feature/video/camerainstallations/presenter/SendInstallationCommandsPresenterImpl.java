/*
 * Walks a camera through Wi-Fi provisioning by sending installation commands to it and mirroring
 * progress on screen. onStart reads the cached installation info, then pingCamera builds a command
 * manager from the first command's type. The manager reports back through canPingCamera and
 * handleCommandResponse, which call sendCalls to continue the command sequence. A stack of pages
 * tracks what the view shows, and mSelectedWifiProvisionItem collects the network settings chosen
 * in the view, which the manager reads through getWifiProvisionItem. When all commands finish, the
 * phone rejoins its previous network, and connectedToDesiredNetwork opens the installation screen.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraInstallPageEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiEncryptionAlgorithmEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiNetworkListItem;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionAlgorithmProperties;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionProperties;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BaseCameraInstallationFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SendInstallationCommandsView;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationInfoResponse;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClientImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.WifiEncryptionTypeEnum;
import com.lorvirio.alarmmobile.android.webservice.response.WifiProvisionItem;
import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class SendInstallationCommandsPresenterImpl extends AlarmPresenterImpl<SendInstallationCommandsView, AlarmNoClient>
        implements BaseCommandManager.CommandListener, BaseCommandManager.WifiProvisioner, SendInstallationCommandsPresenter {

    private CameraModel mCameraModel;
    private CommandManager mCommandManager;

    /**
     * Read again on every onStart. It supplies the commands and the encryption and algorithm lists
     * whose positions match the spinners built from them.
     */
    private GetCameraInstallationInfoResponse mCameraInstallationInfoResponse;
    /**
     * The same instance is kept across starts and scans, and list positions from the view index
     * directly into it.
     */
    private List<WifiNetworkListItem> mWifiNetworksList;

    /**
     * Set by otherNetworksButtonClicked and consumed by the next rendering of the setup page,
     * which then offers editable name and encryption fields.
     */
    private boolean mIsOtherNetworksButtonClicked;

    /**
     * The top entry is the page currently shown; the stack starts with the loading page on the
     * first onStart.
     */
    private Stack<CameraInstallPageEnum> pageStack;
    /**
     * Filled by an action 5 response and stays null if none arrived before
     * connectedToDesiredNetwork.
     */
    private String mMacAddressFromCamera;
    /**
     * The network the phone rejoins once all commands complete. When null, that reconnection is
     * skipped and connectedToDesiredNetwork never opens the installation screen.
     */
    private String mPreviousNetworkSsid;

    /**
     * Replaced with an empty item on every onStart and every other-networks click, then filled key
     * by key from the view's inputs.
     */
    private WifiProvisionItem mSelectedWifiProvisionItem;
    private FactoryHelper mFactoryHelper;

    public SendInstallationCommandsPresenterImpl(AlarmApplication alarmApplication) {
        this(alarmApplication, new FactoryHelper());
    }

    public SendInstallationCommandsPresenterImpl(AlarmApplication alarmApplication, FactoryHelper factoryHelper) {
        super(alarmApplication);
        mFactoryHelper = factoryHelper;
    }

    @Override
    protected AlarmNoClient createClient() {
        return new AlarmNoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The cached response must be present with at least one wireless command before pingCamera
        // runs, otherwise the exception rethrown there propagates out of onStart.
        mCameraInstallationInfoResponse = mAlarmApplication.getCachedResponse(GetCameraInstallationInfoResponse.class);
        // The selected Wi-Fi values and the other-networks flag are reset on every start. The
        // network list is created once, so it stays the list the adapter shows.
        if (mWifiNetworksList == null) {
            mWifiNetworksList = new ArrayList<>();
        }
        if (pageStack == null) {
            pageStack = new Stack<>();
            pageStack.push(CameraInstallPageEnum.LOADING_PAGE);
        }
        mIsOtherNetworksButtonClicked = false;
        mSelectedWifiProvisionItem = new WifiProvisionItem();

        // Each start pings again; a manager kept from an earlier start is reused.
        pingCamera();
    }

    @Override
    public void setCameraModel(CameraModel cameraModel) {
        mCameraModel = cameraModel;
    }

    @Override
    public void setPreviousNetwork(String previousNetworkSsid) {
        mPreviousNetworkSsid = previousNetworkSsid;
    }

    private void pingCamera() {
        // The manager is built once. Only command type 1 is handled; any other type logs and
        // returns, leaving mCommandManager null, so no ping or command is sent.
        if (mCommandManager == null) {
            int commandType;
            try {
                commandType = mCameraInstallationInfoResponse.getWirelessCommands().get(0).getCommandType();
            } catch (Exception ex) {
                AlarmLogger.e("Unable to find the command type from the first command.");
                throw ex;
            }
            switch (commandType) {
                case 1: // HTTP commands
                    mCommandManager = mFactoryHelper.makeHttpCommandManager(mCameraInstallationInfoResponse.getWirelessCommands(),
                            mCameraInstallationInfoResponse.getProvisionEnumToPayloadWildcardMap(), this, this);
                    break;
                default:
                    AlarmLogger.e("Returning without pinging camera. Unknown commandType: " + commandType);
                    return;
            }
        }

        // The result arrives later through canPingCamera.
        mCommandManager.pingCamera();
    }

    @Override
    public void navButtonClicked() {
        // The nav button sends commands only while the network setup page is on top; on any other
        // page it does nothing.
        switch (pageStack.peek()) {
            case SETUP_NETWORK_PAGE:
                sendCalls();
                break;
            default:
        }
    }

    /**
     * Advances the command sequence by checking the next action before the manager sends, so the
     * view can switch pages first. It is called after a successful ping, after the MAC address
     * arrives and from the nav button.
     */
    private void sendCalls() {
        prepareForCommand(mCommandManager.getNextCommandAction());
        mCommandManager.sendCommands();
    }

    private void prepareForCommand(int nextCommandAction) {
        // Show the scanning page before the wifi scan command is sent
        if (nextCommandAction == 6) {
            pushView(CameraInstallPageEnum.LOOKING_FOR_NETWORKS_PAGE);
        }
    }

    /**
     * A top page that is not a flow page is popped before the next one is pushed, so it leaves no
     * history entry. If the page is already on top after that pop, no second entry is added, but
     * it is still rendered again.
     */
    private void pushView(CameraInstallPageEnum nextPage) {
        if (!pageStack.peek().isFlowPage()) {
            pageStack.pop();
        }
        if (nextPage != pageStack.peek()) {
            pageStack.push(nextPage);
        }
        showCurrentView();
    }

    private void showCurrentView() {
        // Only the setup, scanning and Wi-Fi selection pages are rendered here; any other page on
        // top leaves the view as it is.
        switch (pageStack.peek()) {
            case SETUP_NETWORK_PAGE:
                showNetworkSetupPage();
                break;
            case LOOKING_FOR_NETWORKS_PAGE:
                getView().showLookingForNetworksPage();
                break;
            case SELECT_WIFI_PAGE:
                getView().showWifiSelectionPage();
                break;
            default:
        }
    }

    private void showNetworkSetupPage() {
        //Reset select network page
        getView().initNetworkSetupPageWithOptions();
        getView().setupNetworkSetupPageUI();
        // The name comes from the current selection, such as a network picked from the scan list,
        // and is unset after an other-networks click because that replaces the item.
        String selectedNetworkName = mSelectedWifiProvisionItem.getItem(3); // wifi name
        getView().updateNetworkNameFieldText(selectedNetworkName);
        // The flag is cleared as it is used, so rendering this page again later gives the
        // read-only layout of the else branch.
        if (mIsOtherNetworksButtonClicked) {
            mIsOtherNetworksButtonClicked = false;

            List<WirelessEncryptionProperties> encryptionPropertiesList = mCameraInstallationInfoResponse.getEncryptionPropertiesList();
            List<String> encryptionTypes = new ArrayList<>();
            // The loop keeps the position of the last entry whose encryption is NONE, or 0 if none
            // is. For example, three entries where only the second has NONE give 1.
            int nonePosition = 0, count = 0;
            for (WirelessEncryptionProperties encryptionProperty : encryptionPropertiesList) {
                encryptionTypes.add(encryptionProperty.getDisplayName());
                if (encryptionProperty.getEncryption() == WifiEncryptionTypeEnum.NONE) {
                    nonePosition = count;
                }
                count++;
            }

            List<WirelessEncryptionAlgorithmProperties> encryptionAlgorithmPropertiesList = mCameraInstallationInfoResponse.getEncryptionAlgorithmPropertiesList();
            List<String> algorithmTypes = new ArrayList<>();
            for (WirelessEncryptionAlgorithmProperties encryptionAlgorithmProperty : encryptionAlgorithmPropertiesList) {
                algorithmTypes.add(encryptionAlgorithmProperty.getDisplayName());
            }
            // Spinner entries are built in list order, so positions passed back to
            // onEncryptionTypeSelected and onAlgorithmTypeSelected index the same lists.
            getView().setupSpinners(encryptionTypes, algorithmTypes);
            getView().setEncryptionSpinnerSelection(nonePosition);

        } else {
            // A network picked from the scan already has its settings, so the choice fields are
            // hidden and the name cannot be edited.
            getView().hideAlgorithmSpinner();
            getView().hideEncryptionSpinner();
            getView().disableNetworkNameFieldEditing();
        }
    }

    @Override
    public void setupNavButton(String nextCommand) {
        // A null or empty string disables the button; any other text becomes its label.
        if (StringUtils.isNullOrEmpty(nextCommand)) {
            getView().disableNavButton();
        } else {
            getView().enableNavButton(nextCommand);
        }
    }

    @Override
    public void otherNetworksButtonClicked() {
        // Starts from an empty item so values from a previously clicked network do not carry over.
        mSelectedWifiProvisionItem = new WifiProvisionItem();
        mIsOtherNetworksButtonClicked = true;
        pushView(CameraInstallPageEnum.SETUP_NETWORK_PAGE);
    }

    @Override
    public void onNetworkNameTextChanged(CharSequence text) {
        // Runs on each text change, so the item always holds the latest field text.
        mSelectedWifiProvisionItem.addItem(3, text.toString()); // wifi name
    }

    @Override
    public void onNetworkPasswordTextChanged(CharSequence text) {
        mSelectedWifiProvisionItem.addItem(2, text.toString()); // password
    }

    @Override
    public void onAlgorithmTypeSelected(int position) {
        // Stores the payload value of the entry at the spinner position, not its display name.
        mSelectedWifiProvisionItem.addItem(12, mCameraInstallationInfoResponse.getEncryptionAlgorithmPropertiesList().get(position).getPayloadValue());
    }

    @Override
    public void onEncryptionTypeSelected(int position) {
        WirelessEncryptionProperties selectedEncryptionProperties = mCameraInstallationInfoResponse.getEncryptionPropertiesList().get(position);
        mSelectedWifiProvisionItem.addItem(11, selectedEncryptionProperties.getPayloadValue());

        // With NONE, the password and algorithm inputs are hidden. Otherwise the algorithm spinner
        // moves to the entry matching this type's default algorithm, and the last match wins if
        // several match.
        if (selectedEncryptionProperties.getEncryption() == WifiEncryptionTypeEnum.NONE) {
            getView().hidePasswordField();
            getView().hideAlgorithmSpinner();
        } else {
            getView().showPasswordField();
            getView().showAlgorithmSpinner();

            WifiEncryptionAlgorithmEnum defaultEncryptionAlgorithm = selectedEncryptionProperties.getDefaultAlgorithm();

            List<WirelessEncryptionAlgorithmProperties> encryptionAlgorithmPropertiesList = mCameraInstallationInfoResponse.getEncryptionAlgorithmPropertiesList();
            for (int i = 0; i < encryptionAlgorithmPropertiesList.size(); i++) {
                WirelessEncryptionAlgorithmProperties encryptionAlgorithmProperty = encryptionAlgorithmPropertiesList.get(i);
                if (defaultEncryptionAlgorithm == encryptionAlgorithmProperty.getAlgorithm()) {
                    getView().setAlgorithmSpinnerSelection(i);
                }
            }
        }
    }

    @Override
    public void canPingCamera(Boolean canPing) {
        // A failed ping does nothing; commands start only after a successful one.
        if (canPing) {
            sendCalls();
        }
    }

    @Override
    public void handleCommandResponse(BaseCommandManager.ActionToTake actionToTake) {
        CommandResponseParser commandResponseParser;
        // The parser is picked per result by camera type, so setCameraModel must run before any
        // command result arrives. An unknown type logs and drops the result.
        switch (mCameraModel.getCameraType()) {
            case LITEON:
                commandResponseParser = mFactoryHelper.makeLiteOnCommandResonseParser();
                break;
            case ADC:
                commandResponseParser = mFactoryHelper.makeVivotekCommandResponseParser();
                break;
            default:
                AlarmLogger.e("unknown camera type: " + mCameraModel.getCameraType().toString());
                return;
        }
        switch (actionToTake.getAction()) {
            case 5: //macAddress
                mMacAddressFromCamera = commandResponseParser.parseMacAddress(actionToTake.getData());
                // Once the MAC address is stored, the sequence continues right away without user
                // input.
                sendCalls();
                break;
            case 6: // scanWifi
                // The page switches before the list is filled. The same list instance is cleared
                // and refilled, so the adapter keeps pointing at it.
                pushView(CameraInstallPageEnum.SELECT_WIFI_PAGE);

                mWifiNetworksList.clear();
                mWifiNetworksList.addAll(commandResponseParser.parseWifiNetworkList(actionToTake.getData()));
                getView().setFoundWifiListAdapter(mWifiNetworksList);
                break;
            case -10: // all commands completed
                AlarmLogger.i("Completed sending all installation commands");
                // The previous network is rejoined only when one was recorded, and the view's
                // default-network-to-Wi-Fi setting is turned off in either case.
                if (mPreviousNetworkSsid != null) {
                    getView().connectToWifiNetworkWithName(mPreviousNetworkSsid, false);
                }

                getView().setDefaultNetworkToWifi(false);

                break;
            default:
                // do nothing
                break;
        }
    }

    @Override
    public WifiProvisionItem getWifiProvisionItem() {
        // Returns the live item, so the manager sees whatever the view has entered up to the
        // moment it reads it.
        return mSelectedWifiProvisionItem;
    }

    @Override
    public void onWifiListItemClicked(int position) {

        // The name is always set. The encryption and algorithm keys are set only when a
        // site-survey identifier matches case-insensitively, with the first match winning.
        // Otherwise they keep earlier values, because the item is not reset here.
        WifiNetworkListItem clickedItem = mWifiNetworksList.get(position);

        mSelectedWifiProvisionItem.addItem(3, clickedItem.getWifiName()); // wifi name

        if (clickedItem.getEncryption() != null) {
            List<WirelessEncryptionProperties> encryptionPropertiesList = mCameraInstallationInfoResponse.getEncryptionPropertiesList();
            for (WirelessEncryptionProperties encryptionProperty : encryptionPropertiesList) {
                if (clickedItem.getEncryption().toLowerCase().equals(encryptionProperty.getSiteSurveyIdentifier().toLowerCase())) {
                    mSelectedWifiProvisionItem.addItem(11, encryptionProperty.getPayloadValue()); // encryption type
                    break;
                }
            }
        }

        // The algorithm is looked up only when the network also reports an encryption.
        if (clickedItem.getEncryption() != null && clickedItem.getEncryptionAlgorithm() != null) {
            List<WirelessEncryptionAlgorithmProperties> encryptionAlgorithmPropertiesList = mCameraInstallationInfoResponse.getEncryptionAlgorithmPropertiesList();
            for (WirelessEncryptionAlgorithmProperties encryptionAlgorithmProperty : encryptionAlgorithmPropertiesList) {
                if (clickedItem.getEncryptionAlgorithm().toLowerCase().equals(encryptionAlgorithmProperty.getSiteSurveyIdentifier().toLowerCase())) {
                    mSelectedWifiProvisionItem.addItem(12, encryptionAlgorithmProperty.getPayloadValue()); // algorithm type
                    break;
                }
            }
        }
        pushView(CameraInstallPageEnum.SETUP_NETWORK_PAGE);
    }

    @Override
    public void connectedToDesiredNetwork(boolean isConnectedToWifi, String desiredNetworkName) {
        // Only the saved previous network counts, and the connection flag is only logged. The
        // camera being installed gets the MAC read from it as its identifier before the
        // installation screen opens.
        if (mPreviousNetworkSsid != null && mPreviousNetworkSsid.equals(desiredNetworkName)) {
            AlarmLogger.i("is connected to previously connected wifi = " + isConnectedToWifi);

            BaseCameraInstallationFragmentMVP.getSharedInstallingCamerasHelper().getCurrentInstallingCamera().setIdentifier(mMacAddressFromCamera);
            getView().launchInstallationScreen();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // No command manager exists when the command type was unknown
        if (mCommandManager != null) {
            // The manager survives a stop and start because pingCamera builds it only when null,
            // so its position is reset here for the next start.
            mCommandManager.resetCurrentPosition();
        }
    }

    /**
     * Creates the command manager and the response parsers. The two-argument constructor accepts
     * another instance, and a subclass can override these package-private methods to supply
     * different objects.
     */
    static class FactoryHelper {
        HttpCommandManager makeHttpCommandManager(List<WirelessCameraInstallCommand> wirelessCameraInstallCommands, Map<Integer, String> provisionEnumToPayloadMap, BaseCommandManager.CommandListener commandListener, BaseCommandManager.WifiProvisioner wifiProvisioner) {
            return new HttpCommandManager(wirelessCameraInstallCommands, provisionEnumToPayloadMap, commandListener, wifiProvisioner);
        }

        VivotekCommandResponseParser makeVivotekCommandResponseParser() {
            return new VivotekCommandResponseParser();
        }

        LiteOnCommandResponseParser makeLiteOnCommandResonseParser() {
            return new LiteOnCommandResponseParser();
        }
    }

}
