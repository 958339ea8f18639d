/*
 * Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging), which is
 * not served here: a message holding its data map, built as a sender builds one.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RemoteMessage
{
    private final Map<String, String> mData;

    private RemoteMessage(Map<String, String> data)
    {
        mData = Collections.unmodifiableMap(new LinkedHashMap<>(data));
    }

    /**
     * The message's data payload: key and value strings, empty when it carries none.
     */
    public Map<String, String> getData()
    {
        return mData;
    }

    public static final class Builder
    {
        private final Map<String, String> mData = new LinkedHashMap<>();

        /**
         * @param to the address the message is sent to (kept by the messaging host only)
         */
        public Builder(String to)
        {
        }

        public Builder addData(String key, String value)
        {
            mData.put(key, value);
            return this;
        }

        public RemoteMessage build()
        {
            return new RemoteMessage(mData);
        }
    }
}
