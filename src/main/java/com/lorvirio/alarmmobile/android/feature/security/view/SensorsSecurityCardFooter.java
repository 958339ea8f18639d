/*
 * Builds and refreshes the sensors tab of the Security card footer. The constructor inflates a tab
 * view and a content view and caches the child views it later updates. setupFooter stores the
 * latest sensor statuses and arming states and decides whether the tab shows. setUpFooterContents
 * runs from setupFooter and again from onOpen, and redraws the open-sensor count, the glyph, the
 * list or empty text, and the bypass button. activateHeader and deactivateHeader tint the count
 * badge, and bypass taps go to whichever listener was last set, if any.
 */
package com.lorvirio.alarmmobile.android.feature.security.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.security.util.AdtArmingViewUtils;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.ViewExtensionsKt;
import com.lorvirio.alarmmobile.android.view.AlarmTextView;
import com.lorvirio.alarmmobile.android.view.CardFooter;
import com.lorvirio.alarmmobile.android.webservice.response.SensorStatusItem;

import java.util.ArrayList;

/**
 * Tabbed footer on the Security card.
 */
public class SensorsSecurityCardFooter implements CardFooter {

	/**
	 * Callback for taps on the bypass button; the footer holds at most one, and each call to
	 * setTheOnBypassOptionsClickListener replaces it.
	 */
	interface BypassOptionsButtonFooterClickListener{
		void onBypassOptionsClick();
	}

	private Context mContext;
	private LinearLayout mSensorsTabbedFooterContent;
	private RelativeLayout mSensorsTabbedFooterTab;
	private TextView mSensorFooterHeaderCountGlyph;
	private TextView mNoActiveSensorsFooterContentText;
	private SensorStatusView mSensorFooterContentList;
	private ImageView mSensorFooterHeaderGlyph;
	private BypassOptionsButtonFooterClickListener mListener;
	private TextView mBypassOptions;
	/**
	 * Last lists passed to setupFooter; onOpen redraws from these stored lists, not from fresh
	 * data.
	 */
	private ArrayList<SensorStatusItem> mSensorStatuses;
	private ArrayList<ArmingStateItem> mArmingStates;

