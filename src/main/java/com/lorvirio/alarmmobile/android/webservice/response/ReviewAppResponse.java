package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to the user's answer to the rate-the-app prompt. It carries nothing beyond the token
 * status.
 */
public class ReviewAppResponse extends BaseResponse
{
}
