package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to protecting or unprotecting clips. Callers update their items from the ids they sent.
 */
public class ProtectSavedClipsResponse extends BaseResponse
{
}
