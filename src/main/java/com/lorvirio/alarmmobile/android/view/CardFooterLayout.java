package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorvirio.alarmmobile.android.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The tabbed footer of a dashboard card: a row of tab headers, one per CardFooter, and below it
 * the content of the open tab. Tapping the open tab closes the footer, tapping another tab opens
 * it. The card remembers the open tab through the FooterTabClickListener and reopens it with
 * openFooter once the footer is laid out again.
 */
public class CardFooterLayout extends LinearLayout {

    private LinearLayout mFooterHeaderLayout;
    private FrameLayout mFooterContentLayout;

    private List<CardFooter> mFooters = new ArrayList<>();
    private int mOpenTab = -1;

    private FooterTabClickListener mFooterTabClickListener;

    /**
     * @param context        the context
     * @param showTopDivider true to draw a divider line between the card content and the tabs
     */
    public CardFooterLayout(Context context, boolean showTopDivider) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        if (showTopDivider) {
            View divider = new View(context);
            divider.setBackgroundColor(getResources().getColor(com.lorvirio.alarmmobile.android.frontpoint.R.color.list_view_row_separator));
            addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPixels(1)));
        }

        mFooterHeaderLayout = new LinearLayout(context);
        mFooterHeaderLayout.setOrientation(HORIZONTAL);
        addView(mFooterHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mFooterContentLayout = new FrameLayout(context);
        mFooterContentLayout.setVisibility(View.GONE);
        addView(mFooterContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The row the tab headers go in; footers inflate their header against it.
     */
    public ViewGroup getFooterHeaderLayout() {
        return mFooterHeaderLayout;
    }

    /**
     * The area that shows the content of the open tab.
     */
    public View getFooterContentLayout() {
        return mFooterContentLayout;
    }

    public void setUpWithFooter(CardFooter footer, int selectedTab) {
        setUpWithFooters(Collections.singletonList(footer), selectedTab);
    }

    /**
     * Adds a tab per footer, in order, all closed. The selected tab (negative for none) is drawn
     * as selected; its content opens with openFooter.
     */
    public void setUpWithFooters(List<CardFooter> footers, int selectedTab) {
        mFooterHeaderLayout.removeAllViews();
        mFooterContentLayout.removeAllViews();
        mFooters = new ArrayList<>(footers);
        mOpenTab = -1;
        mFooterContentLayout.setVisibility(View.GONE);

        for (int i = 0; i < mFooters.size(); i++) {
            final int tab = i;
            CardFooter footer = mFooters.get(i);

            View header = footer.getHeader();
            header.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(tab);
                }
            });
            mFooterHeaderLayout.addView(header, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            View content = footer.getContent();
            content.setVisibility(View.GONE);
            mFooterContentLayout.addView(content, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

            if (i == selectedTab) {
                footer.activateHeader();
            } else {
                footer.deactivateHeader();
            }
        }
    }

    public void setFooterTabClickListener(FooterTabClickListener listener) {
        mFooterTabClickListener = listener;
    }

    private void onTabClicked(int tab) {
        int selectedTab = mFooterTabClickListener != null ? mFooterTabClickListener.getSelectedTab() : mOpenTab;

        if (selectedTab == tab) {
            closeFooter();
        } else {
            if (!mFooters.get(tab).canOpen()) {
                return;
            }
            openFooter(tab);
        }

        if (mFooterTabClickListener != null) {
            mFooterTabClickListener.onTabClick(tab);
        }
    }

    /**
     * Opens the tab: shows its content, draws its header as selected and tells the footer. A tab
     * that does not exist or cannot open is ignored.
     */
    public void openFooter(int tab) {
        if (tab < 0 || tab >= mFooters.size() || !mFooters.get(tab).canOpen()) {
            return;
        }

        for (int i = 0; i < mFooters.size(); i++) {
            CardFooter footer = mFooters.get(i);
            if (i == tab) {
                footer.getContent().setVisibility(View.VISIBLE);
                footer.activateHeader();
            } else {
                footer.getContent().setVisibility(View.GONE);
                footer.deactivateHeader();
            }
        }

        mFooterContentLayout.setVisibility(View.VISIBLE);
        mOpenTab = tab;
        mFooters.get(tab).onOpen();
    }

    /**
     * Closes the open tab, if any.
     */
    public void closeFooter() {
        for (CardFooter footer : mFooters) {
            footer.getContent().setVisibility(View.GONE);
            footer.deactivateHeader();
        }

        mFooterContentLayout.setVisibility(View.GONE);
        mOpenTab = -1;
    }

    public void showFooter() {
        setVisibility(View.VISIBLE);
    }

    public void hideFooter() {
        setVisibility(View.GONE);
    }

    /**
     * Tells the card about tab taps and gives the tab the card remembers as open.
     */
    public interface FooterTabClickListener {

        /**
         * A tab was tapped; the footer has already opened or closed it.
         */
        void onTabClick(int tab);

        /**
         * @return the tab the card remembers as open, negative for none
         */
        int getSelectedTab();
    }
}
