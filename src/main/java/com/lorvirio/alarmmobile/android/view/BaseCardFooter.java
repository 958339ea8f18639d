package com.lorvirio.alarmmobile.android.view;

import android.content.Context;

/**
 * A card footer tab that tells a listener each time it opens (for example to load its data).
 */
public abstract class BaseCardFooter implements CardFooter {

    protected Context mContext;

    private CardFooterListener mCardFooterListener;

    protected BaseCardFooter(Context context) {
        mContext = context;
    }

    public void setCardFooterListener(CardFooterListener listener) {
        mCardFooterListener = listener;
    }

    @Override
    public boolean canOpen() {
        return true;
    }

    @Override
    public void onOpen() {
        if (mCardFooterListener != null) {
            mCardFooterListener.onFooterOpen();
        }
    }

    public interface CardFooterListener {
        void onFooterOpen();
    }
}
