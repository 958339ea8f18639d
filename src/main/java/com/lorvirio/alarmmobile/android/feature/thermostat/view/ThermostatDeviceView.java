/*
 * Inflates its layout once in the constructor and wires every click there, then redraws everything
 * from its adapter each time update runs. setAdapter must come before update or any click, since
 * both read mAdapter. Clicks never change the view directly: they build a command through the
 * adapter and pass it to the listener, so the view only changes on a later update. startPolling
 * and clearPolling show or hide the progress bar without touching anything update draws.
 */
package com.lorvirio.alarmmobile.android.feature.thermostat.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.feature.thermostat.adapter.ThermostatStateAdapter;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingManager;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;
import com.lorvirio.alarmmobile.android.util.ThermostatUtils;
import com.lorvirio.alarmmobile.android.view.AdapterView;
import com.lorvirio.alarmmobile.android.view.PollingView;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

import java.util.ArrayList;

/**
 * One thermostat: its mode glyph, name and mode, a progress bar while a command is polled, the
 * heat and cool setpoints the mode uses with arrows a step down and up, one button per supported
 * mode and, for a thermostat that needs it, a setup button. The controls hand the commands their
 * adapter builds to the listener.
 */
public class ThermostatDeviceView extends LinearLayout implements AdapterView<ThermostatStateAdapter>, PollingView
{
    private final BrandingManager mBrandingManager;

    private final ThermostatStateAdapter.ThermostatStateChangeListener mListener;

    /**
     * Null until setAdapter is called, so an update or a click before that throws a
     * NullPointerException.
     */
    private ThermostatStateAdapter mAdapter;

    private ImageView mGlyph;

    private TextView mName;

    private TextView mMode;

    private View mProgressBar;

    private View mHeatLayout;

    private ImageView mHeatDown;

    private TextView mHeatSetpoint;

    private ImageView mHeatUp;

    private View mCoolLayout;

    private ImageView mCoolDown;

    private TextView mCoolSetpoint;

    private ImageView mCoolUp;

    private LinearLayout mModeButtons;

    private View mSetupButton;

