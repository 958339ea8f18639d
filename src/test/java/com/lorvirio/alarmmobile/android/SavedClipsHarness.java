package com.lorvirio.alarmmobile.android;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.DemoHome;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Test helper for the saved clips screens: the demo clips on fixed days and the list's rows.
 */
final class SavedClipsHarness
{
    private SavedClipsHarness()
    {
    }

    /**
     * Puts the demo clips of 1001 on three days around noon GMT (which is the same day in every
     * time zone from UTC-11 to UTC+11): 73 and 74 today, 72 (protected) and 71 yesterday, 75 the
     * day before.
     */
    static void setClipDays(StandInServer server)
    {
        LocalDate today = DemoHome.now().toLocalDate();
        String[][] days = {{"73", today + "T12:50:00"}, {"74", today + "T12:10:00"}, {"72", today.minusDays(1) + "T12:40:00"},
                {"71", today.minusDays(1) + "T11:30:00"}, {"75", today.minusDays(2) + "T12:00:00"}};
        for (String[] day : days)
        {
            clip(server, Integer.parseInt(day[0])).put("cd", day[1]);
        }
    }

    static Map<String, Object> clip(StandInServer server, int eventId)
    {
        for (Map<String, Object> clip : server.getHome().getCustomer(1001).getList("clips"))
        {
            if (((Number) clip.get("eid")).intValue() == eventId)
            {
                return clip;
            }
        }
        return null;
    }

    /**
     * Opens the saved clips list from the drawer and waits for the clips (the filter options come
     * first, then the clips they choose).
     */
    static View openList(MainActivity main) throws Exception
    {
        AppHarness.openMenuEntry(main, R.string.menu_saved_clips);
        View screen = main.getActiveFragment().getView();
        waitForList(screen);
        return screen;
    }

    /**
     * Waits until the list has its clips (it shows that it loads until then).
     */
    static void waitForList(View screen) throws Exception
    {
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) screen.findViewById(R.id.swipe_refresh_layout);
        AppHarness.waitFor(() -> !refresh.isRefreshing());
        AppHarness.waitForReplies();
    }

    /**
     * The list's row of the clip with this description.
     */
    static View row(View screen, String description)
    {
        View view = AppHarness.findText(screen.findViewById(R.id.saved_clips_recycler_view), description);
        if (view == null)
        {
            throw new AssertionError("No clip " + description + " in " + rows(screen));
        }
        while (!(view.getParent() instanceof RecyclerView))
        {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Ticks or clears the check box of the clip with this description.
     */
    static void check(View screen, String description)
    {
        row(screen, description).findViewById(R.id.saved_clips_item_check_box).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The toolbar button of this id.
     */
    static MenuItem button(MainActivity main, int id)
    {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    /**
     * The ids of the toolbar buttons shown, in toolbar order.
     */
    static List<Integer> shownButtons(MainActivity main)
    {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++)
        {
            if (menu.getItem(i).isVisible())
            {
                shown.add(menu.getItem(i).getItemId());
            }
        }
        return shown;
    }

    static void tap(MainActivity main, int buttonId)
    {
        button(main, buttonId).getActionView().performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Presses the button of the dialog on show (its tag is its class's name).
     */
    static void pressDialogButton(MainActivity main, Class<? extends DialogFragment> dialogClass, DialogAction button)
    {
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(dialogClass.getCanonicalName());
        if (dialog == null)
        {
            throw new AssertionError("No " + dialogClass.getSimpleName() + " on show");
        }
        ((MaterialDialog) dialog.getDialog()).getActionButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The list's rows as shown, each its texts joined with " | ".
     */
    static List<String> rows(View screen)
    {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.saved_clips_recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            rows.add(String.join(" | ", shownTexts(list.getChildAt(i))));
        }
        return rows;
    }

    /**
     * The non-empty texts of the view and the views in it that are shown.
     */
    static List<String> shownTexts(View view)
    {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE)
        {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
        {
            texts.add(((TextView) view).getText().toString());
        }
        else if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
