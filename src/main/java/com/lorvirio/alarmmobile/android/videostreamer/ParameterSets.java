package com.lorvirio.alarmmobile.android.videostreamer;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The H.264 parameter sets (SPS and PPS) a decoder has been given. Video NALUs are of no use to a
 * decoder before both, and a parameter set only needs queuing when it is new or has changed.
 */
class ParameterSets {
    private byte[] mSps;
    private byte[] mPps;

    /**
     * @return true while the SPS or the PPS is still missing
     */
    synchronized boolean searchForSpsAndPps() {
        return mSps == null || mPps == null;
    }

    /**
     * @return the SPS to queue as codec config, or null when the decoder has it already
     */
    synchronized ByteBuffer onSpsObtained(byte[] sps) {
        if (sps == null || Arrays.equals(sps, mSps)) {
            return null;
        }
        mSps = sps;
        return ByteBuffer.wrap(sps);
    }

    /**
     * @return the PPS to queue as codec config, or null when the decoder has it already
     */
    synchronized ByteBuffer onPpsObtained(byte[] pps) {
        if (pps == null || Arrays.equals(pps, mPps)) {
            return null;
        }
        mPps = pps;
        return ByteBuffer.wrap(pps);
    }

    /**
     * Forgets both, for a new decoder that has neither.
     */
    synchronized void nullifyParams() {
        mSps = null;
        mPps = null;
    }
}
