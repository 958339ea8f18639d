/*
 * Shared logic for post-installation step screens. It holds the camera being installed and the
 * index of the current step in that camera's list of steps. The options menu and the Next handler
 * compare that index with the length of the step list, and the Done handler marks the camera's
 * post-installation as complete.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import android.view.Menu;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.SharedInstallingCamera;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStep;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BasePostInstallationStepView;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.List;

public abstract class BasePostInstallationStepPresenterImpl<V extends BasePostInstallationStepView, C extends AlarmClient>
        extends AlarmPresenterImpl<V, C> implements BasePostInstallationStepPresenter<V, C> {

    protected SharedInstallingCamera mCamera;
    protected int mPosition;

    protected BasePostInstallationStepPresenterImpl(AlarmApplication alarmApplication,
                                                    SharedInstallingCamera camera,
                                                    int position) {
        super(alarmApplication);
        mCamera = camera;
        mPosition = position;
    }

    @Override
    public void initOptionsMenu(BasePostInstallationStepView currentView, Menu menu) {
        List<PostInstallationStep> steps = mCamera.getPostInstallationSteps();
        // Example: with three steps, position 2 gives 2 >= 2 and a Done item; an empty list gives
        // 0 >= -1, so Done is shown there too.
        boolean onLastStep = mPosition >= steps.size() - 1;
        if (onLastStep) {
            // Last post-installation step
            currentView.addDoneMenuItem(menu);
        } else {
            currentView.addNextMenuItem(menu);
        }
    }

    @Override
    public void onNextClicked() {
        // The button is disabled before the bounds check, so it stays disabled when the exception
        // below is thrown.
        getView().disableMenuButton();

        int nextPosition = mPosition + 1;
        if (nextPosition >= mCamera.getPostInstallationSteps().size()) {
            throw new IllegalStateException("We should not have a next button here if we are at or " +
                    "passed the last post installation step.");
        }

        getView().goToStep(mCamera, nextPosition);
    }

    @Override
    public void onDoneClicked() {
        // The completion flag is set on the shared camera first, so it is already set when
        // goBackToConfigurePage runs.
        mCamera.setPostInstallationComplete(true);
        getView().disableMenuButton();
        getView().goBackToConfigurePage();
    }
}
