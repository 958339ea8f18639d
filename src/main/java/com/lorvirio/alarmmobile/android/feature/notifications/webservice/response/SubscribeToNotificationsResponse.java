/*
 * Response object for a notification subscription command; it holds one flag for whether the
 * subscription succeeded, which only its setter writes.
 */
package com.lorvirio.alarmmobile.android.feature.notifications.webservice.response;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCommandResponse;

public class SubscribeToNotificationsResponse extends BaseCommandResponse
{
	private boolean mSubscriptionSucceeded;

	public void setSubscriptionSucceeded(boolean subscriptionSucceeded)
	{
		mSubscriptionSucceeded = subscriptionSucceeded;
	}
}
