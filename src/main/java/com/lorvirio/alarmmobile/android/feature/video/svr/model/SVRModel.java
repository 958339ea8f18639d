/*
 * Wraps one SVR list item from the web service and keeps which of its associated cameras is
 * selected, so callers can read its speeds, flags and identity and build a playback URL for that
 * camera. The selected index, set by setSelectedCameraPosition or selectCameraWithId and starting
 * at 0, is read by getConnectionString to pick the camera's endpoint. getConnectionString then
 * swaps the URL scheme and fills each placeholder listed in the item's mapping with a formatted
 * start time, end time or speed representation.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.model;

import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.videostreamer.StreamEndpointEnum;
import com.lorvirio.alarmmobile.android.webservice.response.SVRAssociatedCameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SVRDynamicPlaybackUrlFormatStringMap;
import com.lorvirio.alarmmobile.android.webservice.response.SVRListItem;
import com.lorvirio.alarmmobile.android.webservice.response.SVRSupportedPlaybackSpeed;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

class SVRModel
{
    private SVRListItem mSVRListItem;
    /**
     * Index into this item's associated cameras only, not the overall position across SVRs;
     * setSelectedCameraPosition stores any value unchecked, so an out-of-range index only surfaces
     * when getConnectionString calls get on the list.
     */
    private int mSelectedCameraPosition;
    private Date mFirstRecordDate;

    public SVRModel()
    {
    }

    SVRModel(SVRListItem svrListItem)
    {
        mSVRListItem = svrListItem;
        // Parsed once here from the install date string, so getFirstRecordDate always returns this
        // fixed value.
        mFirstRecordDate = StringUtils.parseGmtXmlDate(mSVRListItem.getInstallDate());
    }

    Date getFirstRecordDate()
    {
        return mFirstRecordDate;
    }

    ArrayList<SVRSupportedPlaybackSpeed> getSupportedPlaybackSpeeds()
    {
        return mSVRListItem.getSupportedPlaybackSpeeds();
    }

    /**
     * Returns null after logging when the item has no placeholder mapping or the speed is null.
     * Otherwise each mapping entry does one String.replace in mapping order, so an entry whose
     * format string is absent from the URL leaves it unchanged.
     */
    String getConnectionString(Date date,
                               SVRSupportedPlaybackSpeed svrSupportedPlaybackSpeed, StreamEndpointEnum streamEndpointEnum)
    {
        String connectionString = null;
        if (mSVRListItem.getPlaybackUrlEnumToFlagMapping() == null)
        {
            AlarmLogger.e("getConnectionString() - SVRListItem#getPlaybackUrlEnumToFlagMapping is null");
        }
        else if (svrSupportedPlaybackSpeed == null)
        {
            AlarmLogger.e("getConnectionString() - svrSupportedPlaybackSpeed is null");
        }
        else
        {
            SVRAssociatedCameraListItem selectedAssociatedCamera =
                    mSVRListItem.getAssociatedCameras().get(mSelectedCameraPosition);
            String endpoint;
            if (streamEndpointEnum == StreamEndpointEnum.DIRECT)
            {
                endpoint = selectedAssociatedCamera.getRtspDirectEndpoint();
            }
            else
            {
                endpoint = selectedAssociatedCamera.getVpnRtspEndpoint();
            }

            connectionString = endpoint.replace("rtsp://", "rtspsh://");
            // Dates are written in the item's own pattern and time zone, so the instant is
            // expressed as the SVR URL expects rather than in the device's local zone.
            SimpleDateFormat svrDateTimeFormat =
                    new SimpleDateFormat(mSVRListItem.getPlaybackUrlDateTimeFormat(), Locale.US);
            svrDateTimeFormat.setTimeZone(TimeZone.getTimeZone(
                    mSVRListItem.getPlaybackUrlTimeZoneInfo()));

            for (SVRDynamicPlaybackUrlFormatStringMap item : mSVRListItem.getPlaybackUrlEnumToFlagMapping())
            {
                switch (item.getPlaybackUrlEnumKey())
                {
                    case UNKNOWN:
                        AlarmLogger.d("Unknown SVRDynamicPlaybackUrlEnum. Key is: " + item.getPlaybackUrlEnumKey());
                        break;

                    case END_TIME:
                        //Svr stream requires end time so set it to ten minutes per speed step after the start time
                        final Calendar endTimeCalendar = GregorianCalendar.getInstance();
                        // The end time is the start plus ten minutes per speed unit; for example
                        // speed 4 with a 12:00 start gives 12:40.
                        endTimeCalendar.setTime(date);
                        //todo magic number
                        endTimeCalendar.add(Calendar.MINUTE, (svrSupportedPlaybackSpeed.getSpeedValue()) * 10);

                        connectionString = connectionString.replace(item.getPlaybackUrlEnumFormatString(),
                                svrDateTimeFormat.format(endTimeCalendar.getTime()));
                        break;

                    case START_TIME:
                        connectionString = connectionString.replace(item.getPlaybackUrlEnumFormatString(),
                                svrDateTimeFormat.format(date));
                        break;

                    // Uses the speed's representation string, not its numeric value.
                    case SPEED:
                        connectionString = connectionString.replace(item.getPlaybackUrlEnumFormatString(),
                                svrSupportedPlaybackSpeed.getRepresentation());
                        break;

                    default:
                        break;
                }
            }
        }

        return connectionString;
    }

    boolean getDirectConnectionMayWork()
    {
        return mSVRListItem.getDirectConnectionMayWork();
    }

    int getVpnForcedDelayMs()
    {
        return mSVRListItem.getVpnForcedDelayMs();
    }

    String getMacAddress()
    {
        return mSVRListItem.getMacAddress();
    }

    boolean isTokenValid()
    {
        final Date currentDate = AlarmDateUtils.getCurrentTimeUtc();
        return isTokenValid(currentDate);
    }

    /**
     * Takes the current time as a parameter so the check can be run against any instant; the token
     * counts as valid only when that instant is before the expiry parsed from the item.
     */
    boolean isTokenValid(final Date currentDate)
    {
        Date expirationDate = StringUtils.parseGmtXmlDate(mSVRListItem.getCameraSessionTokenExpirationTimeUtc());

        AlarmLogger.d("sessionTokenExipration in millis: " + expirationDate.getTime());
        AlarmLogger.d("currentTime in millis: " + currentDate.getTime());

        boolean isTokenValid = AlarmDateUtils.isDateABeforeDateB(currentDate, expirationDate);

        AlarmLogger.d("isTokenValid: " + isTokenValid);
        return isTokenValid;
    }

    List<String> getCameraNames()
    {
        List<String> names = new ArrayList<>();

        for (int i = 0; i < mSVRListItem.getAssociatedCameras().size(); i++)
        {
            names.add(mSVRListItem.getAssociatedCameras().get(i).getCameraDescription());
        }

        return names;
    }

    int getNumberOfCameras()
    {
        return mSVRListItem.getAssociatedCameras().size();
    }

    void setSelectedCameraPosition(int position)
    {
        AlarmLogger.d("Selected svr-cam position: " + position);
        mSelectedCameraPosition = position;
    }

    int getSVRId()
    {
        return mSVRListItem.getDeviceId();
    }

    /**
     * Selects the first camera whose device id matches and returns its index within this SVR;
     * returns -1 and keeps the previous selection when none matches.
     */
    int selectCameraWithId(int cameraId)
    {
        int toReturn = -1;

        for (int i = 0; i < mSVRListItem.getAssociatedCameras().size(); i++)
        {
            if (mSVRListItem.getAssociatedCameras().get(i).getDeviceId() == cameraId)
            {
                mSelectedCameraPosition = i;
                toReturn = i;
                break;
            }
        }

        return toReturn;
    }

    public boolean isResponding()
    {
        return mSVRListItem.isResponding();
    }

    public int getTruncateTimelineInSeconds()
    {
        // Gives the processing time only when the item asks for truncation, else 0, which turns
        // the caller's clamp of the play date to now minus this value into a no-op.
        return mSVRListItem.shouldTruncateTimeline() ? mSVRListItem.getProcessingTimeSeconds() : 0;
    }
}
