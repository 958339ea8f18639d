package com.lorvirio.alarmmobile.android.util;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public final class BillingUtils
{
    private BillingUtils()
    {
    }

    /**
     * The symbol of a currency as written in the locale, such as "$" for "USD" in the US.
     *
     * @return the symbol, or the code itself if it is no ISO 4217 code ("" for null)
     */
    public static String getSymbol(Locale locale, String currencyCode)
    {
        if (StringUtils.isNullOrEmpty(currencyCode))
        {
            return "";
        }

        try
        {
            return Currency.getInstance(currencyCode.trim().toUpperCase(Locale.US)).getSymbol(locale);
        }
        catch (IllegalArgumentException e)
        {
            AlarmLogger.w("Unknown currency code: " + currencyCode);
            return currencyCode;
        }
    }

    /**
     * Whether an amount such as "12.50" or "1,250.00" is above zero. Empty or malformed amounts are
     * not.
     */
    public static boolean isAmountGreaterThanZero(String amount)
    {
        if (StringUtils.isNullOrEmpty(amount))
        {
            return false;
        }

        try
        {
            return new BigDecimal(amount.trim().replace(",", "")).signum() > 0;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }
}
