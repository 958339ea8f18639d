/*
 * Shows the access-control readers as a dashboard card, one ViewPager page per reader, built from
 * the cached readers-list response. shouldRefreshCard compares the cached response with the last
 * one it saw. doRefreshCard rebuilds the presentables into mReaderItems and then builds a new
 * pager adapter when the reader count changed, updates the existing pages in place when it did
 * not, or hides the card when the list is empty. init must run before doRefreshCard, because it
 * creates the list that doRefreshCard reads. Tapping a page, when permissions allow and no buzz
 * open is being polled for that reader, opens an overlay. Its buttons queue a buzz-open or
 * lock/unlock request for that one reader, log analytics tagged "Dashboard", and speak a message
 * naming the reader.
 */
package com.lorvirio.alarmmobile.android.feature.accesscontrol.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.adapters.CardReaderOverlayAdapter;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.permission.AccessControlPermissionChecker;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.util.AccessControlUtils;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener.BuzzOpenRequestListener;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.listener.OpenCloseReaderRequestListener;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.BuzzOpenReaderRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.request.ReadersListRequest;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.ReaderPresentable;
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
import com.lorvirio.alarmmobile.android.webservice.request.OpenCloseReaderRequest;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

import java.util.ArrayList;
import java.util.Set;

public class CardAccessControlFragment extends AlarmCardFragment implements ReorderableCard {
    /**
     * Created in init and then cleared and refilled in place on each refresh; its size before a
     * refresh is the previous reader count.
     */
    private ArrayList<ReaderPresentable> mReaderItems;
    /**
     * Last cached response seen by shouldRefreshCard, used to detect changes; init resets it to
     * null.
     */
    private GetReadersListResponse mLastResponse;

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_device_container_fragment;
    }

    @Override
    public int getContainerId() {
        return 2113929243;
    }

    @Override
    public void doHandlePollingStarted(Bundle extraData) {
        // A polling start refreshes at once, without going through shouldRefreshCard.
        doRefreshCard();
    }

    @Override
    protected boolean usesCardOverlay() {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {
        //Get the response
        GetReadersListResponse readersListResponse = getCachedResponse(GetReadersListResponse.class);

        // With nothing cached there is nothing to draw, so no refresh.
        if (readersListResponse == null) {
            return false;
        }
        //If this is our first time calling refresh, always return true.
        else if (mLastResponse == null) {
            // The first cached response is remembered and always causes a refresh.
            mLastResponse = readersListResponse;

            return true;
        } else //Otherwise, compare.
        {
            // Uses GetReadersListResponse.equals. The stored response is replaced in both cases,
            // so a second call with an equal response returns false.
            boolean shouldRefresh = !mLastResponse.equals(readersListResponse);
            mLastResponse = readersListResponse;

            return shouldRefresh;
        }
    }

    @Override
    protected void doRefreshCard() {
        // Builds presentables from the cached reader items, passing whether the user has
        // ACCESS_CONTROL write permission.
        ArrayList<ReaderPresentable> readerPresentables = PresentableFactoryUtils.getReaderPresentableListCreator(getAlarmApplication(), hasWritePermission(PermissionEnum.ACCESS_CONTROL))
                .createPresentableList(getCachedResponse(GetReadersListResponse.class).getReaderItems());

        if (readerPresentables != null) {
            // Compared before the clear, against the previous count. From 3 readers to 4, a new
            // adapter is built; from 3 to 3, the existing pages are updated in place.
            boolean differentSize = readerPresentables.size() != mReaderItems.size();

            mReaderItems.clear();
            for (ReaderPresentable readerPresentable : readerPresentables) {
                mReaderItems.add(readerPresentable);
            }

            // An empty reader list hides the card through toggleCard(false) instead of showing an
            // empty pager.
            if (mReaderItems.size() > 0) {
                if (differentSize) {
                    ReaderPagerAdapter adapter = new ReaderPagerAdapter(mReaderItems);
                    initViewPager(adapter);
                } else {
                    // Reuses the adapter built on an earlier size change, so pages and the current
                    // pager position are kept.
                    ReaderPagerAdapter adapter = (ReaderPagerAdapter) mViewPagerPage.getAdapter();
                    adapter.refreshPages(mReaderItems);
                }
            } else {
                toggleCard(false);
            }
        }
    }

    @Override
    protected void init(View v) {
        // Resets all card state. The list must exist before doRefreshCard reads its size.
        mReaderItems = new ArrayList<ReaderPresentable>();
        mPageIconLayout = (LinearLayout) v.findViewById(R.id.device_item_indicator_layout);
        mViewPagerPage = (ViewPager) v.findViewById(R.id.device_item_pager);
        mLastResponse = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // The card has data only for a readers response with at least one reader.
        return (response instanceof GetReadersListResponse && ((GetReadersListResponse) response).getReaderItems().size() > 0);
    }

    @Override
    public Class getCardDataClass() {
        return GetReadersListResponse.class;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        if (response instanceof GetReadersListResponse) {
            doRefreshCard();
        }
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_access_control;
    }

    @Override
    public boolean isUpdateRelevant(String requestClass) {
        // Only notifications from these three reader request classes trigger an update.
        return ReadersListRequest.class.getCanonicalName().equals(requestClass)
                || OpenCloseReaderRequest.class.getCanonicalName().equals(requestClass)
                || BuzzOpenReaderRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public Set<Integer> getPollingIds() {
        return AccessControlUtils.getPollingIds(getApplicationInstance());
    }

    @Override
    public int getCardTypeEnum() {
        return 23;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        // Tapping the card opens the full access-control screen.
        return new AccessControlFragmentV2();
    }

    @Override
    public int getContainerParentId() {
        return 2097152027;
    }

    /**
     * Builds one ReaderPagerPage per reader when it is created and never changes the page count,
     * so a different reader count needs a new adapter.
     */
    private class ReaderPagerAdapter extends PagerAdapter {
        private ArrayList<ReaderPagerPage> pages;

        public ReaderPagerAdapter(ArrayList<ReaderPresentable> readerItems) {
            pages = new ArrayList<ReaderPagerPage>();

            for (ReaderPresentable readerItem : readerItems) {
                pages.add(new ReaderPagerPage(readerItem));
            }
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every item as gone when the data set changes, so
            // it destroys the pages and instantiates them again.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The key returned by instantiateItem is the page wrapper, so its view is compared
            // with the given view.
            return view == ((ReaderPagerPage) o).getPage();
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            ReaderPagerPage page = pages.get(position);
            // Each page keeps one view, which is added to the pager and removed again, and the
            // wrapper is returned as the item key.
            collection.addView(page.getPage(), 0);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView(((ReaderPagerPage) view).getPage());
        }

        public void refreshPages(ArrayList<ReaderPresentable> readerPresentables) {
            // Matches by index, so readerPresentables needs at least as many entries as pages.
            // doRefreshCard calls this only when the counts are equal.
            for (int i = 0; i < pages.size(); i++) {
                pages.get(i).refresh(readerPresentables.get(i));
            }
        }
    }

    /**
     * Wraps a card-style SimpleDeviceView driven by a state adapter, and handles clicks on both
     * the card and the reader overlay.
     */
    private class ReaderPagerPage implements CardReaderOverlayAdapter.ReaderOverlayClickListener, CardClickListener<Integer> {
        private CardReaderOverlayAdapter mReaderOverlayAdapter;
        private SimpleDeviceView mView;
        private DevicePresentableStateAdapter<SimpleDeviceView, ReaderPresentable, Integer> mReaderStateAdapter;

        public ReaderPagerPage(ReaderPresentable readerPresentable) {
            mView = new SimpleDeviceView(getContext(), SimpleDeviceView.ViewStyle.CARD);
            mReaderStateAdapter = new DevicePresentableStateAdapter<SimpleDeviceView, ReaderPresentable, Integer>(
                    mView,
                    readerPresentable
            );
            // The click listener is set only when the state adapter reports enabled, so a disabled
            // reader's card ignores taps.
            if (mReaderStateAdapter.isEnabled())
                mReaderStateAdapter.setCardClickListener(this);
            mReaderStateAdapter.updateView();
        }

        public View getPage() {
            return mView;
        }

        public void refresh(ReaderPresentable readerPresentable) {
            mReaderStateAdapter.setItemAndUpdate(readerPresentable);
        }

        /**
         * Status 2 needs ACCESS_CONTROL write and ACCESS_CONTROL_DOORS read; status 3 needs write
         * on both; any other status is never clickable.
         */
        private boolean hasPermissionsToClickCard(int cardStatus) {
            switch (cardStatus) {
                case 2:
                    return hasWritePermission(PermissionEnum.ACCESS_CONTROL)
                            && hasReadPermission(PermissionEnum.ACCESS_CONTROL_DOORS);
                case 3:
                    return hasWritePermission(PermissionEnum.ACCESS_CONTROL)
                            && hasWritePermission(PermissionEnum.ACCESS_CONTROL_DOORS);
                default:
                    return false;
            }
        }

        @Override
        public void cardClicked(Integer cardStatus) {
            if (hasPermissionsToClickCard(cardStatus)) {
                // No overlay opens while this reader is being polled for a buzz open. Otherwise
                // the overlay is rebuilt on each click from the reader's current name, status, id
                // and the selected permissions manager.
                if (!AccessControlUtils.isPollingForBuzzOpen(getApplicationInstance().getUberPollingManager(), mReaderStateAdapter.getDeviceId())) {
                    mReaderOverlayAdapter = new CardReaderOverlayAdapter(mCardOverlay,
                            getContext(),
                            mReaderStateAdapter.getDeviceName(),
                            mReaderStateAdapter.getDeviceStatus(),
                            mReaderStateAdapter.getDeviceId(),
                            getApplicationInstance().getCustomerPermissionsPreferencesAdapter().getSelectedPermissionsManager());
                    mReaderOverlayAdapter.setReaderOverlayClickListener(this);
                    mReaderOverlayAdapter.update();
                    showOverlay();
                }
            }
        }

        @Override
        public void onOverlayTitleClick() {
            hideOverlay();
        }

        @Override
        public void onReaderOverlayButtonClick(int deviceId, int desiredState, CharSequence readerName, boolean doBuzzOpen) {
            // When doBuzzOpen is true, desiredState is ignored.
            if (doBuzzOpen) {
                sendBuzzOpen(deviceId, readerName);
            } else {
                sendOpenClose(deviceId, readerName, desiredState);
            }

            // Progress is shown and the overlay hidden after either request is queued.
            showProgressIndicator(false);

            hideOverlay();
        }
    }

    /**
     * Queues a buzz open for one reader and puts the reader's name into the spoken message through
     * String.format.
     */
    private void sendBuzzOpen(int deviceId, CharSequence deviceName) {
        BuzzOpenReaderRequest buzzOpenReaderRequest =
                new BuzzOpenReaderRequest(getSelectedCustomerId(), deviceId);
        buzzOpenReaderRequest.setListener(
                new BuzzOpenRequestListener(
                        buzzOpenReaderRequest, getApplicationInstance(), deviceId, "Dashboard"));
        getApplicationInstance().getRequestProcessor().queueRequest(buzzOpenReaderRequest);
        ADCAnalyticsUtilsActions.feature("Door", "Dashboard", "Buzz open");
        speak(String.format(getString(R.string.reader_buzz_open_command_sent), deviceName));
    }

    private void sendOpenClose(int deviceId, CharSequence deviceName, int desiredState) {
        // The open/close request and its listener take a list, so the single id is wrapped in a
        // one-element list.
        ArrayList<Integer> deviceIdArray = new ArrayList<>();
        deviceIdArray.add(deviceId);
        OpenCloseReaderRequest openCloseReaderRequest =
                new OpenCloseReaderRequest(getSelectedCustomerId(), deviceIdArray, desiredState, true);
        openCloseReaderRequest.setListener(
                new OpenCloseReaderRequestListener(
                        openCloseReaderRequest,
                        getApplicationInstance(),
                        deviceIdArray,
                        desiredState,
                        "Dashboard"));
        getApplicationInstance().getRequestProcessor().queueRequest(openCloseReaderRequest);
        // Any state other than 2 is logged as "Unlock".
        ADCAnalyticsUtilsActions.feature("Door", "Dashboard", desiredState == 2 ? "Lock" : "Unlock");
        speakOpenClose(desiredState,
                String.format(getString(R.string.reader_unlock_command_sent), deviceName),
                String.format(getString(R.string.reader_lock_command_sent), deviceName));
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        // Each call returns a new checker.
        return new AccessControlPermissionChecker();
    }
}
