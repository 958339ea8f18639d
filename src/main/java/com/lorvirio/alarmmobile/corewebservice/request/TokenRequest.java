package com.lorvirio.alarmmobile.corewebservice.request;

/**
 * A request that carries the session token and the shared token fields
 * (see BaseTokenRequestPostDataHandler).
 */
public interface TokenRequest
{
    void setSessionToken(String sessionToken);

    void setBaseTokenRequestPostData(String key, String value);
}
