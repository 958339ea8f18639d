/*
 * Shows one doorbell camera, chosen by the device id in the intent. It looks the doorbell up in
 * the cached doorbell camera list, puts its description in the name view and loads an image into
 * the image view with Glide. It then records an analytics feature event tagged with the caller's
 * event source. If no cached doorbell has that id, the activity finishes straight away.
 */
package com.lorvirio.alarmmobile.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetDoorbellCameraListResponse;

/**
 * A doorbell camera's own screen: its name and its latest picture, and a close button. The
 * doorbell is one of the customer's doorbell cameras (as the dashboard loaded them), named by its
 * device id.
 */
public class DoorbellStreamActivity extends BaseActivity
{
    private static final String EXTRA_DEVICE_ID = "DEVICE_ID";

    private static final String EXTRA_EVENT_SOURCE = "EVENT_SOURCE";

    /**
     * The only way callers set both extras. eventSource is passed unchanged to the analytics call
     * in onCreate.
     */
    public static Intent getDoorbellStreamIntent(Activity activity, int deviceId, String eventSource)
    {
        return new Intent(activity, DoorbellStreamActivity.class)
                .putExtra(EXTRA_DEVICE_ID, deviceId)
                .putExtra(EXTRA_EVENT_SOURCE, eventSource);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doorbell_stream);
        findViewById(R.id.doorbell_stream_close_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // A missing extra reads as -1, which matches only a cached doorbell whose device id is -1.
        CameraListItem doorbell = findDoorbell(getIntent().getIntExtra(EXTRA_DEVICE_ID, -1));
        if (doorbell == null)
        {
            // Returning here keeps the null doorbell away from the views and the image URL below.
            finish();
            return;
        }
        ((TextView) findViewById(R.id.doorbell_stream_name)).setText(doorbell.getCameraDescription());
        int customerId = getAlarmApplication().getSelectedCustomerId();
        // The image URL is built from the selected customer and the doorbell's MAC address. Glide
        // loads it once, and nothing in this class reloads it.
        Glide.with(this).load(ImageUrl.getLiveVideoFrameUrl(getAlarmApplication(), customerId, doorbell.getMacAddress()))
                .into((ImageView) findViewById(R.id.doorbell_stream_image));
        ADCAnalyticsUtilsActions.feature("Doorbell", getIntent().getStringExtra(EXTRA_EVENT_SOURCE), "Live Video");
    }

    /**
     * @return the customer's doorbell camera of this device id, or null
     */
    private CameraListItem findDoorbell(int deviceId)
    {
        // Only the cached response is read and no request is made, so the list must already be
        // loaded; otherwise every lookup gives null.
        GetDoorbellCameraListResponse doorbells = getAlarmApplication().getCachedResponse(GetDoorbellCameraListResponse.class);
        if (doorbells != null)
        {
            for (CameraListItem doorbell : doorbells.getDoorbellCameraList())
            {
                // The first doorbell with a matching id wins, so a duplicate later in the list is
                // never reached.
                if (doorbell.getDeviceId() == deviceId)
                {
                    return doorbell;
                }
            }
        }
        return null;
    }
}
