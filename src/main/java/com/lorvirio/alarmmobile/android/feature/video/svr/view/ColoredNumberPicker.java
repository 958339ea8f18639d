package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.lang.reflect.Field;

/**
 * NumberPicker that colors its selection divider with the accent color
 * of the application's branding manager.
 */
public class ColoredNumberPicker extends NumberPicker {
    
    /**
     * Color of the number picker widget accent.
     */
    private int mBrandingColor;

    @SuppressLint("NewApi")
    public ColoredNumberPicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        AlarmMobile app = (AlarmMobile) getContext().getApplicationContext();
        mBrandingColor = app.getBrandingManager().getAccentColor();
        brand();
    }

    /**
     * Looks up NumberPicker's private "mSelectionDivider" field by name and replaces it with a
     * freshly tinted drawable. If no field has that name, nothing changes. A new drawable is built
     * on every call, so calling again with another color replaces the previous divider. Any
     * exception is only printed.
     */
    public void brand() {

        // The divider drawable is a private field of NumberPicker, so it is replaced via reflection
        Field[] pickerFields = NumberPicker.class.getDeclaredFields();
        for (Field pf : pickerFields) {
            if (pf.getName().equals("mSelectionDivider")) {
                Drawable npDividerDrawable = getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_white);
                // MULTIPLY scales each color channel of the divider drawable by the branding
                // color.
                npDividerDrawable.setColorFilter(mBrandingColor, PorterDuff.Mode.MULTIPLY);
                pf.setAccessible(true);
                try {
                    pf.set(this, npDividerDrawable);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
    
    /**
     * Sets the color of this NumberPicker
     * @param color New color to use for the NumberPicker accents.
     */
    public void setColor(int color) {
        // The color must be stored before brand() runs, because brand() reads mBrandingColor.
        mBrandingColor = color;
        brand();
    }
}
