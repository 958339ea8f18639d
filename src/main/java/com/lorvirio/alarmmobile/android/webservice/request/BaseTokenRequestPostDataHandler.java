/*
 * Fills a TokenRequest's base post data from the application and a customer id. CustomerId and
 * TwoFactorId are always set. The device and build fields are added only when the session holds a
 * non-empty seamless login token, so without such a token the request carries just those two
 * entries.
 */
package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.VersionUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.corewebservice.request.TokenRequest;

public class BaseTokenRequestPostDataHandler
{
    public static void setTokenRequestPostData(AlarmApplication app, int customerId, TokenRequest request)
    {
        request.setBaseTokenRequestPostData("CustomerId", Integer.toString(customerId));        
        request.setBaseTokenRequestPostData("TwoFactorId", VersionUtils.getTfaUid(app));

        // Read from the session adapter on every call, so the outcome depends on the session state
        // at the moment this method runs.
        String seamlessLoginToken = app.getSessionInfoAdapter().getSeamlessLoginToken();

        // A null or empty token skips the whole block, so none of the device fields below are
        // sent.
        if (!StringUtils.isNullOrEmpty(seamlessLoginToken))
        {
            request.setBaseTokenRequestPostData("SeamlessLoginToken", seamlessLoginToken);
            request.setBaseTokenRequestPostData("MobileDeviceUid", VersionUtils.getDeviceUid(app));
            request.setBaseTokenRequestPostData("MobileDeviceOsVersion", VersionUtils.getSdk());
            request.setBaseTokenRequestPostData("MobileDeviceModel", VersionUtils.getModel());
            request.setBaseTokenRequestPostData("MobileDeviceType", Integer.toString(VersionUtils.getMobileDeviceType()));
            request.setBaseTokenRequestPostData("Culture", StringUtils.buildCultureString(app.getContext()));
            request.setBaseTokenRequestPostData("MobileBuildString", VersionUtils.getBuildString());
            request.setBaseTokenRequestPostData("Manufacturer", VersionUtils.getManufacturer());
            // Posted as the literal string "false", so this method never asks for the two-factor
            // code to be suppressed.
            request.setBaseTokenRequestPostData("SuppressTwoFactorCodeIfNecessary", Boolean.toString(false));
            request.setBaseTokenRequestPostData("ApplicationBuildNumber", Integer.toString(245));
            request.setBaseTokenRequestPostData("Haiku", VersionUtils.getHaiku());
        }
    }
}
