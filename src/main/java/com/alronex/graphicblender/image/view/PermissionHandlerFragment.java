/*
 * Base fragment that runs an action once write-storage permission is held.
 * executeActionWithStoragePermissionRequest runs the action at once if the permission is granted;
 * otherwise it stores the action and asks the user. onRequestPermissionsResult then runs the
 * stored action on a grant, or tells the ImageBlenderListener on a denial. The host context must
 * implement ImageBlenderListener, which onAttach checks.
 */
package com.alronex.graphicblender.image.view;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.alronex.graphicblender.image.ImageBlenderListener;

/**
 * Fragment that needs to be extended from to perform actions that require storage permission
 */
public class PermissionHandlerFragment extends Fragment {

    private static final int REQUEST_WRITE_STORAGE_CODE = 456;

    /**
     * Only one pending action is kept; a second request before the answer replaces the first.
     */
    private Runnable runnableToBeExecuted;
    protected ImageBlenderListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof ImageBlenderListener) {
            listener = (ImageBlenderListener) context;
        } else {
            // Failing here guarantees that listener is set before any permission result arrives.
            throw new RuntimeException(context.toString() + " must implement ImageBlenderListener");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE_CODE: {
                // An empty result array, as when the request is interrupted, counts as a denial.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    listener.onStoragePermissionDenial();
                } else {
                    if (runnableToBeExecuted != null) {
                        runnableToBeExecuted.run();
                    }
                    // Cleared, so a later grant does not run the action again.
                    runnableToBeExecuted = null;
                }
            }
        }
    }

    protected void executeActionWithStoragePermissionRequest(Runnable runnable) {
        if (isStoragePermissionGranted()) {
            runnable.run();
        } else {
            runnableToBeExecuted = runnable;
            requestStoragePermission();
        }
    }

    private boolean isStoragePermissionGranted() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Runtime requests exist from API 23; below it the permission is granted at install, so the
     * check passes and this method is not reached.
     */
    @TargetApi(23)
    private void requestStoragePermission() {
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE_CODE);
    }
}
