/*
 * Mutable holder for one encryption algorithm option: a site survey identifier, a payload value,
 * the algorithm constant and a display name. Two holders are equal when all four values match.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

public class WirelessEncryptionAlgorithmProperties
{
    private String mSiteSurveyIdentifier;
    private String mPayloadValue;
    private WifiEncryptionAlgorithmEnum mAlgorithm;
    private String mDisplayName;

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

    public WifiEncryptionAlgorithmEnum getAlgorithm()
    {
        return mAlgorithm;
    }

    public void setAlgorithm(WifiEncryptionAlgorithmEnum algorithm)
    {
        this.mAlgorithm = algorithm;
    }

    public String getDisplayName()
    {
        return mDisplayName;
    }

    public void setDisplayName(String displayName)
    {
        this.mDisplayName = displayName;
    }

    /**
     * Strings are compared null-safely, with null equal only to null, and the algorithm is
     * compared by identity.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        WirelessEncryptionAlgorithmProperties that = (WirelessEncryptionAlgorithmProperties) o;

        if (mSiteSurveyIdentifier != null ? !mSiteSurveyIdentifier.equals(that.mSiteSurveyIdentifier) : that.mSiteSurveyIdentifier != null)
            return false;
        if (mPayloadValue != null ? !mPayloadValue.equals(that.mPayloadValue) : that.mPayloadValue != null) return false;
        // Comparing enum constants with != is enough, because each constant is a single instance.
        if (mAlgorithm != that.mAlgorithm) return false;
        return mDisplayName != null ? mDisplayName.equals(that.mDisplayName) : that.mDisplayName == null;

    }

    /**
     * Uses the same four fields as equals and folds each in with a factor of 31; a null field adds
     * 0, so an empty holder hashes to 0.
     */
    @Override
    public int hashCode()
    {
        int result = mSiteSurveyIdentifier != null ? mSiteSurveyIdentifier.hashCode() : 0;
        result = 31 * result + (mPayloadValue != null ? mPayloadValue.hashCode() : 0);
        result = 31 * result + (mAlgorithm != null ? mAlgorithm.hashCode() : 0);
        result = 31 * result + (mDisplayName != null ? mDisplayName.hashCode() : 0);
        return result;
    }
}
