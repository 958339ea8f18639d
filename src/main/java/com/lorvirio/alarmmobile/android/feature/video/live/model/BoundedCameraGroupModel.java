/*
 * Holds a fixed set of camera members chosen when it is built: either one camera, or a grid chunk
 * of up to four cameras built by the nested builder. Members enter only through the constructors,
 * which call the superclass addMember directly. The overridden addMember only logs, so the group
 * cannot grow after construction. Identity comes from the members' MAC addresses in order.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.model;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Group model that supports 1-4 cameras
 */
public class BoundedCameraGroupModel extends CameraGroupModel
{
	/**
	 * Set once at construction; the builder always passes true, and the one-camera paths pass
	 * false.
	 */
	private final boolean mIsGridViewSubGroup;

	BoundedCameraGroupModel(List<CameraMemberModel> members, boolean isGridViewSubGroup)
	{
		for (CameraMemberModel member : members)
		{
			super.addMember(member);
		}

		this.mIsGridViewSubGroup = isGridViewSubGroup;
	}

	BoundedCameraGroupModel(CameraMemberModel member, boolean isGridViewSubGroup)
	{
		super.addMember(member);
		this.mIsGridViewSubGroup = isGridViewSubGroup;
	}


	@Override
	protected void addMember(CameraMemberModel member)
	{
		// Any call made after construction ends here, and the member is dropped without being
		// stored.
		AlarmLogger.r("Attempting to add an extra member to this bounded group");
	}

	@Override
	public String getDescription()
	{
		// A group with more than one member returns this empty string.
		String description = "";

		if (isSingleCameraGroup())
		{
			CameraMemberModel camera = getMember(0);
			description = camera.getCameraDescription();
		}
		else
		{
			AlarmLogger.r("this group does not support a description since the member count is greater than 1");
		}

		return description;
	}

	// Identifies a group by the concatenated mac addresses of its members
	@Override
	public String getIdentifier()
	{
		// With members whose MAC addresses are "A1" and "B2" in that order, the identifier is
		// "A1B2", so member order changes the identifier.
		StringBuilder identifier = new StringBuilder("");

		for (int i = 0; i < getMemberCount(); i++)
		{
			CameraMemberModel member = getMember(i);
			identifier.append(member.getMacAddress());
		}

		return identifier.toString();
	}

	@Override
	public boolean isGridViewSubGroup()
	{
		return mIsGridViewSubGroup;
	}

	public boolean contains(CameraMemberModel cameraMemberModel)
	{
		boolean contains = false;
		for (int i = 0; i < getMemberCount(); i++)
		{
			CameraMemberModel member = getMember(i);
			if (member.equals(cameraMemberModel))
			{
				contains = true;
				break;
			}
		}

		return contains;
	}

	static class BoundedCameraGroupBuilder
	{
		List<CameraMemberModel> mmMembers = new ArrayList<>(4);

		BoundedCameraGroupBuilder addMember(CameraMemberModel member)
		{
			mmMembers.add(member);
			return this;
		}

		boolean reachedMaxMemberCount()
		{
			return mmMembers.size() == 4;
		}

		boolean hasMembers()
		{
			return !mmMembers.isEmpty();
		}

		BoundedCameraGroupModel createGroup()
		{
			BoundedCameraGroupModel group = new BoundedCameraGroupModel(mmMembers, true);
			// The group receives each member through addMember rather than keeping this list, so
			// clearing it here leaves the group intact and readies the builder for the next chunk.
			mmMembers.clear();
			return group;
		}
	}
}
