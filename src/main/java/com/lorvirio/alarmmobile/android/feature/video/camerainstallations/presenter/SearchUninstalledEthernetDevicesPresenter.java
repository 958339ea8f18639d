/*
 * Ethernet variant of the uninstalled-device search contract. It fixes the view to the ethernet
 * view and the client to the generic search client, and adds no methods.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.SearchUninstalledDevicesClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SearchUninstalledEthernetDevicesView;

public interface SearchUninstalledEthernetDevicesPresenter extends SearchUninstalledDevicesPresenter<SearchUninstalledEthernetDevicesView, SearchUninstalledDevicesClient>
{
}
