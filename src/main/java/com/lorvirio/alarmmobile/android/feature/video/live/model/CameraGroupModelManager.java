/*
 * Turns a camera list from the web service into three lists of group models, which
 * updateCameraList rebuilds together: mCameraGroups for the selector, one-camera groups, and grid
 * groups. The other methods look up groups by position, equality, identifier or MAC across these
 * lists, and return -1 or null when nothing matches. The lookups that index mSingleCameraGroups or
 * mGridCameraGroups directly expect updateCameraList to have run, because those fields start null.
 * mCameraGroups starts as an empty list.
 */
package com.lorvirio.alarmmobile.android.feature.video.live.model;

import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Collection class that handles creating and storing multiple CamereGroupModels
 */
public class CameraGroupModelManager
{
	/**
	 * Starts empty, so the description, enhanced-mode, MAC and position lookups over it work
	 * before the first update.
	 */
	private List<CameraGroupModel> mCameraGroups = new ArrayList<>(0);

	private List<BoundedCameraGroupModel> mSingleCameraGroups;
	private List<BoundedCameraGroupModel> mGridCameraGroups;

	public void updateCameraList(List<CameraListItem> cameraList, boolean allowMultipleViews, String allViewDescription)
	{
		if (cameraList != null && !cameraList.isEmpty())
		{
			boolean createMultipleViews = false;
			List<CameraGroupModel> cameraGroups = new ArrayList<>(1);
			List<BoundedCameraGroupModel> singleCameraGroups = new ArrayList<>(4);
			List<BoundedCameraGroupModel> gridCameraGroups = new ArrayList<>(4);

			CameraGroupModel allViewsGroup = new UnboundedCameraGroupModel(allViewDescription);
			BoundedCameraGroupModel.BoundedCameraGroupBuilder subGroupBuilder = new BoundedCameraGroupModel.BoundedCameraGroupBuilder();

			for (CameraListItem camera : cameraList)
			{
				// One CameraMemberModel per list item is shared by every group that camera joins,
				// so a state change made through one group is seen by the others.
				CameraMemberModel cameraModel = new CameraMemberModel(camera);

				if (createMultipleViews)
				{
					allViewsGroup.addMember(cameraModel);
					subGroupBuilder.addMember(cameraModel);
					// Cameras are chunked into grid groups of four in list order; with six cameras
					// the loop emits one full grid, and the remaining two are flushed after the
					// loop.
					if (subGroupBuilder.reachedMaxMemberCount())
					{
						gridCameraGroups.add(subGroupBuilder.createGroup());
					}
				}

				// Each camera also gets its own one-camera group, added in list order to both the
				// selector list and the single list.
				BoundedCameraGroupModel singleCameraGroup = new BoundedCameraGroupModel(cameraModel, false);
				cameraGroups.add(singleCameraGroup);
				singleCameraGroups.add(singleCameraGroup);
			}

			if (createMultipleViews)
			{
				// The all-cameras group is inserted in front, so it takes position 0 of the
				// selector list and shifts each single group up by one.
				cameraGroups.add(0, allViewsGroup);

				if (subGroupBuilder.hasMembers())
				{
					gridCameraGroups.add(subGroupBuilder.createGroup());
				}
			}

			// The results are built in locals and assigned together, so after this method the
			// three fields describe the same camera list.
			mCameraGroups = cameraGroups;
			mSingleCameraGroups = singleCameraGroups;
			// Without multiple views, the grid field is the very same list object as the single
			// field, so grid lookups return one-camera groups.
			mGridCameraGroups = createMultipleViews ? gridCameraGroups : singleCameraGroups;
		}
		else
		{
			// A null or empty list clears all three lists rather than keeping the previous groups.
			mCameraGroups = new ArrayList<>(0);
			mSingleCameraGroups = new ArrayList<>(0);
			mGridCameraGroups = new ArrayList<>(0);
		}
	}

	public boolean isEmpty()
	{
		return mCameraGroups == null || mCameraGroups.isEmpty();
	}

