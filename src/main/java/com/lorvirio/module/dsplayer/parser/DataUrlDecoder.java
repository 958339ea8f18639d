/*
 * Turns a data:image URL into bytes by Base64-decoding everything after the first comma; null and
 * any other string give null.
 */
package com.lorvirio.module.dsplayer.parser;

import android.util.Base64;

public class DataUrlDecoder
{
    byte[] decodeDataUrl(String thumbnailDataUrl)
    {
        return (thumbnailDataUrl != null && thumbnailDataUrl.startsWith("data:image")) ?
                Base64.decode(thumbnailDataUrl.substring(thumbnailDataUrl.indexOf(",") + 1), 0) :
                null;
    }
}
