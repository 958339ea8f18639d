/*
 * Dashboard card that shows each garage door as a page in a ViewPager and lets the user open or
 * close a door from an overlay. shouldRefreshCard compares the cached GetGarageDoorsListResponse
 * with the one kept in mLastResponse, and doRefreshCard turns that kept response into
 * GaragePresentable items, rebuilding the pager when the door count changes and otherwise
 * refreshing the existing pages. Polling start and garage list updates both route into
 * doRefreshCard. Clicking a page opens an overlay whose button queues an
 * OpenCloseGarageDoorsRequest for that one door.
 */
package com.lorvirio.alarmmobile.android.feature.garage.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.GaragePresentable;
import com.lorvirio.alarmmobile.android.feature.garage.permission.GarageDoorsPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.garage.ui.view.CardGarageDoorOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.listener.OpenCloseGarageDoorsRequestListener;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.GarageDoorsListRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.request.OpenCloseGarageDoorsRequest;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.fragment.AlarmCardFragment;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.fragment.ReorderableCard;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.CardClickListener;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.view.DevicePresentableStateAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Card fragment for displaying garage doors on the dashboard.
 */

public class CardGarageDoorsFragment extends AlarmCardFragment implements ReorderableCard {

    /**
     * Last cached response seen by shouldRefreshCard; doRefreshCard renders only from this field,
     * so nothing is drawn until shouldRefreshCard has stored a response.
     */
    private GetGarageDoorsListResponse mLastResponse;
    /**
     * Items currently on screen; its size is compared on each refresh to decide whether the pager
     * must be rebuilt.
     */
    private ArrayList<GaragePresentable> mGarageDoorItems;

