/*
 * Streams a playlist JSON document into model objects with Android's JsonReader. parsePlaylist
 * opens a reader from the factory, enters the root object and, when the first key is "playlist" in
 * any letter case, parses that value as one day. parseDay fills the day's label, offset and
 * events, and parseEvents reads an array of event objects, each filled by parseEvent. Thumbnails
 * are decoded through DataUrlDecoder and animations through Lottie. Null values and unknown keys
 * are logged and skipped, and any event without an animation is dropped, so every event returned
 * carries one.
 */
package com.lorvirio.module.dsplayer.parser;

import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.lorvirio.module.dsplayer.model.DSPlayList;
import com.lorvirio.module.dsplayer.model.DsEvent;
import com.lorvirio.module.dsplayer.model.PlaylistDay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlaylistParser
{
    private static final String TAG = PlaylistParser.class.getSimpleName();

    private final DataUrlDecoder decoder;
    private final JsonReaderFactory readerFactory;

    public PlaylistParser(DataUrlDecoder decoder, JsonReaderFactory readerFactory)
    {
        this.decoder = decoder;
        this.readerFactory = readerFactory;
    }

    /**
     * Expects the reader to be at the start of an object and consumes it through its closing
     * brace, so the caller's reader carries on after it.
     */
    PlaylistDay parseDay(JsonReader reader) throws IOException
    {
        PlaylistDay day = new PlaylistDay();

        reader.beginObject();
        while(reader.hasNext())
        {
            String name = reader.nextName();
            // A null value is consumed here, before the switch, so each setter only gets a real
            // value and the field keeps its default; for example, dayOffset stays 0.
            if(reader.peek() == JsonToken.NULL)
            {
                Log.d(TAG, "The attribute " + name + " is null");
                reader.nextNull();
                continue;
            }

            switch (name)
            {
                case "dayStr":
                    day.setDayStr(reader.nextString());
                    break;
                case "dayOffset":
                    day.setDayOffset(reader.nextInt());
                    break;
                case "events":
                    day.setEvents(parseEvents(reader));
                    break;
                default:
                    Log.d(TAG, "Unknown attribute " + name);
                    // skipValue consumes the whole value, including nested objects or arrays,
                    // which keeps the reader lined up on the next name.
                    reader.skipValue();
                    break;
            }
        }

        reader.endObject();
        return day;
    }

    public DSPlayList parsePlaylist(String json) throws IOException
    {
        DSPlayList playlist = new DSPlayList();

        JsonReader reader = readerFactory.createReader(json);

        final String PLAYLIST = "playlist";

        reader.beginObject();

        // Only the first attribute of the root object is read
        if(reader.hasNext() && PLAYLIST.equalsIgnoreCase(reader.nextName()))
        {
            // For a null playlist value, setDay is never called on the returned playlist.
            if(reader.peek() == JsonToken.NULL)
            {
                reader.nextNull();
            }
            else
            {
                PlaylistDay day = parseDay(reader);
                playlist.setDay(day);
            }
        }

        reader.endObject();


        reader.close();

        return playlist;
    }

    /**
     * Expects the reader to be at an array of event objects.
     */
    List<DsEvent> parseEvents(JsonReader reader) throws IOException
    {
        List<DsEvent> events = new ArrayList<>();

        reader.beginArray();
        while (reader.hasNext())
        {
            DsEvent event = parseEvent(reader);
            // A missing or null animJson, or one that failed to parse, leaves getAnimJson null, so
            // the event is dropped; three events with one failed animation give a list of two.
            if(event.getAnimJson() != null)
            {
                events.add(event);
            }
        }
        reader.endArray();
        return events;
    }

    DsEvent parseEvent(JsonReader reader) throws IOException {
        DsEvent event = new DsEvent();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if(reader.peek() == JsonToken.NULL)
            {
                Log.d(TAG, "The attribute " + name + " is null");
                reader.nextNull();
                continue;
            }

            switch (name) {
                case "id":
                    event.setId(reader.nextString());
                    break;
                case "type":
                    event.setType(reader.nextString());
                    break;
                case "animJson":
                    event.setAnimJson(parseAnimJson(reader));
                    break;
                case "thumbUrl":
                    // The raw string is always kept, but bytes are decoded only from a data:image
                    // URL; for a plain http URL the thumbnail stays null.
                    String thumbUrl = reader.nextString();
                    event.setThumbUrl(thumbUrl);
                    event.setThumbnail(decoder.decodeDataUrl(thumbUrl));
                    break;
                case "mediaUrl":
                    event.setMediaUrl(reader.nextString());
                    break;
                case "mediaStartTs":
                    event.setMediaStartTs(reader.nextInt());
                    break;
                case "mediaEndTs":
                    event.setMediaEndTs(reader.nextInt());
                    break;
                case "eventTs":
                    // eventTs is read as a long, unlike the media values, which are read as ints.
                    event.setEventTs(reader.nextLong());
                    break;
                default:
                    Log.d(TAG, "Unknown attribute " + name);
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return event;
    }

    LottieComposition parseAnimJson(JsonReader reader) {
        // Parses the animation value straight from the shared reader and leaves the reader after
        // that value; the null key means the result is not cached.
        LottieResult<LottieComposition> result = LottieCompositionFactory.fromJsonReaderSync(reader, null);
        LottieComposition value = null;
        // Lottie reports failure in the result instead of throwing; the failure is logged and null
        // is returned, which makes parseEvents drop the event.
        if (result.getValue() == null) {
            Log.w(TAG, "Could not parse animJson", result.getException());
        } else {
            value = result.getValue();
        }
        return value;
    }
}