	public List<BoundedCameraGroupModel> getSingleCameraGroups()
	{
		// Returns a new empty list when nothing is stored; otherwise it returns the stored list
		// itself, not a copy.
		return mSingleCameraGroups != null && !mSingleCameraGroups.isEmpty() ? mSingleCameraGroups : new ArrayList<BoundedCameraGroupModel>(0);
	}

	public List<BoundedCameraGroupModel> getGridCameraGroups()
	{
		return mGridCameraGroups != null && !mGridCameraGroups.isEmpty() ? mGridCameraGroups : new ArrayList<BoundedCameraGroupModel>(0);
	}

	public boolean hasGroups()
	{
		return mCameraGroups != null && !mCameraGroups.isEmpty();
	}

	public boolean hasSingleCameraGroups()
	{
		return mSingleCameraGroups != null && !mSingleCameraGroups.isEmpty();
	}

	public CameraGroupModel getCameraGroup(int cameraGroupPos)
	{
		CameraGroupModel group = null;

		if (hasGroups() && cameraGroupPos < mCameraGroups.size())
		{
			group = mCameraGroups.get(cameraGroupPos);
		}

		return group;
	}

	public List<String> getCameraGroupDescriptions()
	{
		// Returns one description per entry of mCameraGroups, in the same order, so index i
		// matches getCameraGroup(i).
		List<String> cameraGroupNames = new ArrayList<>(mCameraGroups.size());
		for (CameraGroupModel cameraGroup : mCameraGroups)
		{
			cameraGroupNames.add(cameraGroup.getDescription());
		}

		return cameraGroupNames;
	}

	public void setIsInEnhancedMode(String macAddress, boolean isInEnhancedMode)
	{
		for (CameraGroupModel cameraGroup : mCameraGroups)
		{
			// Stop once the camera has been found and set.
			boolean cameraFound = cameraGroup.setIsInEnhancedMode(macAddress, isInEnhancedMode);
			if (cameraFound)
			{
				break;
			}
		}
	}

	public CameraMemberModel getCameraMemberByMac(String macAddress)
	{
		for (CameraGroupModel cameraGroup : mCameraGroups)
		{
			// Returns the first match in selector order, or null when no group holds that MAC.
			CameraMemberModel cameraMember = cameraGroup.getCameraMemberByMac(macAddress);
			if (cameraMember != null)
			{
				return cameraMember;
			}
		}

		return null;
	}

	public boolean hasAtLeastTwoGroups()
	{
		return !isEmpty() && mCameraGroups.size() > 1;
	}

	public int getGroupCount()
	{
		return isEmpty() ? 0 : mCameraGroups.size();
	}

	public BoundedCameraGroupModel getGridCameraGroup(int groupPos)
	{
		// Requires updateCameraList to have run, because mGridCameraGroups is null before then; a
		// position at or past the end gives null.
		return groupPos < mGridCameraGroups.size() ? mGridCameraGroups.get(groupPos) : null;
	}

	public BoundedCameraGroupModel getSingleCameraGroup(int groupPos)
	{
		return groupPos < mSingleCameraGroups.size() ? mSingleCameraGroups.get(groupPos) : null;
	}

	public int getPosition(CameraGroupModel group)
	{
		for (int i = 0; i < mCameraGroups.size(); i++)
        {
            CameraGroupModel cameraGroup = mCameraGroups.get(i);
            if (cameraGroup.equals(group))
            {
                return i;
            }
        }

		return -1;
	}

	public int getSingleCameraGroupPositionByIdentifier(BoundedCameraGroupModel boundedGroupModel)
	{

		// Only one-camera groups are matched. The search runs over the selector list, so the
		// returned index counts an all-cameras entry at 0 when one is present.
		if (!boundedGroupModel.isSingleCameraGroup())
		{
			return -1;
		}

		for (int i = 0; i < mCameraGroups.size(); i++)
		{
			CameraGroupModel cameraGroup = mCameraGroups.get(i);
			if (cameraGroup.equalsIdentifier(boundedGroupModel))
			{
				return i;
			}
		}

		return -1;
	}

