/*
 * Caches presentable factories and the list creators built on them in static fields, creating each
 * lazily on the first getter call. Each list creator getter obtains its factory through the
 * matching factory getter, so the list creator and the getter share one factory instance.
 * Arguments count only at creation: later calls get the cached object whatever application or
 * write permission they pass, until clearFactorySingletonInstances resets everything. Partitions
 * differ in that their factory is replaced, and its list creator dropped, whenever the requested
 * partition count changes.
 */
package com.lorvirio.alarmmobile.android.util.factory;

import com.lorvirio.alarmmobile.android.businessobject.PresentableParams;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.ReaderItem;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.GaragePresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightGroupPresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LightPresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LockPresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.PartitionPresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ReaderPresentable;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ThermostatPresentable;
import com.lorvirio.alarmmobile.android.feature.garage.businessobject.GarageDoorItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightGroupItem;
import com.lorvirio.alarmmobile.android.feature.lights.webservice.response.LightItem;
import com.lorvirio.alarmmobile.android.feature.locks.businessobject.LockItem;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.util.ItemResourceUtils;
import com.lorvirio.alarmmobile.android.util.PresentableListCreator;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.response.ThermostatItem;

public class PresentableFactoryUtils {

    /**
     * Each factory field pairs with the list creator field after it; when a factory is replaced,
     * its list creator has to be cleared too, or it would keep building from the old factory.
     */
    private static LockPresentableFactory sLockPresentableFactory;
    private static PresentableListCreator<LockItem, LockPresentable, LockPresentableFactory> sLockPresentableListCreator;
    private static GaragePresentableFactory sGaragePresentableFactory;
    private static PresentableListCreator<GarageDoorItem, GaragePresentable, GaragePresentableFactory> sGaragePresentableListCreator;
    private static ReaderPresentableFactory sReaderPresentableFactory;
    private static PresentableListCreator<ReaderItem, ReaderPresentable, ReaderPresentableFactory> sReaderPresentableListCreator;
    private static PartitionPresentableFactory sPartitionPresentableFactory;
    private static PresentableListCreator<ArmingStateItem, PartitionPresentable, PartitionPresentableFactory> sPartitionPresentableListCreator;
    private static ThermostatPresentableFactory sThermostatPresentableFactory;
    private static PresentableListCreator<ThermostatItem, ThermostatPresentable, ThermostatPresentableFactory> sThermostatPresentableListCreator;
    private static LightGroupPresentableFactory sLightGroupPresentableFactory;
    private static PresentableListCreator<LightGroupItem, LightGroupPresentable, LightGroupPresentableFactory> sLightGroupPresentableListCreator;
    private static LightPresentableFactory sLightPresentableFactory;
    private static PresentableListCreator<LightItem, LightPresentable, LightPresentableFactory> sLightPresentableListCreator;
    

    /**
     * Nulls every cached instance so that the next getter call rebuilds with the application,
     * write permission and resources passed at that time; without this the getters go on returning
     * objects built from the first call's arguments.
     */
    public static void clearFactorySingletonInstances() {
        sLockPresentableListCreator = null;
        sLockPresentableFactory = null;
        sGaragePresentableListCreator = null;
        sGaragePresentableFactory = null;
        sReaderPresentableListCreator = null;
        sReaderPresentableFactory = null;
        sPartitionPresentableListCreator = null;
        sPartitionPresentableFactory = null;
        sThermostatPresentableListCreator = null;
        sThermostatPresentableFactory = null;
        sLightGroupPresentableListCreator = null;
        sLightGroupPresentableFactory = null;
        sLightPresentableListCreator = null;
        sLightPresentableFactory = null;
    }

    public static PresentableListCreator<LockItem, LockPresentable, LockPresentableFactory> getLockPresentableListCreator(AlarmApplication alarmApplication, boolean hasWritePermission) {
        // Only the first call's arguments take effect; after that, a different hasWritePermission
        // is ignored until the cache is cleared.
        if (sLockPresentableListCreator == null) {
            // Going through the factory getter means this list creator wraps the same cached
            // factory that getLockPresentableFactory returns, creating it first if needed.
            sLockPresentableListCreator = new PresentableListCreator<>(getLockPresentableFactory(alarmApplication, hasWritePermission));
        }

        return sLockPresentableListCreator;
    }

    public static LockPresentableFactory getLockPresentableFactory(AlarmApplication alarmApplication, boolean hasWritePermission) {
        if (sLockPresentableFactory == null) {
            // Lock resources are loaded from the application context once, when the factory is
            // created, and are reused by every presentable it builds.
            sLockPresentableFactory = new LockPresentableFactory(alarmApplication, new PresentableParams(hasWritePermission,
                    ItemResourceUtils.getLockResources(alarmApplication.getContext())));
        }

        return sLockPresentableFactory;
    }

    public static PresentableListCreator<GarageDoorItem, GaragePresentable, GaragePresentableFactory> getGaragePresentableListCreator(AlarmApplication alarmApplication, boolean hasWritePermission) {
        // As with locks, the write permission from the first call is kept until the cache is
        // cleared.
        if (sGaragePresentableListCreator == null) {
            sGaragePresentableListCreator = new PresentableListCreator<>(getGaragePresentableFactory(alarmApplication, hasWritePermission));

        }

        return sGaragePresentableListCreator;
    }

