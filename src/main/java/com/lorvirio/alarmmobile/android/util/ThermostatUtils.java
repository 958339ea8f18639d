/*
 * Turns raw thermostat and fan values into display strings, resource ids and arrow-button states.
 * Modes are plain ints (0 off, 1 heat, 2 cool, 3 auto, 4 emergency heat), and fan modes run from 0
 * to 7. The list builders walk the thermostat's supported-mode list in order, so their outputs
 * line up index by index. The setback getters prefer the per-state value and fall back to the
 * thermostat's own value. The wizard helper logs an analytics event and then returns a fragment
 * that carries the thermostat id.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.res.Resources;
import android.os.Bundle;
import android.widget.ImageView;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewSetupWizardFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.response.FanMode;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;

public class ThermostatUtils
{
    /**
     * Formats the number with the two-argument overload, then, if asked, wraps it in the x_degrees
     * resource template.
     */
    public static String formatSetpointWithStepValue(final double setpoint, final double stepValue, final boolean showDegrees, final Resources res)
    {
        String formattedSetPoint = formatSetpointWithStepValue(setpoint, stepValue);

        if (showDegrees)
        {
            formattedSetPoint = res.getString(R.string.x_degrees, formattedSetPoint);
        }

        return formattedSetPoint;
    }

    public static String formatSetpointWithStepValue(final double setpoint, final double stepValue)
    {
        // A half-degree step rounds to the nearest 0.5, for example 71.3 * 2 = 142.6, which rounds
        // to 143, and 143 / 2.0f gives "71.5". A whole value still prints as float text, such as
        // "71.0". Any other step rounds to a whole number, so 71.5 gives "72".
        if (stepValue == 0.5)
        {
            return String.valueOf(Math.round(setpoint * 2) / 2.0f);
        }
        else
        {
            return String.valueOf((int) Math.round(setpoint));
        }
    }

    public static String formatTemperature(final double temp, final boolean showDegrees, final Resources res)
    {
        // The template is fetched without arguments and filled by String.format in the overload,
        // so a caller formatting many values can fetch it once and use the String overload
        // directly.
        final String degrees = res.getString(R.string.x_degrees);
        return formatTemperature(temp, showDegrees, degrees);
    }

    public static String formatTemperature(final double temp, final boolean showDegrees, final String degreesString)
    {
        String formattedSetPoint;
        // Temperatures always round to a whole degree, whatever the setpoint step; for example,
        // 68.5 shows as "69".
        formattedSetPoint = String.valueOf((int) Math.round((temp)));

        if (showDegrees)
        {
            formattedSetPoint = String.format(degreesString, formattedSetPoint);
        }

        return formattedSetPoint;
    }

    public static String getFanModeText(final int fanModeValue, final int fanModeDuration, final Resources res)
    {
        String fanModeText = "";

        // The odd modes 1, 3 and 5 are "on" variants. A duration of 0 shows a plain "on", and any
        // other duration is inserted into the matching duration template. Values outside 0 to 7
        // yield an empty string.
        switch (fanModeValue)
        {
            case 0:
                fanModeText = res.getString(R.string.auto);
                break;
            case 1:
                if (fanModeDuration == 0)
                {
                    fanModeText = res.getString(R.string.on);
                }
                else
                {
                    fanModeText = String.format(res.getString(R.string.fan_on_duration), fanModeDuration);
                }
                break;
            case 2:
                fanModeText = res.getString(R.string.auto_high);
                break;

            case 3:
                if (fanModeDuration == 0)
                {
                    fanModeText = res.getString(R.string.on);
                }
                else
                {
                    fanModeText = String.format(res.getString(R.string.fan_on_high_duration), fanModeDuration);
                }
                break;

            case 4:
                fanModeText = res.getString(R.string.auto_medium);
                break;

            case 5:
                if (fanModeDuration == 0)
                {
                    fanModeText = res.getString(R.string.on);
                }
                else
                {
                    fanModeText = String.format(res.getString(R.string.fan_on_medium_duration), fanModeDuration);
                }
                break;

            case 6:
                fanModeText = res.getString(R.string.fan_circulate);
                break;

            case 7:
                fanModeText = res.getString(R.string.fan_humidity);
                break;
            default:
                fanModeText = "";
                break;
        }

        return fanModeText;
    }
    /**
     * Each arrow is disabled and dimmed to half alpha at its limit. Heat limits bound the lower
     * setpoint and cool limits bound the upper one.
     */
    public static void updateArrows(final ImageView lowerBoundDownArrow,
                                    final ImageView lowerBoundUpArrow,
                                    final ImageView upperBoundDownArrow,
                                    final ImageView upperBoundUpArrow,
                                    final double lowerBoundSetPoint,
                                    final double upperBoundSetPoint,
                                    final int minValidHeatTemp,
                                    final int maxValidHeatTemp,
                                    final int minValidCoolTemp,
                                    final int maxValidCoolTemp,
                                    final int mode)
    {

        if (lowerBoundSetPoint <= minValidHeatTemp)
        {
            lowerBoundDownArrow.setEnabled(false);
            lowerBoundDownArrow.setAlpha(0.5f);
        }
        else
        {
            lowerBoundDownArrow.setEnabled(true);
            lowerBoundDownArrow.setAlpha(1.0f);
        }
        // In auto mode (3) the setpoints must stay more than 3 degrees apart
        if (lowerBoundSetPoint >= maxValidHeatTemp
                || (mode == 3 && (((upperBoundSetPoint - lowerBoundSetPoint) <= 3.0))))
        {
            lowerBoundUpArrow.setEnabled(false);
            lowerBoundUpArrow.setAlpha(0.5f);
        }
        else
        {
            lowerBoundUpArrow.setEnabled(true);
            lowerBoundUpArrow.setAlpha(1.0f);
        }

        // With mode 3, lower 70 and upper 73, the gap is 3. That disables both this arrow and the
        // lower-bound up arrow, so the gap can only widen.
        if (upperBoundSetPoint <= minValidCoolTemp
                || (mode == 3 && (((upperBoundSetPoint - lowerBoundSetPoint) <= 3.0))))
        {
            upperBoundDownArrow.setEnabled(false);
            upperBoundDownArrow.setAlpha(0.5f);
        }
        else
        {
            upperBoundDownArrow.setEnabled(true);
            upperBoundDownArrow.setAlpha(1.0f);
        }

        if (upperBoundSetPoint >= maxValidCoolTemp)
        {
            upperBoundUpArrow.setEnabled(false);
            upperBoundUpArrow.setAlpha(0.5f);
        }
        else
        {
            upperBoundUpArrow.setEnabled(true);
            upperBoundUpArrow.setAlpha(1.0f);
        }
    }

    /**
     * Produces one label per fan mode, in list order. Unknown modes still add an empty string, so
     * indexes stay aligned with fanModeList.
     */
    public static ArrayList<String> getFanModeAsDisplayString(final ArrayList<FanMode> fanModeList,
                                                              final Resources resources)
    {
        final ArrayList<String> stringList = new ArrayList<String>();
        for (final FanMode mode : fanModeList)
        {
            stringList.add(getFanModeText(mode.getMode(), mode.getDuration(), resources));
        }

        return stringList;
    }
    /**
     * Collapses the detailed fan modes into three labels. The 1, 3 and 5 "on" variants map to on
     * and 6 maps to circulate; everything else, including 2, 4 and 7, falls to auto.
     */
    public static int getFanModeBasicStringResource(final int fanMode)
    {
        switch (fanMode)
        {
            case 1:
            case 3:
            case 5:
                return R.string.on;
            case 6:
                return R.string.fan_circulate;
            default:
                return R.string.auto;
        }
    }
    /**
     * Uses the same grouping as getFanModeBasicStringResource, so the icon and the label agree.
     * Every non-on, non-circulate mode shows the fan-off icon.
     */
    public static int getFanModeGlyph(final int fanMode)
    {
        switch (fanMode)
        {
            case 1:
            case 3:
            case 5:
                return R.drawable.icn_fan_on;
            case 6:
                return R.drawable.icn_fan_circulate;
            default:
                return R.drawable.icn_fan_off;
        }
    }

    /**
     * Keeps only modes 0 to 4 and drops other values, preserving order and any duplicates. Its
     * result matches getModeDisplayList index for index, because both apply the same filter in the
     * same order.
     */
    public static ArrayList<Integer> getModeList(final ThermostatItem thermostatItem)
    {
        ArrayList<Integer> positionsList = thermostatItem.getSupportedModesList();
        ArrayList<Integer> itemsList = new ArrayList<Integer>();

        for (int i = 0; i < positionsList.size(); i++)
        {
            switch (positionsList.get(i))
            {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    itemsList.add(positionsList.get(i));
                    break;
                default:

                    break;
            }
        }

        return itemsList;
    }

    /**
     * A null thermostat returns false rather than throwing. The list is scanned linearly, and each
     * Integer element is unboxed for the == comparison with the int mode.
     */
    public static boolean thermostatSupportsMode(final ThermostatItem thermostat, final int mode)
    {
        if (thermostat != null)
        {
            final ArrayList<Integer> modes = thermostat.getSupportedModesList();

            for (int i = 0; i < modes.size(); i++)
            {
                if (modes.get(i) == mode)
                {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Emergency heat (4) gets its own label, while auto (3) reuses the same auto string as fan
     * auto. Unknown modes give the empty-string resource.
     */
    public static int getStringResourceForMode(final int modeValue)
    {
        int modeText = R.string.empty_string;

        switch (modeValue)
        {
            case 0:
                modeText = R.string.off;
                break;
            case 1:
                modeText = R.string.heat;
                break;
            case 4:
                modeText = R.string.heat_emer;
                break;
            case 2:
                modeText = R.string.cool;
                break;
            case 3:
                modeText = R.string.auto;
                break;
            default:
                modeText = R.string.empty_string;
        }

        return modeText;
    }

    /**
     * Unknown modes fall back to the color_picker_pointer_gone drawable instead of a mode icon.
     */
    public static int getGlyphResourceForMode(final int modeValue)
    {
        int resource;

        switch (modeValue)
        {
            case 0:
                resource = R.drawable.icn_power;
                break;
            case 1:
                resource = R.drawable.icn_heat;
                break;
            case 4:
                resource = R.drawable.icn_heat_emergency;
                break;
            case 2:
                resource = R.drawable.icn_cool;
                break;
            case 3:
                resource = R.drawable.icn_auto_c;
                break;
            default:
                resource = R.drawable.color_picker_pointer_gone;
        }
        return resource;
    }

    /**
     * Off and unknown modes stay button_gray, both heat modes share the heat color, and auto is
     * transparent.
     */
    public static int getGlyphColorForMode(final int mode)
    {
        int color = R.color.button_gray;
        switch (mode)
        {
            case 1:
                color = R.color.thermostat_heat;
                break;
            case 2:
                color = R.color.thermostat_cool;
                break;
            case 3:
                color = R.color.transparent;
                break;
            case 4:
                color = R.color.thermostat_heat;
                break;
            default:
                break;
        }
        return color;
    }

    /**
     * Labels follow the supported-mode order and skip values outside 0 to 4. Position i here
     * describes the same mode as position i in getModeList.
     */
    public static ArrayList<String> getModeDisplayList(final ThermostatItem thermostatItem, final Resources resources)
    {
        ArrayList<Integer> positionsList = thermostatItem.getSupportedModesList();
        ArrayList<String> itemsList = new ArrayList<String>();

        for (int i = 0; i < positionsList.size(); i++)
        {
            switch (positionsList.get(i))
            {
                case 0:
                    itemsList.add(resources.getString(R.string.off));
                    break;
                case 1:
                    itemsList.add(resources.getString(R.string.heat));
                    break;
                case 2:
                    itemsList.add(resources.getString(R.string.cool));
                    break;
                case 3:
                    itemsList.add(resources.getString(R.string.auto));
                    break;
                case 4:
                    itemsList.add(resources.getString(R.string.heat_emer));
                    break;
                default:
                    //do nothing

                    break;
            }
        }

        return itemsList;
    }

    /**
     * Safely gets AC Set Back from a device. Returns the set back of the thermostat state if it exists,
     * if not returns the general thermostat set back.
     */
    public static double getAcSetBack (final ThermostatPresentable thermostat, final ThermostatStateItem thermostatState)
    {
        return (thermostatState == null || thermostatState.getAcSetBack() == null) ? thermostat.getAcSetBack() : thermostatState.getAcSetBack();
    }

    /**
     * Safely gets Heater Set Back from a device. Returns the set back of the thermostat state if it exists,
     * if not returns the general thermostat set back.
     */
    public static double getHeaterSetBack (final ThermostatPresentable thermostat, final ThermostatStateItem thermostatState)
    {
        return (thermostatState == null || thermostatState.getHeaterSetBack() == null) ? thermostat.getHeaterSetBack() : thermostatState.getHeaterSetBack();
    }

    /**
     * pagePath only feeds the analytics event. The returned fragment receives just the thermostat
     * id, under the "THERMOSTAT_ID" argument key.
     */
    public static AlarmFragment getThermostatSetupWizardFragmentToLaunch(final int thermostatId, final String pagePath) {
        ADCAnalyticsUtilsActions.feature("Thermostats", pagePath, "Launch Dreamstat Setup Wizard");
        final WebViewSetupWizardFragment frag = new WebViewSetupWizardFragment();
        final Bundle args = new Bundle();
        args.putInt("THERMOSTAT_ID", thermostatId);
        frag.setArguments(args);
        return frag;
    }
}
