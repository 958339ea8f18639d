package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to sent feedback. A valid reply means the service took the feedback; it carries nothing
 * else.
 */
public class FeedBackEmailResponse extends BaseResponse
{
}
