/*
 * Shows the list of installing cameras the presenter reports on, and turns each update into
 * RecyclerView row changes. The presenter built in createPresenter is handed to the list adapter,
 * and it calls back through the ConfigureCameraView methods. notifyOfUpdate diffs the previous
 * camera list against the helper's current one and refreshes the rows, while the navigation
 * methods each start the next fragment. Swipe-to-refresh and the close menu item only forward to
 * the presenter. showGoToDashboardMessage opens a warning dialog whose result returns through
 * onDialogFinished.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.adapter.ConfigureCameraDiffCallback;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.adapter.ConfigureCameraRecyclerAdapter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamerasHelper;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStep;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.ConfigureCameraClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.ConfigureCameraPresenter;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.ConfigureCameraPresenterImpl;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response.GetCameraInstallationProgressResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmClientPoller;
import com.lorvirio.alarmmobile.android.util.ImageLoader;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.view.ConfigureFragmentListDecorator;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.List;

public class ConfigureCameraFragment extends BaseCameraInstallationFragmentMVP<ConfigureCameraClient, ConfigureCameraView,
        ConfigureCameraPresenter> implements ConfigureCameraView {

    /**
     * The close item in the current menu; it is null until showCloseButton adds it, and
     * initOptionsMenu resets it to null each time a new menu is built.
     */
    private MenuItem mCloseButton;
    /**
     * Menu from the latest initOptionsMenu call; showCloseButton adds the close item to it.
     */
    private Menu mMenu;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private ConfigureCameraRecyclerAdapter mRecyclerAdapter;


    public static ConfigureCameraFragment newInstance() {
        return new ConfigureCameraFragment();
    }

    @Override
    public ConfigureCameraPresenter createPresenter() {
        // new Handler() binds to the looper of whichever thread calls createPresenter, so anything
        // the presenter posts through it runs on that thread.
        return new ConfigureCameraPresenterImpl(getAlarmApplication(), new Handler(),
                getSharedInstallingCamerasHelper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.configure_camera_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.installing_recycler_view);
        // This must run after both views are found. initRecyclerView also passes getPresenter() to
        // the adapter, so the presenter must already exist at this point.
        initRecyclerView();
    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T alertedRequest) {

    }

    @Override
    public SwipeRefreshLayout getRefreshableView() {
        return mSwipeRefreshLayout;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public void doRefresh() {
        // Only the presenter is told here; the spinner stops later, when clearRefreshing runs from
        // notifyOfUpdate or clearPollingRefresh.
        getPresenter().doRefreshCalled();
    }


    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.addItemDecoration(
                new ConfigureFragmentListDecorator(getContext(), R.drawable.list_divider_1px_inset));

        mRecyclerAdapter = new ConfigureCameraRecyclerAdapter(getPresenter());
        mRecyclerView.setAdapter(mRecyclerAdapter);
    }


    @Override
    public void notifyOfUpdate(SharedInstallingCamerasHelper cacheHelper, List<SharedInstallingCamera> currentCameras, AlarmClientPoller.PollingState oldState, AlarmClientPoller.PollingState newState, GetCameraInstallationProgressResponse oldProgressResponse, GetCameraInstallationProgressResponse progressResponse) {
        // Compare the previous camera list with the helper's current one; the flags tell the callback
        // whether the polling state and the "install another device" option stayed the same. The
        // first poll after a resume has no previous response, so both are drawn anew for the
        // page's new view.
        DiffUtil.Callback diffCallback = new ConfigureCameraDiffCallback(
                currentCameras,
                cacheHelper.getInstallingCameras(),
                cacheHelper.getInstallationModes(),
                oldState == newState && oldProgressResponse != null,
                oldProgressResponse != null && oldProgressResponse.canInstallAnotherDevice() == progressResponse.canInstallAnotherDevice());

        // The false flag skips move detection, so reordered cameras come out as removals and
        // insertions rather than moves.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, false);
        // The adapter gets the new state and response before the diff is dispatched, because
        // dispatchUpdatesTo triggers the rebinds, and those rebinds must read the new values.
        mRecyclerAdapter.updateAdapterInfo(newState, progressResponse);
        diffResult.dispatchUpdatesTo(mRecyclerAdapter);
        clearRefreshing();
    }

    @Override
    public void clearPollingRefresh() {
        clearRefreshing();
    }

    @Override
    public void onDialogFinished(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one showGoToDashboardMessage passes to the dialog builder. Only
        // result code 1 reaches the presenter; any other request or result code is ignored.
        switch (requestCode) {
            case 0:
                if (resultCode == 1) {
                    getPresenter().wantToCloseProgressPageClicked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean showBackArrow() {
        return false;
    }

    @Override
    public boolean handleBackButton() {
        return true;
    }

    @Override
    protected void initOptionsMenu(Menu menu, MenuInflater inflater) {
        mMenu = menu;
        mCloseButton = null;

        showCloseButton();
    }

    private void showCloseButton() {
        // The close item is added only while mCloseButton is null, which each new menu clears;
        // later calls for the same menu keep the existing item.
        if (mCloseButton == null) {
            mCloseButton = addGlyphMenuItem(mMenu, Menu.NONE, R.string.close, R.drawable.icn_close);
            mCloseButton.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getPresenter().onCloseClicked();
                }
            });
        }
    }

    @Override
    public void clearImage(ImageView imageView) {
        // The pending load is cleared first, and the drawable is then set to null, so a recycled
        // row shows no earlier picture.
        ImageLoader.clear(this, imageView);
        imageView.setImageDrawable(null);
    }

    @Override
    public void loadUrl(ImageView imageView, String url) {
        // Clearing first means a new URL replaces any earlier request for the same view before the
        // camera model image is fetched with a cross-fade.
        ImageLoader.clear(this, imageView);
        ImageUrl.getCameraModelImage(url).
                downloadDrawableWith(this).
                crossFade().
                into(imageView);
    }

    @Override
    public void showGoToDashboardMessage() {
        // The 0 passed here is the request code that onDialogFinished checks.
        AlarmDialogFragmentNew fragment = new AlarmDialogFragmentNew.Builder(this, 0)
                .title(R.string.warning)
                .message(R.string.camera_installations_to_return)
                .positiveButton(R.string.continue_text)
                .build();
        showFragmentDialog(fragment);
    }

    @Override
    public void goToDashboard() {
        ((MainActivity) getActivity()).clearBackStack(true);
    }

    @Override
    public void goToSelectModel() {
        AlarmFragment fragment = new SelectCameraModelFragment();
        startNewFragment(fragment, true);
    }

    @Override
    public void goToSearchEthernet() {
        BaseCameraInstallationFragmentMVP fragment = SearchUninstalledEthernetDevicesFragment.newInstance(SearchUninstalledEthernetDevicesFragment.EthernetFilterEnum.NO_FILTER, null);
        startNewFragment(fragment, true);
    }

    @Override
    public void launchNextSteps(SharedInstallingCamera shared) {
        // Only the first post-installation step is launched, at index 0, so the camera's step list
        // must hold at least one step.
        PostInstallationStep step = shared.getPostInstallationSteps().get(0);
        AlarmFragment fragment = step.getPostInstallationFragment(shared, 0);
        startNewFragment(fragment, true);
    }

    @Override
    public void launchErrorPage(SharedInstallingCamera shared) {
        // The camera travels as the troubleshooting fragment's argument, which its createPresenter
        // reads back.
        BaseCameraInstallationFragmentMVP fragment = ConfigureCameraTroubleshootingFragment.newInstance(shared);
        startNewFragment(fragment, true);
    }

}
