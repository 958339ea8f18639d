/*
 * Lets the user view and change a central-station verbal passcode, either for one contact passed
 * in through the arguments or, when no contact is given, for the selected customer. With no
 * contact, onStart queues a fetch request, and doHandleUpdate fills the restriction instructions
 * and both fields from the response. With a contact, that contact's own passcode fills the fields
 * straight away. Text watchers keep trimmed copies of both fields, and the back handlers compare
 * these copies with the loaded passcode to decide whether to warn about unsaved changes. The save
 * menu item validates the fields and queues a contact or customer update, and doHandleUpdate
 * reports the outcome and closes the screen on success.
 */
package com.lorvirio.alarmmobile.android.feature.csintegration;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.CSContact;
import com.lorvirio.alarmmobile.android.feature.csintegration.permissions.UpdateVerbalPasscodePermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.csintegration.webservice.GetCSVerbalPasscodeRequest;
import com.lorvirio.alarmmobile.android.feature.csintegration.webservice.GetCSVerbalPasscodeResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.SetCSVerbalPasscodeContactRequest;
import com.lorvirio.alarmmobile.android.webservice.request.SetCSVerbalPasscodeCustomerRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseCentralStationResponse;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SetCSVerbalPasscodeContactResponse;
import com.lorvirio.alarmmobile.android.webservice.response.SetCSVerbalPasscodeCustomerResponse;

import java.util.ArrayList;

/**
 * Fragment used for updating a contact or customer's passcode.
 */
public class CSUpdateVerbalPasswordFragment extends AlarmFragment {
    /**
     * Bundle key under which newInstance stores the contact and onCreateView reads it back.
     */
    private static final String ARG_CS_CONTACT = "CS_CONTACT";

    private EditText mMainPasswordEdit;
    private EditText mConfirmPasswordEdit;
    private TextView mPasscodeMustText;
    private TextView mPasscodeRestrictions;
    private RelativeLayout mMainLayout;
    private TextInputLayout mConfirmPasswordInput;
    private TextInputLayout mMainPasswordInput;
    private ProgressBar mProgressBar;

    /**
     * Trimmed copies of the two fields, refreshed by the text watchers on every change;
     * shouldShowWarningDialog compares them with mInitialPasswordText.
     */
    private String mMainPasswordText;
    private String mConfirmPasswordText;

    /**
     * Null when the screen edits the customer's own passcode; it decides both which load path
     * onStart takes and which save request the menu button sends.
     */
    private CSContact mContact;
    /**
     * Stays null until setPasscodeTextFromBackend runs, and while it is null back navigation never
     * shows the unsaved-changes dialog.
     */
    private String mInitialPasswordText;

