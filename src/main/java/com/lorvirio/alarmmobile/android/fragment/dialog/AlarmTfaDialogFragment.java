/*
 * Shows a two-factor code prompt. newInstance packs the customer id, message and button settings
 * into the arguments, and onCreateDialog reads the id and message into fields before inflating the
 * custom layout that uses them. Submitting, by the positive button or the keyboard Done action,
 * copies the typed passcode, customer id and message into the "extra_args" bundle in the
 * arguments, which the base sendResult then attaches to the result intent. The missing-code link
 * queues a request to send a new code for the stored customer id.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.listener.SendTwoFactorCodeRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.SendTwoFactorCodeRequest;

public class AlarmTfaDialogFragment extends AlarmDialogFragmentNew {
    /**
     * These keys are used both in the arguments and in the extra_args bundle returned to the
     * listener.
     */
    private static final String CUSTOMER_ID_BUNDLE_KEY = "CUSTOMER_ID";
    private static final String MESSAGE_TEXT_BUNDLE_KEY = "MESSAGE_TEXT";

    private static final String TFA_PASSCODE_BUNDLE_KEY = "PASSCODE";

    /**
     * Set only when the custom view is inflated and read on submit, so positiveButtonClicked
     * relies on getCustomView having run.
     */
    private EditText mPasscode;
    private int mCustomerId;
    private String mMessageText;

    public static AlarmTfaDialogFragment newInstance(String tag, int requestCode, int customerId, String messageText) {
        AlarmTfaDialogFragment dialog = new AlarmTfaDialogFragment();

        Bundle args = new Bundle();
        args.putInt("branding_color", AlarmMobile.getApplicationInstance().getBrandingManager().getAccentColor());

        args.putString("tag", tag);

        args.putInt(CUSTOMER_ID_BUNDLE_KEY, customerId);

        // The keys match those read by the base setTitle and initButtons; the message goes under
        // its own key because it is shown in the custom layout, not as dialog content.
        args.putInt("title_resource_id", R.string.tfa_dialog_title);
        args.putString(MESSAGE_TEXT_BUNDLE_KEY, messageText);

        args.putInt("request_code", requestCode);

        args.putInt(POSITIVE_BUTTON_RESOURCE_ID, R.string.tfa_dialog_submit);
        args.putInt(NEGATIVE_BUTTON_RESOURCE_ID, R.string.generic_dialog_cancel_button_negative);
        args.putBoolean("cancelable", false);

        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());

        Bundle args = getArguments();

        if (args != null) {
            // Both fields must be set before getCustomView, which puts mMessageText into the
            // message view and whose link reads mCustomerId.
            mCustomerId = args.getInt(CUSTOMER_ID_BUNDLE_KEY);
            mMessageText = args.getString(MESSAGE_TEXT_BUNDLE_KEY);

            builder.customView(getCustomView(), false);

            setCancelable(args.getBoolean("cancelable"));

            // The base callback runs positiveButtonClicked before sendResult(1), so the passcode
            // is already in the extras when the result intent is built.
            initButtons(args, builder);

            setTitle(args, builder);
        }

        return builder.build();
    }

    @Override
    protected void positiveButtonClicked() {
        // Existing extras are kept and added to, and writing the bundle back into the arguments is
        // what lets sendResult find it.
        Bundle extraArgs = getArguments().getBundle("extra_args");

        if (extraArgs == null) {
            extraArgs = new Bundle();
        }

        extraArgs.putString(TFA_PASSCODE_BUNDLE_KEY, mPasscode.getText().toString());
        extraArgs.putInt(CUSTOMER_ID_BUNDLE_KEY, mCustomerId);
        extraArgs.putString(MESSAGE_TEXT_BUNDLE_KEY, mMessageText);

        getArguments().putBundle("extra_args", extraArgs);
    }

    private View getCustomView() {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.tfa_confirmation_dialog, null);

        mPasscode = (EditText) v.findViewById(R.id.tfa_dialog_code);
        mPasscode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The Done key bypasses the dialog buttons, so this repeats the positive path and
                // dismisses explicitly with result code 1.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    positiveButtonClicked();
                    sendResultAndDismiss(1);
                    handled = true;
                }
                return handled;
            }
        });

        TextView missingCode = (TextView) v.findViewById(R.id.tfa_dialog_missing_code);

        TextView message = (TextView) v.findViewById(R.id.tfa_dialog_message);
        message.setText(mMessageText);

        missingCode.setText(Html.fromHtml(getString(R.string.tfa_dialog_missing_code)));
        missingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendTwoFactorCodeRequest request = new SendTwoFactorCodeRequest(mCustomerId);
                request.setListener(new SendTwoFactorCodeRequestListener(AlarmMobile.getApplicationInstance(), request));
                AlarmMobile.getApplicationInstance().getRequestProcessor().queueRequest(request);
            }
        });

        return v;
    }
}
