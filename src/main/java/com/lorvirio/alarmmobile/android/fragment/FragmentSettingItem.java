package com.lorvirio.alarmmobile.android.fragment;

/**
 * A settings row without subtitle that opens a screen, on the back stack of the settings screen.
 */
public class FragmentSettingItem extends SettingItem
{
	private AlarmFragment mHostFragment;
	private AlarmFragment mTargetFragment;

	/**
	 * @param hostFragment   the settings screen
	 * @param title          string resource of the title
	 * @param targetFragment the screen a tap opens
	 */
	public FragmentSettingItem(AlarmFragment hostFragment, int title, AlarmFragment targetFragment)
	{
		super(title, 0);
		mHostFragment = hostFragment;
		mTargetFragment = targetFragment;
	}

	@Override
	public void performClick()
	{
		mHostFragment.startNewFragment(mTargetFragment, true);
	}
}
