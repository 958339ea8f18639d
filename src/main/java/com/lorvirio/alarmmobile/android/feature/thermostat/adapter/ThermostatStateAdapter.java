package com.lorvirio.alarmmobile.android.feature.thermostat.adapter;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.util.collection.AdcTuple;
import com.lorvirio.alarmmobile.android.view.DevicePresentableStateAdapter;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.SetThermostatModeRequest;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;

/**
 * Feeds one thermostat to a ThermostatDeviceView: while a command is polled the view shows the
 * mode and setpoints the command asks for (the thermostat state item), otherwise the reported
 * ones. It also builds the commands the view's controls send.
 */
public class ThermostatStateAdapter extends DevicePresentableStateAdapter<ThermostatDeviceView, ThermostatPresentable, ThermostatStateItem>
{
    /**
     * Told what the user does with a thermostat's view.
     */
    public interface ThermostatStateChangeListener
    {
        /**
         * A mode or setpoint control built a command, with the state it asks for.
         */
        void onTempCommandFired(AdcTuple<SetThermostatModeRequest, ThermostatStateItem> requestAndState);

        /**
         * A setpoint arrow was tapped; the phrase tells the new setpoint (for speech).
         */
        void onTargetTempButtonClicked(String phraseToSpeak);

        void glyphIconPressed();

        void setupButtonPressed();
    }

    private final AlarmApplication mAlarmApplication;

    /**
     * The state a polled command asks for, or null when the thermostat is not polled.
     */
    private ThermostatStateItem mThermostatState;

    /**
     * @param thermostat the thermostat, or null until setThermostatItems gives it
     */
    public ThermostatStateAdapter(ThermostatDeviceView view, ThermostatPresentable thermostat, AlarmApplication alarmApplication)
    {
        super(view, thermostat);
        mAlarmApplication = alarmApplication;
        updateView();
    }

    /**
     * @param thermostatState the state a polled command asks for, or null
     */
    public void setThermostatItems(ThermostatPresentable thermostat, ThermostatStateItem thermostatState)
    {
        mThermostatState = thermostatState;
        setItemAndUpdate(thermostat);
    }

    public ThermostatItem getThermostatItem()
    {
        return mPresentable.getItem();
    }

    /**
     * @return the mode a polled command asks for, else the reported one (0 off, 1 heat, 2 cool,
     * 3 auto, 4 emergency heat)
     */
    public int getTemperatureMode()
    {
        return (mThermostatState == null || mThermostatState.getTemperatureMode() == null)
                ? mPresentable.getTemperatureMode() : mThermostatState.getTemperatureMode();
    }

    public double getHeatSetpoint()
    {
        return ThermostatUtils.getHeaterSetBack(mPresentable, mThermostatState);
    }

    public double getCoolSetpoint()
    {
        return ThermostatUtils.getAcSetBack(mPresentable, mThermostatState);
    }

    public double getSetpointStepValue()
    {
        return mPresentable.getSetpointStepValue();
    }

    public boolean needsSetup()
    {
        return mPresentable.getNeedsSetup();
    }

    /**
     * @return the modes the thermostat supports (0 to 4), in its order
     */
    public ArrayList<Integer> getModes()
    {
        return ThermostatUtils.getModeList(getThermostatItem());
    }

    /**
     * The command that switches the thermostat to the mode, its setpoints left as they are.
     */
    public AdcTuple<SetThermostatModeRequest, ThermostatStateItem> buildModeCommand(int mode)
    {
        return buildCommand(mode, null, null);
    }

    /**
     * The command that moves the heat setpoint by this many steps (negative lowers it), in the
     * mode shown.
     */
    public AdcTuple<SetThermostatModeRequest, ThermostatStateItem> buildHeatSetpointCommand(int steps)
    {
        return buildCommand(getTemperatureMode(), getHeatSetpoint() + steps * getSetpointStepValue(), null);
    }

    /**
     * The command that moves the cool setpoint by this many steps (negative lowers it), in the
     * mode shown.
     */
    public AdcTuple<SetThermostatModeRequest, ThermostatStateItem> buildCoolSetpointCommand(int steps)
    {
        return buildCommand(getTemperatureMode(), null, getCoolSetpoint() + steps * getSetpointStepValue());
    }

    private AdcTuple<SetThermostatModeRequest, ThermostatStateItem> buildCommand(int mode, Double heatSetpoint, Double coolSetpoint)
    {
        SetThermostatModeRequest request = new SetThermostatModeRequest(mAlarmApplication.getSelectedCustomerId(), getDeviceId(), mode,
                heatSetpoint, coolSetpoint, null);
        return new AdcTuple<>(request, new ThermostatStateItem(heatSetpoint, coolSetpoint, mode));
    }
}
