/*
 * Builds one shared instance per NativeBridgeFeatureEnum constant on first use and serves lookups
 * from that map. It also writes the codes of the supported features to a JSON array with Gson.
 * Both public methods call ensureFeatures first, so the map is filled before any read.
 */
package com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.feature;

import com.lorvirio.alarmmobile.android.feature.webviews.businessobject.nativebridge.NativeBridgeFeatureEnum;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class NativeBridgeFeatureFactory
{

    private static Gson gson = new Gson();
    /**
     * Null until ensureFeatures runs; after that it holds one feature for each constant that
     * createFeatureForEnum could build.
     */
    private static HashMap<NativeBridgeFeatureEnum, BaseNativeBridgeFeature> features = null;
    private final static Object lockObject = new Object();

    /**
     * Each current constant has its own case; the default branch logs and yields null, and
     * ensureFeatures leaves such a constant out of the map.
     */
    private static BaseNativeBridgeFeature createFeatureForEnum(NativeBridgeFeatureEnum featureEnum)
    {
        BaseNativeBridgeFeature feature;
        switch (featureEnum) {
            case NO_ACTION:
                feature = new NoAction();
                break;
            case INITIALIZE:
                feature = new InitializeBridge();
                break;
            case SET_TITLE:
                feature = new SetTitle();
                break;
            case SET_TOOLBAR_BUTTONS:
                feature = new SetToolbarButtons();
                break;
            case SHOW_CONFIRMATION_DIALOG:
                feature = new ShowConfirmationDialog();
                break;
            case GO_BACK:
                feature = new GoBack();
                break;
            case HANDLE_APPLICATION_ERROR:
                feature = new HandleApplicationError();
                break;
            case REFRESH_WEBVIEW:
                feature = new RefreshWebView();
                break;
            case RELOAD_ASSOCIATED_SYSTEMS:
                feature = new ReloadAssociatedSystems();
                break;
            default:
                AlarmLogger.e("Unknown feature class for featureEnum=" + featureEnum);
                feature = null;
        }

        return feature;
    }

    private static void ensureFeatures()
    {
        if (features == null) {
            synchronized (lockObject) {
                // The map is built in a local variable and assigned to the field in one step at
                // the end.
                HashMap<NativeBridgeFeatureEnum, BaseNativeBridgeFeature> tmp = new HashMap<>();
                BaseNativeBridgeFeature feature;
                for (NativeBridgeFeatureEnum option : NativeBridgeFeatureEnum.values()) {
                    feature = createFeatureForEnum(option);
                    if (feature != null) {
                        tmp.put(option, feature);
                    }
                }
                features = tmp;
            }
        }
    }

    public static BaseNativeBridgeFeature getFeatureForEnum(NativeBridgeFeatureEnum featureEnum)
    {
        NativeBridgeFeatureFactory.ensureFeatures();
        // Returns null for a constant with no entry; otherwise it returns the same instance on
        // every call.
        return !features.containsKey(featureEnum) ? null : features.get(featureEnum);
    }

    public static String getSupportedFeaturesJsonString()
    {
        NativeBridgeFeatureFactory.ensureFeatures();
        ArrayList<Integer> supportedFeatures = new ArrayList<>();
        // HashMap iteration decides the order of the array, not the order of the enum. With the
        // current flags, the array holds the codes 1 through 7 and leaves out NO_ACTION (0) and
        // RELOAD_ASSOCIATED_SYSTEMS (8).
        for (BaseNativeBridgeFeature feature : features.values()) {
            if (feature.isSupported()) {
                supportedFeatures.add(feature.getFeatureEnum().getValue());
            }
        }

        return gson.toJson(supportedFeatures);
    }
}