    /**
     * @param contact Selected {@link com.lorvirio.alarmmobile.android.businessobject.CSContact}.
     * @return A new instance of {@link com.lorvirio.alarmmobile.android.feature.csintegration.CSUpdateVerbalPasswordFragment}.
     */
    public static CSUpdateVerbalPasswordFragment newInstance(CSContact contact) {
        // The contact travels as a Parcelable argument so onCreateView can read it back; a null
        // contact selects the customer-passcode path.
        final Bundle args = new Bundle();
        args.putParcelable(ARG_CS_CONTACT, contact);
        final CSUpdateVerbalPasswordFragment frag = new CSUpdateVerbalPasswordFragment();
        frag.setArguments(args);

        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View view = inflater.inflate(R.layout.cs_update_verbal_password, container, false);

        mMainPasswordEdit = (EditText) view.findViewById(R.id.main_password_field);
        mConfirmPasswordEdit = (EditText) view.findViewById(R.id.confirm_passcode_field);
        mPasscodeMustText = (TextView) view.findViewById(R.id.passcode_must);
        mPasscodeRestrictions = (TextView) view.findViewById(R.id.passcode_restrictions_instructions);
        mMainLayout = (RelativeLayout) view.findViewById(R.id.main_layout);
        mMainPasswordInput = (TextInputLayout) view.findViewById(R.id.main_password_field_layout);
        mConfirmPasswordInput = (TextInputLayout) view.findViewById(R.id.confirm_passcode_field_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        // Starting from empty strings gives shouldShowWarningDialog non-null values to compare
        // before the user types anything.
        mMainPasswordText = "";
        mConfirmPasswordText = "";

        Bundle bundle = getArguments();

        if (bundle != null) {
            // Without arguments, mContact keeps its current value, which is null on a fresh
            // instance.
            mContact = bundle.getParcelable(ARG_CS_CONTACT);
        }

        mMainPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Reads the whole field rather than the changed range and trims it, so "1234 " is
                // cached as "1234" and surrounding spaces never count as an edit.
                mMainPasswordText = mMainPasswordEdit.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mConfirmPasswordEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                mConfirmPasswordText = mConfirmPasswordEdit.getText().toString().trim();

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    @Override
    public boolean showHistory() {
        return false;
    }

    @Override
    public boolean handleBackArrow() {
        // Returning true when the dialog is shown tells the caller the back action was handled
        // here, so the screen stays until the dialog result arrives.
        return shouldShowWarningDialog();
    }

    @Override
    public boolean handleBackButton() {
        return shouldShowWarningDialog();
    }

    @Override
    public boolean locksToCurrentOrientation() {
        return true;
    }

    private boolean shouldShowWarningDialog() {
        boolean shouldShow = false;
        // Either field differing from the loaded passcode is enough. For example, with "1234"
        // loaded, changing only the main field to "12345" makes the first comparison true, so the
        // dialog is shown and true is returned.
        if ((mInitialPasswordText != null)
                && ((!mMainPasswordText.equals(mInitialPasswordText)) || (!mConfirmPasswordText.equals(mInitialPasswordText)))) {
            shouldShow = true;
            showFragmentDialog(createWarningDialog());
        }

        return shouldShow;
    }

    /**
     * Shows a warning dialog that there are changes to the passcode that have not been saved.
     *
     * @return DialogFragment to display.
     */
    private AlarmDialogFragmentNew createWarningDialog() {
        // Dialog id 1 is the value that onDialogFinished switches on to recognise this dialog.
        final AlarmDialogFragmentNew.Builder builder = new AlarmDialogFragmentNew.Builder(this,
                1)
                .
                        message(R.string.scenes_save_changes_warning_text)
                .

                        positiveButton(R.string.text_confirm
                        )
                .

                        negativeButton(R.string.cancel
                        );

        return builder.build();
    }

    @Override
    public void onDialogFinished(int dialogID, int resultCode, Intent data) {
        switch (dialogID) {
            case 1:
                // Only result code 1 closes the screen and drops the edits; any other result
                // leaves the user on the form with their changes.
                if (resultCode == 1) {
                    finishFragment();
                }
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        // No contact means the customer's passcode must be fetched first. The menu buttons stay
        // hidden until doHandleUpdate brings them back.
        if (mContact == null) {
            final GetCSVerbalPasscodeRequest request = new GetCSVerbalPasscodeRequest(getSelectedCustomerId());
            request.setListener(new BaseModelRequestListener<GetCSVerbalPasscodeResponse>(request, getApplicationInstance()));
            getApplicationInstance().getRequestProcessor().queueRequest(request);
            hideButtonsFromMenu();
        } else {
            // A contact already carries its passcode, so the form is shown and filled at once
            // without a request.
            showHideProgressBar(false);
            getAlarmActivity().hideKeyboard();
            setPasscodeTextFromBackend(mContact.getPasscode());
        }
    }

    private void showHideProgressBar(boolean shouldShowProgressbar) {
        // The form and the progress bar are always given opposite visibilities.
        mMainLayout.setVisibility(shouldShowProgressbar ? View.GONE : View.VISIBLE);
        mProgressBar.setVisibility(shouldShowProgressbar ? View.VISIBLE : View.GONE);
    }

    /**
     * Passcodes must not be empty, must have the same length and must match. Otherwise, shows an error message.
     *
     * @return True if passcodes are valid, otherwise false.
     */
    private boolean arePasscodesValid() {
        // Checks run in order and only the first failure sets an error: empty main field, then
        // empty confirm field, then a mismatch. For example, main "1234" and confirm "1243" have
        // equal lengths but differ, so both fields get the mismatch error.
        boolean valid = false;
        // The main passcode must not be blank. The match test below compares trimmed text.
        if (StringUtils.isNullOrEmpty(mMainPasswordEdit.getText().toString().trim())) {
            mMainPasswordInput.setError(getString(R.string.cs_empty_field_error));
        } else if (StringUtils.isNullOrEmpty(mConfirmPasswordEdit.getText().toString()))
            mConfirmPasswordInput.setError(getString(R.string.cs_empty_field_error));
        else if (mMainPasswordEdit.getText().toString().trim().length() == mConfirmPasswordEdit.getText().toString().trim().length() &&
                mMainPasswordEdit.getText().toString().trim().equals(mConfirmPasswordEdit.getText().toString().trim())) {
            // Disabling the error state clears messages left over from an earlier failed attempt;
            // failures never clear them.
            valid = true;
            mMainPasswordInput.setErrorEnabled(false);
            mConfirmPasswordInput.setErrorEnabled(false);
        } else {
            mMainPasswordInput.setError(getString(R.string.cs_passcodes_do_not_match));
            mConfirmPasswordInput.setError(getString(R.string.cs_passcodes_do_not_match));
        }

        return valid;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Id 1 is the save item added in onCreateOptionsMenu; it is hidden while the fragment
        // waits for a server response.
        menu.findItem(1).setVisible(!isFragmentWaitingResponseFromServer);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // addMenuItem can return null, and in that case no click listener is attached.
        final View saveBtn = addMenuItem(menu, 1, R.string.scenes_done, R.drawable.icn_check);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Nothing is sent unless validation passes. The request carries the main
                    // field's text as typed, not the trimmed cached copy.
                    if (arePasscodesValid()) {
                        if (null != mContact) {
                            final SetCSVerbalPasscodeContactRequest request = new SetCSVerbalPasscodeContactRequest
                                    (getSelectedCustomerId(),
                                            mContact.getContactId(),
                                            mMainPasswordEdit.getText().toString());

                            request.setListener(new BaseModelRequestListener<SetCSVerbalPasscodeContactResponse>(request, getApplicationInstance()));
                            getApplicationInstance().getRequestProcessor().queueRequest(request);
                        } else {
                            final SetCSVerbalPasscodeCustomerRequest request = new SetCSVerbalPasscodeCustomerRequest
                                    (getSelectedCustomerId(),
                                            mMainPasswordEdit.getText().toString());

                            request.setListener(new BaseModelRequestListener<SetCSVerbalPasscodeCustomerResponse>(request, getApplicationInstance()));
                            getApplicationInstance().getRequestProcessor().queueRequest(request);
                        }
                        // After queuing, the form gives way to the progress bar and the menu
                        // buttons are hidden, so save cannot be tapped again until doHandleUpdate
                        // restores them.
                        showHideProgressBar(true);
                        hideButtonsFromMenu();
                    }
                }
            });
        }
    }

    @Override
    public boolean isUpdateRelevant(String className) {
        // Limits the updates delivered to doHandleUpdate to the three request types this screen
        // queues, matched by canonical class name.
        return GetCSVerbalPasscodeRequest.class.getCanonicalName().equals(className) ||
                SetCSVerbalPasscodeCustomerRequest.class.getCanonicalName().equals(className) ||
                SetCSVerbalPasscodeContactRequest.class.getCanonicalName().equals(className);

    }

    /**
     * Sets passcode restriction instructions.
     *
     * @param instructions list of instructions.
     */
    public void setInstructions(ArrayList<String> instructions) {
        // A null or empty list leaves the instruction views untouched, so they keep whatever text
        // and visibility the layout gave them.
        if (instructions != null && instructions.size() > 0) {
            mPasscodeRestrictions.setText("");
            // Numbers each instruction from 1, one per line using the platform line separator. For
            // example, ["4 digits", "no repeats"] becomes "1. 4 digits", then "2. no repeats",
            // each followed by a separator.
            Integer counter = 1;

            for (String s : instructions) {
                String counterText = counter.toString();
                String lineSeparater = System.getProperty("line.separator");
                mPasscodeRestrictions.append(counterText + ". " + s + lineSeparater);
                counter++;
            }

            mPasscodeRestrictions.setVisibility(View.VISIBLE);
            mPasscodeMustText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets contact/customer's passcode.
     *
     * @param passcodeText passcode to display in textboxes.
     */
    public void setPasscodeTextFromBackend(String passcodeText) {
        // Setting the field text also runs the text watchers, which overwrite the cached copies
        // with the trimmed field text.
        mMainPasswordText = passcodeText;
        mMainPasswordEdit.setText(passcodeText);
        mConfirmPasswordText = passcodeText;
        mConfirmPasswordEdit.setText(passcodeText);

        // This value becomes the baseline for the unsaved-changes check, and from now on back
        // navigation can show the warning.
        mInitialPasswordText = passcodeText;
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle updateData) {

        // Runs for every relevant response, success or failure, so the form and the menu return
        // before the response type is examined.
        showButtonsFromMenu();
        showHideProgressBar(false);
        getAlarmActivity().hideKeyboard();

        // The fetch response supplies both the restriction instructions and the current passcode,
        // and it reaches this method only on the customer path.
        if (response instanceof GetCSVerbalPasscodeResponse) {
            setInstructions(((GetCSVerbalPasscodeResponse) response).getInstructions());
            setPasscodeTextFromBackend(((GetCSVerbalPasscodeResponse) response).getPasscode());

        } else if ((response instanceof SetCSVerbalPasscodeCustomerResponse) || (response instanceof SetCSVerbalPasscodeContactResponse)) {
            // Both set-response types are handled through BaseCentralStationResponse, which
            // provides isSuccess and getErrorMessage.
            final BaseCentralStationResponse verbalPasscodeUpdateResponse = (BaseCentralStationResponse) response;
            if (verbalPasscodeUpdateResponse.isSuccess()) {
                if (null != mContact) {
                    // Marks the passed-in contact object as having a passcode; the customer path
                    // has no object to update.
                    mContact.setPasscodeHasBeenSet(true);
                }
                //successful save
                showToastFromBackground(R.string.cs_verbal_password_updated);
                finishFragment();
            } else {
                // A message from the server is preferred, and the generic string is used only when
                // that message is null or empty. The screen stays open either way so the user can
                // try again.
                if (!StringUtils.isNullOrEmpty(verbalPasscodeUpdateResponse.getErrorMessage())) {
                    showToastFromBackground(verbalPasscodeUpdateResponse.getErrorMessage());
                } else {
                    showToastFromBackground(R.string.cs_error_while_saving);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // hide the keyboard when this screen leaves the focus
        getAlarmActivity().hideKeyboard();
    }


    @Override
    public boolean hasTitle() {
        return true;
    }

    @Override
    public String getTitleString() {
        return getString(R.string.update_verbal_password);
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {

        // A new checker instance is built on each call.
        return new UpdateVerbalPasscodePermissionsChecker();
    }
}
