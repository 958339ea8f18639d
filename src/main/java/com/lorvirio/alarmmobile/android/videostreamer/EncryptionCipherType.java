package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * The SRTP cipher of a doorbell stream.
 */
public enum EncryptionCipherType {
    AES_CM_128
}
