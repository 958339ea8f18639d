/*
 * A static dealer card: init fills in its logo and text and makes the whole card layout open the
 * dealer portal in a WebViewBasicFragment. It loads no data. shouldRefreshCard always returns
 * true, doRefreshCard does nothing and cardHasData always returns true, so the card is never
 * hidden for lack of data. getCardDataClass returns the BaseResponse base type.
 */
package com.lorvirio.alarmmobile.android.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.MyDealerPortalPermissionsChecker;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;

/**
 * A Fragment that shows My Dealer Card.
 */
public class CardMyDealer extends AlarmCardFragment implements ReorderableCard {

    private View mRoot;

    @Override
    protected void init(View content) {
        mRoot = content;

        ImageView logo = (ImageView) mRoot.findViewById(R.id.logo_my_dealer);
        TextView text = (TextView) mRoot.findViewById(R.id.text_my_dealer);

        logo.setImageResource(R.drawable.my_dealer_logo);
        text.setText(R.string.my_dealer_card_text);

        // Opens the portal as a new fragment, passing true like the other cards in the dashboard.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the Dealer Portal
                startNewFragment(webViewFragment(), true);

            }
        };

        LinearLayout parentLayout = (LinearLayout) mRoot.findViewById(R.id.parent_mydealer_layout);
        // The listener is set on the parent layout, so a tap anywhere in the card opens the
        // portal.
        parentLayout.setOnClickListener(clickListener);

    }

    /**
     * Each call makes a new fragment configured with the dealer portal item and the dealer title
     * string.
     */
    private WebViewBasicFragment webViewFragment(){
        return WebViewBasicFragment.newInstance(WebViewItemEnum.MY_DEALER_PORTAL,
                R.string.my_dealer_title);
    }

    @Override
    protected boolean shouldRefreshCard() {
        return true;
    }

    @Override
    protected void doRefreshCard() {
    }

    @Override
    protected boolean usesCardOverlay() {
        return false;
    }

    @Override
    public int getCardTitleResource() {
        return R.string.main_dealer_card_title;
    }

    @Override
    protected int getContentLayoutResource() {
        return R.layout.card_my_dealer;
    }

    @Override
    public int getContainerId() {
        return 2113929240;
    }

    @Override
    public int getCardTypeEnum() {
        return 20;
    }

    @Override
    public int getContainerParentId() {
        return 2097152024;
    }

    @Override
    public Class getCardDataClass() {
        return BaseResponse.class;
    }

    @Override
    public <T extends BaseResponse> boolean cardHasData(T response) {
        // The Dealer Card will always have data
        return true;
    }

    @Override
    protected AlarmFragment getFragmentToLaunch() {
        return webViewFragment();
    }

    @Override
    public PermissionsChecker getPermissionsChecker() {
        return new MyDealerPortalPermissionsChecker();
    }
}
