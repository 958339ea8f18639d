/*
 * Holds a list of event history items and bases equality and hashing on that list alone.
 */
package com.lorvirio.alarmmobile.android.webservice.response;

import java.util.ArrayList;

public class GetEventHistoryResponse extends BaseResponse
{
	private ArrayList<EventHistoryItem> mHistoryItems;

	public ArrayList<EventHistoryItem> getHistoryItems()
	{
		return mHistoryItems;
	}
	
	public void setHistoryItems(ArrayList<EventHistoryItem> historyItems)
	{
		mHistoryItems = historyItems;
	}

	/**
	 * Equal only to an instance of exactly the same class, since getClass rejects subclasses,
	 * whose list is equal, or when both lists are null.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		GetEventHistoryResponse that = (GetEventHistoryResponse) o;

		return mHistoryItems != null ? mHistoryItems.equals(that.mHistoryItems) : that.mHistoryItems == null;
	}

	/**
	 * Consistent with equals: a null list hashes to 0, otherwise to the list's own hash.
	 */
	@Override
	public int hashCode() {
		return mHistoryItems != null ? mHistoryItems.hashCode() : 0;
	}
}
