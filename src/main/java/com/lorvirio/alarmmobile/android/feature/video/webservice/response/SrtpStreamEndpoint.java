/*
 * Holds separate video and audio SRTP endpoints for one stream, filled in by setters. Each medium
 * has an address, a port, a key, a cipher string and an authentication string, and the class also
 * keeps an audio channel count and three SSRC values. toStreamProperties reads these through the
 * getters and packs them into an SrtpStreamProperties. Keys are stored in the form they were set
 * and are converted only when read.
 */
package com.lorvirio.alarmmobile.android.feature.video.webservice.response;

import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.videostreamer.EncryptionAuthType;
import com.lorvirio.alarmmobile.android.videostreamer.EncryptionCipherType;
import com.lorvirio.alarmmobile.android.videostreamer.Identifier;
import com.lorvirio.alarmmobile.android.videostreamer.SrtpStreamProperties;

public class SrtpStreamEndpoint {

    private String mSdp;

    private String mVideoIP;
    private int mVideoPort;
    /**
     * Stored as given. Each call to getVideoCryptoKey converts it from Base64 text to hex text.
     */
    private String mVideoCryptoKey;
    private String mVideoCryptoCipher;
    private String mVideoCryptoAuthentication;

    private String mAudioIP;
    private int mAudioPort;
    private String mAudioCryptoKey;
    private String mAudioCryptoCipher;
    private String mAudioCryptoAuthentication;
    /**
     * Stays 0 unless setAudioChannels is called, and that 0 is what toStreamProperties passes on.
     */
    private int mAudioChannels = 0;

    /**
     * Stored as long rather than int so that an SSRC, an unsigned 32-bit RTP identifier, keeps its
     * full range without turning negative.
     */
    private long mOutgoingAudioSSRC;
    private long mIncomingAudioSSRC;
    private long mIncomingVideoSSRC;

    public void setSDP(String Sdp) {
        this.mSdp = Sdp;
    }

    public String getVideoIP() {
        return mVideoIP;
    }

    public void setVideoIP(String videoIP) {
        this.mVideoIP = videoIP;
    }

    public int getVideoPort() {
        return mVideoPort;
    }

    public void setVideoPort(int videoPort) {
        this.mVideoPort = videoPort;
    }

    public String getVideoCryptoKey() {
        return decryptKey(mVideoCryptoKey);
    }

    public void setVideoCryptoKey(String videoCryptoKey) {
        this.mVideoCryptoKey = videoCryptoKey;
    }

    public void setVideoCryptoCipher(String videoCryptoCipher) {
        this.mVideoCryptoCipher = videoCryptoCipher;
    }

    public void setVideoCryptoAuthentication(String videoCryptoAuthentication) {
        this.mVideoCryptoAuthentication = videoCryptoAuthentication;
    }

    public String getAudioIP() {
        return mAudioIP;
    }

    public void setAudioIP(String audioIP) {
        this.mAudioIP = audioIP;
    }

    public int getAudioPort() {
        return mAudioPort;
    }

    public void setAudioPort(int audioPort) {
        this.mAudioPort = audioPort;
    }

    public String getAudioCryptoKey() {
        return decryptKey(mAudioCryptoKey);
    }

    public void setAudioCryptoKey(String audioCryptoKey) {
        this.mAudioCryptoKey = audioCryptoKey;
    }

    public void setAudioCryptoCipher(String audioCryptoCipher) {
        this.mAudioCryptoCipher = audioCryptoCipher;
    }

    public void setAudioCryptoAuthentication(String audioCryptoAuthentication) {
        this.mAudioCryptoAuthentication = audioCryptoAuthentication;
    }

    public int getAudioChannels() {
        return mAudioChannels;
    }

    public void setAudioChannels(int audioChannels) {
        this.mAudioChannels = audioChannels;
    }

    public long getOutgoingAudioSSRC() {
        return mOutgoingAudioSSRC;
    }

    public void setOutgoingAudioSSRC(long outgoingAudioSSRC) {
        this.mOutgoingAudioSSRC = outgoingAudioSSRC;
    }

    public long getIncomingAudioSSRC() {
        return mIncomingAudioSSRC;
    }

    public void setIncomingAudioSSRC(long incomingAudioSSRC) {
        this.mIncomingAudioSSRC = incomingAudioSSRC;
    }

    public long getIncomingVideoSSRC() {
        return mIncomingVideoSSRC;
    }

    public void setIncomingVideoSSRC(long incomingVideoSSRC) {
        this.mIncomingVideoSSRC = incomingVideoSSRC;
    }

    /**
     * Only re-encodes the key from Base64 text to hex text through StringUtils.base64ToHexString.
     * Its result for null or malformed input depends on that helper.
     */
    private String decryptKey(String input) {
        return StringUtils.base64ToHexString(input);
    }

    /**
     * Arguments are positional. Address and port list audio before video. Then come the outgoing
     * audio, incoming audio and incoming video SSRCs. Then the video cipher, auth and key,
     * followed by the audio ones. Both media get the fixed types AES_CM_128 and HMAC_SHA1_80.
     */
    public SrtpStreamProperties toStreamProperties(float upstreamVolumePercent, Identifier streamIdentifier){
        return new SrtpStreamProperties(getAudioIP(), getVideoIP(), getAudioPort(), getVideoPort(), getOutgoingAudioSSRC(), getIncomingAudioSSRC(),
                getIncomingVideoSSRC(), EncryptionCipherType.AES_CM_128, EncryptionAuthType.HMAC_SHA1_80, getVideoCryptoKey(), EncryptionCipherType.AES_CM_128,
                EncryptionAuthType.HMAC_SHA1_80, getAudioCryptoKey(), upstreamVolumePercent, getAudioChannels(), streamIdentifier);
    }

}
