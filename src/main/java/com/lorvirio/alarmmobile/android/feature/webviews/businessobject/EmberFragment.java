/*
 * The host view that EmberJavaScriptInterface forwards to once its debounce and disposal checks
 * pass. It applies title, toolbar, dialog, script, navigation, error and refresh requests.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.ToolbarCollection;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;

public interface EmberFragment {
    void updateActionBarText(String text);

    void refreshActionBarItems(ToolbarCollection toolbarCollection);

    void showDialog(AlarmDialogFragmentNew.Builder alertBuilder);

    void executeJavaScriptCode(final String scriptToExecute);

    void doGoBack();

    void doHandleEmberError();

    void doRefreshWebView();

    String getListenerTag();
}
