package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;

import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;

import java.util.Locale;

/**
 * A view of the MVP screens: it makes its presenter and is told when a request found no connection.
 */
public interface AlarmView<P>
{
    P createPresenter();

    /**
     * The key the presenter is kept under while the view is recreated.
     */
    String getPresenterKey();

    Locale getViewLocale();

    Context getViewContext();

    <T extends BaseTokenRequest> void onNoConnection(T request);
}
