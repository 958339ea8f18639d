package com.lorvirio.alarmmobile.android.feature.video.svr.model;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.videostreamer.Identifier;
import com.lorvirio.alarmmobile.android.videostreamer.RtspStreamProperties;
import com.lorvirio.alarmmobile.android.videostreamer.RtspUrl;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;
import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Several SVRs presented as one camera list. A camera's overall position is its index after
 * concatenating each SVR's cameras in list order, and getCamerasList uses the same order.
 */
public class SVRListModel
{
    private List<SVRModel> mSVRModelList;
    private SVRModel mSelectedSvr;
    private int mSelectedCameraPosition = 0;

    private SVRScale mCurrentTimelineScale = SVRScale.HOUR;
    private int mCurrentPlaybackSpeed = 1;
    private Date mSelectedPlayDate;
    private Date mCurrentProgressDate;

    public SVRListModel(List<SVRListItem> svrListItemList)
    {
        update(svrListItemList);
    }

    /**
     * Rebuilds every SVRModel and then reapplies the old overall position. That index may now land
     * on a different camera if the lists changed.
     */
    public void update(List<SVRListItem> svrListItemList)
    {

        //fill up the model list
        mSVRModelList = new ArrayList<>();
        for (SVRListItem item : svrListItemList)
        {
            mSVRModelList.add(new SVRModel(item));
        }

        //reselect the same camera
        selectCamera(mSelectedCameraPosition);

        // The progress date is reset to a copy of the play date, so it must be set after the play
        // date.
        mSelectedPlayDate = getSelectedPlayDate(); //Keep the selected play date, or default it if none is set yet
        //then make a new progress date based on selected play date
        mCurrentProgressDate = new Date(mSelectedPlayDate.getTime());
    }


    //Combines the camera lists of all SVRs into a single camera list
    public List<String> getCamerasList()
    {
        List<String> returnList = new ArrayList<>();

        for (SVRModel svr : mSVRModelList)
        {
            returnList.addAll(svr.getCameraNames());
        }

        return returnList;
    }


    //Search through SVRModel for matching device ids and set member variables accordingly.
    public void setSelectedSVRAndCamera(int svrId, int cameraId)
    {
        // Ids of zero or below change nothing. Cameras of non-matching SVRs are counted so the
        // result is an overall position. Example: a match at index 1 in the second of SVRs with 3
        // and 2 cameras gives 4.
        if (svrId > 0 && cameraId > 0)
        {
            //keeps track of the total number of cameras we're searching through
            int position = 0;

            //Iterate through the list of svrs
            for (int i = 0; i < mSVRModelList.size(); i++)
            {
                //get the number of cameras for the current svr
                int numCams = mSVRModelList.get(i).getNumberOfCameras();
                final SVRModel currentSvr = mSVRModelList.get(i);

                //If the ID is found in the current SVR
                if (currentSvr.getSVRId() == svrId)
                {
                    //set the selected camera of the model at index 'i' to the intended camera id.
                    // We also get back the camera's index within this svr.
                    int tempCam = currentSvr.selectCameraWithId(cameraId);


                    //if our intermediate camera option is valid, then set everything accordingly.
                    if (tempCam >= 0)
                    {
                        //set our current selected svr to the model-svr that contains the camera model we're searching for.
                        mSelectedSvr = currentSvr;

                        //the selected camera number for the model is the position it specified, plus a count of 'position' which contains
                        // the total number of cameras we looked through in the previous iterations.
                        mSelectedCameraPosition = tempCam + position;
                        updateNewSvrCurrentPlaybackSpeed();
                        break;
                    }


                }
                else
                {
                    //add the camera count to position since we didn't find the desired camera.
                    position += numCams;
                }
            }
        }
    }

    //select the svr that holds the camera at the given overall position
    public void selectCamera(int position)
    {
        AlarmLogger.d("Selected Camera position: " + position);

        mSelectedCameraPosition = position;
        int svrCountHolder = 0;
        for (int i = 0; i < mSVRModelList.size(); i++)
        {
            int currentCamCount = mSVRModelList.get(i).getNumberOfCameras();

            // Example: SVRs with 3 and 2 cameras and position 4 select the second SVR, camera 1. A
            // negative or too-large position stores the position but leaves mSelectedSvr
            // unchanged, which is null on the first update.
            if (position >= svrCountHolder && position < svrCountHolder + currentCamCount)
            {
                AlarmLogger.d("Selected SVR position: " + i);

                mSelectedSvr = mSVRModelList.get(i);
                int trueIndex = position - svrCountHolder;
                mSelectedSvr.setSelectedCameraPosition(trueIndex);
                // Each SVR has its own speed set, so the speed is refit whenever a camera is
                // selected here.
                updateNewSvrCurrentPlaybackSpeed();
                break;
            }

            svrCountHolder += currentCamCount;
        }
    }

    /**
     * This and the other mSelectedSvr delegates throw NullPointerException until some camera
     * position has selected an SVR.
     */
    public boolean isResponding()
    {
        return mSelectedSvr.isResponding();
    }



