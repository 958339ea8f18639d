/*
 * Checks ThermostatUtils and ThermostatDeviceView against one demo thermostat whose heat limits
 * are 40 to 90 and whose cool limits are 50 to 95. The rules for arrows, formatting and mode lists
 * are first checked by calling ThermostatUtils directly. The same rules are then checked through a
 * real view built by view(), which captures each command the controls fire in a list. thermostat()
 * and arrows() use the same limits, so the direct checks and the view clicks test the same bounds.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules a thermostat's controls follow: the setpoints stay within the thermostat's limits (and,
 * in auto, apart), move and show in its step, and only the modes it supports are offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatRulesTest
{
    /**
     * Mode codes as ThermostatItem and the mode form field carry them; the mode lists later map 0
     * to Off, 1 to Heat and 3 to Auto.
     */
    private static final int HEAT = 1;

    private static final int COOL = 2;

    private static final int AUTO = 3;

    /**
     * Arrow states "heat down, heat up, cool down, cool up" for the demo thermostat's limits (heat
     * 40 to 90, cool 50 to 95).
     */
    private static String arrows(double heatSetpoint, double coolSetpoint, int mode)
    {
        // New views start enabled, so each "-" in the result can only come from updateArrows
        // turning that arrow off.
        ImageView[] arrows = new ImageView[4];
        for (int i = 0; i < arrows.length; i++)
        {
            arrows[i] = new ImageView(context());
        }
        // The arguments are the four arrows, heat down, heat up, cool down and cool up, then the
        // two setpoints, then heat min, heat max, cool min and cool max, and last the mode.
        ThermostatUtils.updateArrows(arrows[0], arrows[1], arrows[2], arrows[3], heatSetpoint, coolSetpoint, 40, 90, 50, 95, mode);
        StringBuilder states = new StringBuilder();
        for (ImageView arrow : arrows)
        {
            states.append(arrow.isEnabled() ? "+" : "-");
        }
        return states.toString();
    }

    @Test
    public void theSetpointArrowsStopAtTheThermostatsLimits()
    {
        // With both setpoints inside every limit, all four arrows stay on.
        assertEquals("++++", arrows(68, 76, HEAT));
        // Heat at its minimum of 40 turns heat down off, and cool at its maximum of 95 turns cool
        // up off; the heat arrows stay bounded even in cool mode.
        assertEquals("-++-", arrows(40, 95, COOL));
        // At the opposite ends, heat at 90 stops heat up and cool at 50 stops cool down.
        assertEquals("+--+", arrows(90, 50, HEAT));

        // A tap on an arrow the limits turned off sends nothing.
        List<AdcTuple<SetThermostatModeRequest, ThermostatStateItem>> sent = new ArrayList<>();
        // The heat setpoint sits at its minimum, with a whole-degree step, and the thermostat
        // supports Off, Heat, Cool and Auto.
        ThermostatDeviceView view = view(thermostat(HEAT, 40, 76, 1, 0, 1, 2, 3), sent);
        view.findViewById(R.id.thermostat_heat_down).performClick();
        // The list is still empty, so the disabled arrow fired no command.
        assertTrue(sent.isEmpty());
        view.findViewById(R.id.thermostat_heat_up).performClick();
        // Heat up is still allowed from 40, so exactly one command is captured.
        assertEquals(1, sent.size());
    }

    @Test
    public void inAutoTheSetpointsMayNotComeCloserThanThreeDegrees()
    {
        // In auto, a gap of exactly 3 degrees turns off the two arrows that would narrow it, heat
        // up and cool down.
        assertEquals("+--+", arrows(70, 73, AUTO));
        // A gap of 3.5 keeps all four arrows on.
        assertEquals("++++", arrows(70, 73.5, AUTO));
        // In heat mode the same 70/73 pair is not held apart.
        assertEquals("++++", arrows(70, 73, HEAT));
    }

    @Test
    public void setpointsMoveAndShowInTheThermostatsStep()
    {
        // Rounds to the nearest step: 72.3 is 0.2 from 72.5 and 0.3 from 72.0, so the result is
        // 72.5.
        assertEquals("72.5", ThermostatUtils.formatSetpointWithStepValue(72.3, 0.5));
        assertEquals("72", ThermostatUtils.formatSetpointWithStepValue(72.3, 1));
        // A value exactly halfway between whole steps, 71.5, rounds up to 72.
        assertEquals("72", ThermostatUtils.formatSetpointWithStepValue(71.5, 1));
        // The four-argument form appends the degree sign taken from the resources.
        assertEquals("72.5°", ThermostatUtils.formatSetpointWithStepValue(72.5, 0.5, true, context().getResources()));

        // A half-degree thermostat in auto: each arrow moves its setpoint half a degree.
        List<AdcTuple<SetThermostatModeRequest, ThermostatStateItem>> sent = new ArrayList<>();
        // Auto mode with a half-degree step and a range of 68 to 76.
        ThermostatDeviceView view = view(thermostat(AUTO, 68, 76, 0.5, 0, 1, 2, 3), sent);
        // With a half-degree step, the shown setpoint keeps one decimal even when it is a whole
        // number.
        assertEquals("68.0°", text(view, R.id.thermostat_heat_setpoint));
        view.findViewById(R.id.thermostat_heat_up).performClick();
        view.findViewById(R.id.thermostat_cool_down).performClick();
        // Commands are captured in click order, so the first one is heat up: 68 + 0.5 = 68.5.
        assertEquals(68.5, sent.get(0).second.getHeaterSetBack(), 0);
        // The request's form body carries the new heat setpoint as well as the state item.
        assertTrue(sent.get(0).first.getFormBody().contains("HeatSetpoint=68.5"));
        // Cool down gives 76 - 0.5 = 75.5, and the state item keeps auto as the mode.
        assertEquals(75.5, sent.get(1).second.getAcSetBack(), 0);
        assertEquals(Integer.valueOf(AUTO), sent.get(1).second.getTemperatureMode());
    }

    @Test
    public void aThermostatOffersOnlyTheModesItSupports()
    {
        // The supported list includes 5, a code that has no entry in the mode lists.
        ThermostatItem thermostat = thermostat(HEAT, 68, 76, 1, 0, 1, 5, 3);
        // getModeList drops 5 and keeps the other codes in the order given.
        assertEquals(Arrays.asList(0, 1, 3), ThermostatUtils.getModeList(thermostat));
        assertEquals(Arrays.asList("Off", "Heat", "Auto"), ThermostatUtils.getModeDisplayList(thermostat, context().getResources()));
        assertTrue(ThermostatUtils.thermostatSupportsMode(thermostat, AUTO));
        assertFalse(ThermostatUtils.thermostatSupportsMode(thermostat, COOL));
        // A null thermostat supports no mode and does not throw.
        assertFalse(ThermostatUtils.thermostatSupportsMode(null, HEAT));

        // The view offers a button per supported mode; the shown mode sends nothing.
        List<AdcTuple<SetThermostatModeRequest, ThermostatStateItem>> sent = new ArrayList<>();
        ThermostatDeviceView view = view(thermostat, sent);
        assertEquals("[Off, Heat, Auto]", AppHarness.texts(view.findViewById(R.id.thermostat_mode_buttons)).toString());
        // Heat is already the shown mode, so this click sends nothing; only the Auto click sends a
        // command.
        AppHarness.clickText(view.findViewById(R.id.thermostat_mode_buttons), "Heat");
        AppHarness.clickText(view.findViewById(R.id.thermostat_mode_buttons), "Auto");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).first.getFormBody().contains("TemperatureMode=3"));
    }

    /**
     * Builds thermostat 41 with the same limits that arrows() passes to updateArrows; the modes
     * are copied into a mutable ArrayList.
     */
    private static ThermostatItem thermostat(int mode, double heatSetpoint, double coolSetpoint, double step, Integer... modes)
    {
        ThermostatItem thermostat = new ThermostatItem();
        thermostat.setId(41);
        thermostat.setThermostatName("Hallway Thermostat");
        thermostat.setTemperatureMode(mode);
        thermostat.setHeaterSetBack(heatSetpoint);
        thermostat.setAcSetBack(coolSetpoint);
        thermostat.setSetpointStepValue(step);
        thermostat.setMinValidHeatTemp(40);
        thermostat.setMaxValidHeatTemp(90);
        thermostat.setMinValidCoolTemp(50);
        thermostat.setMaxValidCoolTemp(95);
        thermostat.setSupportedModesList(new ArrayList<>(Arrays.asList(modes)));
        return thermostat;
    }

    /**
     * The thermostat's view, with write permission; the commands its controls build land in sent.
     */
    private static ThermostatDeviceView view(ThermostatItem thermostat, final List<AdcTuple<SetThermostatModeRequest, ThermostatStateItem>> sent)
    {
        // Robolectric's application here is the app's AlarmMobile, which supplies the branding and
        // polling managers.
        AlarmMobile application = (AlarmMobile) RuntimeEnvironment.getApplication();
        // The listener only records fired commands; the speech, glyph and setup callbacks do
        // nothing.
        ThermostatDeviceView view = new ThermostatDeviceView(context(), application.getBrandingManager(),
                new ThermostatStateAdapter.ThermostatStateChangeListener()
                {
                    @Override
                    public void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState)
                    {
                        sent.add(requestAndState);
                    }

                    @Override
                    public void onTargetTempButtonClicked(String phraseToSpeak)
                    {
                    }

                    @Override
                    public void glyphIconPressed()
                    {
                    }

                    @Override
                    public void setupButtonPressed()
                    {
                    }
                });
        // Constructing the adapter binds the presentable thermostat to the view; the adapter
        // itself is not kept.
        new ThermostatStateAdapter(view, new ThermostatPresentable(1001, application.getUberPollingManager(), thermostat,
                new PresentableParams(true, ItemResourceUtils.getThermostatResources(context()))), application);
        return view;
    }

    private static String text(ThermostatDeviceView view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Context context()
    {
        // Every view and resource lookup in these tests uses Robolectric's application context.
        return RuntimeEnvironment.getApplication();
    }
}
