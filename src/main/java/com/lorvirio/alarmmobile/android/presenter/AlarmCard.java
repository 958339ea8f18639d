package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.permission.PermissionsChecker;

// This should not be implemented anymore.
@Deprecated
public abstract class AlarmCard
{
    /**
     * mView is the inflated card root. mContainer is the child that stacks the header, content and
     * footer. Overlays are added to mView directly.
     */
    protected ViewGroup mView;
    protected ViewGroup mContainer;
    private Header mHeader;
    private Content mContent;
    private Footer mFooter;

    /**
     * C'tor
     *
     * @param header
     * @param content
     * @param footer
     */
    @Deprecated
    public AlarmCard(Header header, Content content, Footer footer)
    {
        mHeader = header;
        mContent = content;
        mFooter = footer;
    }

    /**
     * Create the card view and attach its parts to it
     *
     * @param context
     * @param layoutInflater
     */
    public void createView(Context context, LayoutInflater layoutInflater)
    {
        // A second call keeps the existing view and does not add the parts again. destroyView
        // resets mView to null so the card can be rebuilt.
        if (mView == null)
        {
            // The view is inflated without a parent, and attachView adds it later.
            mView = (ViewGroup) layoutInflater.inflate(R.layout.adc_dashboard_card, null, false);
            mContainer = (ViewGroup) mView.findViewById(android.support.design.R.id.container);

            // Header
            if (hasHeader())
            {
                // Each part is set up before its click listener is attached, because the listener
                // goes onto the view that setup creates. The order of the addView calls fixes the
                // stacking: header, content, footer.
                mHeader.setup(context, layoutInflater, mContainer);
                mHeader.attachClickListener(getHeaderClickListener());
                mContainer.addView(mHeader.getView());
            }

            // Content
            if (hasContent())
            {
                mContent.setup(context, layoutInflater, mContainer);
                mContent.attachClickListener(getContentClickListener());
                mContainer.addView(mContent.getView());

                // Content Overlay
                if (mContent.hasOverlay())
                {
                    // The overlay is set up against the card root rather than mContainer, so it
                    // sits outside the stacked parts and is added after the content.
                    mContent.getOverlay().setup(context, layoutInflater, mView);
                    mView.addView(mContent.getOverlay().getView());
                }
            }

            // Footer
            if (hasFooter())
            {
                mFooter.setup(context, layoutInflater, mContainer);
                mFooter.attachClickListener(getFooterClickListener());
                mContainer.addView(mFooter.getView());
            }
        }
    }

    /**
     * Attaches the view to the given position in the view heirarchy
     *
     * @param parentView
     */
    public void attachView(ViewGroup parentView)
    {
        // Does nothing until createView has run.
        if (mView != null)
        {
            parentView.addView(mView);
        }
    }

    /**
     * Call create view and attach view. Assumes they are being added at one place.
     *
     * @param context
     * @param layoutInflater
     * @param parentView
     */
    public void createAndAttachView(Context context, LayoutInflater layoutInflater, ViewGroup parentView)
    {
        createView(context, layoutInflater);
        attachView(parentView);
    }

    /**
     * Detach the view from view hierarchy
     */
    public void detachView()
    {
        // Does nothing when the view was never created or is already detached.
        if (mView != null && mView.getParent() != null)
        {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }


    /**
     * Update all views for the card
     */
    public void update()
    {
        // A part whose view is null, for example after tearDown, is skipped.
        if (hasHeader() && mHeader.getView() != null)
        {
            mHeader.update();
        }

        if (hasContent() && mContent.getView() != null)
        {
            mContent.update();
        }

        if (hasFooter() && mFooter.getView() != null)
        {
            mFooter.update();
        }
    }

    /**
     * Teardown and destroy view
     */
    public void destroyView()
    {
        // Header
        if (hasHeader())
        {
            // Parts are torn down before detachView, while mContainer and mView still hold their
            // views. The overlay is torn down before its content. mContainer itself is not
            // cleared.
            mHeader.tearDown(mContainer);
        }

        // Content
        if (hasContent())
        {
            // Content Overlay
            if (mContent.hasOverlay())
            {
                mContent.getOverlay().tearDown(mView);
            }

            mContent.tearDown(mContainer);
        }

        // Footer
        if (hasFooter())
        {
            mFooter.tearDown(mContainer);
        }

        detachView();

        // Clearing mView lets a later createView build a fresh view.
        mView = null;
    }

    /**
     * Get the permissions checker for this card
     *
     * @return
     */
    public abstract PermissionsChecker getPermissionsChecker();

    /**
     * Get the content interface
     *
     * @return
     */
    public Content getContent()
    {
        return mContent;
    }

    /**
     * @return whether the card has a footer
     */
    public boolean hasFooter()
    {
        return (mFooter != null);
    }

    /**
     * @return whether the card has a header
     */
    public boolean hasHeader()
    {
        return (mHeader != null);
    }

    /**
     * @return whether the card has content (only here for completeness)
     */
    public boolean hasContent()
    {
        return (mContent != null);
    }

    /**
     * Get the header's click listener to associate with clickable item
     *
     * @return
     */
    public View.OnClickListener getHeaderClickListener()
    {
        // The listener reads mHeader at click time. createView attaches it only when hasHeader is
        // true.
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mHeader.handleClick();
            }
        };
    }

    /**
     * Get the content's click listener to associate with clickable item
     *
     * @return
     */
    public View.OnClickListener getContentClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mContent.handleClick();
            }
        };
    }

    /**
     * Get the footer's click listener to associate with clickable item
     *
     * @return
     */
    public View.OnClickListener getFooterClickListener()
    {
        return new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mFooter.handleClick();
            }
        };
    }

    /**
     * Simple encapsulation of the parts of a card
     */
    @Deprecated
    public static interface Header extends AlarmCard.Content
    {
    }

    /**
     * Header and Footer add nothing to Content. All three follow the same cycle: setup,
     * attachClickListener, update, tearDown.
     */
    @Deprecated
    public static interface Content
    {
        public void setup(Context context, LayoutInflater layoutInflater, ViewGroup parentView);

        public void tearDown(ViewGroup mContainer);

        public void update();

        public View getView();

        public void attachClickListener(View.OnClickListener onClickListener);

        public void handleClick();

        public boolean hasOverlay();

        public AlarmCard.Content getOverlay();
    }

    @Deprecated
    public static interface Footer extends AlarmCard.Content
    {
    }
}
