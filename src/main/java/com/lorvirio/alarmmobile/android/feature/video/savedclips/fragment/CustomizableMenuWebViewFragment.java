/*
 * Hosts a web page with an optional single toolbar action described by a parcelled menu item;
 * tapping the action returns a result bundle carrying the event id and closes the fragment. The
 * factory methods pack the arguments, and onCreate unpacks the menu item, event id and history
 * flag. onCreateOptionsMenu then builds the action as either a glyph button or a text item. The
 * action starts hidden and is made visible in onWebViewFinishedLoading only if mErrorOccurred is
 * false at that point.
 */
package com.lorvirio.alarmmobile.android.feature.video.savedclips.fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.lorvirio.alarmmobile.android.businessobject.ParcelableMenuItem;
import com.lorvirio.alarmmobile.android.businessobject.WebViewItemEnum;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;

 public class CustomizableMenuWebViewFragment extends WebViewBasicFragment {
    private MenuItem mMenuItem;
    private ParcelableMenuItem mParcelableMenuItem;
    private boolean mShowHistory;
    private long mEventId;

    public static CustomizableMenuWebViewFragment newInstance(int titleStringId, String titleString, ParcelableMenuItem menuItem, WebViewItemEnum urlToPutIntoWebView, boolean showHistory) {
        // Passes -1 as the event id, so a click result from a fragment made this way carries
        // EVENT_ID -1.
        return newInstance(titleStringId, titleString, menuItem, -1, urlToPutIntoWebView, showHistory);
    }

    public static CustomizableMenuWebViewFragment newInstance(int titleStringId, String titleString, ParcelableMenuItem parcelableMenuItem, long eventId, WebViewItemEnum urlToPutIntoWebView, boolean showHistory) {
        CustomizableMenuWebViewFragment cmwvf = new CustomizableMenuWebViewFragment();

		Bundle args = new Bundle();
        args.putInt("WEB_VIEW_URL_ENUM", urlToPutIntoWebView.getValue());
		args.putInt("TITLE_RES_ID", titleStringId);
        // MENU_ITEM, EVENT_ID and SHOW_HISTORY are read back in onCreate under the same strings,
        // so these keys must stay in step with that method.
        args.putParcelable("MENU_ITEM", parcelableMenuItem);
        args.putLong("EVENT_ID", eventId);
        args.putBoolean("SHOW_HISTORY", showHistory);
		args.putString("TITLE_STRING", titleString);
				
		cmwvf.setArguments(args);
		
		return cmwvf;
    }

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();
		if (args != null) {
            mParcelableMenuItem = args.getParcelable("MENU_ITEM");
            mEventId = args.getLong("EVENT_ID");
            // Defaults to true when the entry is absent; if there are no arguments at all,
            // mShowHistory stays false and mEventId stays 0.
            mShowHistory = args.getBoolean("SHOW_HISTORY", true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);

        // With no menu item in the arguments no action is added, mMenuItem stays null, and the
        // load callback skips it.
        if (mParcelableMenuItem != null) {
            if (mParcelableMenuItem.useImage())
            {
                mMenuItem = initializeMenuGlyphButton(menu, mParcelableMenuItem.getId(),
                                               mParcelableMenuItem.getName(),
                                               mParcelableMenuItem.getContentDescription(),
                                               mParcelableMenuItem.getGlyph(),
                                               mParcelableMenuItem.getShowAsAction() ,new View.OnClickListener()
                {
                    public void onClick(View v) {
                        menuItemClicked();
                    }
                });
            }
            else
            {
                mMenuItem = addStringMenuItem(menu, mParcelableMenuItem.getId(), mParcelableMenuItem.getName());
                mMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        menuItemClicked();
                    }
                });
            }
            // Kept hidden until the page has loaded without errors
            mMenuItem.setVisible(false);
        }
    }

    @Override
    public boolean showHistory() {
        return mShowHistory;
    }

    private void menuItemClicked() {
        Bundle b = new Bundle();
        // This new result bundle reuses the MENU_ITEM key as a boolean flag marking that the
        // action was tapped; it is separate from the arguments bundle, where the same key holds
        // the parcelled item.
        b.putBoolean("MENU_ITEM", true);
        b.putLong("EVENT_ID", mEventId);
        setFragmentResults(b);

        finishFragment();
    }

    @Override
    public boolean showBackArrow() {
        return true;
    }

    @Override
    public void onWebViewFinishedLoading() {
        super.onWebViewFinishedLoading();
        // mMenuItem is null when no menu item was given or the options menu has not been built
        // yet.
        if (mMenuItem != null) {
            mMenuItem.setVisible(!mErrorOccurred);
        }
    }
}
