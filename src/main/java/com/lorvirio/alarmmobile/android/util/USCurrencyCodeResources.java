/*
 * Supplies the US values for the billing bank-account form: the check image, the routing-number
 * length and the routing-number labels and error messages. Strings are looked up through the
 * inherited getString, using the Context passed to BaseResources.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * US-specific version of currency code resources.
 */

public class USCurrencyCodeResources extends BaseResources implements CurrencyCodeResources {

    public USCurrencyCodeResources(final Context context) {
        super(context);
    }

    @Override
    public int getBillingCheckResId() {
        return R.drawable.billing_check;
    }

    @Override
    public int getRoutingNumberLengthOrEquivalent() {
        // Nine digits, kept in step with the "must be 9 digits" message that
        // getInvalidRoutingNumberTextOrEquivalent returns.
        return 9;
    }

    @Override
    public String getRoutingNumberTextOrEquivalent() {
        return getString(R.string.billing_label_routing_number);
    }

    @Override
    public String getConfirmRoutingNumberTextOrEquivalent() {
        return getString(R.string.billing_label_confirm_routing_number);
    }

    @Override
    public String getEmptyRoutingNumberTextOrEquivalent() {
        return getString(R.string.billing_bank_account_empty_routing_number);
    }

    @Override
    public String getInvalidRoutingNumberTextOrEquivalent() {
        return getString(R.string.billing_bank_account_routing_num_must_be_9_digits);
    }

    @Override
    public String getRoutingNumbersDoNotMatchTextOrEquivalent() {
        return getString(R.string.billing_bank_account_routing_numbers_dont_match);
    }
}
