/*
 * Holds the settings for one SRTP session: destination hosts and ports, the SSRCs for outgoing and
 * incoming media, and a separate cipher, auth type and key for video and for audio. Every field is
 * public and final and is set once in the constructor with no checks, so null or out-of-range
 * values pass through as given.
 */
package com.lorvirio.alarmmobile.android.videostreamer;

/**
 * The class to encapsulate SRTP-related properties of a stream.
 */
public class SrtpStreamProperties {
  /**
   * Arguments are positional and neighbours share types (two host Strings, two port ints, three
   * SSRC longs), so a swapped pair still compiles; match the order here, which differs from the
   * field layout below.
   */
  public SrtpStreamProperties(
      String destinationAudioHost,
      String destinationVideoHost,
      int destinationAudioPort,
      int destinationVideoPort,
      long destinationAudioSsrc,
      long incomingAudioSsrc,
      long incomingVideoSsrc,
      EncryptionCipherType videoEncryptionCipher,
      EncryptionAuthType videoEncryptionAuth,
      String videoEncryptionKey,
      EncryptionCipherType audioEncryptionCipher,
      EncryptionAuthType audioEncryptionAuth,
      String audioEncryptionKey,
      float upstreamAudioVolume,
      int audioChannels,
      Identifier streamIdentifier) {
    this.streamIdentifier = streamIdentifier;
    this.destinationAudioHost = destinationAudioHost;
    this.destinationVideoHost = destinationVideoHost;
    this.destinationAudioPort = destinationAudioPort;
    this.destinationVideoPort = destinationVideoPort;
    this.destinationAudioSSRC = destinationAudioSsrc;
    this.incomingAudioSSRC = incomingAudioSsrc;
    this.incomingVideoSSRC = incomingVideoSsrc;
    this.videoEncryptionCipher = videoEncryptionCipher;
    this.videoEncryptionAuth = videoEncryptionAuth;
    this.videoEncryptionKey = videoEncryptionKey;
    this.audioEncryptionCipher = audioEncryptionCipher;
    this.audioEncryptionAuth = audioEncryptionAuth;
    this.audioEncryptionKey = audioEncryptionKey;
    this.upstreamAudioVolume = upstreamAudioVolume;
    this.audioChannels = audioChannels;
  }

  /** Allows for tracking/grouping of related log entries across streams. */
  public final Identifier streamIdentifier;

  public final EncryptionCipherType videoEncryptionCipher;
  public final EncryptionAuthType videoEncryptionAuth;
  public final String videoEncryptionKey;
  public final int destinationVideoPort;
  /**
   * SSRCs are kept as long because RTP SSRCs are unsigned 32-bit values, which can exceed the
   * maximum of int.
   */
  public final long incomingVideoSSRC;

  public final EncryptionCipherType audioEncryptionCipher;
  public final EncryptionAuthType audioEncryptionAuth;
  public final String audioEncryptionKey;
  public final int destinationAudioPort;
  /** The SSRC of the audio sent to the destination. */
  public final long destinationAudioSSRC;

  /** The SSRC of the incoming audio. */
  public final long incomingAudioSSRC;

  public final float upstreamAudioVolume;

  /**
   * The number of audio channels contained in the audio portion of the stream.
   */
  public final int audioChannels;

  /**
   * Audio and video hosts come from separate arguments, so the two media legs may go to different
   * machines.
   */
  public final String destinationAudioHost;
  public final String destinationVideoHost;
}
