/*
 * Abstract base for uninstalled-device search screens. It holds the model name and the list of
 * found cameras, and offers three helpers that switch the view into searching, found or
 * nothing-found states. Subclasses supply the action methods and call these helpers. Each helper
 * sets title, description, progress, card label and icon, then the visibility of the card and the
 * list.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.CameraOfSelectedModel;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.client.SearchUninstalledDevicesClient;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SearchUninstalledDevicesView;
import com.lorvirio.alarmmobile.android.presenter.AlarmPresenterImpl;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchUninstalledDevicesPresenterImpl<V extends SearchUninstalledDevicesView, C extends SearchUninstalledDevicesClient> extends AlarmPresenterImpl<V, C>
		implements SearchUninstalledDevicesPresenter<V, C>
{
	protected String mModelName;

	/**
	 * Starts as an empty list, so subclasses can add cameras without a null check.
	 */
	protected List<CameraOfSelectedModel> mCameras = new ArrayList<>();

	public SearchUninstalledDevicesPresenterImpl(final AlarmApplication alarmApplication, final String modelName)
	{
		super(alarmApplication);
		mModelName = modelName;
	}

	@Override
	public String getModelName()
	{
		return mModelName;
	}

	/**
	 * Hides the keyboard first, then shows progress with the searching card and hides the list.
	 */
	protected void setSearchingForDevices()
	{
		getView().hideSoftKeyboard();

		getView().setTitleSearchingForDevices();
		getView().setDescriptionSearchingForDevices();
		getView().showProgress(true);
		getView().setSearchingCardLabel(mModelName);
		getView().setSearchingCardIconVideoFeature();
		getView().showSearchingCard(true);
		getView().showRecyclerView(false);
	}

	/**
	 * numberFound is used only in the title. In this state the searching card is hidden and only
	 * the list shows.
	 */
	protected void setFoundDevices(final int numberFound)
	{
		getView().setTitleFoundDevices(numberFound);
		getView().setDescriptionFoundDevices();
		getView().showProgress(false);
		getView().setSearchingCardLabel(mModelName);
		getView().setSearchingCardIconVideoFeature();
		getView().showSearchingCard(false);
		getView().showRecyclerView(true);
	}

	/**
	 * Unlike the found state, the searching card stays visible alongside the list. Unlike the
	 * searching state, progress is off.
	 */
	protected void setFoundNoDevices()
	{
		getView().setTitleNoDeviceFound();
		getView().setDescriptionNoDeviceFound();
		getView().showProgress(false);
		getView().setSearchingCardLabel(mModelName);
		getView().setSearchingCardIconVideoFeature();
		getView().showSearchingCard(true);
		getView().showRecyclerView(true);
	}
}
