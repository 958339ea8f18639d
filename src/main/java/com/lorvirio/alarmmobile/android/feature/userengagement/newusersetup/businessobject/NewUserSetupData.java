package com.lorvirio.alarmmobile.android.feature.userengagement.newusersetup.businessobject;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.NotificationSubscription;

import java.util.ArrayList;

/**
 * What the new-user setup flow starts from: the home's geofence centre and the allowed radii,
 * the street address, whether this is the primary login of a commercial or residential account,
 * and the notifications the user may subscribe to. NewUserSetupDataParser fills it; a radius of
 * -1 means the service sent none.
 */
public class NewUserSetupData {
    private double mGeoFenceLatitude;
    private double mGeoFenceLongitude;
    private double mMinRadius = -1.0;
    private double mDefaultRadius = -1.0;
    private double mMaxRadius = -1.0;
    private boolean mIsPrimaryLogin;
    private boolean mIsCommercial;
    private String mStreetAddress = "";
    private ArrayList<NotificationSubscription> mNotificationSubscriptions = new ArrayList<>();

    public double getGeoFenceLatitude() {
        return mGeoFenceLatitude;
    }

    public void setGeoFenceLatitude(double geoFenceLatitude) {
        mGeoFenceLatitude = geoFenceLatitude;
    }

    public double getGeoFenceLongitude() {
        return mGeoFenceLongitude;
    }

    public void setGeoFenceLongitude(double geoFenceLongitude) {
        mGeoFenceLongitude = geoFenceLongitude;
    }

    public double getMinRadius() {
        return mMinRadius;
    }

    public void setMinRadius(double minRadius) {
        mMinRadius = minRadius;
    }

    public double getDefaultRadius() {
        return mDefaultRadius;
    }

    public void setDefaultRadius(double defaultRadius) {
        mDefaultRadius = defaultRadius;
    }

    public double getMaxRadius() {
        return mMaxRadius;
    }

    public void setMaxRadius(double maxRadius) {
        mMaxRadius = maxRadius;
    }

    public boolean isPrimaryLogin() {
        return mIsPrimaryLogin;
    }

    public void setIsPrimaryLogin(boolean isPrimaryLogin) {
        mIsPrimaryLogin = isPrimaryLogin;
    }

    public boolean isCommercial() {
        return mIsCommercial;
    }

    public void setIsCommercial(boolean isCommercial) {
        mIsCommercial = isCommercial;
    }

    public String getStreetAddress() {
        return mStreetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        mStreetAddress = streetAddress != null ? streetAddress : "";
    }

    /**
     * @return the subscriptions; never null
     */
    public ArrayList<NotificationSubscription> getNotificationSubscriptions() {
        return mNotificationSubscriptions;
    }

    public void setNotificationSubscriptions(ArrayList<NotificationSubscription> notificationSubscriptions) {
        mNotificationSubscriptions = notificationSubscriptions != null ? notificationSubscriptions : new ArrayList<NotificationSubscription>();
    }
}
