/*
 * A card footer with a fixed header view and a content view that holds a sensor status list.
 * updateUi passes sensor and arming-state lists to that list. The header hooks do nothing, and the
 * footer always reports that it can open.
 */
package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.SensorStatusPresentable;
import com.lorvirio.alarmmobile.android.feature.security.view.SensorStatusView;
import com.lorvirio.alarmmobile.android.feature.security.webservice.response.ArmingStateItem;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.ArrayList;

public class SensorsCardFooter implements CardFooter {

    private LinearLayout mCardFooterHeader;
    private LinearLayout mCardFooterContent;
    private SensorStatusView mSensorsStatusView;

    public SensorsCardFooter(Context context, ViewGroup paren) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating against the parent with attachToRoot false gives the header layout params from
        // that parent without adding it.
        mCardFooterHeader = (LinearLayout) inflater.inflate(R.layout.card_sensors_footer_header_layout, paren, false);
        // With a null parent, the layout params on the root of the content XML are not applied,
        // and the content is not attached here.
        mCardFooterContent = (LinearLayout) inflater.inflate(R.layout.card_sensors_footer_content_layout, null);
        mSensorsStatusView = (SensorStatusView) mCardFooterContent.findViewById(R.id.footer_content_list);
    }

    public void updateUi(ArrayList<SensorStatusPresentable> footerViewItems, ArrayList<ArmingStateItem> armingStateItems) {
        // Both lists are passed through unchanged, with null as the third argument.
        mSensorsStatusView.setSensorsUI(footerViewItems, armingStateItems, null);
    }

    @Override
    public View getHeader() {
        return mCardFooterHeader;
    }

    @Override
    public View getContent() {
        return mCardFooterContent;
    }

    @Override
    public void activateHeader() {
    }

    @Override
    public void deactivateHeader() {
    }

    @Override
    public boolean canOpen() {
        // No state is checked; the footer can always be opened.
        return true;
    }

    @Override
    public void onOpen() {
    }
}
