package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.presenter;

import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.view.NewUserSetupView;
import com.lorvirio.alarmmobile.android.presenter.AlarmClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * The presenter of the new-user setup flow, which drives NewUserSetupView.
 */
public interface NewUserSetupPresenter extends AlarmPresenter<NewUserSetupView, AlarmClient> {
}
