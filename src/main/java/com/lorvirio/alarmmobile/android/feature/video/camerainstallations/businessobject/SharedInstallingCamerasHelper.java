package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds cameras grouped by installation mode key and a flattened list for display. In the
 * flattened list, each non-empty group is preceded by one heading position.
 */
public class SharedInstallingCamerasHelper
{
    private SharedInstallingCamera mCurrentInstallingCamera;
    private List<SharedInstallingCamera> mInstallingCameras;
    private Map<Integer, List<SharedInstallingCamera>> mSortedInstallingCameras;
    private TreeMap<Integer, Integer> mInstallationModes;

    /**
     * Worked example: group 0 has 2 cameras and the VPN group has 3. The headings land at keys 0
     * and 3 (2 cameras + 1 heading). The cameras fill flattened positions 1-2 and 4-6, and size()
     * is 7.
     */
    public void convertToSingleList()
    {
        getInstallingCameras().clear();
        getInstallationModes().clear();

        List<SharedInstallingCamera> installingCamerasOfType;
        InstallationModeEnum currentInstallationMode;

        //loop through our sorted map and convert it to one single dimensional list
        for (List<SharedInstallingCamera> value : getSortedInstallingCameras().values())
        {
            installingCamerasOfType = value;

            // Empty groups get no heading.
            if(installingCamerasOfType.size() > 0)
            {
                //build a map of the starting position of any cameras of that type to their installation mode ID
                currentInstallationMode = installingCamerasOfType.get(0).getInstallationModeEnum();

                //count the installing cameras and any headings we already added to the summed map
                getInstallationModes().put(getInstallingCameras().size() + getInstallationModes().size(), currentInstallationMode.getValue());

                //then add the actual installing cameras
                getInstallingCameras().addAll(installingCamerasOfType);
            }
        }
    }

    public int size()
    {
        // The count includes heading positions as well as cameras.
        return getInstallingCameras().size() + getInstallationModes().size();
    }

    public void addCurrentInstallingCamera()
    {
        // Removing first keeps at most one entry per identifier.
        checkAndRemoveDuplicateCamera();

        if(InstallationModeEnum.isWireless(getCurrentInstallingCamera().getInstallationModeEnum()))
        {
            // A new wrapper is stored, but its InstallingCamera is the same instance the current
            // camera holds.
            getSortedInstallingCameras().get(0).add(new SharedInstallingCamera(getCurrentInstallingCamera())); //add using AP Mode
        }
        else
        {
            getSortedInstallingCameras().get(InstallationModeEnum.VPN_MODE.getValue()).add(new SharedInstallingCamera(getCurrentInstallingCamera()));
        }
    }

    //if the camera is already in our map, remove the first copy we find before adding our final copy
    private void checkAndRemoveDuplicateCamera()
    {
        for (List<SharedInstallingCamera> installingCameras : getSortedInstallingCameras().values())
        {
            for (Iterator<SharedInstallingCamera> iterator = installingCameras.iterator(); iterator.hasNext(); )
            {
                SharedInstallingCamera camera = iterator.next();
                // Both identifiers are uppercase and never null, so two cameras without
                // identifiers count as duplicates.
                if(camera.getIdentifier().equals(getCurrentInstallingCamera().getIdentifier()))
                {
                    iterator.remove();
                    return;
                }
            }
        }
    }

    public String buildXml()
    {
        StringBuilder builder = new StringBuilder("<cp><cpil>");
        for (SharedInstallingCamera sharedInstallingCamera : getInstallingCameras())
        {
            // Only cameras still installing or ending in error are sent. An empty result is
            // "<cp><cpil></cpil></cp>".
            if(!sharedInstallingCamera.isInstalledFinished() || sharedInstallingCamera.isErrorState())
            {
                builder.append(sharedInstallingCamera.buildInstallingCameraXml());
            }
        }

        builder.append("</cpil></cp>");
        String xml = builder.toString();

        return xml;
    }

    /**
     * Drops the current installing camera, so the next call to getCurrentInstallingCamera creates a new one.
     */
    public void clearCurrentInstallingCamera()
    {
        mCurrentInstallingCamera = null;
    }

    public TreeMap<Integer, Integer> getInstallationModes()
    {
        if(mInstallationModes == null)
        {
            mInstallationModes = new TreeMap<>();
        }
        return mInstallationModes;
    }

    public Map<Integer, List<SharedInstallingCamera>> getSortedInstallingCameras()
    {
        if(mSortedInstallingCameras == null)
        {
            // TreeMap iterates keys in ascending order, which fixes the group order in
            // convertToSingleList.
            mSortedInstallingCameras = new TreeMap<>();

            //Init ap mode and vpn mode lists so we always have them
            mSortedInstallingCameras.put(InstallationModeEnum.AP_MODE.getValue(), new ArrayList<SharedInstallingCamera>());
            mSortedInstallingCameras.put(InstallationModeEnum.VPN_MODE.getValue(), new ArrayList<SharedInstallingCamera>());
        }
        return mSortedInstallingCameras;
    }

    public List<SharedInstallingCamera> getInstallingCameras()
    {
        if(mInstallingCameras == null)
        {
            mInstallingCameras = new ArrayList<>();
        }

        return mInstallingCameras;
    }

    public SharedInstallingCamera getCurrentInstallingCamera()
    {
        if(mCurrentInstallingCamera == null)
        {
            mCurrentInstallingCamera = new SharedInstallingCamera();
        }
        return mCurrentInstallingCamera;
    }

    public SharedInstallingCamera getInstallingCamera(int position)
    {
        // position indexes cameras only, not the combined positions counted by size().
        return getInstallingCameras().get(position);
    }

    public InstallationModeEnum getInstallationModeEnumFromPosition(int position)
    {
        // floorKey finds the nearest heading at or before position. This needs a heading at or
        // below position, so call convertToSingleList first with at least one non-empty group.
        return InstallationModeEnum.fromModeId(getInstallationModes().get(getInstallationModes().floorKey(position)));
    }
}
