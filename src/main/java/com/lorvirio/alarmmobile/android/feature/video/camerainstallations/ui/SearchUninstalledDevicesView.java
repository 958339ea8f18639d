/*
 * Shared contract for screens that search for uninstalled devices, parameterised by their
 * presenter type. The presenter uses it to switch titles and descriptions between searching, none
 * found, one found and several found. It also toggles the list, the progress indicator, the footer
 * and the searching card, pushes the camera list, and navigates to model selection.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraOfSelectedModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.SearchUninstalledDevicesPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

import java.util.List;

public interface SearchUninstalledDevicesView<P extends SearchUninstalledDevicesPresenter>
        extends AlarmView<P> {
    void setTitleSearchingForDevices();

    void setDescriptionSearchingForDevices();

    void setDescriptionNoDeviceFound();

    void setDescriptionFoundDevices();

    void setDesciptionFoundDeviceWithError(String error);

    void setTitleNoDeviceFound();

    void setTitleFoundDevice();

    /**
     * The count is passed in so the title can say how many devices were found.
     */
    void setTitleFoundDevices(int numDevices);

    /**
     * Each show method takes a flag, so one call can either show or hide its widget.
     */
    void showRecyclerView(boolean visible);

    void showProgress(boolean visible);

    void showFooterButton(boolean show);

    void setFooterShowAllDevices();

    void setFooterCantFindDevice();

    void showHeaderEndText(boolean show);

    void setSearchingCardLabel(String searchingLabelString);

    void setSearchingCardIconVideoFeature();

    void showSearchingCard(boolean visible);

    /**
     * Replaces the displayed list with the given cameras.
     */
    void updateCamerasList(List<CameraOfSelectedModel> allCameras);

    void launchSelectModelPage();

    void hideSoftKeyboard();
}
