package com.lorvirio.alarmmobile.android.manager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvirio.alarmmobile.android.feature.security.businessobject.ArmingStateEnum;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.listener.ThermostatStateItem;
import com.lorvirio.alarmmobile.android.webservice.request.UberPollRequest;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollItem;
import com.lorvirio.alarmmobile.android.webservice.response.UberPollResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Follows device commands to completion. Once the server accepts a command, its listener starts
 * polling for the devices the command addressed, with the state each should reach; screens show
 * that desired state meanwhile. While any device is pending (or the server reports pending
 * commands), UberPoll is asked every two seconds. A device found in a reply's completed list stops
 * polling and the delegates are told uberPollingSucceeded; one found in a timed-out list stops too
 * and they are told uberPollingTimedOut. Used on the main thread only.
 */
public class UberPollingManager
{
    /**
     * Bundle key of the tag naming where the command was sent from.
     */
    public static final String EXTRA_COMING_FROM = "COMING_FROM";

    /**
     * Bundle key of the canonical name of a request whose screens show the polled devices, so a
     * delegate can tell whether the polling concerns it.
     */
    public static final String EXTRA_REQUEST_CLASS = "REQUEST_CLASS";

    private static final long POLLING_INTERVAL_MS = 2000;

    private static final String REQUEST_PACKAGE = "com.lorvirio.alarmmobile.android.";

    private final AlarmApplication mAlarmApplication;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final PollingGroup<ArmingStateEnum> mPartitions =
            new PollingGroup<>(REQUEST_PACKAGE + "feature.security.webservice.request.SecuritySystemListRequest");

    /**
     * Partitions whose alarms are being cleared. A clear has no state to reach: its ids map to null.
     */
    private final PollingGroup<Void> mClearAlarmsPartitions =
            new PollingGroup<>(REQUEST_PACKAGE + "feature.security.webservice.request.SecuritySystemListRequest");

    private final PollingGroup<Boolean> mSensorsForBypass =
            new PollingGroup<>(REQUEST_PACKAGE + "feature.security.webservice.request.SecuritySystemListRequest");

    private final PollingGroup<Integer> mLocks =
            new PollingGroup<>(REQUEST_PACKAGE + "feature.locks.webservice.request.LocksListRequest");

    private final PollingGroup<Integer> mGarageDoors =
            new PollingGroup<>(REQUEST_PACKAGE + "feature.garage.webservice.request.GarageDoorsListRequest");

    private final PollingGroup<Integer> mReaders =
            new PollingGroup<>(REQUEST_PACKAGE + "feature.accesscontrol.webservice.request.ReadersListRequest");

    /**
     * A buzz open has no state to reach: its ids map to null.
     */
    private final PollingGroup<Void> mBuzzOpenReaders =
            new PollingGroup<>(REQUEST_PACKAGE + "feature.accesscontrol.webservice.request.ReadersListRequest");

    private final PollingGroup<ThermostatStateItem> mThermostats =
            new PollingGroup<>(REQUEST_PACKAGE + "webservice.request.ThermostatsListRequest");

    /**
     * A system reminder waits for no state: its ids map to null. UberPoll lists a reminder as
     * completed once it is due, with the texts of its dialog.
     */
    private final PollingGroup<Void> mSystemReminders =
            new PollingGroup<>(REQUEST_PACKAGE + "feature.systemreminders.webservice.request.TransitionSystemReminderStateRequest");

