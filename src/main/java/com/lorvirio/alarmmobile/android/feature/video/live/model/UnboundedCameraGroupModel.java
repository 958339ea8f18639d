package com.lorvirio.alarmmobile.android.feature.video.live.model;

/**
 * The group of all cameras, named by the text it is given (for example "All cameras"). It takes
 * any number of members and is identified by its name.
 */
public class UnboundedCameraGroupModel extends CameraGroupModel
{
	private final String mDescription;

	public UnboundedCameraGroupModel(String description)
	{
		mDescription = description;
	}

	@Override
	public String getDescription()
	{
		return mDescription;
	}

	@Override
	public String getIdentifier()
	{
		return mDescription;
	}
}
