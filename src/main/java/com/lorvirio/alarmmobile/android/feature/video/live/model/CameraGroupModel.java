package com.lorvirio.alarmmobile.android.feature.video.live.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of cameras shown together: a single camera, a grid page of up to four, or all of them.
 * Members keep the order they were added in. Two groups are equal when they are of the same kind
 * and hold the same cameras in the same order, so a group built afresh for a camera equals the one
 * the pager shows.
 */
public abstract class CameraGroupModel
{
	private final List<CameraMemberModel> mMembers = new ArrayList<>(4);

	protected void addMember(CameraMemberModel member)
	{
		mMembers.add(member);
	}

	public abstract String getDescription();

	public abstract String getIdentifier();

	/**
	 * Whether the group is one page of the grid view.
	 */
	public boolean isGridViewSubGroup()
	{
		return false;
	}

	public boolean isSingleCameraGroup()
	{
		return mMembers.size() == 1;
	}

	public CameraMemberModel getMember(int position)
	{
		return mMembers.get(position);
	}

	public int getMemberCount()
	{
		return mMembers.size();
	}

	/**
	 * The camera of a single-camera group; for a larger group, its first camera. Null when empty.
	 */
	public CameraMemberModel getSingleMember()
	{
		return mMembers.isEmpty() ? null : mMembers.get(0);
	}

	/**
	 * Sets the enhanced mode of the member with this MAC address.
	 *
	 * @return whether the group holds that camera
	 */
	public boolean setIsInEnhancedMode(String macAddress, boolean isInEnhancedMode)
	{
		CameraMemberModel member = getCameraMemberByMac(macAddress);
		if (member != null)
		{
			member.setIsInEnhancedMode(isInEnhancedMode);
		}
		return member != null;
	}

	/**
	 * @return the member with this MAC address, or null
	 */
	public CameraMemberModel getCameraMemberByMac(String macAddress)
	{
		for (CameraMemberModel member : mMembers)
		{
			if (member.getMacAddress().equals(macAddress))
			{
				return member;
			}
		}
		return null;
	}

	public boolean equalsIdentifier(CameraGroupModel cameraGroup)
	{
		return cameraGroup != null && getIdentifier().equals(cameraGroup.getIdentifier());
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o == null || getClass() != o.getClass())
		{
			return false;
		}
		return mMembers.equals(((CameraGroupModel) o).mMembers);
	}

	@Override
	public int hashCode()
	{
		return mMembers.hashCode();
	}
}
