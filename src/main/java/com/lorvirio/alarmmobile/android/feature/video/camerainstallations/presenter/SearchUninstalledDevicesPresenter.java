/*
 * Generic contract for screens that search for uninstalled devices of one model. The type
 * parameters tie the view and client to subtypes, so each variant shares header, scanner, manual
 * MAC entry and result actions.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.SearchUninstalledDevicesClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SearchUninstalledDevicesView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenter;

public interface SearchUninstalledDevicesPresenter<V extends SearchUninstalledDevicesView, C extends SearchUninstalledDevicesClient> extends AlarmPresenter<V, C>
{
	String getModelName();

	void onHeaderEndTextClicked();

	void onShowAllDevicesClicked();

	void onBarCodeScannerClicked();

	void showUninstalledDevicesFromMostRecentRequest();

	void onCantFindMyCameraClicked();

	void onMacAddressEntered(final String mac);
}
