/*
 * Mutable holder describing one wifi encryption option: a site survey identifier, a payload value,
 * the encryption type, a default algorithm, a display name and whether authentication is required.
 * Equality and hashing cover all six fields, so two holders match only when every value matches.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import com.lorvirio.alarmmobile.android.webservice.response.WifiEncryptionTypeEnum;

public class WirelessEncryptionProperties
{
    private String mSiteSurveyIdentifier;
    private String mPayloadValue;
    private WifiEncryptionTypeEnum mEncryption;
    private WifiEncryptionAlgorithmEnum mDefaultAlgorithm;
    private String mDisplayName;
    /**
     * Starts false on a new instance until setRequireAuth is called.
     */
    private boolean mRequireAuth;

    public String getSiteSurveyIdentifier()
    {
        return mSiteSurveyIdentifier;
    }

    public void setSiteSurveyIdentifier(String siteSurveyIdentifier)
    {
        this.mSiteSurveyIdentifier = siteSurveyIdentifier;
    }

    public String getPayloadValue()
    {
        return mPayloadValue;
    }

    public void setPayloadValue(String payloadValue)
    {
        this.mPayloadValue = payloadValue;
    }

    public WifiEncryptionTypeEnum getEncryption()
    {
        return mEncryption;
    }

    public void setEncryption(WifiEncryptionTypeEnum encryption)
    {
        this.mEncryption = encryption;
    }

    public WifiEncryptionAlgorithmEnum getDefaultAlgorithm()
    {
        return mDefaultAlgorithm;
    }

    public void setDefaultAlgorithm(WifiEncryptionAlgorithmEnum defaultAlgorithm)
    {
        this.mDefaultAlgorithm = defaultAlgorithm;
    }

    public String getDisplayName()
    {
        return mDisplayName;
    }

    public void setDisplayName(String displayName)
    {
        this.mDisplayName = displayName;
    }

    public boolean isRequireAuth()
    {
        return mRequireAuth;
    }

    public void setRequireAuth(boolean requireAuth)
    {
        this.mRequireAuth = requireAuth;
    }

    /**
     * The boolean is checked first, then the strings null-safely and the two enums by identity;
     * any difference returns false at once.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WirelessEncryptionProperties that = (WirelessEncryptionProperties) o;

        if (mRequireAuth != that.mRequireAuth) return false;
        if (mSiteSurveyIdentifier != null ? !mSiteSurveyIdentifier.equals(that.mSiteSurveyIdentifier) : that.mSiteSurveyIdentifier != null)
            return false;
        if (mPayloadValue != null ? !mPayloadValue.equals(that.mPayloadValue) : that.mPayloadValue != null) return false;
        // Identity comparison is enough for enum constants, and two nulls count as equal here.
        if (mEncryption != that.mEncryption) return false;
        if (mDefaultAlgorithm != that.mDefaultAlgorithm) return false;
        return mDisplayName != null ? mDisplayName.equals(that.mDisplayName) : that.mDisplayName == null;

    }

    /**
     * Folds the same six fields equals uses with a factor of 31, so equal holders always produce
     * equal hashes.
     */
    @Override
    public int hashCode()
    {
        int result = mSiteSurveyIdentifier != null ? mSiteSurveyIdentifier.hashCode() : 0;
        result = 31 * result + (mPayloadValue != null ? mPayloadValue.hashCode() : 0);
        result = 31 * result + (mEncryption != null ? mEncryption.hashCode() : 0);
        result = 31 * result + (mDefaultAlgorithm != null ? mDefaultAlgorithm.hashCode() : 0);
        result = 31 * result + (mDisplayName != null ? mDisplayName.hashCode() : 0);
        // The boolean adds 1 when set and 0 otherwise, so two holders differing only in this flag
        // hash differently.
        result = 31 * result + (mRequireAuth ? 1 : 0);
        return result;
    }
}
