package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.BrandingUtils;
import com.lorvirio.alarmmobile.android.util.ScreenUtils;
import com.lorvirio.alarmmobile.android.view.wrapper.ProgressPulseAnimationWrapper;

/**
 * Provides a view that displays a single device status given a <code>DevicePresentableStateAdapter</code>.
 * The adapter abstracts the device information, which is displayed here in a single, simple way.
 *
 */
public class SimpleDeviceView extends LinearLayout implements AdapterView<DevicePresentableStateAdapter>, PollingView {

    /**
     * Animation wrapper for the status image.
     */
    private ProgressPulseAnimationWrapper mProgressPulseAnimationPrimary;

    /**
     * Text view showing the name of the device.
     */
    private TextView mDeviceName;

    /**
     * Image view showing the glyph for the device.
     */
    private ImageView mDeviceGlyph;

    /**
     * Text view showing the device status text for the device.
     */
    private TextView mDeviceStatus;

    /**
     * Image view of the error glyph shown when the device is in malfunction.
     */
    private ImageView mDeviceErrorGlyph;

    private LinearLayout mLayoutText;

    private ImageView mDeviceMalfunctionGlyph;
    private TextView mDeviceMalfunction;
    private LinearLayout mLayoutMalfunctionRow;

    protected DevicePresentableStateAdapter mDeviceAdapter;

    /**
     * Style of View to display. Each style
     * sets orientation, gravity, padding and glyph size.
     */
    private ViewStyle mViewStyle = ViewStyle.FEATURE_SCREEN;

    public enum ViewStyle {
        FEATURE_SCREEN, CARD, DIALOG
    }

    public SimpleDeviceView(Context context) {
        super(context);
        init(getView(context));
    }

    public SimpleDeviceView(Context context, ViewStyle viewStyle) {
        super(context);
        // The style must be set before init, because updateAttributes reads it.
        mViewStyle = viewStyle;
        init(getView(context));
    }

    /**
     * Called from the constructor, before any subclass field initializers run. Overrides must not
     * depend on those fields.
     */
    protected void init(View view) {

        mDeviceName = (TextView) view.findViewById(R.id.device_name);
        mDeviceGlyph = (ImageView) view.findViewById(R.id.device_glyph);
        mDeviceStatus = (TextView) view.findViewById(R.id.device_status);
        mDeviceErrorGlyph = (ImageView) view.findViewById(R.id.device_error_glyph);

        mLayoutText = (LinearLayout) view.findViewById(R.id.layout_text);

        mLayoutMalfunctionRow = (LinearLayout) view.findViewById(R.id.layout_malfunction_row);
        mDeviceMalfunction = (TextView) view.findViewById(R.id.device_malfunction);
        mDeviceMalfunctionGlyph = (ImageView) view.findViewById(R.id.device_malfunction_glyph);

        // Set up the pulse animation wrapper.
        mProgressPulseAnimationPrimary = new ProgressPulseAnimationWrapper();

        updateAttributes();
    }

    /**
     * Inflates into this view. The returned root is this layout, so later lookups search its
     * children.
     */
    protected View getView(Context context){
        return inflate(context, R.layout.simple_device_view, this);
    }

    protected void updateAttributes() {

        // Determine orientation and other various display attributes by style.
        setOrientation(mViewStyle == ViewStyle.CARD ? HORIZONTAL : VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mLayoutText.setGravity(mViewStyle == ViewStyle.CARD ? Gravity.START : Gravity.CENTER_HORIZONTAL);


        // Set glyph height and width if we are not on the feature screen.
        if (mViewStyle != ViewStyle.FEATURE_SCREEN) {
            mDeviceGlyph.getLayoutParams().height = ScreenUtils.dpToPixels(80);
            mDeviceGlyph.getLayoutParams().width = ScreenUtils.dpToPixels(80);
        }

        // Sides and bottom get 20 dp; the top gets 30 dp on the feature screen and 0 otherwise.
        setPadding(
                ScreenUtils.dpToPixels(20),
                ScreenUtils.dpToPixels(mViewStyle == ViewStyle.FEATURE_SCREEN ? 30 : 0),
                ScreenUtils.dpToPixels(20),
                ScreenUtils.dpToPixels(20));
    }

    /**
     * update() dereferences mDeviceAdapter, so an adapter must be set first.
     */
    @Override
    public void setAdapter(DevicePresentableStateAdapter deviceAdapter) {
        mDeviceAdapter = deviceAdapter;
    }

    @Override
    public void update() {
        mDeviceName.setText(mDeviceAdapter.getDeviceName());
        mDeviceStatus.setText(mDeviceAdapter.getDeviceStatusText());
        mDeviceStatus.setTextColor(mDeviceAdapter.getDeviceStatusTextColor());

        mDeviceGlyph.setImageResource(mDeviceAdapter.getDeviceStatusGlyph());
        BrandingUtils.setHDImageViewTint(mDeviceGlyph, mDeviceAdapter.getDeviceStatusColor());

        // A malfunction with error text shows the text row, except on cards, which show only the
        // tinted error glyph.
        if (mDeviceAdapter.isDeviceInMalfunction()) {
            if (mDeviceAdapter.hasDeviceErrorText() && mViewStyle != ViewStyle.CARD) {
                mLayoutMalfunctionRow.setVisibility(View.VISIBLE);
                mDeviceErrorGlyph.setVisibility(View.GONE);
                mDeviceMalfunction.setText(mDeviceAdapter.getDeviceMalfunctionText());
                BrandingUtils.setImageViewTint(mDeviceMalfunctionGlyph, mDeviceAdapter.getMalfunctionColor());
            } else if (mDeviceErrorGlyph != null) {
                mLayoutMalfunctionRow.setVisibility(View.GONE);
                mDeviceErrorGlyph.setVisibility(View.VISIBLE);
                BrandingUtils.setImageViewTint(mDeviceErrorGlyph, mDeviceAdapter.getMalfunctionColor());
            }
        } else {
            mLayoutMalfunctionRow.setVisibility(View.GONE);
            mDeviceErrorGlyph.setVisibility(View.GONE);
        }
    }

    /**
     * Pulses the glyph and the status text until clearPolling is called.
     */
    @Override
    public void startPolling() {
        mProgressPulseAnimationPrimary.startPolling(mDeviceGlyph, mDeviceStatus);
    }

    @Override
    public void clearPolling() {
        mProgressPulseAnimationPrimary.clearPolling(true);
    }
}
