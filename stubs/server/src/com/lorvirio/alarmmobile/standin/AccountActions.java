/*
 * Part of the stand-in for the home-security web service (see StandInServer): the answer to the
 * review prompt, two-factor sign-in and the billing summary. stubs/server/README.md holds the
 * contract.
 */
package com.lorvirio.alarmmobile.standin;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * ReviewApp, two-factor sign-in (a Login in front of the plain one, and SendTwoFactorCode) and
 * GetBillingSummary.
 */
final class AccountActions
{
    /**
     * PromptTypeEnum.NONE: the dashboard stops asking to rate the app.
     */
    private static final int PROMPT_NONE = 0;

    private final SecureRandom mRandom = new SecureRandom();

    private final DemoHome mHome;

    private final StandInServer.ActionHandler mPlainLogin;

    /**
     * @param plainLogin the Login that starts a session once the user is known (and trusted)
     */
    AccountActions(DemoHome home, StandInServer.ActionHandler plainLogin)
    {
        mHome = home;
        mPlainLogin = plainLogin;
    }

    /**
     * Adds ReviewApp, SendTwoFactorCode and GetBillingSummary to the server.
     *
     * @return the Login to serve in place of the plain one (two-factor sign-in)
     */
    StandInServer.ActionHandler register(StandInServer server)
    {
        server.addAction("ReviewApp", "rar", this::reviewApp);
        server.addAction("SendTwoFactorCode", "stfcr", this::sendTwoFactorCode);
        server.addAction("GetBillingSummary", "gbsr", this::getBillingSummary);
        return this::login;
    }

    /**
     * ReviewApp: the user answered the prompt (UserResponse 0 dismissed, 1 went to the store); the
     * dashboard stops prompting ("ptr" becomes 0). The reply carries only the token status.
     */
    private void reviewApp(Map<String, String> fields, XmlElement reply)
    {
        customer(fields).getDashboard().put("ptr", PROMPT_NONE);
    }

    /**
     * Login with two-factor sign-in: when the customer the sign-in selects has a "twoFactor" item
     * and the posted TwoFactorId is not one of its trusted devices, a right password alone starts
     * a session that only waits for the code: the reply carries the session token, the selected
     * customer, "tfr" true and "tfm" the message, and a new code is sent (kept in "code") unless a
     * wrong TwoFactorCode was posted. The right TwoFactorCode trusts the device and signs in as
     * the plain Login does; so does every sign-in without two-factor.
     */
    private void login(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> twoFactor = twoFactor(mHome.getSelectedCustomer());
        String device = fields.getOrDefault("TwoFactorId", "");
        if (twoFactor == null || !mHome.getUserName().equals(fields.get("UserName"))
                || !mHome.getPassword().equals(fields.get("Password")) || trusted(twoFactor).contains(device))
        {
            mPlainLogin.answer(fields, reply);
            return;
        }

        String code = fields.get("TwoFactorCode");
        if (code != null && !code.isEmpty() && code.equals(twoFactor.get("code")))
        {
            Set<String> trusted = trusted(twoFactor);
            trusted.add(device);
            twoFactor.put("trusted", String.join(",", trusted));
            twoFactor.remove("code");
            mPlainLogin.answer(fields, reply);
            return;
        }

        String message;
        if (code != null && !code.isEmpty())
        {
            message = "The code is not right. Enter the last code we sent to " + twoFactor.get("phone") + ".";
        }
        else
        {
            sendCode(twoFactor);
            message = "Enter the code we sent to " + twoFactor.get("phone") + ".";
        }
        String token = UUID.randomUUID().toString();
        mHome.getSession().setToken(token);
        reply.attr("st", token)
                .attr("scid", mHome.getSelectedCustomer().getId())
                .attr("tfr", true)
                .attr("tfm", message);
    }

    /**
     * SendTwoFactorCode: sends the customer's login a new code ("m" tells where it went); without
     * two-factor sign-in "m" says so and nothing is sent.
     */
    private void sendTwoFactorCode(Map<String, String> fields, XmlElement reply)
    {
        Map<String, Object> twoFactor = twoFactor(customer(fields));
        if (twoFactor == null)
        {
            reply.attr("m", "Two-factor sign-in is off for this account.");
            return;
        }
        sendCode(twoFactor);
        reply.attr("m", "A new code was sent to " + twoFactor.get("phone") + ".");
    }

    /**
     * GetBillingSummary: the customer's one "billing" item as the reply's attributes, as billing
     * keeps the account: nothing paid, so the next payment, the amount past due and the whole
     * balance stand as written (none when the customer has no billing).
     */
    private void getBillingSummary(Map<String, String> fields, XmlElement reply)
    {
        List<Map<String, Object>> billing = customer(fields).getList("billing");
        if (!billing.isEmpty())
        {
            reply.attrs(billing.get(0));
        }
    }

    private void sendCode(Map<String, Object> twoFactor)
    {
        twoFactor.put("code", String.format("%06d", mRandom.nextInt(1000000)));
    }

    private static Set<String> trusted(Map<String, Object> twoFactor)
    {
        Set<String> trusted = new LinkedHashSet<>();
        Object value = twoFactor.get("trusted");
        if (value != null && !value.toString().isEmpty())
        {
            trusted.addAll(Arrays.asList(value.toString().split(",")));
        }
        return trusted;
    }

    /**
     * The customer's two-factor item, or null when its login signs in without a code.
     */
    private static Map<String, Object> twoFactor(DemoHome.Customer customer)
    {
        List<Map<String, Object>> list = customer.getList("twoFactor");
        return list.isEmpty() ? null : list.get(0);
    }

    private DemoHome.Customer customer(Map<String, String> fields)
    {
        return mHome.getCustomer(Integer.parseInt(fields.get("CustomerId")));
    }
}
