/*
 * Defines the screen that NewUserSetupPresenter drives through a multi-step setup flow: welcome,
 * location permission, push permission, a geofence map with a radius, notification subscriptions,
 * arming reminders and a summary. The presenter calls the show...View methods to switch steps and
 * passes Android resource IDs for each step's text and images. It also steers the map camera,
 * radius text and saved-address row. Location work is split into checking settings, reporting
 * their result by request code and removing updates by tag, and the view ends the flow by going to
 * the dashboard.
 */
package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.ui.view;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscription;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscriptionAdapterItem;
import com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.presenter.NewUserSetupPresenter;
import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public interface NewUserSetupView extends AlarmView<NewUserSetupPresenter> {
    void setWelcomeDescriptionText(int resId);

    void setWelcomeImage(int resId);

    void setSummaryDescriptionText(int resId);

    void setSummaryImage(int resId);

    void setPushImage(int resId);

    void setGeoTitleText(int resId);

    void setGeoDescriptionText(int resId);

    void setGeoImage(int resId);

    void setReturnToSavedAddressVisible();

    void notifyLocationSettingResult(int requestCode);

    void showGeoLocationPermissionView();

    void showPushPermissionView();

    void showGeoFenceView();

    void showSummaryView();

    void showWelcomeView();

    /**
     * Sets position and zoom in one call, whereas the two animate methods below each change only
     * one of them.
     */
    void moveCameraPositionTo(LatLng position, float zoom);

    void animateCameraLatLngTo(LatLng latLng);

    void animateCameraZoomTo(float zoom);

    void clearRadiusText();

    void setReturnToSavedAddressGone();

    void showDisableGeoServicesDialog();

    void showNotificationSubscriptionView();

    void updateGeoFenceSize(int geoFenceSize);

    void finishAndGoToDashboard();

    void clearToolbar();

    void updateRadiusText(int radius, boolean isRadiusValid);

    void hideKeyboard();

    void showArmingRemindersView(int status);

    void showAddressInfo(String address);

    void checkLocationSetting();

    void showLocationPermissionRequestDialog();

    void setNotificationSubscriptionAdapter(ArrayList<NotificationSubscriptionAdapterItem> notificationSubscriptionAdapterItems);

    void updateArmingReminderNotificationText(NotificationSubscription notificationSubscription);

    void removeLocationUpdates(String tag);

    void showGeoServicesDeniedDialog();
}
