package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * The kind of help a panic button calls for, with the glyph and color its button shows. The
 * value is the panic type id the service sends and StartPanicRequest posts. The glyphs and colors
 * are the platform's own, so the buttons need no resources of the app.
 */
public enum PanicTypeEnum
{
    UNKNOWN(0, android.R.drawable.ic_dialog_info, android.R.color.holo_orange_dark),
    POLICE(1, android.R.drawable.ic_lock_lock, android.R.color.holo_blue_dark),
    FIRE(2, android.R.drawable.ic_dialog_alert, android.R.color.holo_red_dark),
    MEDICAL(3, android.R.drawable.ic_menu_add, android.R.color.holo_green_dark);

    private final int mValue;

    private final int mIconResourceId;

    private final int mColorResourceId;

    PanicTypeEnum(int value, int iconResourceId, int colorResourceId)
    {
        mValue = value;
        mIconResourceId = iconResourceId;
        mColorResourceId = colorResourceId;
    }

    public int getValue()
    {
        return mValue;
    }

    public int getIconResourceId()
    {
        return mIconResourceId;
    }

    public int getColorResourceId()
    {
        return mColorResourceId;
    }

    /**
     * @return the type with this id, or UNKNOWN
     */
    public static PanicTypeEnum fromInt(int value)
    {
        for (PanicTypeEnum type : values())
        {
            if (type.mValue == value)
            {
                return type;
            }
        }
        return UNKNOWN;
    }
}
