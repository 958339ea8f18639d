/*
 * Shows a collapsible card that asks the user to rate the app, visible only while the cached
 * dashboard response asks for a card-style prompt. init replaces the default header with a
 * tappable header that slides the content open and closed through a SlideUpDownAnimationHelper.
 * Each tap records the open state in the main activity under this class, and that state is read
 * back once after the first layout. The dismiss and proceed buttons both clear the cached prompt
 * flag, play a closing animation and queue a ReviewAppRequest carrying 0 or 1. Proceed then opens
 * the store listing once its animation ends.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.businessobject.PromptTypeEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.ReviewThisAppPermissionsChecker;
import com.lorvirio.alarmmobile.android.util.ADCAnalyticsUtilsActions;
import com.lorvirio.alarmmobile.android.util.SlideUpDownAnimationHelper;
import com.lorvirio.alarmmobile.android.webservice.listener.BaseModelRequestListener;
import com.lorvirio.alarmmobile.android.webservice.request.ReviewAppRequest;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;

public class CardReviewThisAppFragment extends AlarmCardFragment
{
    /**
     * Created in init over the content root; a dismiss replaces it with a helper over the whole
     * container, so the entire card slides away rather than only its content.
     */
    private SlideUpDownAnimationHelper mAnimationHelper;
    private LinearLayout mRoot;

    private View mCardHeader;
    private TextView mHeaderText;
    private ImageView mArrow;

    @Override
    protected void init(View content)
    {
        //We don't want to show the progress bar for this card
        mContainer.findViewById(R.id.card_progress_bar).setVisibility(View.GONE);

        // The content view must be a LinearLayout, as inflated from getContentLayoutResource; any
        // other type makes this cast throw ClassCastException.
        mRoot = (LinearLayout) content;

        LayoutInflater mInflater = LayoutInflater.from(getAlarmActivity());

        // The base header views are removed so that only the review header built below is shown.
        mMainHeaderLayer.removeAllViews();
        mCardHeader = mInflater.inflate(R.layout.card_review_app_header, mMainHeaderLayer, false);

        ImageView mIcon = (ImageView) mCardHeader.findViewById(R.id.card_review_app_icon);
        mIcon.setImageResource(R.drawable.icn_favorite);
        setGlyphTintColor(mIcon);

        mHeaderText = (TextView) mCardHeader.findViewById(R.id.card_review_app_text);

        mArrow = (ImageView) mCardHeader.findViewById(R.id.card_review_app_arrow);
        mMainHeaderLayer.addView(mCardHeader);
        // The header layer is switched to WRAP_CONTENT so it takes the height of the newly
        // inflated header.
        mMainHeaderLayer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mAnimationHelper = new SlideUpDownAnimationHelper(mRoot, mCardHeader, mArrow);

        mCardHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAnimationHelper.performAnimation();

                //Tell activity about footer state
                if (mAnimationHelper.isExpanded()) {
                    getMainActivity().setFooterOpen(CardReviewThisAppFragment.class, false);
                } else {
                    getMainActivity().setFooterOpen(CardReviewThisAppFragment.class, true);
                }
            }
        });

        //Expand the card after layout if the activity remembers it as open
        mRoot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, so the saved state is restored
                // once per init and later layout passes do not expand the card again.
                mRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (getMainActivity().getFooterOpen(CardReviewThisAppFragment.class)) {
                    expandReviewThisApp();
                }
            }
        });

        TextView noButton = (TextView) mRoot.findViewById(R.id.card_review_app_dismiss_button);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADCAnalyticsUtilsActions.feature("Review This App", "Smart Panel", "Dismiss Review This App");
                // 0 = dismiss
                proceedOrDismissPressed(0);
            }
        });

        TextView yesButton = (TextView) mRoot.findViewById(R.id.card_review_app_proceed_button);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ADCAnalyticsUtilsActions.feature("Review This App", "Smart Panel", "Review This App");
                // 1 = proceed
                proceedOrDismissPressed(1);
            }
        });

        setButtonDim(noButton);
        setButtonDim(yesButton);
    }

    /**
     * Called from the first-layout listener when the activity remembers this card as open.
     */
    public void expandReviewThisApp() {
        mAnimationHelper.performAnimation(0.0f);
    }

    public void goToMarket() {
        // The market URL is tried first; if no installed activity can handle it, the
        // ActivityNotFoundException branch falls back to the Play Store URL.
        Uri uri = Uri.parse(AlarmMobileSettings.getMarketURL());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
        // NEW_DOCUMENT with MULTIPLE_TASK opens it in a task of its own.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(AlarmMobileSettings.getPlaystoreURL())));
        }
    }

    /**
     * proceedOrDismiss is 0 for dismiss and 1 for proceed, and the same value is sent to the
     * server in the request below.
     */
    public void proceedOrDismissPressed(int proceedOrDismiss) {

        GetDashboardResponse response = getCachedResponse(GetDashboardResponse.class);

        // Clearing the prompt type in the cached response makes the next shouldRefreshCard hide
        // the card without waiting for the server reply.
        response.setShouldPromptToRateApp(PromptTypeEnum.NONE);

        if (proceedOrDismiss == 0) {
            // The new helper covers mContainer and is marked expanded, so performAnimation plays a
            // close whose end listener hides the card through toggleCard(false).
            mAnimationHelper = new SlideUpDownAnimationHelper(mContainer, mCardHeader, mArrow);
            mAnimationHelper.setExpanded(true);
            mAnimationHelper.setCloseAnimationListener(mDismissListener);
            mAnimationHelper.performAnimation();
        } else {
            // Proceed reuses the content helper; the header text changes at once, and the store
            // opens only from mProceedListener once the close animation ends.
            mAnimationHelper.setCloseAnimationListener(mProceedListener);
            mAnimationHelper.performAnimation();
            mHeaderText.setText(R.string.card_review_this_app_thank_you_header);
        }

        // Both branches queue the request, which carries the user's choice and marks the prompt as
        // the card type.
        ReviewAppRequest request = new ReviewAppRequest(getSelectedCustomerId(), proceedOrDismiss, PromptTypeEnum.CARD);

        // Replies go to the generic model listener, and this card does nothing further with them.
        request.setListener(new BaseModelRequestListener<>(request, getApplicationInstance()));
        getApplicationInstance().getRequestProcessor().queueRequest(request);
    }

    @Override
    protected boolean shouldRefreshCard() {

        // Returns true and shows the card only when a dashboard response is cached and asks for a
        // CARD prompt; a missing response or any other prompt type hides the card and returns
        // false.
        boolean shouldRefresh = true;

        GetDashboardResponse dashboardResponse = getCachedResponse(GetDashboardResponse.class);

        if (dashboardResponse != null
                && dashboardResponse.shouldPromptToRateApp() == PromptTypeEnum.CARD) {

            toggleCard(true);
        } else {
            toggleCard(false);
            shouldRefresh = false;
        }

        return shouldRefresh;
    }

    /**
     * The content is static layout, so there is nothing to load on refresh.
     */
    @Override
    protected void doRefreshCard() {
    }

    /**
     * Runs when the dismiss close animation ends and removes the card from view.
     */
    protected Animation.AnimationListener mDismissListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            toggleCard(false);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };


    /**
     * Runs when the proceed close animation ends; it detaches the header's click handling and
     * hides the arrow so the card can no longer be toggled, then opens the store.
     */
    protected Animation.AnimationListener mProceedListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

            // Clear background/listener for animation
            mCardHeader.setOnClickListener(null);
            mArrow.clearAnimation();

            // Hide the arrow
            mArrow.setVisibility(View.GONE);
            clearButtonDim(mCardHeader);

            // Launch to Playstore on complete animation
            goToMarket();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    @Override
    protected AlarmFragment getFragmentToLaunch()
    {
        // No fragment is opened from this card.
        return null;
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public boolean canRefresh() {
        return true;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.menu_review;
    }

    @Override
    public int getContainerParentId() {
        return 2097152012;
    }

    @Override
    public int getContainerId() {
        return 2113929228;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_review_app_content;
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new ReviewThisAppPermissionsChecker();
    }
}
