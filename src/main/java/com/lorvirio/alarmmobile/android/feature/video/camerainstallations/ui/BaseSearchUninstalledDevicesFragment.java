/*
 * Base screen that lists uninstalled cameras found by a search and lets the user pick one. The
 * presenter sets all display state through the view methods here. That includes the title and
 * description text for the searching, none-found and found states, the progress spinner, the
 * searching card, the footer and header-end links, and the list contents through
 * updateCamerasList. Header-end and show-all clicks go to the presenter. Picking a row is handled
 * here: it fills the shared installing camera from the chosen device and opens the naming screen.
 * The views are bound in onCreateView and the adapter in onViewCreated, so presenter calls that
 * touch them must come after those steps.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.adapter.SelectCameraRecyclerAdapter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraOfSelectedModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.InstallationModeEnum;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.SearchUninstalledDevicesClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.SearchUninstalledDevicesPresenter;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base fragment that searches for uninstalled devices and lists the ones found.
 */
public abstract class BaseSearchUninstalledDevicesFragment<C extends SearchUninstalledDevicesClient,
                                                           V extends SearchUninstalledDevicesView<P>,
                                                           P extends SearchUninstalledDevicesPresenter<V, C>>
        extends BaseCameraInstallationFragmentMVP<C, V, P>
        implements SelectCameraRecyclerAdapter.SelectCameraRecyclerAdapterListener, SearchUninstalledDevicesView<P> {

    protected RecyclerView mRecyclerView;
    protected SelectCameraRecyclerAdapter mAdapter;
    protected TextView mSelectCameraTitle;
    protected TextView mSelectCameraDescription;
    protected TextView mHeaderEndText;
    protected ProgressBar mProgress;
    protected TextView mShowAllDevicesText;
    protected CardView mSearchingCard;
    protected TextView mSearchingText;
    protected ImageView mSearchingDevicesIcon;
    protected EditText mEnterMacAddressText;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the super call is ignored; this fragment inflates and returns its
        // own layout instead.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.select_camera_fragment, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.select_camera_recycler_view);
        // Turns off nested scrolling for the list, which matters when it sits inside another
        // scrolling container.
        ViewCompat.setNestedScrollingEnabled(mRecyclerView, false);
        mSelectCameraTitle = (TextView) view.findViewById(R.id.camera_installations_header_title);
        mSelectCameraDescription = (TextView) view.findViewById(R.id.camera_installations_header_desc);
        mHeaderEndText = (TextView) view.findViewById(R.id.camera_installations_header_end_text);
        // Set through the overridable getHeaderEndText during onCreateView, so an override must
        // not depend on state that is set up later.
        mHeaderEndText.setText(getHeaderEndText());
        mProgress = (ProgressBar) view.findViewById(R.id.camera_installations_header_loading_spinner);
        mShowAllDevicesText = (TextView) view.findViewById(R.id.show_all_devices);
        mSearchingCard = (CardView) view.findViewById(R.id.mac_is_searching);
        mSearchingText = (TextView) view.findViewById(R.id.searching_text);
        mSearchingDevicesIcon = (ImageView) view.findViewById(R.id.camera_image);
        mEnterMacAddressText = (EditText) view.findViewById(R.id.enter_mac_address_text);
        // The manual MAC entry field starts hidden, and nothing in this class shows it again.
        mEnterMacAddressText.setVisibility(View.GONE);

        mHeaderEndText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onHeaderEndTextClicked();
            }
        });

        mShowAllDevicesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPresenter().onShowAllDevicesClicked();
            }
        });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created here, after the view exists; until then mAdapter is null and
        // updateCamerasList would throw.
        initRecyclerView();
    }

    private void initRecyclerView () {
        // Set the adapter
        Context context = getContext();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with an empty list and uses this fragment as the row listener, which is how taps
        // reach onClick below.
        mAdapter = new SelectCameraRecyclerAdapter(new ArrayList<>(), this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick (CameraOfSelectedModel cameraOfSelectedModel) {
        // Writes into the camera the shared helper marks as current, so later screens see the MAC
        // as the identifier, plus the model's image, its name and VPN mode; if
        // getCurrentInstallingCamera returns null, the setter calls throw NullPointerException.
        SharedInstallingCamera sharedInstallingCamera = getSharedInstallingCamerasHelper().getCurrentInstallingCamera();
        sharedInstallingCamera.setIdentifier(cameraOfSelectedModel.getMacAddress());
        sharedInstallingCamera.setImageUrl(cameraOfSelectedModel.getCameraModel().getImageUrl());
        sharedInstallingCamera.setModelName(cameraOfSelectedModel.getCameraModel().getModelName());
        // A pick from this list always sets VPN mode, whatever mode was set before.
        sharedInstallingCamera.setInstallationModeEnum(InstallationModeEnum.VPN_MODE);
        startNewFragment(NameCameraFragment.newInstance(cameraOfSelectedModel.getCameraModel()), true);
    }

    @Override
    public void loadImage(ImageView imageView, String imageUrl) {
        ImageLoader.clear(this, imageView);
        // Clears the image view through ImageLoader, then downloads the camera model image built
        // from imageUrl into it with a cross-fade.
        ImageUrl.getCameraModelImage(imageUrl).downloadDrawableWith(this).crossFade().into(imageView);
    }

    @Override
    public void updateCamerasList(List<CameraOfSelectedModel> camerasOfSelectedModel) {
        mAdapter.setCameraList(camerasOfSelectedModel);
        // The whole list is redrawn, because the adapter gets a new list without any item-level
        // change notices.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showProgress(boolean isVisible) {
        mProgress.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTitleSearchingForDevices() {
        mSelectCameraTitle.setText(R.string.camera_installations_searching_devices);
    }

    @Override
    public void setTitleNoDeviceFound() {
        mSelectCameraTitle.setText(getString(R.string.camera_installations_no_device_found));
    }

    @Override
    public void setTitleFoundDevices(int size) {
        // The count is passed twice, once to choose the plural form and once as the format
        // argument; for example, size 3 picks the plural form and fills in 3.
        mSelectCameraTitle.setText(getResources().getQuantityString(R.plurals.camera_installations_devices_found, size, size));
    }

    @Override
    public void setTitleFoundDevice() {
        mSelectCameraTitle.setText(getString(R.string.camera_installations_device_found));
    }

    @Override
    public void setDescriptionSearchingForDevices() {
        mSelectCameraDescription.setText(R.string.camera_installations_verify_camera_turned_on);
    }

    @Override
    public void setDescriptionNoDeviceFound() {
        mSelectCameraDescription.setText(getString(R.string.camera_installations_find_no_devices_message));
    }

    @Override
    public void setDescriptionFoundDevices() {
        mSelectCameraDescription.setText(getString(R.string.camera_installations_verify_mac_address));
    }

    @Override
    public void showFooterButton(boolean show) {
        mShowAllDevicesText.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    @Override
    public void showRecyclerView(boolean show) {
        if (show) {
            // Showing goes through ViewUtils with the fade-in animation; hiding first clears any
            // running animation and then uses INVISIBLE, which keeps the list's layout space,
            // unlike the GONE used elsewhere in this class.
            ViewUtils.showViewWithAnimation(mRecyclerView, 200, R.anim.fade_in);
        } else {
            mRecyclerView.clearAnimation();
            mRecyclerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showSearchingCard(boolean show) {
        mSearchingCard.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSearchingCardLabel(String text) {
        mSearchingText.setText(text);
    }

    @Override
    public void setSearchingCardIconVideoFeature() {
        // Only makes the icon visible; its image comes from the layout, and nothing here hides it
        // again.
        mSearchingDevicesIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void showHeaderEndText(boolean show) {
        mHeaderEndText.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Subclasses may override this to change the header link text; the default is the need-help
     * string.
     */
    protected String getHeaderEndText() {
        return getString(R.string.camera_installations_need_help);
    }

    @Override
    public void hideSoftKeyboard() {
        // Passes straight to the inherited hideKeyboard.
        hideKeyboard();
    }
}
