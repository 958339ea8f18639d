/*
 * Holds the data a wireless camera install works from: an invite token, a ping IP and port,
 * install commands, a map from integer enum keys to payload wildcard strings, Wi-Fi names, and two
 * encryption property lists. The provisioning map is not stored as given but is rebuilt from a
 * list of mapping objects each time it is set. Every field except the map is stored by reference,
 * and every getter returns its field directly, so an unset field reads as null. Equality and
 * hashing cover all eight fields and ignore any state held by BaseResponse.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.webservice.response;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionAlgorithmProperties;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WirelessEncryptionProperties;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallCommand;
import com.lorvirio.alarmmobile.android.webservice.response.WirelessInstallEnumToFlagMapping;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetCameraInstallationInfoResponse extends BaseResponse
{

    /**
     * The invite token, ping IP and ping port have setters only, so inside this class they are
     * read solely by equals and hashCode.
     */
    private String mInviteToken;
    private String mPingIp;
    private String mPingPort;
    private List<WirelessCameraInstallCommand> mWirelessCommands;
    /**
     * Stays null until setProvisionEnumToPayloadWildcardMap runs, and the getter returns it
     * without copying.
     */
    private Map<Integer, String> mProvisionEnumToPayloadWildcardMap;
    private List<String> mWifiNames;
    private List<WirelessEncryptionProperties> mEncryptionPropertiesList;
    private List<WirelessEncryptionAlgorithmProperties> mEncryptionAlgorithmPropertiesList;

    public void setInviteToken(String inviteToken)
    {
        mInviteToken = inviteToken;
    }

    public void setPingIp(String pingIp)
    {
        mPingIp = pingIp;
    }

    public void setPingPort(String pingPort)
    {
        mPingPort = pingPort;
    }

    public List<WirelessCameraInstallCommand> getWirelessCommands()
    {
        return mWirelessCommands;
    }

    public void setWirelessCommands(List<WirelessCameraInstallCommand> wirelessCommands)
    {
        mWirelessCommands = wirelessCommands;
    }

    public Map<Integer, String> getProvisionEnumToPayloadWildcardMap()
    {
        return mProvisionEnumToPayloadWildcardMap;
    }

    /**
     * Each call replaces any earlier map with a fresh HashMap, so mappings from a previous call
     * are dropped rather than merged. An empty list yields an empty map, and a null list throws
     * NullPointerException at the loop.
     */
    public void setProvisionEnumToPayloadWildcardMap(List<WirelessInstallEnumToFlagMapping> enumToPayloadFlagMapping)
    {
        mProvisionEnumToPayloadWildcardMap = new HashMap<>();

        for (WirelessInstallEnumToFlagMapping mapping : enumToPayloadFlagMapping)
        {
            // Duplicate enum keys keep the last mapping in list order: mappings (1, "a") followed
            // by (1, "b") leave 1 mapped to "b".
            mProvisionEnumToPayloadWildcardMap.put(mapping.getmEnum(), mapping.getmMapping());
        }
    }

    public List<String> getWifiNames()
    {
        return mWifiNames;
    }

    public void setWifiNames(List<String> wifiNames)
    {
        mWifiNames = wifiNames;
    }

    public List<WirelessEncryptionProperties> getEncryptionPropertiesList()
    {
        return mEncryptionPropertiesList;
    }

    public void setEncryptionPropertiesList(List<WirelessEncryptionProperties> encryptionPropertiesList)
    {
        mEncryptionPropertiesList = encryptionPropertiesList;
    }

    public List<WirelessEncryptionAlgorithmProperties> getEncryptionAlgorithmPropertiesList()
    {
        return mEncryptionAlgorithmPropertiesList;
    }

    public void setEncryptionAlgorithmPropertiesList(List<WirelessEncryptionAlgorithmProperties> encryptionAlgorithmPropertiesList)
    {
        mEncryptionAlgorithmPropertiesList = encryptionAlgorithmPropertiesList;
    }

    @Override
    public boolean equals(Object o)
    {

        if (this == o)
        {
            return true;
        }
        if (o == null || getClass() != o.getClass())
        {
            return false;
        }

        GetCameraInstallationInfoResponse response = (GetCameraInstallationInfoResponse) o;

        // Each field is compared null-safely: both null counts as equal, and exactly one null
        // counts as different.
        if (mInviteToken != null ? !mInviteToken.equals(response.mInviteToken) : response.mInviteToken != null)
        {
            return false;
        }
        if (mPingIp != null ? !mPingIp.equals(response.mPingIp) : response.mPingIp != null)
        {
            return false;
        }
        if (mPingPort != null ? !mPingPort.equals(response.mPingPort) : response.mPingPort != null)
        {
            return false;
        }
        if (mWirelessCommands != null ? !mWirelessCommands.equals(response.mWirelessCommands) : response.mWirelessCommands != null)
        {
            return false;
        }
        if (mProvisionEnumToPayloadWildcardMap != null ? !mProvisionEnumToPayloadWildcardMap.equals(response.mProvisionEnumToPayloadWildcardMap) : response.mProvisionEnumToPayloadWildcardMap != null)
        {
            return false;
        }
        if (mWifiNames != null ? !mWifiNames.equals(response.mWifiNames) : response.mWifiNames != null)
        {
            return false;
        }
        if (mEncryptionPropertiesList != null ? !mEncryptionPropertiesList.equals(response.mEncryptionPropertiesList) : response.mEncryptionPropertiesList != null)
        {
            return false;
        }

        // This last field decides the result only after all earlier fields have matched.
        return mEncryptionAlgorithmPropertiesList != null ? mEncryptionAlgorithmPropertiesList.equals(response.mEncryptionAlgorithmPropertiesList) : response.mEncryptionAlgorithmPropertiesList == null;

    }

    @Override
    public int hashCode()
    {
        // Folds the same eight fields that equals compares, using 0 for null and multiplying by 31
        // before each addition, so equal objects produce equal hashes.
        int result = mInviteToken != null ? mInviteToken.hashCode() : 0;
        // Example: if the token hashes to 7 and every other field is null, the result runs 7, then
        // 217, then 6727, and so on; int overflow wraps silently.
        result = 31 * result + (mPingIp != null ? mPingIp.hashCode() : 0);
        result = 31 * result + (mPingPort != null ? mPingPort.hashCode() : 0);
        result = 31 * result + (mWirelessCommands != null ? mWirelessCommands.hashCode() : 0);
        result = 31 * result + (mProvisionEnumToPayloadWildcardMap != null ? mProvisionEnumToPayloadWildcardMap.hashCode() : 0);
        result = 31 * result + (mWifiNames != null ? mWifiNames.hashCode() : 0);
        result = 31 * result + (mEncryptionPropertiesList != null ? mEncryptionPropertiesList.hashCode() : 0);
        result = 31 * result + (mEncryptionAlgorithmPropertiesList != null ? mEncryptionAlgorithmPropertiesList.hashCode() : 0);
        return result;
    }
}
