/*
 * Downloads a cropped thumbnail for a push notification described by the job's extras, posts the
 * notification with the bitmap, and in some failure cases asks the job dispatcher to run the job
 * again. State shared between runs, and with DismissedNotificationReceiver, lives in the default
 * SharedPreferences under three keys: the thumbnail URL of the newest push, whether that
 * notification was dismissed, and whether it still needs its first posting. onStartJob compares
 * the job's URL with the stored one and resets that state when a new push arrives. The Glide
 * callbacks then read the state to decide whether to post, reschedule or finish.
 * userDismissedNotification sets the dismissed flag, so the next failed retry finishes without
 * rescheduling.
 */
package com.lorvirio.alarmmobile.android;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.AcknowledgePushInformation;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.DownloadImageFromUrlInformation;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.util.GsonUtils;
import com.lorvirio.alarmmobile.android.util.ImageUrl;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class AlarmFirebaseNotificationJobService extends JobService {

    private static final String LAST_NOTIFICATION_WAS_DISMISSED_SHARED_PREF_KEY = "LAST_NOTIFICATION_WAS_DISMISSED_SHARED_PREF_KEY";
    private static final String LAST_NOTIFICATION_THUMBNAIL_URL_SHARED_PREF_KEY = "LAST_NOTIFICATION_THUMBNAIL_URL_SHARED_PREF_KEY";
    private static final String HANDLING_NEW_NOTIFICATION_SHARED_PREF_KEY = "HANDLING_NEW_NOTIFICATION_SHARED_PREF_KEY";

    /**
     * Fetched lazily and held statically, so every instance and every static caller reads the same
     * preferences object.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Created once and reused by every setter, and each setter commits synchronously;
     * sharedPreferences must already be set, which holds here because each caller of a setter
     * calls a getter first.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Kept because the asynchronous Glide callbacks must pass the same parameters to jobFinished,
     * and onStopJob reads them too.
     */
    private JobParameters jobParameters;

    @Override
    public boolean onStartJob(JobParameters params) {
        
        AlarmLogger.d("AlarmFirebaseNotificationJobService: onStartJob() called");
        
        jobParameters = params;
        
        // Stays false when the extras or the image information are missing, so the job reports no
        // pending work and never calls jobFinished.
        boolean jobStarted = false;
        
        Bundle bundle = jobParameters.getExtras();
        if (bundle == null) {
            AlarmLogger.e("AlarmFirebaseNotificationJobService: JobParameters bundle is null");
            
        } else {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            
            final AlarmFirebaseMessagingService.NotificationContent notificationContent = buildNotificationContent(bundle);
            
            final DownloadImageFromUrlInformation downloadImageFromUrlInformation = notificationContent.downloadImageFromUrlInfo;
            if (downloadImageFromUrlInformation == null) {
                AlarmLogger.e("AlarmFirebaseNotificationJobService: We should not be starting this job if DownloadImageFromUrlInformation is null");
            } else {
                final String currentImageUrl = downloadImageFromUrlInformation.getImageUrl();
                final String lastNotificationThumbnailUrl = getLastNotificationThumbnailUrl();
                // The stored URL defaults to "", so the first push always counts as new. Example:
                // push A with URL U1 stores U1; a retry of A then matches and takes the else-path,
                // while push B with URL U2 overwrites the stored URL with U2.
                if (!currentImageUrl.equals(lastNotificationThumbnailUrl)) {
                    AlarmLogger.d("AlarmFirebaseNotificationJobService: handling new notification");
                    // The first time the user is shown a notification, the thumbnail url will be blank, so we'll always end up here.
                    // If we receive multiple retries of one push, we'll run down this path first with a valid url, and subsequent calls
                    // will run down the else-path
                    resetJobServiceState(currentImageUrl);
                } else {
                    AlarmLogger.d("AlarmFirebaseNotificationJobService: retrying request for old thumbnail url");
                    // every subsequent retry will run down here, where we'll continue to retry the request to load the old thumbnail url.
                    // The handling-new flag is left as the last run left it: a run stopped before its image arrived posted nothing yet.
                }

                // The load is asynchronous, so returning true keeps the job open until a callback
                // calls jobFinished.
                downloadImage(notificationManager, notificationContent, downloadImageFromUrlInformation);
                jobStarted = true;
            }
        }
        
        return jobStarted;
    }

    /**
     * onStartJob and onStopJob both rebuild the content from the same extras. The three JSON
     * extras are decoded with Gson through GsonUtils, and any other missing key falls back to ""
     * or 0.
     */
    private AlarmFirebaseMessagingService.NotificationContent buildNotificationContent(Bundle bundle) {
        Gson gson = new Gson();
        JsonParser jsonParser = new JsonParser();

        ArrayList<AlarmFirebaseMessagingService.GenericButton> genericButtonsList = GsonUtils.deserializeJsonArray(
                gson,
                jsonParser,
                bundle.getString("EXTRA_GENERIC_BUTTONS_LIST_AS_JSON"),
                AlarmFirebaseMessagingService.GenericButton.class,
                AlarmFirebaseNotificationJobService.class.getSimpleName());

        AcknowledgePushInformation acknowledgePushInformation = GsonUtils.deserializeJson(
                gson,
                jsonParser,
                bundle.getString("EXTRA_ACKNOWLEDGE_PUSH_INFORMATION_AS_JSON"),
                AcknowledgePushInformation.class,
                AlarmFirebaseNotificationJobService.class.getSimpleName());

        DownloadImageFromUrlInformation downloadImageFromUrlInformation = GsonUtils.deserializeJson(
                gson,
                jsonParser,
                bundle.getString("EXTRA_DOWNLOAD_IMAGE_FROM_URL_INFORMATION_AS_JSON"),
                DownloadImageFromUrlInformation.class,
                AlarmFirebaseNotificationJobService.class.getSimpleName());

        // The argument order must match the NotificationContent constructor, since many arguments
        // share the int type and a swap would still compile.
        return new AlarmFirebaseMessagingService.NotificationContent(
                bundle.getString("EXTRA_BODY", ""),
                bundle.getString("EXTRA_SUBJECT", ""),
                bundle.getString("EXTRA_DATE", ""),
                bundle.getInt("EXTRA_EVENT_TYPE_ID", 0),
                bundle.getLong("EXTRA_CORRELATED_ID", 0),
                bundle.getInt("EXTRA_CUSTOMER_ID", 0),
                bundle.getInt("EXTRA_PRIORITY", 0),
                bundle.getInt("EXTRA_DEVICE_TYPE", 0),
                bundle.getInt("EXTRA_DEVICE_ID", 0),
                bundle.getInt("EXTRA_ACTIONABLE_NOTIFICATION_TYPE", 0),
                bundle.getInt("EXTRA_MOBILE_ACTION_TYPE", 0),
                bundle.getInt("EXTRA_SOUND_TYPE", 0),
                genericButtonsList,
                acknowledgePushInformation,
                downloadImageFromUrlInformation,
                bundle.getInt("EXTRA_REQUEST_ID", 0));
    }

    /**
     * Builds the thumbnail request through ImageUrl, crops it by the percentages in the push, and
     * uses SIZE_ORIGINAL so the bitmap is not resized. The anonymous target receives exactly one
     * of the two callbacks, and each one ends the job.
     */
    private void downloadImage(final NotificationManager notificationManager,
                               final AlarmFirebaseMessagingService.NotificationContent notificationContent,
                               final DownloadImageFromUrlInformation downloadImageFromUrlInformation) {
        final String url = downloadImageFromUrlInformation.getImageUrl();
        
        ImageUrl.getSavedClipThumbnailUrl(url)
                .downloadBitmapWith(this)
                .crossFade()
                .crop(downloadImageFromUrlInformation.getThumbnailCropXStartPercentage(),
                        downloadImageFromUrlInformation.getThumbnailCropYStartPercentage(),
                        downloadImageFromUrlInformation.getThumbnailCropWidthPercentage(),
                        downloadImageFromUrlInformation.getThumbnailCropHeightPercentage())
                .into(this, new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        AlarmLogger.w("A url for the notification thumbnail was received, but it failed to load" +
                                " url: " + url +
                                "; lastNotificationDismissed: " + getLastNotificationWasDismissed() +
                                "; isNewNotification: " + getHandlingNewNotification());
                        
                        // only reschedule retry if 1. no new notification and 2. user didn't just dismiss the notification
                        // otherwise finish with `jobFinished(..., false)`
                        if (getLastNotificationThumbnailUrl().equals(url) && !getLastNotificationWasDismissed()) {
                            // Reached only while this URL is still the newest one and its
                            // notification was not dismissed; otherwise the else-branch ends the
                            // job for good.
                            AlarmLogger.w("AlarmFirebaseNotificationJobService: rescheduling request in " +
                                    "[30s, 60s, 120s, 240s, ..., 3600s]");
                            // True only on the first failure after a new push. The notification is
                            // posted without an image so the user is not kept waiting. Clearing
                            // the flag stops later failures from posting again, while a later
                            // successful retry still goes through onResourceReady and posts with
                            // the bitmap.
                            if (getHandlingNewNotification()) {
                                // show the notification without a thumbnail for now
                                AlarmFirebaseMessagingService.generateNotification(
                                        AlarmMobile.getApplicationInstance(),
                                        AlarmFirebaseNotificationJobService.this.getApplicationContext(),
                                        null,
                                        notificationContent,
                                        notificationManager,
                                        null);
                                
                                // Remove "new" marker - Further failed retries shall not spawn a new notification
                                setHandlingNewNotification(false);
                            }
                            // repeat job service in case job can resolve in the future
                            jobFinished(jobParameters, true);
                        } else {
                            AlarmLogger.w("AlarmFirebaseNotificationJobService: request failed, but we've either already received a new notification or the user has already dismissed a notification for this request before, so don't reschedule the request.");
                            // Passing false tells the dispatcher not to reschedule, so a stale or
                            // dismissed push stops retrying.
                            jobFinished(jobParameters, false);
                        }
                    }

                    // Trace: U1 fails once, so it is posted without an image and rescheduled; the
                    // retry loads, the stored URL is still U1 and the flag is not set, so it posts
                    // again with the bitmap. If push B had stored U2 in between, nothing would be
                    // posted here.
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        AlarmLogger.d("AlarmFirebaseNotificationJobService: A url for the notification thumbnail was received, and it was loaded successfully. Url: " + url +
                                "; lastNotificationDismissed: " + getLastNotificationWasDismissed() + 
                                "; isNewNotification: " + getHandlingNewNotification());
                        
                        // only show notification if 1. newest notification and 2. user didn't just dismiss the notification
                        if (getLastNotificationThumbnailUrl().equals(url) &&
                                !getLastNotificationWasDismissed()) {
                            AlarmFirebaseMessagingService.generateNotification(
                                    AlarmMobile.getApplicationInstance(),
                                    AlarmFirebaseNotificationJobService.this.getApplicationContext(),
                                    null,
                                    notificationContent,
                                    notificationManager,
                                    resource);
                        }
                        
                        // Reset marker to prevent further retries to spawn notification, regardless if notification spawned
                        setHandlingNewNotification(false);
                        // Ends the job without rescheduling even when nothing was posted, because
                        // a loaded image never needs a retry.
                        jobFinished(jobParameters, false);
                    }
                });
    }
    
    /**
     * Marks the dismissal only when the URL belongs to the newest push, so dismissing an older
     * notification leaves the current push's retries running. The argument must not be null
     * because equals is called on it; DismissedNotificationReceiver checks for null first.
     */
    public static void userDismissedNotification(final String dismissedNotificationThumbnailUrl) {
        AlarmLogger.d("dismissed notification with thumbnail url: " + dismissedNotificationThumbnailUrl);
        if (dismissedNotificationThumbnailUrl.equals(getLastNotificationThumbnailUrl())) {
            setLastNotificationWasDismissed(true);
        }
    }

    private static void ensurePreferencesManager() {
        if (sharedPreferences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(AlarmMobile.getApplicationInstance().getContext());
        }
    }

    private static void ensureEditor() {
        if (editor == null) {
            editor = sharedPreferences.edit();
        }
    }

    /**
     * Marks the start of a new push: dismissal cleared, first posting pending, and the URL stored
     * so later callbacks and retries can compare against it.
     */
    private void resetJobServiceState(final String currentImageUrl) {
        setLastNotificationWasDismissed(false);
        setHandlingNewNotification(true);
        setLastNotificationThumbnailUrl(currentImageUrl);
    }

    public static boolean getLastNotificationWasDismissed() {
        ensurePreferencesManager();
        return sharedPreferences.getBoolean(LAST_NOTIFICATION_WAS_DISMISSED_SHARED_PREF_KEY, false);
    }

    public static void setLastNotificationWasDismissed(boolean lastNotificationWasDismissed) {
        ensureEditor();
        editor.putBoolean(LAST_NOTIFICATION_WAS_DISMISSED_SHARED_PREF_KEY, lastNotificationWasDismissed);
        editor.commit();
    }

    public static String getLastNotificationThumbnailUrl() {
        ensurePreferencesManager();
        // The "" default keeps onStartJob's equals comparison non-null and makes the first push
        // differ from the stored value.
        return sharedPreferences.getString(LAST_NOTIFICATION_THUMBNAIL_URL_SHARED_PREF_KEY, "");
    }

    public static void setLastNotificationThumbnailUrl(String lastNotificationThumbnailUrl) {
        ensureEditor();
        editor.putString(LAST_NOTIFICATION_THUMBNAIL_URL_SHARED_PREF_KEY, lastNotificationThumbnailUrl);
        editor.commit();
    }

    public static boolean getHandlingNewNotification() {
        ensurePreferencesManager();
        // Defaults to true, so before any write every push reads as new.
        return sharedPreferences.getBoolean(HANDLING_NEW_NOTIFICATION_SHARED_PREF_KEY, true);
    }

    public static void setHandlingNewNotification(boolean handlingNewNotification) {
        ensureEditor();
        editor.putBoolean(HANDLING_NEW_NOTIFICATION_SHARED_PREF_KEY, handlingNewNotification);
        editor.commit();
    }

    /**
     * Returning true asks the dispatcher to reschedule a stopped job. The content is rebuilt from
     * the saved parameters only to log the URL; the persisted flags are left untouched, so a rerun
     * continues where this one stopped.
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        Bundle bundle = jobParameters.getExtras();
        if (bundle != null) {
            AlarmFirebaseMessagingService.NotificationContent notificationContent = buildNotificationContent(bundle);
            DownloadImageFromUrlInformation downloadImageFromUrlInformation = notificationContent.downloadImageFromUrlInfo;
            AlarmLogger.d("AlarmFirebaseNotificationJobService: onStopJob called. rescheduling job for url: " +
                    (downloadImageFromUrlInformation != null ? downloadImageFromUrlInformation.getImageUrl() : ""));
        } else {
            AlarmLogger.e("AlarmFirebaseNotificationJobService: onStopJob called. JobParameters bundle is null");
        }
        return true;
    }
}
