package com.lorvirio.alarmmobile.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.lorvirio.alarmmobile.android.fragment.AlarmWebViewFragment;

/**
 * The web view of an AlarmWebViewFragment. It tells the fragment whether the page is scrolled to
 * the top, so pull-to-refresh works only from there.
 */
public class AlarmWebView extends WebView {

    private AlarmWebViewFragment mAlarmWebViewFragment;
    private boolean mIsScrolledToTop = true;

    public AlarmWebView(Context context) {
        super(context);
    }

    public AlarmWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlarmWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAlarmWebViewFragment(AlarmWebViewFragment alarmWebViewFragment) {
        mAlarmWebViewFragment = alarmWebViewFragment;
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);

        boolean isScrolledToTop = top == 0;
        // The fragment is told only when the page reaches or leaves the top.
        if (isScrolledToTop != mIsScrolledToTop) {
            mIsScrolledToTop = isScrolledToTop;
            if (mAlarmWebViewFragment != null) {
                mAlarmWebViewFragment.setScrolledToTop(isScrolledToTop);
            }
        }
    }
}
