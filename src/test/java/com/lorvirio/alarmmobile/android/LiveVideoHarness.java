package com.lorvirio.alarmmobile.android;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Test helper of the live video tests: what the device's display and touch screen do for the
 * video (Robolectric composes no surfaces), the pages of a screen, and leaving the app once every
 * stream has ended.
 */
final class LiveVideoHarness
{
    static final String FRONT_PORCH = "0013E2A1B201";

    static final String BACKYARD = "0013E2A1B202";

    private LiveVideoHarness()
    {
    }

    /**
     * Gives every shown video view that has no surface yet its surface, as the display does when
     * it composes the window.
     */
    static void presentSurfaces(View view)
    {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTexture() == null && view.isShown())
        {
            TextureView textureView = (TextureView) view;
            SurfaceTexture surfaceTexture = new SurfaceTexture(0);
            textureView.setSurfaceTexture(surfaceTexture);
            textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(surfaceTexture, view.getWidth(), view.getHeight());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                presentSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The page of the screen that shows this camera (its name overlay holds the name), or null.
     */
    static View page(View root, String cameraName)
    {
        TextView name = (TextView) root.findViewById(R.id.feature_camera_name_overlay);
        if (name != null && cameraName.equals(name.getText().toString()))
        {
            return (View) name.getParent();
        }
        if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View page = page(((ViewGroup) root).getChildAt(i), cameraName);
                if (page != null)
                {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Taps the page's play button, then gives its video its surface; waits until it plays.
     */
    static void play(View page) throws Exception
    {
        page.findViewById(R.id.video_player_restart_button).performClick();
        ShadowLooper.idleMainLooper();
        presentSurfaces(page);
        AppHarness.waitFor(() -> page.findViewById(R.id.video_player_preview_image).getVisibility() == View.GONE);
    }

    static Map<String, Object> camera(StandInServer server, String mac)
    {
        for (String list : new String[] {"cameras", "doorbellCameras"})
        {
            for (Map<String, Object> camera : server.getHome().getCustomer(1001).getList(list))
            {
                if (mac.equals(camera.get("ma")))
                {
                    return camera;
                }
            }
        }
        throw new AssertionError("No camera " + mac);
    }

    /**
     * How many streams of the camera play now.
     */
    static int streams(StandInServer server, String mac)
    {
        synchronized (server)
        {
            Object streams = camera(server, mac).get("streams");
            return streams instanceof Number ? ((Number) streams).intValue() : 0;
        }
    }

    /**
     * The user leaves the app: the activity pauses and stops, which ends the video; waits until
     * no camera streams and every reply is handled.
     */
    static void leave(ActivityController<? extends Activity> activity, StandInServer server) throws Exception
    {
        activity.pause().stop();
        AppHarness.waitFor(() -> streams(server, FRONT_PORCH) == 0 && streams(server, BACKYARD) == 0);
        AppHarness.waitForReplies();
    }

    /**
     * Holds a finger on the view's point (x, y) as long as a long press takes, then lifts it.
     */
    static void longPress(View view, float x, float y)
    {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * Spreads two fingers apart across the view's centre, from fromSpan to toSpan pixels apart.
     */
    static void pinchOut(View view, float fromSpan, float toSpan)
    {
        float centreX = view.getWidth() / 2f;
        float centreY = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 1, centreX, centreY, fromSpan));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, centreX, centreY, fromSpan));
        for (int step = 1; step <= 20; step++)
        {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 2, centreX, centreY, fromSpan + (toSpan - fromSpan) * step / 20));
        }
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, centreX, centreY, toSpan));
        view.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 1, centreX, centreY, toSpan));
        ShadowLooper.idleMainLooper();
    }

    /**
     * A touch of one or two fingers on a line through the centre, span pixels apart.
     */
    private static MotionEvent touch(long downTime, int action, int fingers, float centreX, float centreY, float span)
    {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = centreX + (i == 0 ? -span / 2 : span / 2);
            coords[i].y = centreY;
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
