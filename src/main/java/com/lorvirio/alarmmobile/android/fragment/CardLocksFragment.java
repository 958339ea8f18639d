/*
 * A dashboard card that pages through the account's locks and lets the user lock or unlock one
 * from an overlay. shouldRefreshCard keeps the latest cached locks-list response. doRefreshCard
 * turns it into LockPresentable items and either rebuilds the ViewPager or refreshes its pages in
 * place, depending on whether the count changed. Each page is a LockPagerPage, which draws its
 * lock through a LockPresentableStateAdapter. A card click opens a CardLockOverlayAdapter, whose
 * lock button queues a LockUnlockLocksRequest. Errors from that request come back through
 * doHandleUpdate and are shown as a dialog.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.common.view.BaseCardPagerAdapter;
import com.lorvirio.alarmmobile.android.feature.common.view.CardPagerPage;
import com.lorvirio.alarmmobile.android.feature.dashboard.ui.presentable.LockPresentable;
import com.lorvirio.alarmmobile.android.feature.locks.permission.LocksPermissionsChecker;
import com.lorvirio.alarmmobile.android.feature.locks.ui.fragment.LocksFragmentV2;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.listener.LockUnlockLocksRequestListener;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LockUnlockLocksRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.request.LocksListRequest;
import com.lorvirio.alarmmobile.android.feature.locks.webservice.response.LockUnlockLocksResponse;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.listener.CardClickListener;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.DialogFactory;
import com.lorvirio.alarmmobile.android.util.StringUtils;
import com.lorvirio.alarmmobile.android.util.factory.PresentableFactoryUtils;
import com.lorvirio.alarmmobile.android.view.CardLockOverlayAdapter;
import com.lorvirio.alarmmobile.android.view.DevicePresentableStateAdapter;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * A Fragment that shows the Lock Status.
 */
public class CardLocksFragment extends AlarmCardFragment implements ReorderableCard {

    /**
     * The last cached response handed from shouldRefreshCard to doRefreshCard.
     */
    private GetLocksListResponse mLastResponse;
    /**
     * The items shown now. Their count decides whether the next refresh rebuilds the pager.
     */
    private ArrayList<LockPresentable> mLockItems;

