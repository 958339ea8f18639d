package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

/**
 * The customer's billing summary: the next payment, the amount past due and the whole balance,
 * each with its due date, in one currency. Amounts are the service's decimal strings ("49.99");
 * dates are its GMT date strings.
 */
public class GetBillingSummaryResponse extends BaseResponse
{
    private String mNextPaymentAmount = "";

    private String mNextPaymentDueDate = "";

    private String mAmountPastDue = "";

    private String mPastDueDate = "";

    private String mTotalAccountBalance = "";

    private String mDueDate = "";

    private String mCurrencyCode = "";

    private boolean mHasSavedPaymentMethod;

    public String getNextPaymentAmount()
    {
        return mNextPaymentAmount;
    }

    public void setNextPaymentAmount(String nextPaymentAmount)
    {
        mNextPaymentAmount = nonNull(nextPaymentAmount);
    }

    public String getAmountPastDue()
    {
        return mAmountPastDue;
    }

    public void setAmountPastDue(String amountPastDue)
    {
        mAmountPastDue = nonNull(amountPastDue);
    }

    public String getTotalAccountBalance()
    {
        return mTotalAccountBalance;
    }

    public void setTotalAccountBalance(String totalAccountBalance)
    {
        mTotalAccountBalance = nonNull(totalAccountBalance);
    }

    public void setNextPaymentDueDate(String nextPaymentDueDate)
    {
        mNextPaymentDueDate = nonNull(nextPaymentDueDate);
    }

    public void setPastDueDate(String pastDueDate)
    {
        mPastDueDate = nonNull(pastDueDate);
    }

    public void setDueDate(String dueDate)
    {
        mDueDate = nonNull(dueDate);
    }

    /**
     * @return the ISO 4217 code of the amounts, such as "USD"
     */
    public String getCurrencyCode()
    {
        return mCurrencyCode;
    }

    public void setCurrencyCode(String currencyCode)
    {
        mCurrencyCode = nonNull(currencyCode);
    }

    /**
     * Whether a card or bank account is on file, so that a payment can use it.
     */
    public boolean hasSavedPaymentMethod()
    {
        return mHasSavedPaymentMethod;
    }

    public void setHasSavedPaymentMethod(boolean hasSavedPaymentMethod)
    {
        mHasSavedPaymentMethod = hasSavedPaymentMethod;
    }

    /**
     * The parsed dates are null when the date is missing or malformed.
     */
    public Date getParsedNextPaymentDueDate()
    {
        return StringUtils.parseGmtXmlDate(mNextPaymentDueDate);
    }

    public Date getParsedPastDueDate()
    {
        return StringUtils.parseGmtXmlDate(mPastDueDate);
    }

    public Date getParsedDueDate()
    {
        return StringUtils.parseGmtXmlDate(mDueDate);
    }

    public String getFormattedNextPaymentAmount(Locale locale)
    {
        return formatAmount(mNextPaymentAmount, locale);
    }

    public String getFormattedAmountPastDue(Locale locale)
    {
        return formatAmount(mAmountPastDue, locale);
    }

    public String getFormattedTotalAccountBalance(Locale locale)
    {
        return formatAmount(mTotalAccountBalance, locale);
    }

    /**
     * Writes an amount as money of the summary's currency in the locale, such as "$49.99". An
     * amount that is no number, or a currency that is no ISO code, is returned as it came.
     */
    private String formatAmount(String amount, Locale locale)
    {
        if (StringUtils.isNullOrEmpty(amount))
        {
            return amount;
        }

        try
        {
            NumberFormat format = NumberFormat.getCurrencyInstance(locale);
            if (!StringUtils.isNullOrEmpty(mCurrencyCode))
            {
                format.setCurrency(Currency.getInstance(mCurrencyCode.trim().toUpperCase(Locale.US)));
            }
            return format.format(new BigDecimal(amount.trim().replace(",", "")));
        }
        catch (IllegalArgumentException e)
        {
            // NumberFormatException is one too.
            return amount;
        }
    }

    private static String nonNull(String value)
    {
        return value != null ? value : "";
    }
}