    public static GaragePresentableFactory getGaragePresentableFactory(AlarmApplication alarmApplication, boolean hasWritePermission) {
        // Garage resources are read from the context only here, at first creation.
        if (sGaragePresentableFactory == null) {
            sGaragePresentableFactory = new GaragePresentableFactory(alarmApplication, new PresentableParams(hasWritePermission,
                    ItemResourceUtils.getGarageResources(alarmApplication.getContext())));
        }

        return sGaragePresentableFactory;
    }

    public static PresentableListCreator<ReaderItem, ReaderPresentable, ReaderPresentableFactory> getReaderPresentableListCreator(AlarmApplication alarmApplication, boolean hasWritePermission) {
        // The list creator is built around the cached reader factory, creating that factory first
        // if there is none.
        if (sReaderPresentableListCreator == null) {
            sReaderPresentableListCreator = new PresentableListCreator<>(getReaderPresentableFactory(alarmApplication, hasWritePermission));
        }

        return sReaderPresentableListCreator;
    }

    public static ReaderPresentableFactory getReaderPresentableFactory(AlarmApplication alarmApplication, boolean hasWritePermission) {
        if (sReaderPresentableFactory == null) {
            // Reader resources and write permission are fixed at creation, like those of the other
            // kinds.
            sReaderPresentableFactory = new ReaderPresentableFactory(
                    alarmApplication,
                    new PresentableParams(hasWritePermission,
                            ItemResourceUtils.getReaderResources(alarmApplication.getContext())));
        }

        return sReaderPresentableFactory;
    }

    public static PresentableListCreator<ArmingStateItem, PartitionPresentable, PartitionPresentableFactory> getPartitionPresentableListCreator(AlarmApplication alarmApplication, boolean hasWritePermission, int numPartitions) {
        // The factory is fetched before the null check because a stale factory clears
        // sPartitionPresentableListCreator. With 2 partitions cached and a call for 3, the factory
        // is rebuilt and the list creator nulled, so the check below builds a new one around the
        // new factory; in the opposite order, the old list creator would be returned.
        PartitionPresentableFactory factory = getPartitionPresentableFactory(alarmApplication, hasWritePermission, numPartitions);
        if (sPartitionPresentableListCreator == null) {
            sPartitionPresentableListCreator = new PresentableListCreator<>(factory);
        }

        return sPartitionPresentableListCreator;
    }

    public static PartitionPresentableFactory getPartitionPresentableFactory(AlarmApplication alarmApplication, boolean hasWritePermission, int numPartitions) {
        // Rebuilt when nothing is cached or the count differs, for example cached for 1 and asked
        // for 2; with the same count the cached factory is reused even if hasWritePermission
        // differs.
        if (sPartitionPresentableFactory == null || sPartitionPresentableFactory.isStale(numPartitions)) {
            // Drops the list creator tied to the old factory so that the next list creator request
            // wraps the new one.
            sPartitionPresentableListCreator = null;
            sPartitionPresentableFactory = new PartitionPresentableFactory(alarmApplication, new PresentableParams(hasWritePermission,
                    ItemResourceUtils.getArmingResources(alarmApplication.getContext())), numPartitions);
        }

        return sPartitionPresentableFactory;
    }

    public static PresentableListCreator<ThermostatItem, ThermostatPresentable, ThermostatPresentableFactory> getThermostatPresentableListCreator(AlarmApplication alarmApplication, boolean hasWritePermission) {
        // Same lazy pattern as the other kinds: the thermostat list creator wraps the cached
        // thermostat factory.
        if (sThermostatPresentableListCreator == null) {
            sThermostatPresentableListCreator = new PresentableListCreator<>(getThermostatPresentableFactory(alarmApplication, hasWritePermission));
        }

        return sThermostatPresentableListCreator;
    }

    public static ThermostatPresentableFactory getThermostatPresentableFactory(AlarmApplication alarmApplication, boolean hasWritePermission) {
        // Thermostat resources and write permission are captured once, when the factory is
        // created.
        if (sThermostatPresentableFactory == null) {
            sThermostatPresentableFactory = new ThermostatPresentableFactory(alarmApplication, new PresentableParams(hasWritePermission,
                    ItemResourceUtils.getThermostatResources(alarmApplication.getContext())));
        }

        return sThermostatPresentableFactory;
    }

    public static LightPresentableFactory getLightPresentableFactory(AlarmApplication alarmApplication, boolean hasWritePermission) {
        // Light resources are read from the context on first use only; later calls return this
        // instance until the cache is cleared.
        if (sLightPresentableFactory == null) {
            sLightPresentableFactory = new LightPresentableFactory(alarmApplication, new PresentableParams(hasWritePermission,
                    ItemResourceUtils.getLightResources(alarmApplication.getContext())));
        }

        return sLightPresentableFactory;
    }
}
