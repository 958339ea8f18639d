/*
 * Base presenter that holds the application, the attached view and a client it creates in its own
 * constructor, and listens to that client's callbacks. attachView stores the view and registers
 * the client as a delegate. detachView unregisters the client and clears the view, so forwarded
 * callbacks such as onNoConnection reach the view only while one is attached. Most lifecycle and
 * client callbacks are empty hooks for subclasses to override. The permission helpers read the
 * selected permissions manager through the application's customer permissions adapter.
 */
package com.lorvirio.alarmmobile.android.presenter;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.PresenterCache;
import com.lorvirio.alarmmobile.android.util.PresenterMailboxDelegate;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * Base class for all presenter implementations of the MVP pattern. This class "owns" the client it uses.
 */
public abstract class AlarmPresenterImpl<V extends AlarmView, C extends AlarmClient> implements AlarmClient.AlarmClientListener, AlarmPresenter<V, C>
{
    protected AlarmApplication mAlarmApplication;

    // Client that will handle requests on behalf of the presenter's view
    private C mAlarmClient;

    private V mView;

    /**
     * The class never changes this flag itself; only subclasses set and read it through the
     * protected accessors.
     */
    private boolean mProcessingRequest;

    public AlarmPresenterImpl(AlarmApplication alarmApplication)
    {
        mAlarmApplication = alarmApplication;

        // mAlarmApplication must be assigned before this call, because createClient overrides such
        // as AlarmNoPresenterImpl read it. The override runs before any subclass field
        // initializers.
        mAlarmClient = createClient();
    }

    @Override
    public void onCreate()
    {

    }

    @Override
    public void onViewCreated()
    {

    }

    @Override
    public void onPause()
    {

    }

    @Override
    public void onStop()
    {

    }

    @Override
    public void onResume()
    {

    }

    @Override
    public void onStart()
    {

    }

    @Override
    public void onDestroyView()
    {

    }

    @Override
    public void attachView(V view)
    {
        mView = view;

        // The client registers only once a view is attached, so its callbacks start arriving when
        // there is somewhere to forward them.
        mAlarmClient.registerAsDelegate();
    }

    /**
     * Remove view but keep other objects
     */
    @Override
    public void detachView()
    {
        // We are no longer listening to the client.
        mAlarmClient.unregisterFromDelegates();

        mView = null;
    }

    @Override
    public void onDestroy()
    {
        // This clears the view but leaves the client registered; only detachView unregisters it.
        mView = null;
    }

    public V getView()
    {
        return mView;
    }

    public C getClient()
    {
       return mAlarmClient;
    }

    public boolean isViewAttached()
    {
        return mView != null;
    }

    protected abstract C createClient();

    @Override
    public void onPollingStarted(Bundle dialogBundle)
    {

    }

    @Override
    public void doRefreshCalled()
    {

    }

    @Override
    public <T extends BaseResponse> void onUpdate(T response, Bundle dialogBundle)
    {

    }

    @Override
    public <T extends BaseResponse> void onUberPollingSucceeded(T response, Bundle pollingRequestBundle)
    {

    }

    @Override
    public <T extends BaseResponse> void onUberPollingTimeout(T response, Bundle pollingRequestBundle)
    {

    }

    @Override
    public void onRequestFinished(Bundle requestBundle)
    {

    }

    @Override
    public <T extends BaseTokenRequest> void onNoConnection(T request)
    {
        // The view may be null here, either because it was never attached or because onDestroy
        // cleared it while the client was still registered.
        if (mView != null)
        {
            mView.onNoConnection(request);
        }
    }

    @Override
    public void onRetryDialogConfirmed(String requestClassName)
    {

    }

    @Override
    public void onRetryDialogCanceled(String requestClassName)
    {

    }

    protected void queueBaseModelRequest(BaseTokenRequest request)
    {
        mAlarmClient.queueBaseModelRequest(request);
    }

    protected void setProcessingRequest(boolean isProcessingRequest)
    {
        mProcessingRequest = isProcessingRequest;
    }

    protected boolean isProcessingRequest()
    {
        return mProcessingRequest;
    }

    protected boolean hasWritePermission(PermissionEnum permissionEnum)
    {
        // This returns false when there is no application; otherwise it asks the selected
        // permissions manager.
        return mAlarmApplication != null
                && mAlarmApplication.getCustomerPermissionsPreferencesAdapter()
                                    .getSelectedPermissionsManager()
                                    .hasWritePermissions(permissionEnum);
    }

    protected boolean hasReadPermission(PermissionEnum permissionEnum)
    {
        return mAlarmApplication != null
                && mAlarmApplication.getCustomerPermissionsPreferencesAdapter()
                                    .getSelectedPermissionsManager()
                                    .hasReadPermissions(permissionEnum);
    }

    protected boolean hasSufficientPermissions(PermissionsChecker permissionsChecker)
    {
        // Unlike the two helpers above, this one has no null check on mAlarmApplication.
        return permissionsChecker.hasSufficientPermissions(mAlarmApplication.getCustomerPermissionsPreferencesAdapter()
                                                                            .getSelectedPermissionsManager());
    }

    /**
     * Create a mailbox delegate and store an item
     *
     * @param mailboxKey  Key for the item
     * @param mailboxItem Item to store
     * @param <I>         Type of item to store
     * @return Returns the delegate with item added
     */
    public <I> PresenterMailboxDelegate<I> createMailboxDelegate(String mailboxKey, I mailboxItem)
    {
        // The item is stored in the singleton PresenterCache under mailboxKey, and the returned
        // delegate is the handle callers keep.
        PresenterMailboxDelegate<I> delegate = new PresenterMailboxDelegate<>();
        delegate.putMailboxItem(PresenterCache.getInstance(), mailboxKey, mailboxItem);

        return delegate;
    }
}
