/*
 * Shows the billing summary as payment-amount choices and hands every user action to a
 * PaymentAmountPresenter, which drives the screen back through the PaymentAmountView methods
 * implemented here. onStart requests the summary only while none is held. doHandleUpdate stores
 * the response and asks the presenter to redraw, and the presenter reads the summary back through
 * getBillingSummary. The radio buttons report only newly checked buttons to the presenter. The
 * continue button goes to the presenter, whose choice ends in one of the two start methods; here
 * those show a toast with the amount.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.MakePaymentPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentAmountPresenter;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentAmountPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.request.GetBillingSummaryRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

/**
 * The payment amount screen: loads the billing summary (GetBillingSummary), shows the balance due,
 * the amount past due and the total with their dates, or lets the user type another amount, and
 * goes on with the chosen amount. The payment type screens that follow are not in the app: going
 * on tells the amount and whether the saved payment method pays it.
 */
public class PaymentAmountFragment extends AlarmMvpFragment<AlarmNoClient, PaymentAmountView, PaymentAmountPresenter>
        implements PaymentAmountView
{
    /**
     * Null until the first GetBillingSummary response arrives; onStart checks it to skip
     * reloading, and the presenter reads it through getBillingSummary.
     */
    private GetBillingSummaryResponse mBillingSummary;

    private RadioButton mBalanceDue;

    private RadioButton mPastDue;

    private RadioButton mTotal;

    private RadioButton mOtherAmount;

    /**
     * Read raw by getOtherAmount; no parsing or checking of the typed amount happens in this
     * class.
     */
    private EditText mOtherAmountText;

    private TextView mCurrencySymbol;

    private View mContinueButton;

    private View mPastDueAlert;

    /**
     * showLocalError shows this view and hides mOptions in its place.
     */
    private View mError;

    private View mOptions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.payment_amount_fragment, container, false);
        mBalanceDue = (RadioButton) view.findViewById(R.id.payment_amount_balance_due);
        mPastDue = (RadioButton) view.findViewById(R.id.payment_amount_past_due);
        mTotal = (RadioButton) view.findViewById(R.id.payment_amount_total);
        mOtherAmount = (RadioButton) view.findViewById(R.id.payment_amount_other);
        mOtherAmountText = (EditText) view.findViewById(R.id.payment_amount_other_amount);
        mCurrencySymbol = (TextView) view.findViewById(R.id.payment_amount_currency_symbol);
        mContinueButton = view.findViewById(R.id.payment_amount_continue);
        mPastDueAlert = view.findViewById(R.id.payment_amount_past_due_alert);
        mError = view.findViewById(R.id.payment_amount_error);
        mOptions = view.findViewById(R.id.payment_amount_options);

        // One listener serves all four buttons and tells them apart by identity.
        CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked)
            {
                // Unchecking also fires this listener; for example, moving from balance due to
                // total calls it for both buttons, and returning on false means the presenter
                // hears only that total was selected.
                if (!isChecked)
                {
                    return;
                }
                if (button == mBalanceDue)
                {
                    getPresenter().balanceDueSelected();
                }
                else if (button == mPastDue)
                {
                    getPresenter().pastDueSelected();
                }
                else if (button == mTotal)
                {
                    getPresenter().totalSelected();
                }
                else
                {
                    // Any other button is the other-amount button, since only these four buttons
                    // get this listener.
                    getPresenter().otherAmountSelected();
                }
            }
        };
        mBalanceDue.setOnCheckedChangeListener(checkedListener);
        mPastDue.setOnCheckedChangeListener(checkedListener);
        mTotal.setOnCheckedChangeListener(checkedListener);
        mOtherAmount.setOnCheckedChangeListener(checkedListener);

        mContinueButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The presenter decides which amount goes on and which start method receives it.
                getPresenter().continueButtonClicked();
            }
        });
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Returning to the screen reuses the loaded summary; other calls to doRefresh still reload
        // it.
        if (mBillingSummary == null)
        {
            doRefresh();
        }
    }

    @Override
    public void doRefresh()
    {
        super.doRefresh();
        // Requests the summary of the selected customer; the answer comes back through
        // isUpdateRelevant and doHandleUpdate.
        queueBaseModelRequest(new GetBillingSummaryRequest(getSelectedCustomerId()));
    }

    @Override
    public boolean isUpdateRelevant(String requestType)
    {
        // Matches on the request class's canonical name, so only GetBillingSummary results reach
        // doHandleUpdate.
        return GetBillingSummaryRequest.class.getCanonicalName().equals(requestType);
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
        // The cast holds because isUpdateRelevant admits only GetBillingSummary requests; the
        // presenter then redraws from the stored summary.
        mBillingSummary = (GetBillingSummaryResponse) response;
        getPresenter().updatePaymentAmountView();
    }

    @Override
    public PaymentAmountPresenter createPresenter()
    {
        return new PaymentAmountPresenterImpl(getAlarmApplication());
    }

    @Override
    public PermissionsChecker getPermissionsChecker()
    {
        // Entry to this screen is governed by the make-payment permission checker.
        return new MakePaymentPermissionsChecker();
    }

    @Override
    public boolean hasTitle()
    {
        return true;
    }

    @Override
    public int getTitleResource()
    {
        return R.string.payment_amount_title;
    }

    @Override
    public GetBillingSummaryResponse getBillingSummary()
    {
        return mBillingSummary;
    }

    @Override
    public void displayBalanceDue(String dueDate, String amount)
    {
        // getString fills the resource's placeholders with the date first and the amount second;
        // displayPastDue and displayTotal follow the same order.
        mBalanceDue.setText(getString(R.string.payment_amount_balance_due, dueDate, amount));
    }

    @Override
    public void displayPastDue(String pastDueDate, String amount)
    {
        mPastDue.setText(getString(R.string.payment_amount_past_due, pastDueDate, amount));
    }

    @Override
    public void displayTotal(String dueDate, String amount)
    {
        mTotal.setText(getString(R.string.payment_amount_total, dueDate, amount));
    }

    @Override
    public void displayOtherAmountCurrencySymbol(String currencySymbol)
    {
        mCurrencySymbol.setText(currencySymbol);
    }

    @Override
    public void setBalanceDueRadioButton(boolean checked)
    {
        // Checking a button here also runs the shared listener, so the presenter hears the
        // selection as if the user had tapped it; the same holds for the two setters below.
        mBalanceDue.setChecked(checked);
    }

    @Override
    public void setPastDueRadioButton(boolean checked)
    {
        mPastDue.setChecked(checked);
    }

    @Override
    public void setOtherAmountRadioButton(boolean checked)
    {
        mOtherAmount.setChecked(checked);
    }

    @Override
    public boolean isBalanceDueChecked()
    {
        return mBalanceDue.isChecked();
    }

    @Override
    public boolean isPastDueChecked()
    {
        return mPastDue.isChecked();
    }

    @Override
    public boolean isTotalChecked()
    {
        return mTotal.isChecked();
    }

    @Override
    public boolean isOtherAmountChecked()
    {
        return mOtherAmount.isChecked();
    }

    @Override
    public String getOtherAmount()
    {
        // Returns the text exactly as typed, which can be empty.
        return mOtherAmountText.getText().toString();
    }

    @Override
    public void setContinueButtonEnabled(boolean enabled)
    {
        mContinueButton.setEnabled(enabled);
    }

    @Override
    public void showPastDueAlert()
    {
        // Only shown here; nothing in this class hides the alert again.
        mPastDueAlert.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLocalError()
    {
        mError.setVisibility(View.VISIBLE);
        // Hiding the options leaves the user no amount to choose while the error shows.
        mOptions.setVisibility(View.GONE);
    }

    @Override
    public void showToastMessage(String message)
    {
        // Every message stays for Toast.LENGTH_LONG.
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void startPaymentTypeView(GetBillingSummaryResponse billingSummary, String amount)
    {
        // The summary is not read here; the toast tells the amount and that the saved payment
        // method pays it.
        showToastMessage(getString(R.string.payment_amount_saved_method, amount));
    }

    @Override
    public void startOtherPaymentTypeView(GetBillingSummaryResponse billingSummary, String amount)
    {
        // The toast tells the amount and that another payment method is needed.
        showToastMessage(getString(R.string.payment_amount_other_method, amount));
    }
}