	public int getSingleCameraGroupPosition(BoundedCameraGroupModel group)
	{
		for (int i = 0; i < mSingleCameraGroups.size(); i++)
		{
			BoundedCameraGroupModel cameraGroup = mSingleCameraGroups.get(i);
			if (cameraGroup.equals(group))
			{
				return i;
			}
		}

		return -1;
	}

	public int getGridCameraGroupPosition(BoundedCameraGroupModel group)
	{
		for (int i = 0; i < mGridCameraGroups.size(); i++)
		{
			BoundedCameraGroupModel cameraGroup = mGridCameraGroups.get(i);
			if (cameraGroup.equals(group))
			{
				return i;
			}
		}

		return -1;
	}

	public int gridCameraGroupContains(CameraMemberModel cameraMember)
	{
		for (int i = 0; i < mGridCameraGroups.size(); i++)
		{
			BoundedCameraGroupModel cameraGroup = mGridCameraGroups.get(i);
			// Returns the index of the first grid group that holds the camera, matched by MAC
			// through CameraMemberModel.equals.
			if (cameraGroup.contains(cameraMember))
			{
				return i;
			}
		}

		return -1;
	}

	/**
	 * Return the position of the first member of the first grid group, or -1s if there is none.
	 *
	 * @return the group position in position 0, the member position in position 1.
	 */
	public int[] getDefaultGridCameraGroupPosition()
	{
		// The result is {0, 0} when at least one grid group exists, and {-1, -1} otherwise.
		boolean hasGroupAndMember = (mGridCameraGroups != null && !mGridCameraGroups.isEmpty());

		int[] position = new int[2];
		position[0] = hasGroupAndMember ? 0 : -1;
		position[1] = hasGroupAndMember ? 0 : -1;
		return position;
	}

	public BoundedCameraGroupModel getDefaultGridCameraGroup()
	{
		return (mGridCameraGroups != null && !mGridCameraGroups.isEmpty())
				? mGridCameraGroups.get(0)
				: null;
	}

	public BoundedCameraGroupModel getDefaultSingleCameraGroup()
	{
		return (mSingleCameraGroups != null && !mSingleCameraGroups.isEmpty())
				? mSingleCameraGroups.get(0)
				: null;
	}

	public BoundedCameraGroupModel getBoundedCameraGroupByIdentifier(String cameraGroupIdentifier, boolean isGridView)
	{
		// isGridView picks which list is searched. Identifiers are concatenated MAC strings, so a
		// grid group matches only when its members are in the same order.
		List<BoundedCameraGroupModel> cameraGroups = isGridView ? mGridCameraGroups : mSingleCameraGroups;

		return getBoundedCameraGroupByIdentifierAux(cameraGroups, cameraGroupIdentifier);
	}

	private BoundedCameraGroupModel getBoundedCameraGroupByIdentifierAux(List<BoundedCameraGroupModel> boundedCameraGroups, String cameraGroupIdentifier)
	{
		for (int i = 0; i < boundedCameraGroups.size(); i++)
		{
			BoundedCameraGroupModel groupModel = boundedCameraGroups.get(i);
			if (groupModel.getIdentifier().equals(cameraGroupIdentifier))
			{
				return groupModel;
			}
		}

		return null;
	}

	/**
	 * Return the position of the first member of the second group, or -1s if there are fewer than two groups.
	 *
	 * @return the group position in position 0, the member position in position 1.
	 */
	public int[] getDefaultSingleCameraGroupPositions()
	{
		boolean hasGroupAndMember = (mSingleCameraGroups != null && !mSingleCameraGroups.isEmpty());

		int[] position = new int[2];

		// We have groups and have at least 2 entries.
		if(hasGroupAndMember && mCameraGroups.size() > 1)
		{
			position[0] = 1;
			position[1] = 0;

		}
		else
		{
			position[0] = -1;
			position[1] = -1;
		}
		return position;
	}
}
