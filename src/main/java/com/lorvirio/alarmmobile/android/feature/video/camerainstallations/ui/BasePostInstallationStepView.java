/*
 * Contract a post-installation step presenter uses to drive its fragment: adding Next or Done menu
 * items, moving to a step by index for a shared installing camera, returning to the configure page
 * and disabling the current menu button.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import android.view.Menu;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.BasePostInstallationStepPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

public interface BasePostInstallationStepView <P extends BasePostInstallationStepPresenter> extends AlarmView<P> {

    void addNextMenuItem (Menu menu);

    void addDoneMenuItem(Menu menu);

    void goToStep(SharedInstallingCamera sharedInstallingCamera, int newStep);

    void goBackToConfigurePage();

    void disableMenuButton();
}
