/*
 * Runs camera-setup work on an io thread and reports each result on the main thread through a
 * CommandListener. Subclasses supply sendCalls, which returns an ActionToTake, and hasConnection,
 * which performs the connection check. The two Observables wrap these so that every subscription
 * calls them again. pingCamera allows the first check plus five retries and counts them in
 * mPingRetries. getFormattedPayload fills wildcard tokens in command payloads from the
 * provisioner's current WifiProvisionItem.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.android.webservice.response.WifiProvisionItem;
import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallCommand;

import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BaseCommandManager implements CommandManager {
    /**
     * Each subscription calls hasConnection anew, passing true only while mPingRetries is 0, which
     * is the first attempt of a sequence.
     */
    protected final Observable<Boolean> testConnectionObservable = Observable.create(new Observable.OnSubscribe<Boolean>() {
        @Override
        public void call(Subscriber<? super Boolean> subscriber) {
            subscriber.onNext(hasConnection(mPingRetries == 0));
            subscriber.onCompleted();
        }
    });

    protected final Observable<ActionToTake> sendCommandsObservable = Observable.create(new Observable.OnSubscribe<ActionToTake>() {
        @Override
        public void call(Subscriber<? super ActionToTake> subscriber) {
            subscriber.onNext(sendCalls());
            subscriber.onCompleted();
        }
    });

    /**
     * Ordered commands; mCurrentPosition indexes into this list, and getNextCommandAction reads
     * the entry at that index.
     */
    protected List<WirelessCameraInstallCommand> mCommandList;
    protected int mCurrentPosition;
    private Map<Integer, String> mProvisionEnumToPayloadWildcardMap;
    private WifiProvisioner mProvisioner;
    private CommandListener mCommandListener;
    /**
     * Kept across the retries of one ping sequence and set back to 0 when that sequence ends.
     */
    private int mPingRetries;

    public BaseCommandManager(List<WirelessCameraInstallCommand> commandList, Map<Integer, String> provisionEnumToPayloadMap, CommandListener listener, WifiProvisioner provisioner) {
        mCommandList = commandList;
        mProvisionEnumToPayloadWildcardMap = provisionEnumToPayloadMap;
        mProvisioner = provisioner;
        mCommandListener = listener;
        mCurrentPosition = 0;
    }

    abstract ActionToTake sendCalls();

    abstract boolean hasConnection(boolean firstRun);

    public int getNextCommandAction() {
        // Returns -10 once mCurrentPosition reaches or passes the list size, so an empty list
        // gives -10 on the first call; otherwise it returns the action of the command at that
        // index.
        return mCurrentPosition >= mCommandList.size()?-10:mCommandList.get(mCurrentPosition).getCommandAction();
    }

    public void resetCurrentPosition() {
        mCurrentPosition = 0;
    }

    @Override
    public void pingCamera() {
        testConnectionObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Boolean connected) {
                        // Trace: attempt 1 fails with mPingRetries at 0, the count becomes 1 and
                        // pingCamera subscribes again. After five such retries mPingRetries is 5,
                        // so a sixth failure takes the else branch, resets the count and reports
                        // false. Resetting on both outcomes lets the next pingCamera start a fresh
                        // sequence with firstRun true.
                        if(connected) {
                            AlarmLogger.e("camera ping successful in attempt #" + (mPingRetries + 1));
                            mPingRetries = 0;
                            mCommandListener.canPingCamera(true);
                        } else {
                            if (mPingRetries < 5) {
                                mPingRetries++;
                                pingCamera(); // Recursive call
                            } else {
                                // 5 retries has been exceeded
                                AlarmLogger.e("camera ping unsuccessful. reached maximum(5) retries.");
                                mPingRetries = 0;
                                mCommandListener.canPingCamera(false);
                            }
                        }
                    }
                });
    }


    @Override
    public void sendCommands() {
        // Only onNext forwards to the listener; an error is printed and mCommandListener is not
        // called, and completion does nothing.
        sendCommandsObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ActionToTake>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(ActionToTake actionToTake) {
                        mCommandListener.handleCommandResponse(actionToTake);
                    }
                });
    }

    /**
     * Example: with a map entry 3 -> "ssid", every "$*ssid*$" in the payload is replaced by
     * getItem(3) of the current provision item, checking each key once. A null payload gives an
     * empty string, and with no provision item the payload is returned unchanged.
     */
    protected String getFormattedPayload(String payload) {
        if (payload == null) {
            return "";
        }

        String result = payload;
        if (mProvisioner.getWifiProvisionItem() != null) {
            Set<Integer> wildcards = mProvisionEnumToPayloadWildcardMap.keySet();
            for (Integer index : wildcards) {
                String wildcardString = getWildcardString(mProvisionEnumToPayloadWildcardMap.get(index));
                if (result.contains(wildcardString)) {
                    result = result.replace(wildcardString, mProvisioner.getWifiProvisionItem().getItem(index));
                }
            }
        }

        AlarmLogger.i("Payload: " + result);
        return result;
    }

    private String getWildcardString(String mapping) {
        return "$*" + mapping + "*$";
    }

    /**
     * Both callbacks run on the main thread, from the subscribers in pingCamera and sendCommands.
     */
    public interface CommandListener {
        void handleCommandResponse(ActionToTake actionToTake);

        void canPingCamera(Boolean canPing);
    }

    public interface WifiProvisioner {
        WifiProvisionItem getWifiProvisionItem();
    }

    public static class ActionToTake {
        private int action;
        private String data;

        public ActionToTake(int action, String data) {
            this.action = action;
            this.data = data;
        }

        public int getAction() {
            return action;
        }

        public String getData() {
            return data;
        }
    }
}
