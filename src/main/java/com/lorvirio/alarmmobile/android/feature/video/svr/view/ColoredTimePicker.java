package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.lang.reflect.Field;

/**
 * TimePicker whose hour, minute and AM/PM wheels (spinner mode) have their selection dividers in
 * the accent color of the application's branding manager, like ColoredNumberPicker.
 */
public class ColoredTimePicker extends TimePicker
{
    public ColoredTimePicker(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        AlarmMobile app = (AlarmMobile) context.getApplicationContext();
        brand(this, app.getBrandingManager().getAccentColor());
    }

    /**
     * Gives each NumberPicker in the view a tinted divider (NumberPicker's private
     * "mSelectionDivider"); a picker without that field keeps its own.
     */
    private void brand(View view, int color)
    {
        if (view instanceof NumberPicker)
        {
            try
            {
                Field divider = NumberPicker.class.getDeclaredField("mSelectionDivider");
                Drawable drawable = getResources().getDrawable(R.drawable.np_numberpicker_selection_divider_white);
                drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                divider.setAccessible(true);
                divider.set(view, drawable);
            }
            catch (NoSuchFieldException | IllegalAccessException e)
            {
                // The wheel keeps its own divider.
            }
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                brand(((ViewGroup) view).getChildAt(i), color);
            }
        }
    }
}
