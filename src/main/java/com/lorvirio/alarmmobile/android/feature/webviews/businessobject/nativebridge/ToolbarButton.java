/*
 * Builds one toolbar button from a JSON object, keeping its text, action path and type plus a
 * click listener that the caller sets later; the is...Type checks classify the button by its type
 * string.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge;

import android.view.View;

import com.lorvirio.alarmmobile.android.util.StringUtils;

import org.json.JSONObject;

public class ToolbarButton
{

    private String mText;
    private String mDescription;
    private String mIcon;
    private String mActionPath;
    private View.OnClickListener mOnClickListener;
    private String mType;

    public ToolbarButton(JSONObject jsonButton)
    {
        // optString turns a missing key into an empty string rather than null.
        mText = jsonButton.optString("text");
        mDescription = jsonButton.optString("description");
        mIcon = jsonButton.optString("icon");
        mActionPath = jsonButton.optString("actionPath");
        mType = jsonButton.optString("type");
    }

    public String getText()
    {
        return mText;
    }

    public String getActionPath()
    {
        return mActionPath;
    }

    /**
     * Maps null or empty to "" so the equals checks below cannot throw; matching is exact and
     * case-sensitive, so "Add" matches none of them.
     */
    private String getType()
    {
        return StringUtils.isNullOrEmpty(mType) ? "":mType;
    }

    public View.OnClickListener getOnClickListener()
    {
        return mOnClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener)
    {
        mOnClickListener = onClickListener;
    }

    public boolean isAddType()
    {
        return getType().equals("add");
    }

    public boolean isCancelType()
    {
        return getType().equals("cancel");
    }

    public boolean isBackType()
    {
        return getType().equals("back");
    }

    public boolean isConfirmType()
    {
        return getType().equals("confirm");
    }
}
