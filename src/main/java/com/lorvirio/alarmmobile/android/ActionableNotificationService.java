/*
 * Turns each start intent into a Command, keeps it in mCommands until it is finished, and queues
 * its request through the application's request processor wrapped in a CommandListener that moves
 * the command on when the reply comes. Arming takes two requests, the security system list to find
 * the device's partition and then the arming command, both tied to the same Command. Lock, garage
 * and arming commands are marked sent once answered, then wait for the polling callbacks this
 * service gets as a model delegate. Every path ends in finish, which removes the command and stops
 * the service when none is left.
 */
package com.lorvirio.alarmmobile.android;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.lorvirio.alarmmobile.android.feature.garage.webservice.listener.OpenCloseGarageDoorsRequestListener;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.listener.LockUnlockLocksRequestListener;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.response.LockUnlockLocksResponse;
import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.feature.security.webservice.listener.SendArmingCommandForPartitionsRequestListener;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SecuritySystemListRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.request.SendArmingCommandForPartitionsRequest;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.GetSecuritySystemListResponse;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.util.IntentUtils;
import com.lorvirio.alarmmobile.android.util.NotificationUtils;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ModelDelegate;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequest;
import com.lorvirio.alarmmobile.android.webservice.request.GenericNotificationPostRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the command of a push notification's button (AlarmFirebaseMessagingService
 * .getActionableNotificationIntent): arm stay or away, lock, close a garage door, or the
 * background post of a payload button, for the push's customer and device. The push notification
 * is then replaced by the result: once UberPoll reports the device done or timed out, at once for
 * a post, or when the command could not be sent. The service stops when no command is left.
 */
public class ActionableNotificationService extends Service implements ModelDelegate
{
    /**
     * EXTRA_COMMAND_TYPE values.
     */
    private static final int COMMAND_ARMING = 1;

    private static final int COMMAND_LOCK = 2;

    private static final int COMMAND_GARAGE_DOOR = 3;

    private static final int COMMAND_GENERIC_POST = 4;

    /**
     * Where the commands come from, for the polling bundles.
     */
    private static final String COMING_FROM = "Notification";

    /**
     * Commands started and not yet finished. A second push arriving while one command waits adds
     * to this list, so the service keeps running until both are finished.
     */
    private final List<Command> mCommands = new ArrayList<>();

    /**
     * Set in onCreate; gives the request processor, the polling manager and the delegate
     * registration used everywhere below.
     */
    private AlarmMobile mApplication;

    @Override
    public void onCreate()
    {
        super.onCreate();
        mApplication = (AlarmMobile) getApplication();
        // Registering here is what makes uberPollingSucceeded and uberPollingTimedOut reach this
        // service; onDestroy removes the registration.
        mApplication.addModelDelegate(this);
    }

    @Override
    public void onDestroy()
    {
        mApplication.removeModelDelegate(this);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent yields a Command whose extras all take their defaults, so its type is -1,
        // the default branch runs and the command is finished without a notification.
        Command command = new Command(intent == null ? new Intent() : intent);
        mCommands.add(command);
        switch (command.mType)
        {
            case COMMAND_ARMING:
                // The partition is found from the push's device on a fresh security system list.
                SecuritySystemListRequest listRequest = new SecuritySystemListRequest(command.mCustomerId);
                // The list reply comes back through onCommandAnswered, which then queues the
                // arming request itself.
                queue(listRequest, new BaseModelRequestListener<>(listRequest, mApplication), command);
                break;
            case COMMAND_LOCK:
                LockUnlockLocksRequest lockRequest = new LockUnlockLocksRequest(command.mCustomerId, command.getDeviceIds(),
                        command.mValue, true);
                queue(lockRequest, new LockUnlockLocksRequestListener(lockRequest, mApplication, command.getDeviceIds(),
                        command.mValue, COMING_FROM), command);
                break;
            case COMMAND_GARAGE_DOOR:
                OpenCloseGarageDoorsRequest garageRequest = new OpenCloseGarageDoorsRequest(command.mCustomerId,
                        command.getDeviceIds(), command.mValue, true);
                queue(garageRequest, new OpenCloseGarageDoorsRequestListener(garageRequest, mApplication,
                        command.getDeviceIds(), command.mValue, COMING_FROM), command);
                break;
            case COMMAND_GENERIC_POST:
                // ACTION_ID falls back to -1 and JSON_PAYLOAD is null when the intent lacks them;
                // both are passed on as they are.
                GenericNotificationPostRequest postRequest = new GenericNotificationPostRequest(command.mCustomerId,
                        intent.getIntExtra("ACTION_ID", -1), command.mDeviceId, intent.getStringExtra("JSON_PAYLOAD"));
                queue(postRequest, new BaseModelRequestListener<>(postRequest, mApplication), command);
                break;
            default:
                // An unknown type is finished with a null result: nothing is shown, but it is
                // removed, so the service stops if it was the only command.
                finish(command, null);
                break;
        }
        // Not sticky: if the process is killed, the system does not restart the service with a
        // null intent, and the commands in the list are not resumed.
        return START_NOT_STICKY;
    }

