package com.lorvirio.alarmmobile.android.webservice.request;

import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.io.IOException;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParserException;

/**
 * A request whose reply carries raw bytes (a frame, a clip) beside its XML: the body is the XML
 * document, a NUL byte, then the raw bytes. The bytes are kept and handed to cacheRequest before the
 * XML is parsed.
 */
public abstract class BaseRawBytesRequest<T extends BaseResponse> extends BaseTokenRequest<T>
{
    private byte[] mRawBytes;

    public BaseRawBytesRequest(int customerId)
    {
        super(customerId);
    }

    @Override
    public T parseResponse(byte[] body) throws XmlPullParserException, IOException
    {
        int end = 0;
        while (end < body.length && body[end] != 0)
        {
            end++;
        }
        mRawBytes = end < body.length ? Arrays.copyOfRange(body, end + 1, body.length) : new byte[0];
        cacheRequest(mRawBytes);
        return super.parseResponse(Arrays.copyOf(body, end));
    }

    protected byte[] getRawBytes()
    {
        return mRawBytes;
    }

    protected abstract void cacheRequest(byte[] result);
}
