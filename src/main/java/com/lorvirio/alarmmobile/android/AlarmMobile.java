/*
 * Creates in onCreate the objects the rest of the app reaches through the AlarmApplication
 * interface, and hands them out from getters for the life of the process. The static instance and
 * every field stay null until onCreate runs, so getApplicationInstance and the getters return null
 * before it. Cached replies and model delegates both go through the model manager;
 * setFirebaseToken stores the token and then tells the push manager.
 */
package com.lorvirio.alarmmobile.android;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.database.CustomerPermissionsPreferencesAdapter;
import com.lorvirio.alarmmobile.android.database.LocalCameraSettingsManager;
import com.lorvirio.alarmmobile.android.database.SessionInfoAdapter;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.AlarmRingtoneManager;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.BrandingManager;
import com.lorvirio.alarmmobile.android.util.ModelManager;
import com.lorvirio.alarmmobile.android.util.PushNotificationManager;
import com.lorvirio.alarmmobile.android.util.UrlBuilder;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.corewebservice.client.IRequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessor;

/**
 * The application: owns the request processor, the polling manager, the preferences and session
 * adapters, the push manager, the branding and the response cache.
 */
public class AlarmMobile extends Application implements AlarmApplication
{
    /**
     * Set in onCreate, giving code without a Context the running application.
     */
    private static AlarmMobile sInstance;

    private Handler mUiThreadHandler;
    private ModelManager mModelManager;
    private IRequestProcessor mRequestProcessor;
    private UberPollingManager mUberPollingManager;
    private SessionInfoAdapter mSessionInfoAdapter;
    private CustomerPermissionsPreferencesAdapter mCustomerPermissionsPreferencesAdapter;
    private LocalCameraSettingsManager mLocalCameraSettingsManager;
    private BrandingManager mBrandingManager;
    private UrlBuilder mUrlBuilder;
    private PushNotificationManager mPushManager;
    private AlarmRingtoneManager mAlarmRingtoneManager;
    private String mFirebaseToken;

    public static AlarmMobile getApplicationInstance()
    {
        return sInstance;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        sInstance = this;

        // Bound to the main looper, so postToUiThread runs its runnable on the main thread
        // whichever thread calls it.
        mUiThreadHandler = new Handler(Looper.getMainLooper());
        mModelManager = new ModelManager();
        mSessionInfoAdapter = new SessionInfoAdapter(this);
        mCustomerPermissionsPreferencesAdapter = new CustomerPermissionsPreferencesAdapter(this);
        mLocalCameraSettingsManager = new LocalCameraSettingsManager(this);
        mBrandingManager = new BrandingManager(this);
        mUrlBuilder = new UrlBuilder(this);
        mRequestProcessor = new RequestProcessor(this);
        mUberPollingManager = new UberPollingManager(this);
        mPushManager = new PushNotificationManager(this);
        // Gets the application in both of its arguments.
        mAlarmRingtoneManager = new AlarmRingtoneManager(this, this);
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public IRequestProcessor getRequestProcessor()
    {
        return mRequestProcessor;
    }

    @Override
    public ModelManager getModelManager()
    {
        return mModelManager;
    }

    @Override
    public UberPollingManager getUberPollingManager()
    {
        return mUberPollingManager;
    }

    @Override
    public SessionInfoAdapter getSessionInfoAdapter()
    {
        return mSessionInfoAdapter;
    }

    @Override
    public CustomerPermissionsPreferencesAdapter getCustomerPermissionsPreferencesAdapter()
    {
        return mCustomerPermissionsPreferencesAdapter;
    }

    @Override
    public LocalCameraSettingsManager getLocalCameraSettingsManager()
    {
        return mLocalCameraSettingsManager;
    }

    @Override
    public BrandingManager getBrandingManager()
    {
        return mBrandingManager;
    }

    @Override
    public UrlBuilder getUrlBuilder()
    {
        return mUrlBuilder;
    }

    public PushNotificationManager getPushManager()
    {
        return mPushManager;
    }

    public AlarmRingtoneManager getAlarmRingtoneManager()
    {
        return mAlarmRingtoneManager;
    }

    @Override
    public int getSelectedCustomerId()
    {
        // Delegates to the permissions preferences adapter; the application keeps no copy of the
        // id.
        return mCustomerPermissionsPreferencesAdapter.getSelectedCustomerId();
    }

    @Override
    public <T extends BaseResponse> T getCachedResponse(Class<T> responseClass)
    {
        // Returns whatever the model manager holds for that response class.
        return mModelManager.getResponse(responseClass);
    }

    @Override
    public String getFirebaseToken()
    {
        return mFirebaseToken;
    }

    /**
     * The messaging host hands a new device token here; a subscribed device sends it on.
     */
    public void setFirebaseToken(String firebaseToken)
    {
        // Stored before the push manager is told, so anything its refresh reads through
        // getFirebaseToken sees the new token.
        mFirebaseToken = firebaseToken;
        mPushManager.onFirebaseTokenRefresh();
    }

    @Override
    public void postToUiThread(Runnable runnable)
    {
        mUiThreadHandler.post(runnable);
    }

    @Override
    public void addModelDelegate(ModelDelegate delegate)
    {
        // Delegates such as ActionableNotificationService register here to receive polling
        // callbacks; each must remove itself through removeModelDelegate.
        mModelManager.addDelegate(delegate);
    }

    @Override
    public void removeModelDelegate(ModelDelegate delegate)
    {
        mModelManager.removeDelegate(delegate);
    }
}
