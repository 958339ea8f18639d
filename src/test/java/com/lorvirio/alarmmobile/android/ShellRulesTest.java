/*
 * Checks two rules of the activity shell with RecordingFragment, a bare AlarmFragment that records
 * what reaches it: the results it finds each time it starts, and each dialog callback it gets.
 * setUp starts the server and opens the dashboard, so each test has a running MainActivity to
 * attach its fragments to. Every step that changes fragments or clicks a dialog is followed by
 * idling the main looper, because the fragment transactions and callbacks only run then.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.permission.NoPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The shell's rules: results a screen leaves reach the screen before it when it starts again, and
 * a dialog's result reaches the listener its tag names.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellRulesTest
{
    private StandInServer mServer;

    private MainActivity mMain;

    @Before
    public void setUp() throws Exception
    {
        mServer = AppHarness.startServer();
        // The dashboard is opened for each test, so mMain is running before any fragment is
        // attached.
        mMain = AppHarness.openDashboard();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void fragmentResultsReachThePreviousFragmentOnItsStart()
    {
        RecordingFragment first = new RecordingFragment();
        mMain.attachFragment(first, true, true);
        // The idle commits the attach, so first has started, and recorded its results, before the
        // next step.
        ShadowLooper.idleMainLooper();
        RecordingFragment second = new RecordingFragment();
        first.startNewFragment(second, true);
        ShadowLooper.idleMainLooper();
        // On its first start the fragment found no results, so a non-null value later can only
        // come from second.
        assertNull(first.mResultsOnStart);

        Bundle results = new Bundle();
        results.putString("CHOSEN", "camera 2");
        // The results are set before finishFragment, since they must be in place when the shell
        // returns to first.
        second.setFragmentResults(results);
        second.finishFragment();
        // Finishing second brings first back; its onStart runs again and reads the results into
        // mResultsOnStart.
        ShadowLooper.idleMainLooper();

        assertNotNull(first.mResultsOnStart);
        assertEquals("camera 2", first.mResultsOnStart.getString("CHOSEN"));
        assertEquals(first, mMain.getActiveFragment());
    }

    @Test
    public void dialogResultReachesItsListenerByTag()
    {
        RecordingFragment listener = new RecordingFragment();
        mMain.attachFragment(listener, true, true);
        ShadowLooper.idleMainLooper();
        Bundle extras = new Bundle();
        extras.putInt("DEVICE", 7);

        // The request code 42 and the extras travel with the dialog and come back in
        // onDialogFinished on the listener it names.
        AlarmDialogFragmentNew dialog = new AlarmDialogFragmentNew.Builder(listener, 42)
                .message("Open the garage door?").positiveButton("Open").negativeButton("Cancel").extraArgs(extras).build();
        listener.showFragmentDialog(dialog);
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(42, listener.mRequestCode);
        // The positive button's answer arrives as result code 1.
        assertEquals(1, listener.mResultCode);
        // The extras come back inside the result Intent under the "extra_args" key.
        assertEquals(7, listener.mData.getBundleExtra("extra_args").getInt("DEVICE"));
    }

    public static class RecordingFragment extends AlarmFragment
    {
        Bundle mResultsOnStart;

        /**
         * Starts at -1, so a callback that never arrives fails the checks against 42 and 1.
         */
        int mRequestCode = -1;

        int mResultCode = -1;

        Intent mData;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            // A plain FrameLayout gives the fragment a view without any layout resource.
            return new FrameLayout(getContext());
        }

        @Override
        public void onStart()
        {
            super.onStart();
            // Read after super.onStart on every start, so the field always holds what the latest
            // start found, null included.
            mResultsOnStart = getFragmentResults();
        }

        @Override
        public void onDialogFinished(int requestCode, int resultCode, Intent data)
        {
            mRequestCode = requestCode;
            mResultCode = resultCode;
            mData = data;
        }

        @Override
        public PermissionsChecker getPermissionsChecker()
        {
            return new NoPermissionsChecker();
        }
    }
}
