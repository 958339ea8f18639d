/*
 * Shows a two-column grid of the camera models the selected customer is authorized to install, and
 * routes a tap on a model into the matching installation flow. Doorbells open the CoAP install
 * screen. Other models first record their installation mode on the shared current installing
 * camera, then open a web tutorial for VPN mode or an LED tutorial for AP mode. A MAC address
 * field starts an Ethernet device search when Done is pressed. Touching the field's end-side
 * drawable launches a barcode scanner, and onActivityResult writes the scan back into the field.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.adapter.CameraModelRecyclerAdapter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallationModeEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.VideoDeviceTypeEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.request.GetAuthorizedCameraModelsRequest;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetAuthorizedCameraModelsResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.CoapInstallFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.BarcodeScanningHelper;
import com.lorvirio.alarmmobile.android.util.RTLUtil;
import com.lorvirio.alarmmobile.android.view.BrandedProgressBar;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;

public class SelectCameraModelFragment extends AlarmFragment {

    private CameraModelRecyclerAdapter mAdapter;
    /**
     * The adapter is given this same list instance, so doHandleUpdate changes it in place with
     * clear and addAll rather than assigning a new list.
     */
    private ArrayList<CameraModel> mCameraModels = new ArrayList<>();

    private RecyclerView mRecyclerView;
    private BrandedProgressBar mContentLoadingSpinner;
    private EditText mEnterMacAddressText;

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return null;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.select_camera_model_fragment, container, false);

        mContentLoadingSpinner = (BrandedProgressBar) rootView.findViewById(R.id.content_loading_spinner);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.camera_models_recycler_view);
        mEnterMacAddressText = (EditText) rootView.findViewById(R.id.enter_mac_address_text);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mAdapter = new CameraModelRecyclerAdapter(getContext(), mCameraModels, new CameraModelRecyclerAdapter.OnCameraModelItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position indexes mCameraModels directly, so this relies on the adapter
                // showing that list in the same order.
                CameraModel model = mCameraModels.get(position);

                if (model.getVideoDeviceTypeEnum() == VideoDeviceTypeEnum.DOORBELL) {
                    startNewFragment(CoapInstallFragment.newInstance(), true);
                }
                else
                {
                    InstallationModeEnum installationModeEnum = model.getInstallationModeEnum();
                    // The mode is stored before the switch runs. For a mode other than VPN_MODE or
                    // AP_MODE, it is stored but no screen opens.
                    BaseCameraInstallationFragmentMVP.getSharedInstallingCamerasHelper().getCurrentInstallingCamera().setInstallationModeEnum(installationModeEnum);
                    switch (installationModeEnum) {
                        case VPN_MODE:
                            startNewFragment(WebViewInstallationTutorialFragment.newInstance(model.getModelName()), true);
                            break;
                        case AP_MODE:

                            startNewFragment(LedTutorialFragment.newInstance(model), true);
                            break;
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mEnterMacAddressText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Only IME_ACTION_DONE is consumed. The text is trimmed before it is passed as
                    // the MAC address filter. Any other action returns false, so the default
                    // editor handling still runs.
                    startNewFragment(SearchUninstalledEthernetDevicesFragment.newInstance(SearchUninstalledEthernetDevicesFragment.EthernetFilterEnum.MAC_ADDRESS, v.getText().toString().trim()), true);
                    handled = true;
                }
                return handled;
            }
        });

        mEnterMacAddressText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // compound drawable index: 0 = left, 2 = right
                    int DRAWABLE_INDEX = RTLUtil.isRTL() ? 0 : 2;

                    int width = mEnterMacAddressText.getCompoundDrawables()[DRAWABLE_INDEX].getBounds().width();
                    // Doubling the padding widens the tap area beyond the icon itself. For
                    // example, a 48 px icon with 16 px end padding gives a 48 + 32 = 80 px zone.
                    int paddingEnd = mEnterMacAddressText.getPaddingEnd() * 2;

                    if(RTLUtil.isRTL())
                    {

                        // In RTL the zone starts at the left edge, so with the example numbers a
                        // raw X of 80 or less launches the scanner.
                        if (event.getRawX() <= width + paddingEnd) {

                            BarcodeScanningHelper scanner = new BarcodeScanningHelper(SelectCameraModelFragment.this);
                            scanner.launchBarcodeScanner();
                            handled = true;
                        }
                    }
                    else
                    {
                        // For example, if getRight is 1000 with the same 48 px icon and 32 px
                        // doubled padding, then x is 920, and any raw X from 920 onward hits the
                        // icon.
                        final int x = mEnterMacAddressText.getRight() - width - paddingEnd;
                        if (event.getRawX() >= x) {

                            BarcodeScanningHelper scanner = new BarcodeScanningHelper(SelectCameraModelFragment.this);
                            scanner.launchBarcodeScanner();
                            handled = true;
                        }
                    }


                }

                // A touch outside the icon returns false, so the EditText still takes focus and
                // handles the touch normally.
                return handled;
            }
        });

        // Clears the shared current installing camera each time the view is built, before any
        // model tap sets an installation mode on it.
        BaseCameraInstallationFragmentMVP.getSharedInstallingCamerasHelper().clearCurrentInstallingCamera();

        return rootView;

    }

    @Override
    public void onStart() {
        super.onStart();
        // The request is queued in onStart rather than onCreateView, so the list is requested
        // again each time the fragment starts.
        queueBaseModelRequest(new GetAuthorizedCameraModelsRequest(getSelectedCustomerId()));
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Only updates whose class name equals the authorized-models request's canonical name
        // count as relevant here.
        return GetAuthorizedCameraModelsRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {

        // Other response types are ignored. The first matching response swaps the loading spinner
        // for the grid.
        if (response instanceof GetAuthorizedCameraModelsResponse) {
            //show recycler
            mRecyclerView.setVisibility(View.VISIBLE);
            mContentLoadingSpinner.setVisibility(View.GONE);

            mCameraModels.clear();
            mCameraModels.addAll(((GetAuthorizedCameraModelsResponse) response).getCameraModelList());
            // The adapter is told to redraw everything, since the whole list may have changed.
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean locksToPortrait() {
        return true;
    }

    @Override
    public boolean showBackArrow() {
            return true;
    }

    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public int getTitleResource() {
        return R.string.camera_installations_add_devices_title;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // The ZXing parser returns null when the request code is not the scanner's. Contents are
        // null when the scan is cancelled, so both checks are needed before using the result.
        IntentResult bcResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (bcResult != null && bcResult.getContents() != null) {

            // handle scan result

            String result = bcResult.getContents();

            // The scanned text only fills the field. The device search still starts only when the
            // user presses Done.
            mEnterMacAddressText.setText(result);
        }
    }
}
