package com.lorvirio.alarmmobile.android.webservice.response;

/**
 * Reply to deleting clips. Callers reload the clip list afterwards.
 */
public class DeleteSavedClipsResponse extends BaseResponse
{
}
