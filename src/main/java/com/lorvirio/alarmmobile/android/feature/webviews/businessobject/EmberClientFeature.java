/*
 * The set of host actions a native-bridge feature can call: title, toolbar, dialogs, script
 * execution, navigation, error handling and refresh. EmberJavaScriptInterface implements it and
 * passes itself to each feature's performAction.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject;

import android.content.Context;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.ToolbarCollection;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;

public interface EmberClientFeature {
    void setTitle(String title);

    void setToolbarButtons(ToolbarCollection toolbarCollection);

    void showConfirmationDialog(AlarmDialogFragmentNew.Builder alertBuilder);

    void executeJavaScriptCode(String jsCode);

    void doGoBack();

    void doHandleApplicationError();

    void doRefresh();

    /**
     * In the implementation, the template text inside the resolve path is replaced by the JSON
     * result to build the script sent back to the page.
     */
    void initializeBridgeProperties(String promiseResolvePath, String promiseResolveDataReplaceTemplate);

    Context getContext();

    String getDialogListenerTag();
}
