/*
 * Backs a payment-amount screen, reading the billing summary and user choices back from the view
 * on every call and keeping no state of its own. updatePaymentAmountView fills in the three dated
 * amounts and the currency symbol, then preselects one radio button. Each selection callback
 * enables or disables Continue based on the amount behind that choice. continueButtonClicked
 * resolves the checked option to an amount string and opens one of two payment-type screens,
 * depending on whether the summary has a saved payment method.
 */
package com.lorvirio.alarmmobile.android.presenter.billing;

import android.content.Context;

import com.lorvirio.alarmmobile.android.fragment.PaymentAmountView;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClientImpl;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.util.BillingUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

import java.util.Locale;

public class PaymentAmountPresenterImpl extends AlarmPresenterImpl<PaymentAmountView, AlarmNoClient>
        implements PaymentAmountPresenter {

    public PaymentAmountPresenterImpl(AlarmApplication alarmApplication) {
        super(alarmApplication);
    }

    @Override
    protected AlarmNoClient createClient() {
        // The presenter passes itself as the listener, so responses from this client come back to
        // it.
        return new AlarmNoClientImpl(mAlarmApplication, mAlarmApplication.getRequestProcessor(), this);
    }

    @Override
    public void updatePaymentAmountView() {
        // Any exception thrown inside the block skips the remaining displays and the radio
        // preselection and ends in showLocalError. This includes a NullPointerException from
        // getTime() if a parsed date is null.
        try {
            GetBillingSummaryResponse billingSummary = getView().getBillingSummary();

            Context context = getView().getViewContext();
            Locale locale = getView().getViewLocale();

            getView().displayBalanceDue(getMediumDateFormat(context, billingSummary.getParsedNextPaymentDueDate().getTime()), billingSummary.getFormattedNextPaymentAmount(locale));
            getView().displayPastDue(getMediumDateFormat(context, billingSummary.getParsedPastDueDate().getTime()), billingSummary.getFormattedAmountPastDue(locale));
            getView().displayTotal(getMediumDateFormat(context, billingSummary.getParsedDueDate().getTime()), billingSummary.getFormattedTotalAccountBalance(locale));
            getView().displayOtherAmountCurrencySymbol(BillingUtils.getSymbol(locale, billingSummary.getCurrencyCode()));

            boolean isBalancePastDue = BillingUtils.isAmountGreaterThanZero(billingSummary.getAmountPastDue());
            boolean isNextPaymentDue = BillingUtils.isAmountGreaterThanZero(billingSummary.getNextPaymentAmount());

            // The preselection priority is past due, then balance due, then other amount, and
            // Total is never preselected. For example, a past due of "0.00" and a next payment of
            // "45.00" select the balance-due button with no alert.
            if(isBalancePastDue) {
                getView().showPastDueAlert();
                getView().setPastDueRadioButton(true);
            } else if (isNextPaymentDue){
                getView().setBalanceDueRadioButton(true);
            } else {
                getView().setOtherAmountRadioButton(true);
            }
        } catch (Exception e)  {
            getView().showLocalError();
        }
    }

    @Override
    public void continueButtonClicked() {
        GetBillingSummaryResponse billingSummary = getView().getBillingSummary();
        // If no radio is checked, the empty string reaches isAmountValid. Because
        // otherAmountSelected stays false, no toast follows if that check fails.
        String amountToPay = "";
        boolean otherAmountSelected = false;
        if(getView().isBalanceDueChecked()) {
            amountToPay = billingSummary.getNextPaymentAmount();
        } else if(getView().isPastDueChecked()) {
            amountToPay = billingSummary.getAmountPastDue();
        } else if(getView().isTotalChecked()) {
            amountToPay = billingSummary.getTotalAccountBalance();
        } else if(getView().isOtherAmountChecked()) {
            amountToPay = getView().getOtherAmount();
            otherAmountSelected = true;
        }

        // Validity is whatever BillingUtils.isAmountGreaterThanZero returns for the raw string,
        // both for the preset amounts and for the user-typed one.
        if(isAmountValid(amountToPay)) {
            if(billingSummary.hasSavedPaymentMethod()) {
                getView().startPaymentTypeView(billingSummary, amountToPay);
            } else {
                getView().startOtherPaymentTypeView(billingSummary, amountToPay);
            }
        } else if (otherAmountSelected) {
            getView().showToastMessage(getView().getViewContext().getString(R.string.billing_invalid_amount_message));
        }
    }

    @Override
    public void balanceDueSelected() {
        GetBillingSummaryResponse billingSummary = getView().getBillingSummary();
        disableContinueButtonIfInvalidAmount(billingSummary.getNextPaymentAmount());
    }

    @Override
    public void pastDueSelected() {
        GetBillingSummaryResponse billingSummary = getView().getBillingSummary();
        disableContinueButtonIfInvalidAmount(billingSummary.getAmountPastDue());
    }

    @Override
    public void totalSelected() {
        GetBillingSummaryResponse billingSummary = getView().getBillingSummary();
        disableContinueButtonIfInvalidAmount(billingSummary.getTotalAccountBalance());
    }

    @Override
    public void otherAmountSelected() {
        // Continue is enabled unconditionally here, because a typed amount is only checked when
        // Continue is clicked.
        getView().setContinueButtonEnabled(true);
    }

    private void disableContinueButtonIfInvalidAmount(String amount) {
        // Continue is set to the check's result, so this re-enables the button as well as
        // disabling it.
        getView().setContinueButtonEnabled(isAmountValid(amount));
    }

    private String getMediumDateFormat(Context context, long time) {
        return StringUtils.getMediumDateFormat(context, time);
    }

    private boolean isAmountValid(String amount) {
        return BillingUtils.isAmountGreaterThanZero(amount);
    }
}
