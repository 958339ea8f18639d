/*
 * Stand-in for ExoPlayer 2's DefaultExtractorsFactory (com.google.android.exoplayer2.extractor),
 * which is not served here with a support-library build. It knows MP4 (ISO base media) files, the
 * kind saved clips come as: it walks the file's boxes to the movie header ("moov" / "mvhd") and
 * reads the movie's length from it.
 */
package com.google.android.exoplayer2.extractor;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * The default extractors: MP4.
 */
public class DefaultExtractorsFactory implements ExtractorsFactory
{
    private static final int BOX_HEADER_SIZE = 8;

    public DefaultExtractorsFactory()
    {
    }

    @Override
    public long readDurationUs(InputStream input) throws IOException
    {
        DataInputStream data = new DataInputStream(input);
        long moovSize = findBox(data, "moov", Long.MAX_VALUE);
        if (moovSize < 0)
        {
            throw new IOException("Not an MP4 file: no movie box");
        }
        long mvhdSize = findBox(data, "mvhd", moovSize);
        if (mvhdSize < 0)
        {
            throw new IOException("Not an MP4 file: no movie header");
        }
        int version = data.readUnsignedByte();
        skip(data, 3);
        long timescale;
        long duration;
        if (version == 1)
        {
            skip(data, 16);
            timescale = data.readInt() & 0xFFFFFFFFL;
            duration = data.readLong();
        }
        else
        {
            skip(data, 8);
            timescale = data.readInt() & 0xFFFFFFFFL;
            duration = data.readInt() & 0xFFFFFFFFL;
        }
        if (timescale == 0)
        {
            throw new IOException("Bad MP4 movie header: no timescale");
        }
        return duration * 1000000L / timescale;
    }

    /**
     * Reads box headers, skipping the boxes of other types, until a box of this type within the
     * next "within" bytes.
     *
     * @return the size of the found box's content (the stream is at its start), or -1 when the
     * bytes end first
     */
    private static long findBox(DataInputStream data, String type, long within) throws IOException
    {
        long read = 0;
        while (read + BOX_HEADER_SIZE <= within)
        {
            long size;
            byte[] name = new byte[4];
            try
            {
                size = data.readInt() & 0xFFFFFFFFL;
            }
            catch (EOFException e)
            {
                return -1;
            }
            data.readFully(name);
            long headerSize = BOX_HEADER_SIZE;
            if (size == 1)
            {
                size = data.readLong();
                headerSize += 8;
            }
            else if (size == 0)
            {
                size = within - read;
            }
            if (size < headerSize)
            {
                throw new IOException("Bad MP4 box size " + size);
            }
            if (type.equals(new String(name, "US-ASCII")))
            {
                return size - headerSize;
            }
            skip(data, size - headerSize);
            read += size;
        }
        return -1;
    }

    private static void skip(DataInputStream data, long count) throws IOException
    {
        while (count > 0)
        {
            int step = (int) Math.min(count, Integer.MAX_VALUE);
            int skipped = data.skipBytes(step);
            if (skipped <= 0)
            {
                if (data.read() < 0)
                {
                    throw new EOFException("MP4 box ends early");
                }
                skipped = 1;
            }
            count -= skipped;
        }
    }
}
