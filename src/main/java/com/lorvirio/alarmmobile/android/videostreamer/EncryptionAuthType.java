package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * The SRTP message authentication of a doorbell stream.
 */
public enum EncryptionAuthType {
    HMAC_SHA1_80
}
