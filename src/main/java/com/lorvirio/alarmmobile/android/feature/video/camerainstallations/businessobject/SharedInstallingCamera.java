/*
 * Wraps an InstallingCamera and adds fields kept only on this wrapper: image URL, installation
 * mode, formatted provision start time, wifi name and a post-installation flag. Most getters and
 * setters pass straight through to the wrapped camera. The identifier is upper-cased on both write
 * and read. The wrapper can be turned into a single XML element from device name, identifier,
 * provision start time and model name. It can also be carried through a Parcel, where fields must
 * be written and read in the same order. update swaps in a newer camera object but keeps the
 * device and model name already held.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.postinstallationsteps.PostInstallationStep;
import com.lorvirio.alarmmobile.android.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * This class represents an Installing Camera, and implements parcelable so it can be passed in bundles between fragments
 * and activities.  It wraps an InstallingCamera object
 */
public class SharedInstallingCamera implements Parcelable
{
    //private fields should be added to the equals and hash code methods
    private InstallingCamera mCamera;
    private String mImageUrl;
    private InstallationModeEnum mInstallationModeEnum;
    private String mProvisionStartTime;
    private String mWifiName;
    private boolean mPostInstallationComplete;


    /**
     * Copies references only, so the copy and the original share one wrapped InstallingCamera, and
     * changes made to the camera through either one show in both.
     */
    public SharedInstallingCamera(SharedInstallingCamera other)
    {
        this.mCamera = other.mCamera;
        this.mImageUrl = other.mImageUrl;
        this.mInstallationModeEnum = other.mInstallationModeEnum;
        this.mProvisionStartTime = other.mProvisionStartTime;
        this.mWifiName = other.mWifiName;
        this.mPostInstallationComplete = other.mPostInstallationComplete;
    }

    /**
     * Only the wrapped camera is created; the other reference fields start null and the
     * post-installation flag starts false.
     */
    public SharedInstallingCamera()
    {
        this.mCamera = new InstallingCamera();
    }

    public boolean isInstalledFinished()
    {
        return mCamera.isInstalledFinished();
    }

    public boolean isInstallSuccess()
    {
        return mCamera.isInstallSuccess();
    }

    public int getProgress()
    {
        return mCamera.getProgress();
    }

    public void setProgress(int progress)
    {
        // The stored value is 100 times the argument (InstallingCamera.setProgress scales it), and
        // getProgress returns it unscaled. For example, setProgress(3) followed by getProgress()
        // returns 300.
        mCamera.setProgress(progress);
    }

    public String getDeviceName()
    {
        return mCamera.getDeviceName();
    }

    public void setDeviceName(String deviceName)
    {
        mCamera.setDeviceName(deviceName);
    }

    /**
     * Because of the write below, calling this getter changes state: a null identifier is stored
     * as "" from then on. A stored "ab12" is returned as "AB12".
     */
    public String getIdentifier()
    {
        //we may not have an identifier yet, so we just replace null identifiers with an empty string
        if (mCamera.getIdentifier() == null)
        {
            mCamera.setIdentifier("");
        }

        return mCamera.getIdentifier().toUpperCase();
    }

    public void setIdentifier(String identifier)
    {
        // Null is kept as null rather than turned into "", so getIdentifier's null handling still
        // applies later.
        mCamera.setIdentifier(identifier != null ? identifier.toUpperCase() : null);
    }

    public String getModelName()
    {
        return mCamera.getModelName();
    }

    public void setModelName(String modelName)
    {
        mCamera.setModelName(modelName);
    }

    public String getStatusMessage()
    {
        return mCamera.getStatusMessage();
    }

    public String getImageUrl()
    {
        return mImageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.mImageUrl = imageUrl;
    }

    public InstallationModeEnum getInstallationModeEnum()
    {
        return mInstallationModeEnum;
    }

    public void setInstallationModeEnum(InstallationModeEnum installationModeEnum)
    {
        this.mInstallationModeEnum = installationModeEnum;
    }

    /**
     * Takes epoch milliseconds and stores only the formatted string; there is no matching getter,
     * and the string is read by the XML builder, the parcel code and equals.
     */
    public void setProvisionStartTime(long provisionStartTime)
    {
        mProvisionStartTime = getStringFromProvisioningTime(provisionStartTime);
    }

    public String getWifiName()
    {
        return mWifiName;
    }

    public List<PostInstallationStep> getPostInstallationSteps()
    {
        return mCamera.getPostInstallationSteps().getPostInstallationSteps();
    }

    /**
     * An empty step list counts as complete even when the flag was never set.
     */
    public boolean isPostInstallationComplete()
    {
        return mPostInstallationComplete || getPostInstallationSteps().isEmpty();
    }

