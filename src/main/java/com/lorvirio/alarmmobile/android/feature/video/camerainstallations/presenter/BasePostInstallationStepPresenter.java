/*
 * Presenter contract for one post-installation step: it builds the step's Next or Done menu item
 * and reacts to those two buttons.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import android.view.Menu;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BasePostInstallationStepView;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface BasePostInstallationStepPresenter<V extends BasePostInstallationStepView, C extends AlarmClient>
        extends AlarmPresenter<V, C> {
    void initOptionsMenu(BasePostInstallationStepView currentView, Menu menu);

    void onNextClicked();

    void onDoneClicked();
}