    @Override
    protected void init(View view) {
        // mViewPagerPage and mPageIconLayout are inherited fields bound here from the inflated
        // content layout.
        mViewPagerPage = (ViewPager) view.findViewById(R.id.card_garage_doors_pager);
        mPageIconLayout = (LinearLayout) view.findViewById(R.id.card_garage_doors_page_indicator_layout);

        mGarageDoorItems = new ArrayList<>();
        // Starting from null makes the first shouldRefreshCard that finds a cached response report
        // a refresh.
        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new GarageDoorsPermissionsChecker();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    /**
     * Returns false when nothing is cached, true the first time a response appears, and false when
     * the cached response equals the stored one; whenever the cache is non-null the stored
     * response becomes the cached one.
     */
    @Override
    protected boolean shouldRefreshCard() {
        boolean shouldRefresh = true;
        GetGarageDoorsListResponse response = getCachedResponse(GetGarageDoorsListResponse.class);

        if (response == null) {
            shouldRefresh = false;
        } else if (mLastResponse == null) {
            mLastResponse = response;
        } else {
            if (mLastResponse.equals(response)) {
                shouldRefresh = false;
            }
            // Stored even when equal, so the next comparison is made against the latest cached
            // object.
            mLastResponse = response;
        }

        return shouldRefresh;
    }

    @Override
    protected void doRefreshCard() {
        if (mLastResponse != null) {
            ArrayList<GaragePresentable> devices = PresentableFactoryUtils
                    .getGaragePresentableListCreator(getAlarmApplication(),
                            hasWritePermission(PermissionEnum.GARAGE_DOORS))
                    .createPresentableList(mLastResponse.getGarageDoorsList());

            // Example: 2 doors shown and 3 received gives true, so the pager is rebuilt; 2 and 2
            // gives false, so pages are updated in place even if the doors themselves differ.
            boolean doorsAddedOrRemoved = (devices.size() != mGarageDoorItems.size());

            // The same list object is refilled; it is the one passed to the pager adapter when the
            // pager is built.
            mGarageDoorItems.clear();
            for (GaragePresentable garageDoor : devices) {
                mGarageDoorItems.add(garageDoor);
            }

            if (mGarageDoorItems.size() > 0) {
                // When the count is unchanged the cast requires the pager's current adapter to be
                // a GarageDoorPagerAdapter, as set by an earlier rebuild, and refreshPages pushes
                // the new items to its pages.
                if (doorsAddedOrRemoved) {
                    initViewPager(new GarageDoorPagerAdapter(mGarageDoorItems));
                }
                else {
                    ((GarageDoorPagerAdapter) mViewPagerPage.getAdapter()).refreshPages(mGarageDoorItems);
                }
            } else {
                // An empty list hides the card rather than showing an empty pager.
                toggleCard(false);
            }
        }
    }

    @Override
    public boolean isUpdateRelevant(String className) {
        // Matches by canonical class name, so both the list fetch and an open/close command count
        // as relevant to this card.
        return (GarageDoorsListRequest.class.getCanonicalName().equals(className) ||
                    OpenCloseGarageDoorsRequest.class.getCanonicalName().equals(className));
    }

    @Override
    public void doHandlePollingStarted(Bundle issuingActivity) {
        // Renders from mLastResponse without checking the cache again.
        doRefreshCard();
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle uiUpdateInfo) {
        // Other response types are ignored, even when isUpdateRelevant accepted the request class.
        if (response instanceof GetGarageDoorsListResponse) {
            doRefreshCard();
        }
    }


    @Override
    protected boolean usesCardOverlay() {
        return true;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_garage;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_garage_doors_fragment;
    }

    @Override
    public int getContainerId() {
        return R.id.card_garage_doors_container;
    }

    @Override
    public int getContainerParentId() {
        return R.id.card_primary_column_collective;
    }

    @Override
    public int getCardTypeEnum() {
        return 8;
    }

    @Override
    public Class getCardDataClass() {
        return GetGarageDoorsListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // A list response with no doors counts as no data.
        return response instanceof GetGarageDoorsListResponse && ((GetGarageDoorsListResponse) response).getGarageDoorsList().size() > 0;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new GarageDoorsFragmentV2();
    }

    @Override
    public Set<Integer> getPollingIds() {
        // Door ids to poll come from the uber polling manager, not from the cached list.
        return getApplicationInstance().getUberPollingManager().getPollingGarageDoorIds();
    }

    /**
     * One pager page per door: a card-style SimpleDeviceView driven by a
     * DevicePresentableStateAdapter, plus the overlay opened by a click.
     */
    private class GarageDoorPagerPage implements CardPagerPage<GaragePresentable>,
            CardGarageDoorOverlayAdapter.GarageDoorOverlayClickListener, CardClickListener<Integer> {

        private SimpleDeviceView mView;
        private CardGarageDoorOverlayAdapter mGarageDoorOverlayAdapter;
        private DevicePresentableStateAdapter<SimpleDeviceView, GaragePresentable, Integer> mGarageDoorStateAdapter;

        GarageDoorPagerPage(GaragePresentable item) {
            mView = new SimpleDeviceView(getContext(), SimpleDeviceView.ViewStyle.CARD);
            mGarageDoorStateAdapter = new DevicePresentableStateAdapter<>(mView, item);

            // Only an enabled state adapter gets the click listener, so a disabled door's page
            // never opens the overlay.
            if (mGarageDoorStateAdapter.isEnabled()) {
                mGarageDoorStateAdapter.setCardClickListener(this);
            }
            mGarageDoorStateAdapter.updateView();
        }

        @Override
        public View getPage() {
            return mView;
        }

        @Override
        public void refresh() {
            mGarageDoorStateAdapter.updateView();
        }

        @Override
        public void refresh(GaragePresentable data) {
            // Swaps in the new presentable and redraws, keeping the same view.
            mGarageDoorStateAdapter.setItemAndUpdate(data);
        }

        @Override
        public void cardClicked(Integer status) {
            // A new overlay adapter is built on each click from the state adapter's current name,
            // status and id, so it reflects the latest refresh; the status argument of this method
            // is not used.
            mGarageDoorOverlayAdapter = new CardGarageDoorOverlayAdapter(mCardOverlay, getContext(),
                    mGarageDoorStateAdapter.getDeviceName(),
                    mGarageDoorStateAdapter.getDeviceStatus(),
                    mGarageDoorStateAdapter.getDeviceId());
            mGarageDoorOverlayAdapter.setGarageDoorOverlayClickListener(this);
            mGarageDoorOverlayAdapter.update();
            showOverlay();
        }

        @Override
        public void onOverlayTitleClick() {
            hideOverlay();
        }


        /**
         * Example: desiredStatus 2 logs "Close" and speaks the close message; any other value logs
         * "Open".
         */
        @Override
        public void onOverlayGarageDoorButtonClick(int deviceId, int desiredStatus, CharSequence deviceName) {
            // Sends the open/close command for this garage door (2: close)
            ADCAnalyticsUtilsActions.feature("Garage Doors",
                    "Dashboard",
                    (desiredStatus == 2 ? "Close" : "Open"));
            // The request takes a list of ids, here holding only this door.
            ArrayList<Integer> devices = new ArrayList<>();
            devices.add(deviceId);

            OpenCloseGarageDoorsRequest request = new OpenCloseGarageDoorsRequest(getSelectedCustomerId(),
                    devices, desiredStatus, true);
            // The listener gets the same request and id list, the desired status and "Dashboard"
            // as the source.
            request.setListener(new OpenCloseGarageDoorsRequestListener(request, getApplicationInstance(), devices,
                    desiredStatus, "Dashboard"));
            getApplicationInstance().getRequestProcessor().queueRequest(request);

            // speakOpenClose receives both messages, each formatted with the door name, and the
            // desired status to choose between them.
            speakOpenClose(desiredStatus,
                    String.format(getString(R.string.garage_doors_open_command_sent_for), deviceName),
                    String.format(getString(R.string.garage_doors_close_command_sent_for), deviceName));

            // The request is only queued, not awaited, so the overlay closes at once.
            showProgressIndicator(false);
            hideOverlay();
        }
    }

    /**
     * Adapter that creates one GarageDoorPagerPage for each presentable.
     */
    private class GarageDoorPagerAdapter extends BaseCardPagerAdapter<GarageDoorPagerPage, GaragePresentable> {

        GarageDoorPagerAdapter(List<GaragePresentable> items) {
            super(items);
        }

        @Override
        public GarageDoorPagerPage getPageForItem(GaragePresentable data) {
            return new GarageDoorPagerPage(data);
        }
    }
}
