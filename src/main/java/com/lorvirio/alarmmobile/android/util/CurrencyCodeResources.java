package com.lorvirio.alarmmobile.android.util;

/**
 * Bank account resources that depend on the billing currency's country: the sample check and the
 * routing number (or its equivalent) with its labels and messages.
 */
public interface CurrencyCodeResources
{
    int getBillingCheckResId();

    int getRoutingNumberLengthOrEquivalent();

    String getRoutingNumberTextOrEquivalent();

    String getConfirmRoutingNumberTextOrEquivalent();

    String getEmptyRoutingNumberTextOrEquivalent();

    String getInvalidRoutingNumberTextOrEquivalent();

    String getRoutingNumbersDoNotMatchTextOrEquivalent();
}
