/*
 * Lists the web-view screens, each with a stable integer code and a flag that says whether the
 * screen locks the current orientation. fromInt turns a code back into a constant with a linear
 * search and falls back to NOT_SET. getClipDonationWebViewId chooses between the two
 * donation-agreement screens depending on VersionUtils.canRunEmberWebViews.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.util.VersionUtils;

public enum WebViewItemEnum
{
    /**
     * Codes are unique but not contiguous: 11, 26, 40 to 49 and 55 have no constant, so fromInt
     * maps them to NOT_SET.
     */
    NOT_SET(0),
    ENERGY_CONSUMPTION(1),
    ACCOUNT_SETUP(2),
    CONTACT_SUPPORT(3),
    ENERGY_ASSISTANT(4),
    ENERGY_ENROLLMENT(5),
    OFFER(6),
    MANAGE_NOTIFICATIONS(7),
    ADDRESS_BOOK(8),
    WEBSITE_MESSAGE(9),
    TWITTER_FEED(10),
    THERMOSTAT_SETUP_WIZARD(12),
    THERMOSTAT_SETTINGS_HELP(13),
    ABERRATION_ENGINE(14),
    DOORBELL_NOTIFICATIONS(15),
    DOORBELL_ADDITIONAL_INFORMATION(16),
    UPSELL_OFFERS_DASHBOARD(17),
    UPSELL_OFFER_DETAIL(18),
    MY_DEALER_PORTAL(19),
    ADD_EQUIPMENT_DEALER_PORTAL(20),
    REPORT(21),
    /**
     * Only this constant passes true; every other constant uses the one-argument constructor and
     * gets false.
     */
    ACCESS_CONTROL_PLANS(22, true),
    EMBER_HOME(23),
    SHOP_DEALER_PORTAL(24),
    ACCESS_CONTROL_USERS(25),
    IRRIGATION_PROVISIONING(27),
    CC_REFER_A_FRIEND(28),
    ZWAVE_SCENE(29),
    HOME_VIEW(30),
    PANEL_WIFI_SETTINGS(31),
    DEALER_SURVEY(32),
    ROUTER_LIMITS(33),
    CLIP_DONATION_AGREEMENT(34),
    PRONET_MY_ACCOUNT(35),
    EVENT_MESSAGE_DASHBOARD(36),
    EVENT_MESSAGE_DETAIL(37),
    ADD_NOTIFICATION(38),
    EDIT_NOTIFICATION(39),
    EMBER_CACHING(50),
    USERS_MANAGEMENT(51),
    LOGIN_INFORMATION(52),
    INSTALL_TROUBLESHOOTING_WIZARD(53),
    INSTALLATION_WIZARD(54),
    SVR_SETUP(56),
    ADD_DEVICE(57),
    CLIP_DONATION_AGREEMENT_EMBER(58);

    private final int mValue;
    /**
     * Boxed, but each constructor call supplies a literal true or false, so the unboxing in
     * shouldLockToCurrentOrientation always has a value.
     */
    private final Boolean mLocksToCurrentOrientation;

    WebViewItemEnum(final int value)
    {
        this(value, false);
    }

    WebViewItemEnum(final int value,
                    final Boolean locksToCurrentOrientation)
    {
        mValue = value;
        mLocksToCurrentOrientation = locksToCurrentOrientation;
    }

    public int getValue()
    {
        return mValue;
    }

    public boolean shouldLockToCurrentOrientation()
    {
        return mLocksToCurrentOrientation;
    }

    public static WebViewItemEnum fromInt(int value)
    {
        // Codes are unique, so the first match is the only one: 29 returns ZWAVE_SCENE, while 11
        // and 0 both return NOT_SET.
        for (WebViewItemEnum wvie : WebViewItemEnum.values())
        {
            if (wvie.getValue() == value)
            {
               return wvie;
            }
        }
        return NOT_SET;
    }

    public static WebViewItemEnum getClipDonationWebViewId()
    {
        // Starts with the classic donation screen (34) and switches to the Ember one (58) only
        // when Ember web views can run.
        WebViewItemEnum webViewItemEnumId = CLIP_DONATION_AGREEMENT;
        if (VersionUtils.canRunEmberWebViews())
        {
            webViewItemEnumId = CLIP_DONATION_AGREEMENT_EMBER;
        }
        return webViewItemEnumId;
    }
}