    public ThermostatDeviceView(Context context, BrandingManager brandingManager, ThermostatStateAdapter.ThermostatStateChangeListener listener)
    {
        super(context);
        mBrandingManager = brandingManager;
        mListener = listener;
        // Inflating with this view as the root adds the layout's children to it, which is what
        // lets the findViewById calls below find them.
        setOrientation(VERTICAL);
        inflate(context, R.layout.thermostat_device_view, this);

        mGlyph = (ImageView) findViewById(R.id.thermostat_glyph);
        mName = (TextView) findViewById(R.id.thermostat_name);
        mMode = (TextView) findViewById(R.id.thermostat_mode);
        mProgressBar = findViewById(R.id.thermostat_progress);
        mHeatLayout = findViewById(R.id.thermostat_heat_layout);
        mHeatDown = (ImageView) findViewById(R.id.thermostat_heat_down);
        mHeatSetpoint = (TextView) findViewById(R.id.thermostat_heat_setpoint);
        mHeatUp = (ImageView) findViewById(R.id.thermostat_heat_up);
        mCoolLayout = findViewById(R.id.thermostat_cool_layout);
        mCoolDown = (ImageView) findViewById(R.id.thermostat_cool_down);
        mCoolSetpoint = (TextView) findViewById(R.id.thermostat_cool_setpoint);
        mCoolUp = (ImageView) findViewById(R.id.thermostat_cool_up);
        mModeButtons = (LinearLayout) findViewById(R.id.thermostat_mode_buttons);
        mSetupButton = findViewById(R.id.thermostat_setup_button);

        // The glyph and setup clicks go straight to the listener, with no enabled check and no
        // adapter involved.
        mGlyph.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.glyphIconPressed();
            }
        });
        mSetupButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mListener.setupButtonPressed();
            }
        });
        // Each arrow is wired once, with a fixed setpoint and direction (-1 down, +1 up). The
        // setpoint and step are read from the adapter only when the arrow is clicked.
        setSetpointArrow(mHeatDown, true, -1);
        setSetpointArrow(mHeatUp, true, 1);
        setSetpointArrow(mCoolDown, false, -1);
        setSetpointArrow(mCoolUp, false, 1);
    }

    @Override
    public void setAdapter(ThermostatStateAdapter adapter)
    {
        mAdapter = adapter;
    }

    /**
     * Redraws from the adapter. Heat and emergency heat show the heat setpoint, cool the cool
     * setpoint, auto both and off none; ThermostatUtils.updateArrows turns off each arrow whose
     * step would leave the thermostat's limits.
     */
    @Override
    public void update()
    {
        // The thermostat item must be non-null here, because its temperature limits are read
        // further down.
        ThermostatItem thermostat = mAdapter.getThermostatItem();
        int mode = mAdapter.getTemperatureMode();
        double step = mAdapter.getSetpointStepValue();

        mGlyph.setImageResource(ThermostatUtils.getGlyphResourceForMode(mode));
        BrandingUtils.setImageViewTint(mGlyph, ContextCompat.getColor(getContext(), ThermostatUtils.getGlyphColorForMode(mode)));
        mName.setText(mAdapter.getDeviceName());
        mMode.setText(ThermostatUtils.getStringResourceForMode(mode));

        mHeatLayout.setVisibility(mode == 1 || mode == 3 || mode == 4 ? VISIBLE : GONE);
        mCoolLayout.setVisibility(mode == 2 || mode == 3 ? VISIBLE : GONE);
        // Both setpoint texts are filled even when their row is GONE, so hiding a row only changes
        // its visibility.
        mHeatSetpoint.setText(ThermostatUtils.formatSetpointWithStepValue(mAdapter.getHeatSetpoint(), step, true, getResources()));
        mCoolSetpoint.setText(ThermostatUtils.formatSetpointWithStepValue(mAdapter.getCoolSetpoint(), step, true, getResources()));
        // The limits come from the reported ThermostatItem, but the setpoints come from the
        // adapter. These are the ones a polled command asks for while it is being followed.
        ThermostatUtils.updateArrows(mHeatDown, mHeatUp, mCoolDown, mCoolUp, mAdapter.getHeatSetpoint(), mAdapter.getCoolSetpoint(),
                thermostat.getMinValidHeatTemp(), thermostat.getMaxValidHeatTemp(), thermostat.getMinValidCoolTemp(),
                thermostat.getMaxValidCoolTemp(), mode);

        updateModeButtons(mode);
        mSetupButton.setVisibility(mAdapter.needsSetup() ? VISIBLE : GONE);

        // This runs after updateArrows, so for a disabled adapter it overrides whatever that call
        // set. The arrows are dimmed to half alpha and disabled, and their click handlers then
        // return early.
        if (!mAdapter.isEnabled())
        {
            for (View control : new View[] {mHeatDown, mHeatUp, mCoolDown, mCoolUp})
            {
                control.setEnabled(false);
                control.setAlpha(0.5f);
            }
        }
    }

    @Override
    public void startPolling()
    {
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void clearPolling()
    {
        mProgressBar.setVisibility(GONE);
    }

    /**
     * One button per supported mode; the shown mode is selected, in the branding's accent colour.
     */
    private void updateModeButtons(int selectedMode)
    {
        // The buttons are rebuilt from scratch on every update, which drops the old buttons and
        // their listeners. modes and names are parallel lists read by the same index, so names
        // needs at least modes.size() entries.
        mModeButtons.removeAllViews();
        ArrayList<Integer> modes = mAdapter.getModes();
        ArrayList<String> names = ThermostatUtils.getModeDisplayList(mAdapter.getThermostatItem(), getResources());
        for (int i = 0; i < modes.size(); i++)
        {
            // This final copy is what the click listener captures, so each button sends its own
            // mode.
            final int mode = modes.get(i);
            TextView button = new TextView(getContext());
            button.setText(names.get(i));
            button.setGravity(Gravity.CENTER);
            // The 8 dp padding is converted to pixels for the current screen.
            int padding = ScreenUtils.dpToPixels(8);
            button.setPadding(padding, padding, padding, padding);
            button.setSelected(mode == selectedMode);
            button.setTextColor(mode == selectedMode ? mBrandingManager.getAccentColor() : ContextCompat.getColor(getContext(), R.color.gray));
            button.setEnabled(mAdapter.isEnabled());
            button.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The selected button is the mode already shown, so tapping it sends nothing.
                    // A disabled button sends nothing either.
                    if (v.isEnabled() && !v.isSelected())
                    {
                        mListener.onTempCommandFired(mAdapter.buildModeCommand(mode));
                    }
                }
            });
            // A width of 0 with weight 1 shares the row equally among the buttons; with four
            // modes, each takes a quarter.
            mModeButtons.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    /**
     * An arrow moves its setpoint one step, as long as update left it on, and has the new
     * setpoint spoken.
     */
    private void setSetpointArrow(ImageView arrow, final boolean heat, final int steps)
    {
        arrow.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // update may have disabled this arrow, either at a temperature limit or because
                // the adapter is disabled.
                if (!v.isEnabled())
                {
                    return;
                }
                double step = mAdapter.getSetpointStepValue();
                // This is the same sum the adapter's setpoint command uses. For example, a heat
                // setpoint of 68.0 with step 0.5 and steps 1 gives 68.5, which is both spoken and
                // sent.
                double setpoint = (heat ? mAdapter.getHeatSetpoint() : mAdapter.getCoolSetpoint()) + steps * step;
                mListener.onTargetTempButtonClicked(getResources().getString(heat ? R.string.thermostat_heat_to : R.string.thermostat_cool_to)
                        + " " + ThermostatUtils.formatSetpointWithStepValue(setpoint, step, true, getResources()));
                // The phrase goes to the listener first, then the command.
                mListener.onTempCommandFired(heat ? mAdapter.buildHeatSetpointCommand(steps) : mAdapter.buildCoolSetpointCommand(steps));
            }
        });
    }
}
