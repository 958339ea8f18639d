package com.lorvirio.module.dsplayer.parser;

import android.util.JsonReader;

import java.io.StringReader;

/**
 * Makes the readers {@link PlaylistParser} reads playlist JSON with.
 */
public class JsonReaderFactory {

    /**
     * @return a strict reader over the whole text, positioned before its first token
     */
    public JsonReader createReader(String json) {
        return new JsonReader(new StringReader(json));
    }
}
