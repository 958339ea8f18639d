/*
 * Holds the lock list for a locks response and can be filled directly from a dashboard response.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;

import java.util.ArrayList;

public class GetLocksListResponse extends BaseResponse
{
	private ArrayList<LockItem> mLocksList;

	public GetLocksListResponse()
	{
	}

	/**
	 * Copies the token status and the lock list reference, so both responses then share one list
	 * object.
	 */
	public GetLocksListResponse(GetDashboardResponse response)
	{
		setTokenStatus(response.getTokenStatus());
		setLocksList(response.getLockItems());
	}

	public ArrayList<LockItem> getLocksList()
	{
		return mLocksList;
	}
	
	public void setLocksList(ArrayList<LockItem> locksList)
	{
		mLocksList = locksList;
	}

	/**
	 * Compares only the lock lists, element by element in order. For example, [A, B] against [B,
	 * A] is unequal, and lists of different size are unequal without looping. Both lists must be
	 * non-null, because size is called on each.
	 */
	public boolean equals(GetLocksListResponse obj)
	{

		if (obj == null) {
			return false;
		}

		if (this == obj) {
			return true;
		}

		boolean locksListEqual = true;

		if (getLocksList().size() == obj.getLocksList().size()) {
			int lockCount = getLocksList().size();
			for (int i = 0; i < lockCount; i++) {
				if (!getLocksList().get(i).equals(obj.getLocksList().get(i))) {
					locksListEqual = false;
					break;
				}
			}
		}
		else {
			locksListEqual = false;
		}

		return locksListEqual;
	}
}
