package com.lorvirio.alarmmobile.android.fragment;

import com.lorvirio.alarmmobile.android.presenter.AlarmView;
import com.lorvirio.alarmmobile.android.presenter.billing.PaymentAmountPresenter;
import com.lorvirio.alarmmobile.android.webservice.response.GetBillingSummaryResponse;

/**
 * Contract for the payment amount screen: one radio button per amount (balance due, past due,
 * total, other amount), each shown with its formatted date and amount, and a continue button.
 */
public interface PaymentAmountView extends AlarmView<PaymentAmountPresenter>
{
    /**
     * The billing summary the screen was opened with; every amount comes from it.
     */
    GetBillingSummaryResponse getBillingSummary();

    void displayBalanceDue(String dueDate, String amount);

    void displayPastDue(String pastDueDate, String amount);

    void displayTotal(String dueDate, String amount);

    /**
     * The currency symbol shown in front of the other amount field.
     */
    void displayOtherAmountCurrencySymbol(String currencySymbol);

    void setBalanceDueRadioButton(boolean checked);

    void setPastDueRadioButton(boolean checked);

    void setOtherAmountRadioButton(boolean checked);

    boolean isBalanceDueChecked();

    boolean isPastDueChecked();

    boolean isTotalChecked();

    boolean isOtherAmountChecked();

    /**
     * The amount typed into the other amount field, as typed.
     */
    String getOtherAmount();

    void setContinueButtonEnabled(boolean enabled);

    /**
     * Tells the user that an amount is past due.
     */
    void showPastDueAlert();

    /**
     * Tells the user that the billing summary could not be shown.
     */
    void showLocalError();

    void showToastMessage(String message);

    /**
     * Goes on to paying the amount with the saved payment method or another one.
     */
    void startPaymentTypeView(GetBillingSummaryResponse billingSummary, String amount);

    /**
     * Goes on to entering a new payment method for the amount (the summary has no saved one).
     */
    void startOtherPaymentTypeView(GetBillingSummaryResponse billingSummary, String amount);
}
