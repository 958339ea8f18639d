/*
 * Runs the app once under Robolectric and dumps what the dashboard shows. start() starts the
 * server through AppHarness, opens the dashboard and logs the server URL and the selected
 * customer's unit description. It then draws the window's decor view into a PNG and walks its view
 * tree with printTexts. The server is stopped in finally, so a failure while opening the dashboard
 * or writing the image still releases it.
 */
package com.lorvirio.alarmmobile.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app in Robolectric against the stand-in server, from
 * its launcher: signs in as the demo user, waits for the dashboard, saves target/screens/dashboard.png
 * and prints the texts on the screen. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2400dp-mdpi")
public class AppStart
{
    @Test
    public void start() throws Exception
    {
        // Started before the try so that finally only calls stop() on a server that exists.
        StandInServer server = AppHarness.startServer();
        try
        {
            MainActivity main = AppHarness.openDashboard();
            System.out.println("Server: " + server.getUrl());
            System.out.println("Signed in as " + AppHarness.USER + ", customer "
                    + AlarmMobile.getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedCustomerSessionInfo().getUnitDescription());

            View screen = main.getWindow().getDecorView();
            File shot = new File("target/screens/dashboard.png");
            // mkdirs creates target/screens when needed and its result is ignored, so a folder
            // that cannot be made shows up as the FileOutputStream failing.
            shot.getParentFile().mkdirs();
            // The bitmap takes the decor view's laid-out size, and with the mdpi qualifier one dp
            // is one pixel.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot))
            {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen saved to " + shot.getPath() + "; its texts:");
            printTexts(screen);
        }
        finally
        {
            server.stop();
        }
    }

    /**
     * Prints, depth first and in child order, every visible TextView that has text. An invisible
     * or gone view hides its whole subtree.
     */
    private static void printTexts(View view)
    {
        if (view.getVisibility() != View.VISIBLE)
        {
            return;
        }
        // A TextView with text is printed and not descended into, and buttons count because they
        // are TextViews. An empty TextView falls through to the ViewGroup check, so it prints
        // nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            System.out.println("  " + ((TextView) view).getText());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
