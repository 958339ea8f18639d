/*
 * Turns a bridge request into a native, non-cancelable confirmation dialog. Each JSON button
 * becomes a negative, positive or neutral dialog button, and its action path is stored in an
 * extras Bundle under the code 0, 1 or 2. When the dialog finishes, the hosting fragment looks
 * that code up and runs the stored path as JavaScript.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.ToolbarButton;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows a native confirmation dialog to the user, and reports their choice to the web view.
 */
public class ShowConfirmationDialog extends BaseNativeBridgeFeature {
    ShowConfirmationDialog() {
        super(NativeBridgeFeatureEnum.SHOW_CONFIRMATION_DIALOG);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(final EmberClientFeature javaScriptInterface, final JSONObject data) {
        // optJSONArray gives null both when the key is absent and when it holds something other
        // than an array, and either case leads to the error branch.
        JSONArray buttons = data.optJSONArray("buttons");
        if (buttons != null) {
            String title = data.optString("title"), message = data.optString("message");
            final TextView body = new TextView(javaScriptInterface.getContext());
            body.setText(Html.fromHtml(message));
            // Title and message are parsed as HTML, and cancelable(false) means the dialog can
            // only be closed through one of its buttons.
            final AlarmDialogFragmentNew.Builder alertBuilder = new AlarmDialogFragmentNew.Builder(javaScriptInterface.getDialogListenerTag(), 0)
                    .title(Html.fromHtml(title))
                    .message(Html.fromHtml(message))
                    .cancelable(false);

            // Maps the clicked button value (0 = cancel, 1 = confirm, 2 = other) to the button's action path
            Bundle extraArgs = new Bundle();
            for (int i = 0; i < buttons.length(); ++i) {
                JSONObject jsonButton = buttons.optJSONObject(i);
                // A non-object entry aborts the whole request before anything is shown, even if
                // earlier entries were valid buttons.
                if (jsonButton == null) {
                    return getErrorResponse("Confirmation modal button was not defined properly;" +
                            " cannot show native modal because it would hinder functionality.");
                }
                ToolbarButton button = new ToolbarButton(jsonButton);
                // The code starts as 2 (neutral) and is overwritten only for cancel or confirm
                // buttons; the same code becomes the Bundle key below.
                int clickedButtonValue = 2;
                if (button.isCancelType()) {
                    alertBuilder.negativeButton(button.getText());
                    clickedButtonValue = 0;
                }
                else if (button.isConfirmType()) {
                    alertBuilder.positiveButton(button.getText());
                    clickedButtonValue = 1;
                }
                else {
                    alertBuilder.neutralButton(button.getText());
                }
                // Two buttons of the same type share a key, so the later action path replaces the
                // earlier one. For example, with two confirm buttons only the second one's path
                // stays under "1".
                extraArgs.putString(String.valueOf(clickedButtonValue), button.getActionPath());
            }
            alertBuilder.extraArgs(extraArgs);

            javaScriptInterface.showConfirmationDialog(alertBuilder);
        }
        else {
            return getErrorResponse("No buttons defined for confirmation modal; cannot show native modal because it would block UI.");
        }
        // A successful request returns null rather than a response; the user's choice reaches the
        // page later, through the dialog result.
        return null;
    }
}
