package com.lorvirio.alarmmobile.android.presenter.billing;

import com.lorvirio.alarmmobile.android.fragment.PaymentAmountView;
import com.lorvirio.alarmmobile.android.presenter.AlarmNoClient;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

/**
 * Presenter for choosing how much to pay: the balance due, the amount past due, the total account
 * balance or an amount the user types.
 */
public interface PaymentAmountPresenter extends AlarmPresenter<PaymentAmountView, AlarmNoClient>
{
    /**
     * Shows the amounts and dates of the view's billing summary and checks the amount to suggest.
     */
    void updatePaymentAmountView();

    /**
     * Goes on to the payment type with the checked amount when it is greater than zero.
     */
    void continueButtonClicked();

    void balanceDueSelected();

    void pastDueSelected();

    void totalSelected();

    void otherAmountSelected();
}