    public void setPostInstallationComplete(boolean postInstallationComplete)
    {
        this.mPostInstallationComplete = postInstallationComplete;
    }

    /**
     * A camera that has not finished is never in the error state, whatever its success flag says.
     */
    public boolean isErrorState()
    {
        return isInstalledFinished() && !isInstallSuccess();
    }

    /**
     * getIdentifier never returns null and turns null into "", so an unset identifier makes this
     * false.
     */
    public boolean isValid()
    {
        return !StringUtils.isNullOrEmpty(getDeviceName())
                && !StringUtils.isNullOrEmpty(getModelName())
                && !StringUtils.isNullOrEmpty(getIdentifier());
    }

    private String getStringFromProvisioningTime(long provisioningTime)
    {
        // Formats in the device's default time zone; for example, new Date(0) in a UTC zone gives
        // "1970-01-01T00:00:00.000+0000". Locale.US keeps the digits ASCII.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZ", Locale.US);
        String formattedDateString = format.format(new Date(provisioningTime));
        return formattedDateString;
    }

    public String buildInstallingCameraXml()
    {
        // Device name, identifier and model name are escaped, while pst is inserted as stored. A
        // null argument is printed by %s as the text "null", so a camera with no provision time
        // gives pst="null". A device name A&B becomes dn="A&amp;B".
        return String.format("<cpi dn=\"%s\" id=\"%s\" pst=\"%s\" mn=\"%s\" />",
                escapeXmlAttribute(getDeviceName()),
                escapeXmlAttribute(getIdentifier()),
                mProvisionStartTime,
                escapeXmlAttribute(getModelName()));
    }

    //escapes quotes, ampersands and angle brackets so values can't break out of the attribute
    private static String escapeXmlAttribute(String value)
    {
        // Null is passed through unchanged instead of being escaped.
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    public void update(InstallingCamera newCamera)
    {
        if(newCamera != null)
        {
            // Both names must be read before mCamera is reassigned, because the getters delegate
            // to mCamera and would otherwise return the new camera's values.
            String deviceName = getDeviceName();
            String modelName = getModelName(); //store these temporarily so they survive the camera replacement
            mCamera = newCamera;
            mCamera.setDeviceName(deviceName);
            mCamera.setModelName(modelName);
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order here must match the read order in the Parcel constructor exactly. A null
        // mode is written as -1, and the boolean is written as a byte.
        dest.writeParcelable(this.mCamera, flags);
        dest.writeString(this.mImageUrl);
        dest.writeInt(this.mInstallationModeEnum == null ? -1 : this.mInstallationModeEnum.ordinal());
        dest.writeString(this.mProvisionStartTime);
        dest.writeString(this.mWifiName);
        dest.writeByte(this.mPostInstallationComplete ? (byte) 1 : (byte) 0);
    }

    protected SharedInstallingCamera(Parcel in)
    {
        this.mCamera = in.readParcelable(InstallingCamera.class.getClassLoader());
        this.mImageUrl = in.readString();
        int installationModeOrdinal = in.readInt();
        // The parcel stores the enum's ordinal, so reordering InstallationModeEnum's constants
        // changes how previously written values read back.
        this.mInstallationModeEnum = installationModeOrdinal == -1 ? null : InstallationModeEnum.values()[installationModeOrdinal];
        this.mProvisionStartTime = in.readString();
        this.mWifiName = in.readString();
        this.mPostInstallationComplete = in.readByte() != 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SharedInstallingCamera that = (SharedInstallingCamera) o;
        // All six fields take part; the wrapped cameras are compared with InstallingCamera's own
        // equals.
        return mPostInstallationComplete == that.mPostInstallationComplete &&
                Objects.equals(mCamera, that.mCamera) &&
                Objects.equals(mImageUrl, that.mImageUrl) &&
                mInstallationModeEnum == that.mInstallationModeEnum &&
                Objects.equals(mProvisionStartTime, that.mProvisionStartTime) &&
                Objects.equals(mWifiName, that.mWifiName);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(
                mCamera,
                mImageUrl,
                mInstallationModeEnum,
                mProvisionStartTime,
                mWifiName,
                mPostInstallationComplete);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<SharedInstallingCamera> CREATOR = new Creator<SharedInstallingCamera>()
    {
        @Override
        public SharedInstallingCamera createFromParcel(Parcel source)
        {
            return new SharedInstallingCamera(source);
        }

        @Override
        public SharedInstallingCamera[] newArray(int size)
        {
            return new SharedInstallingCamera[size];
        }
    };
}