	/**
	 * Constructor.
	 * @param context A context to access color resources.
	 * @param footerHeaderLayout The parent layout used for inflating the footer tab.
	 */
	public SensorsSecurityCardFooter(Context context, ViewGroup footerHeaderLayout) {

		mContext = context;

		// Inflate out the layouts of the footer
		LayoutInflater inflater = LayoutInflater.from(context);

		// Tab layout:
		mSensorsTabbedFooterTab = (RelativeLayout) inflater.inflate(R.layout.card_security_footer_sensors_tab_layout, footerHeaderLayout, false);

		// Content layout:
		mSensorsTabbedFooterContent = (LinearLayout) inflater.inflate(R.layout.card_security_footer_sensors_content_layout, null);

		// Pull out a few views we'll be updating:
		mSensorFooterHeaderGlyph = (ImageView)mSensorsTabbedFooterTab.findViewById(R.id.footer_header_sensor_glyph);
		// The count glyph and empty text are cast to AlarmTextView but kept as TextView; the count
		// glyph's background must be a GradientDrawable, or activateHeader and deactivateHeader
		// throw ClassCastException.
		mSensorFooterHeaderCountGlyph = (AlarmTextView) mSensorsTabbedFooterTab.findViewById(R.id.footer_header_sensors_count);
		mNoActiveSensorsFooterContentText = (AlarmTextView)mSensorsTabbedFooterContent.findViewById(R.id.no_active_sensors_text);
		mSensorFooterContentList = (SensorStatusView)mSensorsTabbedFooterContent.findViewById(R.id.footer_content_list);

		// Add listener to Bypass sensors button
		mBypassOptions = (TextView) mSensorsTabbedFooterContent.findViewById(R.id.bypass_sensors);
		mBypassOptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps made before any listener is set, or after it is set to null, do nothing.
				if (mListener != null) {
					mListener.onBypassOptionsClick();
				}
			}
		});
	}

	/**
	 * The tab shows only when the user has write permission for MONITOR_NOTIFICATIONS and at least
	 * one sensor status exists; otherwise it is hidden and the contents are not redrawn. Both
	 * lists are stored first, even when the tab ends up hidden, so a later onOpen uses them.
	 */
	public void setupFooter(ArrayList<SensorStatusItem> sensorStatusItems, ArrayList<ArmingStateItem> armingStates){
		mSensorStatuses = sensorStatusItems;
		mArmingStates = armingStates;
		if (hasWritePermission(PermissionEnum.MONITOR_NOTIFICATIONS) && sensorStatusItems != null && !sensorStatusItems.isEmpty()) {
			mSensorsTabbedFooterTab.setVisibility(View.VISIBLE);
			setUpFooterContents();
		} else {
			mSensorsTabbedFooterTab.setVisibility(View.GONE);
		}

	}

	/**
	 * Update the contents of the footer to reflect the currently active sensors
	 */
	private void setUpFooterContents(){
		// If the arming-state list is null, setupFooter can still show the tab, but this returns
		// before any view is touched, so the count, glyph and bypass button keep their previous
		// state.
		if (mSensorStatuses == null || mArmingStates == null) {
			return;
		}

		int openSensorNumber = getOpenSensorNumber(mSensorStatuses);

		mSensorFooterHeaderCountGlyph.setText(Integer.toString(openSensorNumber));
		mSensorFooterHeaderCountGlyph.setVisibility(View.VISIBLE);

		// With no open sensors the closed icon and empty-state text replace the list; otherwise
		// the list is filled from presentables built with the polling manager, together with the
		// arming states.
		if(openSensorNumber == 0) {
			mSensorFooterHeaderGlyph.setImageResource(R.drawable.icn_sensor_closed);
			mNoActiveSensorsFooterContentText.setVisibility(View.VISIBLE);
			mSensorFooterContentList.setVisibility(View.GONE);
		} else {
			mSensorFooterHeaderGlyph.setImageResource(R.drawable.icn_sensor_open);
			mNoActiveSensorsFooterContentText.setVisibility(View.GONE);
			mSensorFooterContentList.setVisibility(View.VISIBLE);
			mSensorFooterContentList.setSensorsUI(AdtArmingViewUtils.getSensorStatusPresentables(mSensorStatuses, AlarmMobile.getApplicationInstance().getUberPollingManager()), mArmingStates, null);

		}
		setUpBypassOptionsButton();
	}

	/**
	 * For statuses 3, 1, 3 this returns 2. The list must be non-null; setUpFooterContents checks
	 * that before calling.
	 */
	private int getOpenSensorNumber(ArrayList<SensorStatusItem> sensorStatuses) {
		int openSensorsNumber = 0;
		// Device status 3 marks an open sensor
		for (SensorStatusItem sensor : sensorStatuses)
			if (sensor.getDeviceStatus() == 3)
				openSensorsNumber++;
		return openSensorsNumber;
	}

	/**
	 * Permissions are looked up through the application's customer permissions on each call and
	 * are not cached here.
	 */
	private boolean hasWritePermission(PermissionEnum permission) {
		return AlarmMobile.getApplicationInstance().getCustomerPermissionsPreferencesAdapter()
				.getSelectedPermissionsManager().hasWritePermissions(permission);
	}

	private boolean hasReadPermission(PermissionEnum permission) {
		return AlarmMobile.getApplicationInstance().getCustomerPermissionsPreferencesAdapter()
				.getSelectedPermissionsManager().hasReadPermissions(permission);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getHeader() {
		return mSensorsTabbedFooterTab;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getContent() {
		return mSensorsTabbedFooterContent;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void activateHeader() {
		// set the background color of the glyph to the brand color
		GradientDrawable gd = (GradientDrawable) mSensorFooterHeaderCountGlyph.getBackground();
		// Brand color marks this tab as active; deactivateHeader swaps it back to gray on the same
		// drawable.
		gd.setColor(AlarmMobile.getApplicationInstance().getBrandingManager().getBrandingColor());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void deactivateHeader() {
		// set the background color of the glyph to gray
		GradientDrawable gd = (GradientDrawable) mSensorFooterHeaderCountGlyph.getBackground();
		gd.setColor(ContextCompat.getColor(mContext, R.color.gray));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean canOpen() {
		// The tab can open even when no sensor is open; it then shows the empty-state text.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onOpen() {
		// Update contents of the footer now:
		setUpFooterContents();
	}

	private void setUpBypassOptionsButton() {
		// The button shows only when both remote-bypass permissions are readable, and is enabled,
		// with matching alpha, only when both are writable, so it can be visible yet disabled.
		boolean panelSupportsRemoteBypass = hasReadPermission(PermissionEnum.PANEL_SUPPORTS_REMOTE_BYPASSING) && hasReadPermission(PermissionEnum.PANEL_SUPPORTS_REMOTE_BYPASSING_WITHOUT_ARMING);
		ViewExtensionsKt.setVisibilityVisibleOrGone(mBypassOptions, panelSupportsRemoteBypass);

		boolean accountSupportsRemoteBypass = hasWritePermission(PermissionEnum.PANEL_SUPPORTS_REMOTE_BYPASSING) && hasWritePermission(PermissionEnum.PANEL_SUPPORTS_REMOTE_BYPASSING_WITHOUT_ARMING);
		ViewExtensionsKt.setEnabledAndAlpha(mBypassOptions, accountSupportsRemoteBypass);
	}

	public void setTheOnBypassOptionsClickListener(BypassOptionsButtonFooterClickListener listener){
		this.mListener = listener;
	}
}
