package com.lorvirio.alarmmobile.android.fragment;

/**
 * One row of the app settings list: a title, an optional subtitle and what a tap does.
 */
public abstract class SettingItem
{
	private int mTitle;
	private int mSubtitle;

	/**
	 * @param title    string resource of the title
	 * @param subtitle string resource of the subtitle, 0 for none
	 */
	public SettingItem(int title, int subtitle)
	{
		mTitle = title;
		mSubtitle = subtitle;
	}

	public int getTitle()
	{
		return mTitle;
	}

	/**
	 * @return the string resource of the subtitle, 0 for none
	 */
	public int getSubtitle()
	{
		return mSubtitle;
	}

	public void setSubtitle(int subtitle)
	{
		mSubtitle = subtitle;
	}

	/**
	 * Called when the row is tapped.
	 */
	public abstract void performClick();
}
