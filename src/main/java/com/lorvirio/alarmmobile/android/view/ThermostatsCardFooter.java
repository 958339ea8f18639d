/*
 * Builds the thermostat card's footer tab: a header view whose title colour shows whether the tab
 * is active, and a content view listing the remote temperature sensors. Each updateUi call
 * rebuilds the list, inflating one row per sensor and filling it through a
 * TemperatureSensorViewHolder. The flag passed to the holder comes from checking every
 * thermostat's selected sensor ids. The header and the content are only handed out through
 * getHeader and getContent; the caller places them.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.thermostat.view.TemperatureSensorViewHolder;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.response.RemoteTemperatureSensorItem;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;

/**
 * The thermostat card's footer tab: the remote temperature sensors, one row each
 * (TemperatureSensorViewHolder). A sensor that a thermostat follows is drawn active.
 */
public class ThermostatsCardFooter extends BaseCardFooter
{
    private final LinearLayout mHeader;

    /**
     * The header's title is recoloured by activateHeader and deactivateHeader.
     */
    private final TextView mHeaderTitle;

    private final LinearLayout mContent;

    private final LinearLayout mSensorsList;

    /**
     * @param headerParent the footer's tab row; the header is inflated against it but not added
     */
    public ThermostatsCardFooter(Context context, ViewGroup headerParent)
    {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        // The header is inflated against headerParent, which supplies its layout params, but it is
        // not attached; the caller adds the view returned by getHeader.
        mHeader = (LinearLayout) inflater.inflate(R.layout.card_thermostats_footer_tab_layout, headerParent, false);
        mHeaderTitle = (TextView) mHeader.findViewById(R.id.thermostats_footer_tab_title);
        // With no parent, the layout_ attributes on the content layout's root are not applied.
        mContent = (LinearLayout) inflater.inflate(R.layout.card_thermostats_footer_content_layout, null);
        mSensorsList = (LinearLayout) mContent.findViewById(R.id.thermostats_footer_sensors_list);
    }

    /**
     * Shows one row per sensor, in list order.
     */
    public void updateUi(ArrayList<ThermostatItem> thermostats, ArrayList<RemoteTemperatureSensorItem> sensors)
    {
        // Old rows are cleared so that repeated updates don't stack up; an empty sensor list
        // leaves the list empty.
        mSensorsList.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (RemoteTemperatureSensorItem sensor : sensors)
        {
            // The row is inflated against the list to get its layout params, and is added only
            // after the holder has filled it.
            LinearLayout row = (LinearLayout) inflater.inflate(R.layout.card_thermostats_footer_sensor_row, mSensorsList, false);
            new TemperatureSensorViewHolder(row).update(sensor, isFollowed(thermostats, sensor.getDeviceId()));
            mSensorsList.addView(row);
        }
    }

    /**
     * True as soon as any thermostat's selected remote sensor ids contain the sensor's device id.
     * For thermostats with ids [3] and [5, 7], sensor 7 is followed and sensor 4 is not. With no
     * thermostats, no sensor is followed.
     */
    private static boolean isFollowed(ArrayList<ThermostatItem> thermostats, int sensorId)
    {
        for (ThermostatItem thermostat : thermostats)
        {
            if (thermostat.getSelectedRemoteTemperatureSensorIdsList().contains(sensorId))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getHeader()
    {
        return mHeader;
    }

    @Override
    public View getContent()
    {
        return mContent;
    }

    @Override
    public void activateHeader()
    {
        // An active tab shows its title in the card's text colour, and an inactive tab shows it in
        // gray.
        mHeaderTitle.setTextColor(ContextCompat.getColor(mContext, R.color.card_text_color));
    }

    @Override
    public void deactivateHeader()
    {
        mHeaderTitle.setTextColor(ContextCompat.getColor(mContext, R.color.gray));
    }
}