    public String getConnectionString(StreamEndpointEnum streamEndpointEnum)
    {
        SVRSupportedPlaybackSpeed svrSupportedPlaybackSpeed = null;
        // If no supported speed equals the current one, null is passed on and the connection
        // string comes back null.
        for (SVRSupportedPlaybackSpeed playbackSpeed : getSupportedPlaybackSpeeds())
        {
            if (playbackSpeed.getSpeedValue() == mCurrentPlaybackSpeed)
            {
                svrSupportedPlaybackSpeed = playbackSpeed;
                break;
            }
        }

        Date currentDate = GregorianCalendar.getInstance().getTime();
        int truncateTimelineInMilliseconds = getTruncateTimelineInSeconds() * 1000;
        // Keeps the start at least the truncate window before now. Example: a window of 300 s and
        // a play date 2 minutes ago moves the play date to 5 minutes ago. This also resets the
        // progress date.
        if (mSelectedPlayDate.getTime() + truncateTimelineInMilliseconds > currentDate.getTime())
        {
            setSelectedPlayDate(new Date(currentDate.getTime() - truncateTimelineInMilliseconds));
        }

        return mSelectedSvr.getConnectionString(mSelectedPlayDate, svrSupportedPlaybackSpeed, streamEndpointEnum);
    }

    public RtspStreamProperties getRtspProperties()
    {
        // Each getConnectionString call may move the play date forward to stay clear of the
        // truncate window.
        RtspUrl vpnUrl = new RtspUrl(StreamEndpointEnum.VPN, getConnectionString(StreamEndpointEnum.VPN));
        RtspUrl directUrl = new RtspUrl(StreamEndpointEnum.DIRECT, getConnectionString(StreamEndpointEnum.DIRECT));
        return new RtspStreamProperties(vpnUrl, directUrl, getDirectConnectionMayWork(), getVpnForcedDelayMs(),
                new Identifier(getMacAddress(), ""));
    }

    private boolean getDirectConnectionMayWork()
    {
        return mSelectedSvr.getDirectConnectionMayWork();
    }

    private int getVpnForcedDelayMs()
    {
        return mSelectedSvr.getVpnForcedDelayMs();
    }

    private String getMacAddress()
    {
        return mSelectedSvr.getMacAddress();
    }

    public boolean isTokenValid()
    {
        return mSelectedSvr.isTokenValid();
    }

    public void setCurrentPlaybackSpeed(int speed)
    {
        ArrayList<Integer> supportedPlaybackSpeedValues = new ArrayList<>();
        for (SVRSupportedPlaybackSpeed supportedPlaybackSpeed : getSupportedPlaybackSpeeds())
        {
            supportedPlaybackSpeedValues.add(supportedPlaybackSpeed.getSpeedValue());
        }

        if (!supportedPlaybackSpeedValues.contains(speed))
        {
            // Only speeds offered by the selected SVR are accepted.
            throw new IllegalArgumentException(String.format(Locale.US, "Speed %d not supported", speed));
        }

        mCurrentPlaybackSpeed = speed;
    }

    /**
     * Picks the largest supported speed not above the current one. Example: current 8 with {1, 2,
     * 4, 16} gives 4. If every supported speed is higher, the speed becomes -1, which no supported
     * speed matches.
     */
    private void updateNewSvrCurrentPlaybackSpeed()
    {
        int newSpeedValue = -1;
        for (SVRSupportedPlaybackSpeed speed: getSupportedPlaybackSpeeds())
        {
            int supportedSpeedValue = speed.getSpeedValue();
            if (supportedSpeedValue <= mCurrentPlaybackSpeed && newSpeedValue < supportedSpeedValue)
            {
                newSpeedValue = supportedSpeedValue;
            }
        }

        mCurrentPlaybackSpeed = newSpeedValue;
    }

    public int getCurrentPlaybackSpeed()
    {
        return mCurrentPlaybackSpeed;
    }

    public ArrayList<SVRSupportedPlaybackSpeed> getSupportedPlaybackSpeeds()
    {
        return mSelectedSvr.getSupportedPlaybackSpeeds();
    }

    public void setCurrentTimelineScale(final SVRScale scale)
    {
        mCurrentTimelineScale = scale;
    }

    public SVRScale getCurrentTimelineScale()
    {
        return mCurrentTimelineScale;
    }

    public void setSelectedPlayDate(Date selectedPlayDate)
    {
        // null is ignored. The date is kept by reference, while the progress date gets its own
        // copy.
        if (selectedPlayDate != null)
        {
            mSelectedPlayDate = selectedPlayDate;
            mCurrentProgressDate = new Date(mSelectedPlayDate.getTime());
        }
    }

    /**
     * Getter with a side effect: it stores the default so later calls return the same date.
     */
    public Date getSelectedPlayDate()
    {
        if (mSelectedPlayDate == null)
        {
            //default to NOW minus one hour
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.add(Calendar.HOUR_OF_DAY, -1);
            mSelectedPlayDate = calendar.getTime();
        }
        return mSelectedPlayDate;
    }

    public Date getCurrentProgressDate()
    {
        return mCurrentProgressDate;
    }

    public void streamProgressChanged(final long progress)
    {
        if (progress < 0)
        {
            throw new IllegalArgumentException(String.format(Locale.US, "Progress value must be >= 0; progress was: %d",
                    progress));
        }

        // progress is playback seconds; multiplying by speed gives recorded time. Example:
        // progress 30 at speed 4 gives 120 s, so 120000 ms after the play date.
        mCurrentProgressDate = new Date(mSelectedPlayDate.getTime() + (1000 * progress * mCurrentPlaybackSpeed));
    }

    public Date getFirstRecordDate()
    {
        return mSelectedSvr.getFirstRecordDate();
    }

    public int getTruncateTimelineInSeconds()
    {
        return mSelectedSvr.getTruncateTimelineInSeconds();
    }

    public int getSelectedCameraPosition()
    {
        return mSelectedCameraPosition;
    }

    public int getTotalNumberOfCameras()
    {
        int total = 0;

        for (SVRModel svrModel : mSVRModelList)
        {
            total += svrModel.getNumberOfCameras();
        }

        return total;
    }

    public int currentSVRId()
    {
        return mSelectedSvr.getSVRId();
    }
}
