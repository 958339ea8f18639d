/*
 * Searches for uninstalled Ethernet cameras, either by model name, by one MAC address, or with no
 * filter. The arguments from newInstance decide which presenter call onViewCreated makes first.
 * After that, the user can type a MAC address and press Done, or tap the barcode icon at the text
 * field's end to scan one. A scan comes back through onActivityResult, which fills the field and
 * raises the keyboard for editing. The footer text's click action is rebound by whichever footer
 * setter ran last.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.SearchUninstalledDevicesClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.SearchUninstalledEthernetDevicesPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.SearchUninstalledEthernetDevicesPresenterImpl;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BarcodeScanningHelper;
import com.lorvirio.alarmmobile.android.util.RTLUtil;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class SearchUninstalledEthernetDevicesFragment
        extends BaseSearchUninstalledDevicesFragment<SearchUninstalledDevicesClient, SearchUninstalledEthernetDevicesView, SearchUninstalledEthernetDevicesPresenter>
        implements SearchUninstalledEthernetDevicesView {

    /**
     * Selects the first search that onViewCreated starts.
     */
    public enum EthernetFilterEnum { NO_FILTER, MODEL_NAME, MAC_ADDRESS }

    /**
     * The filter is the MAC address when filterType is MAC_ADDRESS. No "MODEL_NAME" key is stored
     * here, so the presenter gets a null model name.
     */
    public static SearchUninstalledEthernetDevicesFragment newInstance(EthernetFilterEnum filterType, String filter) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("EXTRA_ETHERNET_FILTER_TYPE", filterType);
        arguments.putString("EXTRA_ETHERNET_FILTER", filter);
        SearchUninstalledEthernetDevicesFragment searchUninstalledEthernetDevicesFragment = new SearchUninstalledEthernetDevicesFragment();
        searchUninstalledEthernetDevicesFragment.setArguments(arguments);
        return searchUninstalledEthernetDevicesFragment;
    }

    /**
     * Stores no filter type, so onViewCreated falls back to MODEL_NAME. The model name also goes
     * to the presenter.
     */
    public static SearchUninstalledEthernetDevicesFragment newInstance(String modelName) {
        Bundle arguments = new Bundle();
        arguments.putString("MODEL_NAME", modelName);
        arguments.putString("EXTRA_ETHERNET_FILTER", modelName);
        SearchUninstalledEthernetDevicesFragment searchUninstalledEthernetDevicesFragment = new SearchUninstalledEthernetDevicesFragment();
        searchUninstalledEthernetDevicesFragment.setArguments(arguments);
        return searchUninstalledEthernetDevicesFragment;
    }

    @Override
    public SearchUninstalledEthernetDevicesPresenter createPresenter() {
        // If there is no camera model passed as extra, set the model name to null
        String modelName = null;

        if (getArguments() != null) {
            modelName = getArguments().getString("MODEL_NAME");
        }
        return new SearchUninstalledEthernetDevicesPresenterImpl(getAlarmApplication(), modelName);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle extras = getArguments();

        // Without arguments, no initial search is started here.
        if (extras != null) {
            String filter = extras.getString("EXTRA_ETHERNET_FILTER");
            EthernetFilterEnum filterEnum = (EthernetFilterEnum) extras.getSerializable("EXTRA_ETHERNET_FILTER_TYPE");

            if (filterEnum == null) {
                // newInstance(String) was used to create this fragment, so search by model name.
                filterEnum = EthernetFilterEnum.MODEL_NAME;
            }

            switch (filterEnum) {
                case MODEL_NAME:
                    // Runs the same action as the "show all devices" footer. The filter string is
                    // not used on this path.
                    getPresenter().onShowAllDevicesClicked();
                    break;
                case MAC_ADDRESS:
                    // The stored filter is passed as given, without the trim applied to typed
                    // input below.
                    getPresenter().onMacAddressEntered(filter);
                    break;
                case NO_FILTER:
                    getPresenter().showUninstalledDevicesFromMostRecentRequest();
                    break;
            }
        }

        mEnterMacAddressText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Done action submits the trimmed text. Returning false for other actions
                // leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    getPresenter().onMacAddressEntered(v.getText().toString().trim());
                    handled = true;
                }
                return handled;
            }
        });

        mEnterMacAddressText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables returns left, top, right and bottom drawables. Index 0
                    // is the left icon, used for right-to-left layouts, and index 2 is the right
                    // icon. That drawable must be set, or this line throws.
                    int DRAWABLE_INDEX = RTLUtil.isRTL() ? 0 : 2;
                    int drawableWidth = mEnterMacAddressText.getCompoundDrawables()[DRAWABLE_INDEX].getBounds().width();
                    // Twice the end padding is added to the icon width as the tap zone. For
                    // example, a 48 px icon with 16 px padding gives an 80 px zone.
                    int totalDrawablePadding = (mEnterMacAddressText.getPaddingEnd() * 2);

                    if(RTLUtil.isRTL()) {
                        if (event.getRawX() <= drawableWidth + totalDrawablePadding) {
                            getPresenter().onBarCodeScannerClicked();
                            return true;
                        }
                    } else {
                        int editTextRight = mEnterMacAddressText.getRight();
                        // Left-to-right: with getRight() at 1000 and an 80 px zone, an up event at
                        // rawX 920 or more opens the scanner.
                        if (event.getRawX() >= (editTextRight - drawableWidth - totalDrawablePadding)) {
                            getPresenter().onBarCodeScannerClicked();
                            // Consuming the event stops the text field from also handling the tap.
                            return true;
                        }
                    }
                }
                // Other touches fall through to normal text editing.
                return false;
            }
        });
    }

    @Override
    public void launchTroubleshootFragment() {
        // Opens the troubleshooting page for the presenter's model name.
        startNewFragment(WebViewVideoTroubleshootingFragment.newInstance(getPresenter().getModelName()), true);
    }

    @Override
    public void setTitleSearchingForMac() {
        mSelectCameraTitle.setText(getString(R.string.camera_installations_searching_for_device));
    }

    @Override
    public void setDescriptionSearchingForMac(String mac_address) {
        mSelectCameraDescription.setText(getString(R.string.camera_installations_looking_for_mac_address, mac_address));
    }

    @Override
    public void setDescriptionFoundMac(String mac_address) {
        mSelectCameraDescription.setText(getString(R.string.camera_installations_found_mac_address_camera, mac_address));
    }

    @Override
    public void setDescriptionFoundNoMac() {
        mSelectCameraDescription.setText(getString(R.string.camera_installations_ensure_mac_address_correct));
    }

    @Override
    public void setDescriptionFoundMacWrongModel() {
        mSelectCameraDescription.setText(R.string.camera_installations_found_different_type_message);
    }

    @Override
    public void setDesciptionFoundDeviceWithError(String error) {
        mSelectCameraDescription.setText(error);
    }

    @Override
    public void setFooterCantFindDevice() {
        mShowAllDevicesText.setText(R.string.camera_installations_cant_find_my_camera);
        // Replaces any earlier listener, so the footer runs the action of the last setter called.
        mShowAllDevicesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onCantFindMyCameraClicked();
            }
        });
    }

    @Override
    public void setFooterShowAllDevices() {
        mShowAllDevicesText.setText(R.string.camera_installations_show_all_devices);
        // Same footer view as setFooterCantFindDevice, now bound to the show-all action.
        mShowAllDevicesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPresenter().onShowAllDevicesClicked();
            }
        });
    }

    @Override
    public void launchSelectModelPage() {
        // This search page is finished before the model selection page starts.
        finishFragment();
        startNewFragment(new SelectCameraModelFragment(), true);
    }

    @Override
    public void setSearchingCardLabelMacAddress() {
        mSearchingText.setText(R.string.camera_mac_address_label);
    }

    @Override
    public void showMacAddressEntered(boolean show) {
        mEnterMacAddressText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // parseActivityResult returns null for request codes that are not the scanner's. Contents
        // are null when the scan produced nothing, such as a cancelled scan, and the field is then
        // left unchanged.
        IntentResult bcResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (bcResult != null) {
            if (bcResult.getContents() != null) {
                String barcode = bcResult.getContents();
                mEnterMacAddressText.setText(barcode);
                showKeyboard();
            }
        }
    }

    private void showKeyboard() {
        mEnterMacAddressText.requestFocus();

        // The 100 ms delay lets the focus request take effect before the keyboard is asked for.
        mEnterMacAddressText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getAlarmActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(mEnterMacAddressText, 0);
            }
        },100);
    }

    @Override
    public void launchBarCodeScanner() {
        // The scan result comes back through onActivityResult above.
        new BarcodeScanningHelper(this).launchBarcodeScanner();
    }
}
