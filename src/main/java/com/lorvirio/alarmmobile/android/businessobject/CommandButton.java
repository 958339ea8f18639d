package com.lorvirio.alarmmobile.android.businessobject;

/**
 * A command button of a device: label, icon and colours of the enabled and the disabled button,
 * and the command type it sends (for a garage door 0 open and 2 close).
 */
public class CommandButton extends CommandControl
{
    private final String mText;

    private final int mColor;

    private final int mColorDisabled;

    private final int mTextColor;

    private final int mTextColorDisabled;

    private final int mIcon;

    /**
     * @param str the label
     * @param color colour of the enabled button (a colour, not a resource id)
     * @param colorDisabled colour of the disabled button
     * @param textColor label colour of the enabled button
     * @param textColorDisabled label colour of the disabled button
     * @param icon drawable resource id of the glyph
     * @param type the command type the button sends
     * @param position the button's position among the device's buttons
     * @param weight the share of the buttons row the button takes
     */
    public CommandButton(String str, int color, int colorDisabled, int textColor, int textColorDisabled, int icon,
                         int type, int position, float weight)
    {
        super(type, position, weight);
        mText = str;
        mColor = color;
        mColorDisabled = colorDisabled;
        mTextColor = textColor;
        mTextColorDisabled = textColorDisabled;
        mIcon = icon;
    }

    public String getText()
    {
        return mText;
    }

    public int getColor()
    {
        return mColor;
    }

    public int getColorDisabled()
    {
        return mColorDisabled;
    }

    public int getTextColor()
    {
        return mTextColor;
    }

    public int getTextColorDisabled()
    {
        return mTextColorDisabled;
    }

    public int getIcon()
    {
        return mIcon;
    }
}
