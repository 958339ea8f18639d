package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.os.Bundle;

import com.lorvirio.alarmmobile.android.feature.dashboard.ui.adapter.HistoryItemClickedListener;
import com.lorvirio.alarmmobile.android.webservice.response.EventHistoryItem;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * One row of the event history: the event, its formatted time, and what tapping it does. The
 * event's comment carries extra fields as "key=value" pairs separated by ";" (for example
 * "ew=Front desk"); each kind of row reads the keys it knows in doParseComment.
 *
 * A row with a click type and click data is clickable: a tap hands the data to the listener
 * registered for that type (the screen that can show it, for example the saved clip player).
 */
public abstract class HistoryItem {

    /**
     * The kinds of rows a tap can open.
     */
    public enum HistoryItemClickType {
        SAVED_CLIP
    }

    private static final Map<HistoryItemClickType, HistoryItemClickedListener> sOnHistoryItemClickedListeners =
            new EnumMap<>(HistoryItemClickType.class);

    private EventHistoryItem mEventHistoryItem;
    private String mDateTimeFormatted;
    private Context mContext;
    private boolean mIsCard;
    private HistoryItemClickType mClickType;
    private Bundle mClickData;

    private boolean mCommentParsed;

    /**
     * @param eventHistoryItem  the event
     * @param dateTimeFormatted the event's time as shown
     * @param context           a context for resources
     * @param isCard            true for a row on a dashboard card (smaller glyphs)
     * @param clickType         what a tap opens, or null when the row is not clickable
     * @param clickData         the data handed to the listener on a tap
     */
    public HistoryItem(EventHistoryItem eventHistoryItem, String dateTimeFormatted, Context context, boolean isCard,
                       HistoryItemClickType clickType, Bundle clickData) {
        mEventHistoryItem = eventHistoryItem;
        mDateTimeFormatted = dateTimeFormatted;
        mContext = context;
        mIsCard = isCard;
        mClickType = clickType;
        mClickData = clickData;
    }

    /**
     * Registers the listener that taps on rows of the type go to, replacing any earlier one.
     */
    public static void addOnHistoryItemClickListener(HistoryItemClickType clickType, HistoryItemClickedListener listener) {
        sOnHistoryItemClickedListeners.put(clickType, listener);
    }

    public static void removeOnHistoryItemClickedListener(HistoryItemClickType clickType) {
        sOnHistoryItemClickedListeners.remove(clickType);
    }

    /**
     * Reads the fields this kind of row needs from the parsed comment.
     */
    public abstract void doParseComment(Map<String, String> commentsMap);

    /**
     * Parses the event's comment the first time it is needed.
     */
    protected void ensureCommentParsed() {
        if (!mCommentParsed) {
            mCommentParsed = true;
            doParseComment(parseComment(mEventHistoryItem.getEventComment()));
        }
    }

    private static Map<String, String> parseComment(String comment) {
        Map<String, String> commentsMap = new HashMap<>();

        if (comment == null) {
            return commentsMap;
        }

        for (String pair : comment.split(";")) {
            int separator = pair.indexOf('=');
            if (separator > 0) {
                commentsMap.put(pair.substring(0, separator).trim(), pair.substring(separator + 1).trim());
            }
        }

        return commentsMap;
    }

    public EventHistoryItem getEventHistoryItem() {
        return mEventHistoryItem;
    }

    public String getEventDescription() {
        return mEventHistoryItem.getEventDescription();
    }

    public String getDateTimeFormatted() {
        return mDateTimeFormatted;
    }

    protected Context getContext() {
        return mContext;
    }

    public boolean isCard() {
        return mIsCard;
    }

    /**
     * @return true when a tap has somewhere to go: the row has a click type and a listener is
     * registered for it
     */
    public boolean isClickable() {
        return mClickType != null && sOnHistoryItemClickedListeners.containsKey(mClickType);
    }

    /**
     * Hands the row's data to the listener of its click type. Does nothing for a row that is not
     * clickable.
     */
    public void onClick() {
        if (isClickable()) {
            sOnHistoryItemClickedListeners.get(mClickType).onHistoryItemClicked(mClickData != null ? mClickData : new Bundle());
        }
    }
}
