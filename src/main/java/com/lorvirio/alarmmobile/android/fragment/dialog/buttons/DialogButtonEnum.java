/*
 * Applies a dialog Bundle's button settings to a MaterialDialog.Builder, with one constant for
 * each of the positive, negative and neutral buttons. Each constant holds the pair of Bundle keys
 * for its button. initDialogButtons walks every constant, and each one tries a string resource id
 * first and then falls back to literal text. Only a button that received text gets a color, read
 * from the shared "branding_color" entry. A button with neither id nor text is left unset on the
 * builder.
 */
package com.lorvirio.alarmmobile.android.fragment.dialog.buttons;

import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;

public enum DialogButtonEnum
{
    /**
     * These key strings are the contract with whoever builds the dialog Bundle, so renaming one
     * silently drops that button for Bundles built with the old name.
     */
    POSITIVE_BUTTON("positive_button_resource_id", "positive_button_text"),
    NEGATIVE_BUTTON("negative_button_resource_id", "negative_button_text"),
    NEUTRAL_BUTTON("neutral_button_resource_id", "neutral_button_text");

    private final String mResourceIdBundleKey;
    private final String mTextBundleKey;

    DialogButtonEnum(String resourceIdBundleKey, String textBundleKey)
    {
        mResourceIdBundleKey = resourceIdBundleKey;
        mTextBundleKey = textBundleKey;
    }

    public String getResourceIdBundleKey()
    {
        return mResourceIdBundleKey;
    }

    public String getTextBundleKey()
    {
        return mTextBundleKey;
    }

    /**
     * An id of 0, which the caller passes when the key is absent, means no resource text: it
     * returns false without touching the builder so the string fallback can run.
     */
    private Boolean setButtonTextFromResource(MaterialDialog.Builder dialogBuilder, int resourceId)
    {
        boolean retVal;

        if (resourceId == 0)
        {
            retVal = false;
        }
        else
        {
            switch (this)
            {
                case POSITIVE_BUTTON:
                    dialogBuilder.positiveText(resourceId);
                    break;
                case NEGATIVE_BUTTON:
                    dialogBuilder.negativeText(resourceId);
                    break;
                case NEUTRAL_BUTTON:
                    dialogBuilder.neutralText(resourceId);
                    break;
                default:
                    AlarmLogger.e("Unknown DialogButtonEnum value.");
                    return false;
            }

            retVal = true;
        }

        return retVal;
    }

    /**
     * Null or empty text counts as absent and returns false, which leaves the button off the
     * dialog.
     */
    private Boolean setButtonTextFromString(MaterialDialog.Builder dialogBuilder, String buttonText)
    {
        boolean retVal;

        if (StringUtils.isNullOrEmpty(buttonText))
        {
            retVal = false;
        }
        else
        {
            switch (this)
            {
                case POSITIVE_BUTTON:
                    dialogBuilder.positiveText(buttonText);
                    break;
                case NEGATIVE_BUTTON:
                    dialogBuilder.negativeText(buttonText);
                    break;
                case NEUTRAL_BUTTON:
                    dialogBuilder.neutralText(buttonText);
                    break;
                default:
                    AlarmLogger.e("Unknown DialogButtonEnum value.");
                    return false;
            }

            retVal = true;
        }

        return retVal;
    }


    /**
     * The color id is handed unchanged to the builder setter that matches this constant.
     */
    private void setButtonColor(MaterialDialog.Builder dialogBuilder, int buttonColorId)
    {
        switch (this)
        {
            case POSITIVE_BUTTON:
                dialogBuilder.positiveColor(buttonColorId);
                break;
            case NEGATIVE_BUTTON:
                dialogBuilder.negativeColor(buttonColorId);
                break;
            case NEUTRAL_BUTTON:
                dialogBuilder.neutralColor(buttonColorId);
                break;
            default:
                AlarmLogger.e("Unknown DialogButtonEnum value.");
                return;
        }
    }

    /**
     * A resource id takes precedence over text. For example, a Bundle holding both
     * positive_button_resource_id and positive_button_text shows the resource string, and the text
     * key is never read.
     */
    private void initButtonForDialog(Bundle dialogBundle, MaterialDialog.Builder dialogBuilder)
    {
        // A null Bundle is logged and the builder is left as it was, so that button is simply not
        // configured.
        if (dialogBundle == null)
        {
            AlarmLogger.e("Cannot create dialog button because bundle was null.");
            return;
        }

        Boolean showButton = setButtonTextFromResource(dialogBuilder, dialogBundle.getInt(getResourceIdBundleKey(), 0));

        if (!showButton)
        {
            showButton = setButtonTextFromString(dialogBuilder, dialogBundle.getString(getTextBundleKey(), null));
        }

        if (showButton)
        {
            // getInt yields 0 when "branding_color" is missing, and that 0 is still passed to the
            // color setter for each shown button.
            setButtonColor(dialogBuilder, dialogBundle.getInt("branding_color"));
        }
    }

    /**
     * Each constant is handled independently. A Bundle carrying only negative_button_text
     * therefore produces a dialog with just the negative button, in the order POSITIVE, NEGATIVE,
     * NEUTRAL.
     */
    public static void initDialogButtons(Bundle dialogBundle, MaterialDialog.Builder dialogBuilder)
    {
        DialogButtonEnum[] buttonEnums = DialogButtonEnum.values();

        for (DialogButtonEnum buttonEnum : buttonEnums)
        {
            buttonEnum.initButtonForDialog(dialogBundle, dialogBuilder);
        }
    }
}