    private final Runnable mPollRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            UberPollRequest request = new UberPollRequest(mCustomerId);
            request.setListener(new UberPollRequestListener(request));
            mAlarmApplication.getRequestProcessor().queueRequest(request);
        }
    };

    /**
     * The customer of the latest command; the polls ask for this customer.
     */
    private int mCustomerId;

    /**
     * True from the first start until a reply leaves nothing to wait for.
     */
    private boolean mIsPolling;

    public UberPollingManager(AlarmApplication alarmApplication)
    {
        mAlarmApplication = alarmApplication;
    }

    /**
     * @param extras handed on to the delegates with the polling events (for example
     *               EXTRA_POLLING_FOR_BYPASS); may be null
     */
    public void startPollingSecurity(ArrayList<Integer> partitionIds, ArmingStateEnum desiredState, int customerId, String comingFrom, Bundle extras)
    {
        mPartitions.add(partitionIds, desiredState);
        startPolling(mPartitions, customerId, comingFrom, extras);
    }

    public void startPollingClearAlarms(ArrayList<Integer> partitionIds, int customerId, String comingFrom)
    {
        mClearAlarmsPartitions.add(partitionIds, null);
        startPolling(mClearAlarmsPartitions, customerId, comingFrom, null);
    }

    /**
     * Either list may be null or empty.
     */
    public void startPollingBypass(ArrayList<Integer> sensorsToBypass, ArrayList<Integer> sensorsToUnbypass, int customerId)
    {
        mSensorsForBypass.add(sensorsToBypass, Boolean.TRUE);
        mSensorsForBypass.add(sensorsToUnbypass, Boolean.FALSE);
        startPolling(mSensorsForBypass, customerId, null, null);
    }

    public void startPollingLocks(ArrayList<Integer> lockIds, int desiredState, int customerId, String comingFrom)
    {
        mLocks.add(lockIds, desiredState);
        startPolling(mLocks, customerId, comingFrom, null);
    }

    public void startPollingGarageDoors(ArrayList<Integer> garageDoorIds, int desiredState, int customerId, String comingFrom)
    {
        mGarageDoors.add(garageDoorIds, desiredState);
        startPolling(mGarageDoors, customerId, comingFrom, null);
    }

    public void startPollingReaders(ArrayList<Integer> readerIds, int desiredState, int customerId, String comingFrom)
    {
        mReaders.add(readerIds, desiredState);
        startPolling(mReaders, customerId, comingFrom, null);
    }

    public void startPollingBuzzOpenReader(int readerId, int customerId, String comingFrom)
    {
        mBuzzOpenReaders.add(Collections.singleton(readerId), null);
        startPolling(mBuzzOpenReaders, customerId, comingFrom, null);
    }

    public void startPollingThermostat(int thermostatId, ThermostatStateItem desiredState, int customerId, String comingFrom)
    {
        mThermostats.add(Collections.singleton(thermostatId), desiredState);
        startPolling(mThermostats, customerId, comingFrom, null);
    }

    public void startPollingSystemReminders(ArrayList<Integer> reminderIds, int customerId)
    {
        mSystemReminders.add(reminderIds, null);
        startPolling(mSystemReminders, customerId, null, null);
    }

    public Set<Integer> getPollingPartitionIds()
    {
        return mPartitions.getIds();
    }

    /**
     * @return the state the partition is being armed or disarmed to, or null when it is not polled
     */
    public ArmingStateEnum getDesiredPartitionState(int partitionId)
    {
        return mPartitions.getDesiredState(partitionId);
    }

    public Set<Integer> getPollingSensorsForBypassIds()
    {
        return mSensorsForBypass.getIds();
    }

    /**
     * @return true when the sensor is being bypassed, false when it is being unbypassed or not polled
     */
    public boolean getDesiredSensorForBypassState(int sensorId)
    {
        return Boolean.TRUE.equals(mSensorsForBypass.getDesiredState(sensorId));
    }

    public Set<Integer> getPollingLockIds()
    {
        return mLocks.getIds();
    }

    /**
     * @return the lock state being asked for, or null when the lock is not polled
     */
    public Integer getDesiredLockState(int lockId)
    {
        return mLocks.getDesiredState(lockId);
    }

    public Set<Integer> getPollingGarageDoorIds()
    {
        return mGarageDoors.getIds();
    }

    /**
     * @return the door state being asked for, or null when the door is not polled
     */
    public Integer getDesiredGarageDoorState(int garageDoorId)
    {
        return mGarageDoors.getDesiredState(garageDoorId);
    }

    public Set<Integer> getPollingReaderIds()
    {
        return mReaders.getIds();
    }

    /**
     * @return the reader state being asked for, or null when the reader is not polled
     */
    public Integer getDesiredReaderState(int readerId)
    {
        return mReaders.getDesiredState(readerId);
    }

    public Set<Integer> getPollingBuzzOpenReaderIds()
    {
        return mBuzzOpenReaders.getIds();
    }

    public Set<Integer> getPollingThermostatIds()
    {
        return mThermostats.getIds();
    }

    /**
     * @return the setpoints being asked for, or null when the thermostat is not polled
     */
    public ThermostatStateItem getDesiredThermostatState(int thermostatId)
    {
        return mThermostats.getDesiredState(thermostatId);
    }

    private void startPolling(PollingGroup<?> group, int customerId, String comingFrom, Bundle extras)
    {
        Bundle bundle = extras == null ? new Bundle() : new Bundle(extras);
        if (comingFrom != null)
        {
            bundle.putString(EXTRA_COMING_FROM, comingFrom);
        }
        bundle.putString(EXTRA_REQUEST_CLASS, group.mRequestClass);
        group.mExtras = bundle;
        mCustomerId = customerId;

        if (!mIsPolling)
        {
            mIsPolling = true;
            mHandler.postDelayed(mPollRunnable, POLLING_INTERVAL_MS);
        }

        mAlarmApplication.getModelManager().notifyPollingStarted(new Bundle(bundle));
    }

    private void handlePollResponse(UberPollResponse response)
    {
        finishCommands(mPartitions, response.getCompletedArmingCommands(), response.getTimedOutArmingCommands(), response);
        finishCommands(mClearAlarmsPartitions, response.getCompletedClearAlarmsForPartitionCommands(), response.getTimedOutClearAlarmsForPartitionCommands(), response);
        finishCommands(mSensorsForBypass, response.getCompletedBypassSensorCommands(), response.getTimedOutBypassSensorCommands(), response);
        finishCommands(mLocks, response.getCompletedLockCommands(), response.getTimedOutLockCommands(), response);
        finishCommands(mGarageDoors, response.getCompletedGarageCommands(), response.getTimedOutGarageCommands(), response);
        finishCommands(mReaders, response.getCompletedReaderCommands(), response.getTimedOutReaderCommands(), response);
        finishCommands(mBuzzOpenReaders, response.getCompletedBuzzOpenReaderCommands(), response.getTimedOutBuzzOpenReaderCommands(), response);
        finishCommands(mThermostats, response.getCompletedThermostatCommands(), response.getTimedOutThermostatCommands(), response);
        finishCommands(mSystemReminders, response.getCompletedSystemReminderCommands(), response.getTimedOutSystemReminderCommands(), response);
    }

    /**
     * Each delegate call gets its own copy of the group's extras, which it may change.
     */
    private void finishCommands(PollingGroup<?> group, List<? extends UberPollItem> completed, List<? extends UberPollItem> timedOut, UberPollResponse response)
    {
        if (group.remove(completed))
        {
            mAlarmApplication.getModelManager().notifyPollingSucceeded(response, new Bundle(group.mExtras));
        }
        if (group.remove(timedOut))
        {
            mAlarmApplication.getModelManager().notifyPollingTimedOut(response, new Bundle(group.mExtras));
        }
    }

    /**
     * Polls again while a device is pending or the server still waits on a command; stops
     * otherwise. A failed connection keeps the devices pending, so polling goes on.
     */
    private void pollFinished(boolean serverHasPendingCommands)
    {
        if (hasPendingDevices() || serverHasPendingCommands)
        {
            mHandler.postDelayed(mPollRunnable, POLLING_INTERVAL_MS);
        }
        else
        {
            mIsPolling = false;
        }
    }

    private boolean hasPendingDevices()
    {
        return !(mPartitions.isEmpty() && mClearAlarmsPartitions.isEmpty() && mSensorsForBypass.isEmpty() && mLocks.isEmpty() && mGarageDoors.isEmpty()
                && mReaders.isEmpty() && mBuzzOpenReaders.isEmpty() && mThermostats.isEmpty()
                && mSystemReminders.isEmpty());
    }

    private void clearPendingDevices()
    {
        mPartitions.clear();
        mClearAlarmsPartitions.clear();
        mSensorsForBypass.clear();
        mLocks.clear();
        mGarageDoors.clear();
        mReaders.clear();
        mBuzzOpenReaders.clear();
        mThermostats.clear();
        mSystemReminders.clear();
    }

    /**
     * The devices of one kind waiting for their command, each with the state it should reach, and
     * the extras of the latest start, handed to the delegates with every event of this kind.
     */
    private static class PollingGroup<S>
    {
        private final String mRequestClass;

        private final Map<Integer, S> mDesiredStates = new HashMap<>();

        private Bundle mExtras = new Bundle();

        PollingGroup(String requestClass)
        {
            mRequestClass = requestClass;
        }

        void add(Collection<Integer> ids, S desiredState)
        {
            if (ids != null)
            {
                for (Integer id : ids)
                {
                    mDesiredStates.put(id, desiredState);
                }
            }
        }

        /**
         * A copy, so callers may keep it while polling goes on.
         */
        Set<Integer> getIds()
        {
            return new HashSet<>(mDesiredStates.keySet());
        }

        S getDesiredState(int id)
        {
            return mDesiredStates.get(id);
        }

        /**
         * @return true when at least one of the items was pending here
         */
        boolean remove(List<? extends UberPollItem> items)
        {
            boolean removed = false;
            if (items != null)
            {
                for (UberPollItem item : items)
                {
                    if (mDesiredStates.containsKey(item.getId()))
                    {
                        mDesiredStates.remove(item.getId());
                        removed = true;
                    }
                }
            }
            return removed;
        }

        boolean isEmpty()
        {
            return mDesiredStates.isEmpty();
        }

        void clear()
        {
            mDesiredStates.clear();
        }
    }

    /**
     * Caches each reply (BaseModelRequestListener) before the pending devices are matched against
     * it, so screens told about a completion read the fresh reply.
     */
    private class UberPollRequestListener extends BaseModelRequestListener<UberPollResponse>
    {
        private boolean mServerHasPendingCommands;

        UberPollRequestListener(UberPollRequest request)
        {
            super(request, UberPollingManager.this.mAlarmApplication);
        }

        @Override
        protected void notifyTokenValid(UberPollResponse response)
        {
            super.notifyTokenValid(response);
            mServerHasPendingCommands = response.hasPendingCommands();
            handlePollResponse(response);
        }

        /**
         * The session has ended: nothing can be followed any more.
         */
        @Override
        protected void notifyTokenInvalid(UberPollResponse response)
        {
            clearPendingDevices();
            super.notifyTokenInvalid(response);
        }

        @Override
        protected void doRequestFinished()
        {
            super.doRequestFinished();
            pollFinished(mServerHasPendingCommands);
        }
    }
}