    private <T extends BaseResponse> void queue(BaseTokenRequest<T> request, BaseRequestListener<T> listener, Command command)
    {
        // Wrapping the request's own listener lets the service see every reply and failure while
        // that listener still does its usual handling; the same Command goes along so a follow-up
        // request continues it.
        request.setListener(new CommandListener<>(request, listener, command));
        mApplication.getRequestProcessor().queueRequest(request);
    }

    /**
     * The command's request was answered with a valid session.
     */
    private void onCommandAnswered(Command command, BaseResponse response)
    {
        // Only the first arming step gets this reply. For example, a push for device 5 whose list
        // holds it in partition 1 sends the arming command for partition 1 with the state given by
        // mValue.
        if (response instanceof GetSecuritySystemListResponse)
        {
            ArmingStateItem partition = ((GetSecuritySystemListResponse) response).getArmingStateItemFromDeviceId(command.mDeviceId);
            if (partition == null)
            {
                finish(command, getString(R.string.notification_command_failed));
                return;
            }
            // Kept because isPolling for an arming command looks among the polled partition ids,
            // not device ids.
            command.mPartitionId = partition.getId();
            ArrayList<Integer> partitions = new ArrayList<>(Collections.singletonList(partition.getId()));
            ArmingStateEnum desiredState = ArmingStateEnum.fromInt(command.mValue);
            SendArmingCommandForPartitionsRequest armingRequest = new SendArmingCommandForPartitionsRequest(command.mCustomerId,
                    partitions, desiredState);
            queue(armingRequest, new SendArmingCommandForPartitionsRequestListener(armingRequest, mApplication, partitions,
                    desiredState, COMING_FROM), command);
        }
        else if (response instanceof LockUnlockLocksResponse
                && !StringUtils.isNullOrEmpty(((LockUnlockLocksResponse) response).getErrorMessage()))
        {
            finish(command, ((LockUnlockLocksResponse) response).getErrorMessage());
        }
        else if (command.mType == COMMAND_GENERIC_POST)
        {
            // A generic post has no device to poll, so any valid reply counts as done.
            finish(command, getString(R.string.notification_command_completed));
        }
        else
        {
            // The command's listener has started polling for the device.
            command.mSent = true;
        }
    }

    /**
     * A poll finished some commands: each sent command whose device is no longer polled got its
     * answer.
     */
    private void onPollFinished(boolean succeeded)
    {
        // Iterates over a copy because finish removes commands from mCommands, which would break
        // iteration over the list itself.
        for (Command command : new ArrayList<>(mCommands))
        {
            // Commands not yet sent are skipped, so the first arming step is never finished by a
            // poll.
            if (command.mSent && !command.isPolling(mApplication.getUberPollingManager()))
            {
                // The same flag applies to every command finished in this pass, taken from the
                // poll that just ended.
                finish(command, getString(succeeded ? R.string.notification_command_completed : R.string.notification_command_timed_out));
            }
        }
    }

