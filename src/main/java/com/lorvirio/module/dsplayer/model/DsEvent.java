/*
 * Mutable model of one playlist event. It holds an id and type, a parsed Lottie animation, a
 * thumbnail as raw bytes together with its source URL, a media URL with start and end values, an
 * event timestamp and a progress value. Every field starts as null, or as 0 for progress, and is
 * filled through setters. copy() builds a new instance with all ten fields set to the same values.
 * The animation object and the thumbnail array are shared, not duplicated, so changing the array's
 * contents shows in both events.
 */
package com.lorvirio.module.dsplayer.model;

import com.airbnb.lottie.LottieComposition;

public class DsEvent
{
    private String id;

    private String type;

    private LottieComposition animJson;

    /**
     * PlaylistParser fills this from thumbUrl; it stays null unless thumbUrl is a data:image URL.
     */
    private byte[] thumbnail;

    private float progress;

    public float getProgress()
    {
        return progress;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setAnimJson(LottieComposition animJson)
    {
        this.animJson = animJson;
    }

    public void setThumbnail(byte[] thumbnail)
    {
        this.thumbnail = thumbnail;
    }

    public void setProgress(float progress)
    {
        this.progress = progress;
    }

    public void setThumbUrl(String thumbUrl)
    {
        this.thumbUrl = thumbUrl;
    }

    public void setMediaUrl(String mediaUrl)
    {
        this.mediaUrl = mediaUrl;
    }

    public void setMediaStartTs(Integer mediaStartTs)
    {
        this.mediaStartTs = mediaStartTs;
    }

    public void setMediaEndTs(Integer mediaEndTs)
    {
        this.mediaEndTs = mediaEndTs;
    }

    private String thumbUrl;

    private String mediaUrl;

    /**
     * Boxed Integer and Long types let an absent value stay null instead of reading as 0.
     */
    private Integer mediaStartTs;

    private Integer mediaEndTs;

    public Long getEventTs()
    {
        return eventTs;
    }

    public void setEventTs(Long eventTs)
    {
        this.eventTs = eventTs;
    }

    private Long eventTs;

    public byte[] getThumbnail()
    {
        return thumbnail;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getThumbUrl()
    {
        return thumbUrl;
    }

    public String getType()
    {
        return type;
    }

    public LottieComposition getAnimJson()
    {
        return animJson;
    }

    public String getMediaUrl()
    {
        return mediaUrl;
    }

    public Integer getMediaStartTs()
    {
        return mediaStartTs;
    }

    public Integer getMediaEndTs()
    {
        return mediaEndTs;
    }

    public DsEvent copy()
    {
        // The copy is shallow: the animJson and thumbnail references point to the same objects as
        // the original's.
        DsEvent copy = new DsEvent();
        copy.setMediaUrl(mediaUrl);
        copy.setAnimJson(animJson);
        copy.setThumbnail(thumbnail);
        copy.setEventTs(eventTs);
        copy.setMediaEndTs(mediaEndTs);
        copy.setMediaStartTs(mediaStartTs);
        copy.setThumbUrl(thumbUrl);
        copy.setType(type);
        copy.setId(id);
        copy.setProgress(progress);
        return copy;
    }

    @Override
    public String toString()
    {
        // Only eventTs is printed, so two events with equal timestamps log the same text.
        return "DSEvent{" +
                "eventTs=" + eventTs +
                '}';
    }
}
