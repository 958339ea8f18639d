package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * The service's setup wizard of a thermostat (web view THERMOSTAT_SETUP_WIZARD), for the
 * thermostat given in the argument THERMOSTAT_ID, which the page receives as its specific id.
 */
public class WebViewSetupWizardFragment extends WebViewBasicFragment
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Bundle args = getArguments();
        if (args != null)
        {
            args.putAll(buildArguments(WebViewItemEnum.THERMOSTAT_SETUP_WIZARD.getValue(), String.valueOf(args.getInt("THERMOSTAT_ID")),
                    R.string.menu_thermostats, true));
        }
        super.onCreate(savedInstanceState);
    }
}