    /**
     * Shows the result in place of the push notification (NotificationUtils uses the same id);
     * tapping it opens the command's screen.
     *
     * @param result the text to show, or null to show nothing
     */
    private void finish(Command command, String result)
    {
        // Removed first so that the emptiness check below sees this command gone.
        mCommands.remove(command);
        if (result != null)
        {
            // The tap opens the login intent, which carries the customer and the screen to open
            // after it.
            Intent intent = IntentUtils.createLoginIntent(this);
            intent.setAction("ALARM_PUSH_NOTIFICATION");
            intent.putExtra("CUSTOMER_ID", command.mCustomerId);
            intent.putExtra("ACTIVITY_TO_LAUNCH", command.getActivityToLaunch());
            // The notification id is used as the request code, so each notification keeps its own
            // pending intent; FLAG_CANCEL_CURRENT replaces an earlier one with the same id and its
            // extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, command.mNotificationId, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The command's title and the result text, with the push's sound type.
            NotificationUtils.createNotification(getString(command.getTitle()), result, contentIntent, command.mSoundType);
        }
        if (mCommands.isEmpty())
        {
            // Stops only when nothing is left, so a command still waiting for its poll keeps the
            // service alive.
            stopSelf();
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        // Started only; binding is not supported.
        return null;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass)
    {
        return false;
    }

    @Override
    public void handlePollingStarted(Bundle extras)
    {
    }

    @Override
    public <T extends BaseResponse> void handleUpdate(T response, Bundle extras)
    {
    }

    @Override
    public <T extends BaseResponse> void uberPollingSucceeded(T response, Bundle extras)
    {
        // Both polling outcomes lead to the same check; only the shown text differs.
        onPollFinished(true);
    }

    @Override
    public <T extends BaseResponse> void uberPollingTimedOut(T response, Bundle extras)
    {
        onPollFinished(false);
    }

    @Override
    public void doRequestFinished(Bundle extras)
    {
    }

    @Override
    public void onRetryDialogConfirmed(String requestClass)
    {
    }

    @Override
    public void onRetryDialogCanceled(String requestClass)
    {
    }

    @Override
    public <T extends BaseTokenRequest> void handleNoConnection(T request)
    {
    }

    /**
     * One button's command, from the extras of its intent.
     */
    private static class Command
    {
        /**
         * One of COMMAND_ARMING, COMMAND_LOCK, COMMAND_GARAGE_DOOR or COMMAND_GENERIC_POST, or
         * another value that the switch in onStartCommand finishes at once.
         */
        final int mType;

        /**
         * The desired state, read by the request of each type: an ArmingStateEnum value for
         * arming, and the lock or garage value for those requests.
         */
        final int mValue;

        final int mCustomerId;

        /**
         * The push's device; arming finds its partition, lock and garage requests act on it, and
         * the post sends it along.
         */
        final int mDeviceId;

        final int mSoundType;

        /**
         * Passed to the pending intent in finish as its request code.
         */
        final int mNotificationId;

        /**
         * The partition an arming command was sent to.
         */
        int mPartitionId;

        /**
         * True once the command was taken and its device is being polled.
         */
        boolean mSent;

        Command(Intent intent)
        {
            mType = intent.getIntExtra("EXTRA_COMMAND_TYPE", -1);
            mValue = intent.getIntExtra("EXTRA_COMMAND_VALUE", -1);
            mCustomerId = intent.getIntExtra("EXTRA_CUSTOMER_ID", -1);
            mDeviceId = intent.getIntExtra("EXTRA_DEVICE_ID", -1);
            mSoundType = intent.getIntExtra("EXTRA_SOUND_TYPE", -1);
            mNotificationId = intent.getIntExtra("EXTRA_NOTIFICATION_ID", 1);
        }

        ArrayList<Integer> getDeviceIds()
        {
            // A new mutable list holding only this device, made on each call.
            return new ArrayList<>(Collections.singletonList(mDeviceId));
        }

        boolean isPolling(UberPollingManager pollingManager)
        {
            // Only arming, lock and garage commands are ever marked sent, so the default branch is
            // reached for garage doors alone.
            switch (mType)
            {
                case COMMAND_ARMING:
                    return pollingManager.getPollingPartitionIds().contains(mPartitionId);
                case COMMAND_LOCK:
                    return pollingManager.getPollingLockIds().contains(mDeviceId);
                default:
                    return pollingManager.getPollingGarageDoorIds().contains(mDeviceId);
            }
        }

        int getTitle()
        {
            switch (mType)
            {
                case COMMAND_ARMING:
                    // Any arming value other than ARM_AWAY gets the arm stay title.
                    return mValue == ArmingStateEnum.ARM_AWAY.getValue() ? R.string.arming_button_arm_away : R.string.arming_button_arm_stay;
                case COMMAND_LOCK:
                    return R.string.lock;
                case COMMAND_GARAGE_DOOR:
                    return R.string.close;
                default:
                    return R.string.app_name;
            }
        }

        /**
         * The screen of the command's device, as the push taps name it: security 2, locks 7,
         * garage doors 6, else the dashboard.
         */
        int getActivityToLaunch()
        {
            switch (mType)
            {
                case COMMAND_ARMING:
                    return 2;
                case COMMAND_LOCK:
                    return 7;
                case COMMAND_GARAGE_DOOR:
                    return 6;
                default:
                    return 1;
            }
        }
    }

    /**
     * Hands the reply to the command's own listener (which caches it and starts polling), then
     * moves the command on. A failed connection is tried once more by that listener; the command
     * fails when the second try fails too, or when the session has ended.
     */
    private class CommandListener<T extends BaseResponse> extends BaseRequestListener<T>
    {
        private final BaseTokenRequest<T> mRequest;

        private final BaseRequestListener<T> mListener;

        private final Command mCommand;

        CommandListener(BaseTokenRequest<T> request, BaseRequestListener<T> listener, Command command)
        {
            mRequest = request;
            mListener = listener;
            mCommand = command;
        }

        @Override
        public void notifyResponse(T response)
        {
            // The wrapped listener handles the reply before the service moves the command on.
            mListener.notifyResponse(response);
            // Any reply whose session is not valid fails the command, whatever its content.
            if (response.getTokenStatus() == BaseResponse.TOKEN_STATUS_VALID)
            {
                onCommandAnswered(mCommand, response);
            }
            else
            {
                finish(mCommand, getString(R.string.notification_command_failed));
            }
        }

        @Override
        public void notifyHttpRequestFailed()
        {
            // Read before the failure is handed on, so the wrapped listener's handling cannot
            // change the value tested below; a first failure leaves the command waiting for the
            // retry.
            boolean lastTry = mRequest.hasRetried();
            mListener.notifyHttpRequestFailed();
            if (lastTry)
            {
                finish(mCommand, getString(R.string.notification_command_failed));
            }
        }

        @Override
        protected void notifyTokenValid(T response)
        {
        }

        @Override
        protected void notifyTokenInvalid(T response)
        {
        }
    }
}
