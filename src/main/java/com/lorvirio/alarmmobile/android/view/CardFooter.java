package com.lorvirio.alarmmobile.android.view;

import android.view.View;

/**
 * One tab of a card's footer (see CardFooterLayout): a header shown in the tab row and a content
 * shown below it while the tab is open.
 */
public interface CardFooter {

    View getHeader();

    View getContent();

    /**
     * Draws the header as the open tab.
     */
    void activateHeader();

    /**
     * Draws the header as a closed tab.
     */
    void deactivateHeader();

    /**
     * @return false when the tab must not open (for example while it has nothing to show)
     */
    boolean canOpen();

    /**
     * Called each time the tab opens.
     */
    void onOpen();
}
