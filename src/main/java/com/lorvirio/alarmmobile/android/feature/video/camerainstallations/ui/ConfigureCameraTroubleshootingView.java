/*
 * The calls the troubleshooting presenter makes on its fragment: open a wifi or ethernet tutorial
 * for a model name, load the camera image from a URL, and set the description text.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.ConfigureCameraTroubleshootingPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;

public interface ConfigureCameraTroubleshootingView extends AlarmView<ConfigureCameraTroubleshootingPresenter> {

    void goToEthernetTutorial(String modelName);

    void goToWifiTutorial(String modelName);

    void loadImage(String url);

    void setDescription(String uninstalledModelName, String troubleshootingModeName);
}
