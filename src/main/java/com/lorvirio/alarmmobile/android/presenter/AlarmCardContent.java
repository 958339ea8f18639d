package com.lorvirio.alarmmobile.android.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvirio.alarmmobile.android.activity.BaseAlarmFragmentActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.AlarmFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;

// Should not be implemented
public class AlarmCardContent implements AlarmCard.Content
{
    /**
     * mActivity stays null until setActivity is called, and until then startNewFragment does
     * nothing.
     */
    protected Context mContext;

    protected View mView;

    protected BaseAlarmFragmentActivity mActivity;

    /**
     * Returns resource id for layout to inflate for the dashboard card content
     */
    public int getContentLayoutResource()
    {
        return R.layout.dashboard_card_content;
    }

    /**
     * Setup the card content and attach to view heirarchy
     *
     * @param context
     * @param layoutInflater
     * @param parentView
     */
    @Override
    public void setup(Context context, LayoutInflater layoutInflater, ViewGroup parentView)
    {
        // Inflates only once and reuses the view on later calls. With attachToRoot false,
        // parentView only supplies layout params; AlarmCard adds the view to the container.
        if (mView == null)
        {
            mView = layoutInflater.inflate(getContentLayoutResource(), parentView, false);
        }

        setup(context, mView);
    }

    /**
     * This is helpful when not inflating content from layout xml.
     */
    public void setup(Context context, View view)
    {
        mContext = context;
        mView = view;
    }

    /**
     * Teardown content and detach from view hierarchy
     *
     * @param parentView
     */
    @Override
    public void tearDown(ViewGroup parentView)
    {
        // With a null parent, removal is skipped but the reference is still dropped, so the next
        // setup inflates again.
        if (parentView != null)
        {
            parentView.removeView(mView);
        }

        mView = null;
    }

    @Override
    public void update()
    {
        // Intentionally blank
    }

    @Override
    public boolean hasOverlay()
    {
        return false;
    }

    @Override
    public AlarmCard.Content getOverlay()
    {
        return null;
    }

    @Override
    public View getView()
    {
        return mView;
    }

    @Override
    public void attachClickListener(View.OnClickListener onClickListener)
    {
        // Requires setup to have run first, because mView is null before setup and after tearDown.
        mView.setOnClickListener(onClickListener);
    }

    @Override
    public void handleClick()
    {
        // Intentionally blank
    }

    public void startNewFragment(AlarmFragment fragment, boolean addToBackStack, boolean forceShowFragment)
    {
        // Fragments start only when the activity is a MainActivity. Otherwise the call is ignored.
        if (mActivity != null && mActivity instanceof MainActivity)
        {
            ((MainActivity) mActivity).attachFragment(fragment, addToBackStack, forceShowFragment);
        }
    }

    public void setActivity(BaseAlarmFragmentActivity baseAlarmFragmentActivity)
    {
        mActivity = baseAlarmFragmentActivity;
    }
}
