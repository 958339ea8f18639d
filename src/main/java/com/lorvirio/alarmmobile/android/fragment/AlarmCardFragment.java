package com.lorvirio.alarmmobile.android.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.CardOverlay;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * A dashboard card: a header with its title (opening getFragmentToLaunch when set), the content
 * laid out from getContentLayoutResource, an optional overlay, and optional paged content with
 * page dots.
 */
public abstract class AlarmCardFragment extends AlarmFragment
{
    private static final float DIMMED_ALPHA = 0.4f;

    protected ViewGroup mContainer;

    protected ViewGroup mMainHeaderLayer;

    protected ViewGroup mCardContainer;

    protected CardOverlay mCardOverlay;

    protected ViewPager mViewPagerPage;

    protected LinearLayout mPageIconLayout;

    protected abstract void init(View content);

    protected abstract boolean shouldRefreshCard();

    protected abstract void doRefreshCard();

    protected abstract boolean usesCardOverlay();

    /**
     * @return the screen the header opens, or null when the header does not open one
     */
    protected abstract AlarmFragment getFragmentToLaunch();

    public abstract int getCardTitleResource();

    protected abstract int getContentLayoutResource();

    public abstract int getContainerId();

    public abstract int getContainerParentId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mContainer = (ViewGroup) inflater.inflate(R.layout.alarm_card_fragment, container, false);
        mMainHeaderLayer = (ViewGroup) mContainer.findViewById(R.id.card_main_header_layer);
        mCardContainer = (ViewGroup) mContainer.findViewById(R.id.card_content_container);
        ((TextView) mContainer.findViewById(R.id.card_title)).setText(getCardTitleResource());

        ViewGroup contentHolder = (ViewGroup) mContainer.findViewById(R.id.card_content);
        View content = inflater.inflate(getContentLayoutResource(), contentHolder, false);
        contentHolder.addView(content);

        if (usesCardOverlay())
        {
            mCardOverlay = new CardOverlay(getContext());
            contentHolder.addView(mCardOverlay);
            mCardOverlay.setVisibility(View.GONE);
        }

        if (getFragmentToLaunch() == null)
        {
            mContainer.findViewById(R.id.card_arrow).setVisibility(View.GONE);
        }
        else
        {
            mMainHeaderLayer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    AlarmFragment fragment = getFragmentToLaunch();
                    if (fragment != null)
                    {
                        startNewFragment(fragment, true);
                    }
                }
            });
        }

        init(content);
        return mContainer;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        refreshCardIfNeeded();
    }

    @Override
    public <T extends BaseResponse> void doHandleUpdate(T response, Bundle extras)
    {
        refreshCardIfNeeded();
    }

    /**
     * The dashboard is being loaded again; onDashboardLoaded follows with its data.
     */
    public void onDashboardRefresh()
    {
    }

    /**
     * The dashboard was loaded again: the card shows when it should and takes the new data.
     */
    public void onDashboardLoaded()
    {
        if (this instanceof ReorderableCard)
        {
            boolean showCard = shouldShowCard((ReorderableCard) this);
            toggleCard(showCard);
            if (!showCard)
            {
                return;
            }
        }
        refreshCardIfNeeded();
    }

    /**
     * A card shows when the customer's permissions allow it and its data has something to show.
     */
    @SuppressWarnings("unchecked")
    public boolean shouldShowCard(ReorderableCard card)
    {
        return card.getPermissionsChecker().hasSufficientPermissions(getSelectedPermissionsManager())
                && card.cardHasData(getCachedResponse(card.getCardDataClass()));
    }

    /**
     * A card stays live while it is on the dashboard, also under a screen opened over it, so that
     * it shows the latest data when the dashboard shows again.
     */
    @Override
    public boolean isActiveFragment()
    {
        return isAdded();
    }

    /**
     * Polling of the card's devices ended, done or timed out: the card is redrawn without their
     * pending state, then refreshed by loading the dashboard again, which carries its data.
     */
    @Override
    public void doRefresh()
    {
        if (mContainer != null)
        {
            doRefreshCard();
        }
        if (getMainActivity() != null)
        {
            getMainActivity().refreshDashboard();
        }
    }

    public MainActivity getMainActivity()
    {
        return (MainActivity) getActivity();
    }

    /**
     * Shows or hides the card's place on the dashboard.
     */
    public void toggleCard(boolean show)
    {
        if (getActivity() != null)
        {
            View parent = getActivity().findViewById(getContainerParentId());
            if (parent != null)
            {
                parent.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showOverlay()
    {
        if (mCardOverlay != null)
        {
            mCardOverlay.setVisibility(View.VISIBLE);
        }
    }

    public void hideOverlay()
    {
        if (mCardOverlay != null)
        {
            mCardOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the pages and one dot per page under them.
     */
    public void initViewPager(PagerAdapter adapter)
    {
        mViewPagerPage.setAdapter(adapter);
        mViewPagerPage.clearOnPageChangeListeners();
        mViewPagerPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {
            @Override
            public void onPageSelected(int position)
            {
                onViewPagerPageChanged(position);
            }
        });

        if (mPageIconLayout != null)
        {
            mPageIconLayout.removeAllViews();
            int pageCount = adapter.getCount();
            for (int i = 0; pageCount > 1 && i < pageCount; i++)
            {
                ImageView dot = new ImageView(getContext());
                dot.setImageResource(R.drawable.page_indicator_dot);
                int margin = getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_margin);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, margin, 0);
                mPageIconLayout.addView(dot, params);
            }
        }
        onViewPagerPageChanged(mViewPagerPage.getCurrentItem());
    }

    protected void onViewPagerPageChanged(int position)
    {
        if (mPageIconLayout == null)
        {
            return;
        }
        for (int i = 0; i < mPageIconLayout.getChildCount(); i++)
        {
            ((ImageView) mPageIconLayout.getChildAt(i)).setColorFilter(ContextCompat.getColor(getContext(),
                    i == position ? R.color.video_page_indicator_active : R.color.video_page_indicator_inactive));
        }
    }

    public void setButtonDim(View button)
    {
        button.setAlpha(DIMMED_ALPHA);
    }

    public void clearButtonDim(View button)
    {
        button.setAlpha(1f);
    }

    @Override
    public boolean showBackArrow()
    {
        return false;
    }

    private void refreshCardIfNeeded()
    {
        if (mContainer != null && shouldRefreshCard())
        {
            doRefreshCard();
        }
    }
}