    @Override
    protected void init(View content) {
        // Set all the UI elements
        mViewPagerPage = (ViewPager) content.findViewById(R.id.card_locks_pager);
        mPageIconLayout = (LinearLayout) content.findViewById(R.id.card_locks_page_indicator_layout);

        // Starting empty makes the first non-empty lock list always count as a count change, so a
        // pager adapter exists before any in-place refresh is tried.
        mLockItems = new ArrayList<>();

        mLastResponse = null;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new LocksPermissionsChecker();
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    protected boolean shouldRefreshCard() {
        boolean shouldRefresh = true;
        // The result is false with no cached response, true for the first one, and for later ones
        // true only when the new response differs from the kept one. The newest response is stored
        // whenever one exists.
        GetLocksListResponse newResponse = getCachedResponse(GetLocksListResponse.class);
        if (newResponse == null) {
            shouldRefresh = false;
        }
        else{
            if (mLastResponse == null){
                mLastResponse = newResponse;
            }
            else{
                if (mLastResponse.equals(newResponse)){
                    shouldRefresh = false;
                }

                mLastResponse = newResponse;
            }
        }

        return shouldRefresh;
    }


    @Override
    protected void doRefreshCard() {
        if (mLastResponse != null){
            // Write permission is passed to the presentable creator so each lock item knows
            // whether it can be operated from the card.
            ArrayList<LockPresentable> locks = PresentableFactoryUtils.getLockPresentableListCreator(getAlarmApplication(), hasWritePermission(PermissionEnum.ZWAVE_LOCKS)).createPresentableList(mLastResponse.getLocksList());

            // The change check must run before mLockItems is cleared, because afterwards both
            // sizes would match.
            boolean countChanged = locks.size() != mLockItems.size();

            // The existing list is refilled rather than replaced, so mLockItems remains the same
            // list object that was handed to the adapter.
            mLockItems.clear();
            for (LockPresentable lock : locks) {
                mLockItems.add(lock);
            }

            if (mLockItems.size() > 0) {

                // Going from 2 locks to 3 builds a new LockPagerAdapter. Going from 3 to 3 reuses
                // the current adapter and updates its pages with the new items.
                if (countChanged) {
                    initViewPager(new LockPagerAdapter(mLockItems));
                } else {
                    ((LockPagerAdapter) mViewPagerPage.getAdapter()).refreshPages(mLockItems);
                }
            }
            else {
                // An empty lock list hides the card, and the pager is left as it was.
                toggleCard(false);
            }

        }
    }

    @Override
    public boolean isUpdateRelevant(String requestClass){
        return LocksListRequest.class.getCanonicalName().equals(requestClass) ||
                LockUnlockLocksRequest.class.getCanonicalName().equals(requestClass);
    }

    @Override
    public void doHandlePollingStarted(Bundle extraData) {
            doRefreshCard();
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extraData) {
        // A new lock list refreshes the card. A lock/unlock response is checked only for an error
        // message, and a non-empty one is shown in a dialog built with that text.
        if (response instanceof GetLocksListResponse) {
            doRefreshCard();
        } else if (response instanceof LockUnlockLocksResponse) {
            LockUnlockLocksResponse locksResponse = (LockUnlockLocksResponse) response;

            String errorMessage = locksResponse.getErrorMessage();

            if (!StringUtils.isNullOrEmpty(errorMessage)) {
                showFragmentDialog(DialogFactory.buildLockNotSecurelyEnrolled(this, errorMessage, 123));
            }
        }
    }

    @Override
    protected boolean usesCardOverlay() {
        return true;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_locks;
    }

    @Override
    public int getContainerId() {
        return 2113929217;
    }

    @Override
    public int getContainerParentId() {
        return 2097152001;
    }

    @Override
    public int getCardTypeEnum() {
        return 7;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_locks_fragment;
    }

    @Override
    public Class getCardDataClass() {
        return GetLocksListResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // Returns false for any other response type, and for a locks list with no entries.
        return response instanceof GetLocksListResponse && ((GetLocksListResponse) response).getLocksList().size() > 0;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return new LocksFragmentV2();
    }

    @Override
    public Set<Integer> getPollingIds() {
        // These are the lock ids the polling manager is watching, and they set which polling
        // events reach this card.
        return getApplicationInstance().getUberPollingManager().getPollingLockIds();
    }

    //=========================================Pager Adapter=============================================
    private class LockPagerAdapter extends BaseCardPagerAdapter<LockPagerPage, LockPresentable>{
        LockPagerAdapter(List<LockPresentable> items) {
            super(items);
        }

        @Override
        public LockPagerPage getPageForItem(LockPresentable item) {
            return new LockPagerPage(item);
        }
    }

    //=========================================Page Handler=============================================
    private class LockPagerPage implements CardPagerPage<LockPresentable>, CardClickListener<Integer>,
            CardLockOverlayAdapter.LockOverlayClickListener {

        private SimpleDeviceView mView;
        private LockPresentableStateAdapter mLockStateAdapter;
        private CardLockOverlayAdapter mLockOverlayAdapter;

        LockPagerPage(LockPresentable presentable){
            // The view is built for the current context in the CARD style, so pages must be
            // created while the fragment has a context.
            mView = new SimpleDeviceView(getContext(), SimpleDeviceView.ViewStyle.CARD);
            mLockStateAdapter = new LockPresentableStateAdapter(mView, presentable);

            // Only enabled locks react to card clicks. Disabled ones are drawn but cannot open the
            // overlay.
            if (mLockStateAdapter.isEnabled()) {
                // Card clicks are handled here to show the lock overlay
                mLockStateAdapter.setCardClickListener(this);
            }

            // Updates the view so that the current lock state is displayed
            mLockStateAdapter.updateView();
        }

        @Override
        public View getPage() {
            return mView;
        }

        @Override
        public void refresh() {
            mLockStateAdapter.updateView();
        }

        @Override
        public void refresh(LockPresentable item) {
            // Replaces the item behind this page and redraws it. The no-argument refresh redraws
            // the current item.
            mLockStateAdapter.setItemAndUpdate(item);
        }

        @Override
        public void cardClicked(Integer customData) {
            showOverlayOnClick();
        }

        private void showOverlayOnClick() {
            // A new overlay adapter is built on every click from the state adapter's current name,
            // status, id, malfunction flag and unlatch ability, so the overlay shows the lock's
            // latest state.
            mLockOverlayAdapter = new CardLockOverlayAdapter(mCardOverlay, getContext(), mLockStateAdapter.getDeviceName(), mLockStateAdapter.getDeviceStatus(), mLockStateAdapter.getDeviceId(), mLockStateAdapter.isDeviceInMalfunction(), mLockStateAdapter.canBeUnlatched());

            mLockOverlayAdapter.setLockOverlayClickListener(this);
            mLockOverlayAdapter.update();

            showOverlay();

        }

        @Override
        public void onOverlayTitleClick() {
            hideOverlay();
        }

        @Override
        public void onOverlayLockButtonClick(int lockId, int desiredState, CharSequence lockName) {
            // Analytics
            ADCAnalyticsUtilsActions.feature("Locks", "Dashboard", desiredState == 2 ? "Lock" : "Unlock");

            // Create the request to send
            ArrayList<Integer> lockIds = new ArrayList<>();
            lockIds.add(lockId);

            // The request carries a single-item id list. The same list and desired state are given
            // to the listener so the response can be matched to this lock.
            LockUnlockLocksRequest request = new LockUnlockLocksRequest(
                    getSelectedCustomerId(),
                    lockIds,
                    desiredState,
                    true
                    );
            request.setListener(new LockUnlockLocksRequestListener(request, getApplicationInstance(), lockIds, desiredState, "Dashboard"));
            getApplicationInstance().getRequestProcessor().queueRequest(request);

            // The unlock and lock messages are both formatted with the lock name, and
            // speakOpenClose picks one by desiredState.
            speakOpenClose(desiredState,
                    String.format(getString(R.string.locks_unlock_command_sent_for), lockName),
                    String.format(getString(R.string.locks_lock_command_sent_for), lockName));

            // The progress indicator is turned off and the overlay closed right after queueing.
            // The result arrives later through doHandleUpdate.
            showProgressIndicator(false);
            hideOverlay();
        }
    }

    private class LockPresentableStateAdapter
            extends DevicePresentableStateAdapter<SimpleDeviceView, LockPresentable, Integer> {

        /**
         * Read once from the item given to the constructor and returned unchanged by
         * canBeUnlatched.
         */
        private boolean mmCanBeUnlatched = false;

        LockPresentableStateAdapter(SimpleDeviceView deviceView, LockPresentable item) {
            super(deviceView, item);

            this.mmCanBeUnlatched = item.canBeUnlatched();
        }

        public boolean canBeUnlatched() {
            return mmCanBeUnlatched;
        }

    }

}
