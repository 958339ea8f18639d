/*
 * Feature for SET_TOOLBAR_BUTTONS that turns the JSON arrays "backButtons" and "contextButtons"
 * into a ToolbarCollection and hands it to the interface's setToolbarButtons. Each button gets a
 * click listener that runs its actionPath through executeJavaScriptCode. Entries in the back array
 * fill the back action and the cancel listener, entries in the context array fill the add-item
 * listener, and every other button goes to the context list. When data is missing or a JSON error
 * occurs, an empty collection is still set.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import android.view.View;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.EmberClientFeature;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureResponse;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.ToolbarButton;
import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.ToolbarCollection;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetToolbarButtons extends BaseNativeBridgeFeature
{
    SetToolbarButtons()
    {
        super(NativeBridgeFeatureEnum.SET_TOOLBAR_BUTTONS);
    }

    @Override
    public NativeBridgeFeatureResponse performAction(final EmberClientFeature javaScriptInterface, JSONObject toolbarCollection)
    {
        // Stays null on success, so only a failure produces a response.
        NativeBridgeFeatureResponse response = null;

        if (toolbarCollection == null) {
            // Null data still calls setToolbarButtons, with an empty collection, before the error
            // is reported.
            javaScriptInterface.setToolbarButtons(new ToolbarCollection());
            response = getErrorResponse("No toolbar collection data.");
        } else {
            Runnable backButtonCall = null;
            View.OnClickListener cancelButtonOnClickListener = null;
            View.OnClickListener addItemOnClickListener;

            try {
                JSONObject jsonButton;

                addItemOnClickListener = null;
                // optJSONArray gives null for a missing key or a value that is not an array, so
                // either array may be absent and its loop is then skipped.
                JSONArray jsonBackButtons = toolbarCollection.optJSONArray("backButtons");
                JSONArray jsonContextButtons = toolbarCollection.optJSONArray("contextButtons");

                // Shared by both loops: buttons from the back array that are neither back nor
                // cancel come first, followed by the non-add buttons from the context array.
                ArrayList<ToolbarButton> contextButtons = new ArrayList<>();

                if (jsonBackButtons != null)
                {
                    for (int i = 0; i < jsonBackButtons.length(); i++)
                    {
                        // getJSONObject throws JSONException for an entry that is not an object,
                        // which ends parsing and jumps to the catch below.
                        jsonButton = jsonBackButtons.getJSONObject(i);
                        if (jsonButton == null) {
                            AlarmLogger.e("Back toolbar button not defined in an array.");
                        } else {
                            final ToolbarButton button = new ToolbarButton(jsonButton);
                            button.setOnClickListener(getButtonOnClickListener(javaScriptInterface, button));

                            // Each back-type button replaces the earlier result, so the last one
                            // wins. If its actionPath is empty, the back action is cleared to null
                            // even when an earlier button had a path.
                            if (button.isBackType()) {
                                if (StringUtils.isNullOrEmpty(button.getActionPath())) {
                                    backButtonCall = null;
                                } else {
                                    backButtonCall = new Runnable() {
                                        @Override
                                        public void run() {
                                            javaScriptInterface.executeJavaScriptCode(button.getActionPath());
                                        }
                                    };
                                }
                            } else if (button.isCancelType()) {
                                // A later cancel-type button overwrites an earlier one.
                                cancelButtonOnClickListener = button.getOnClickListener();
                            } else {
                                contextButtons.add(button);
                            }
                        }
                    }
                }

                if (jsonContextButtons != null)
                {
                    // Walks the array from the end, so buttons land in the list in reverse: [A, B,
                    // C] adds C, B, A. When there are several add-type buttons, the one at the
                    // lowest index is seen last and wins.
                    for (int i = jsonContextButtons.length() - 1; i >= 0; i--)
                    {
                        jsonButton = jsonContextButtons.getJSONObject(i);
                        if (jsonButton == null) {
                            AlarmLogger.e("Context toolbar button not defined in an array.");
                        } else {
                            final ToolbarButton button = new ToolbarButton(jsonButton);
                            button.setOnClickListener(getButtonOnClickListener(javaScriptInterface, button));

                            if (button.isAddType()) {
                                addItemOnClickListener = button.getOnClickListener();
                            } else {
                                contextButtons.add(button);
                            }
                        }
                    }
                }

                // Reached only when every entry has parsed; the collection's has... flags come
                // from what was found above.
                javaScriptInterface.setToolbarButtons(new ToolbarCollection(contextButtons, backButtonCall, cancelButtonOnClickListener, addItemOnClickListener));
            } catch (JSONException e) {
                AlarmLogger.e(e, "Error while setting up toolbar buttons.");
                // Buttons already parsed are dropped. The toolbar gets an empty collection, and
                // the error text has the exception message appended right after the fixed text.
                javaScriptInterface.setToolbarButtons(new ToolbarCollection());
                response = getErrorResponse("Error while setting up toolbar buttons." + e.getMessage());
            }
        }

        return response;
    }

    /**
     * The listener reads the button's actionPath when it is clicked and passes it as JavaScript
     * code to executeJavaScriptCode.
     */
    private static View.OnClickListener getButtonOnClickListener(final EmberClientFeature javaScriptInterface, final ToolbarButton button) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                javaScriptInterface.executeJavaScriptCode(button.getActionPath());
            }
        };
    }
}
