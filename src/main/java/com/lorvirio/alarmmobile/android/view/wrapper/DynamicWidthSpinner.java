package com.lorvirio.alarmmobile.android.view.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.lorvirio.alarmmobile.android.feature.video.live.util.CameraSelectionOriginatedFrom;

/**
 * A drop-down spinner as wide as its selected item (a plain spinner is as wide as its widest
 * item). It tells listeners when its list opens and closes and where a selection set in code came
 * from, and it can be made non-interactive.
 */
public class DynamicWidthSpinner extends Spinner {

    private OnDisplayListListener mOnDisplayListListener;
    private OnSpinnerSetSelectionCalledListener mOnSpinnerSetSelectionCalledListener;
    private OnSpinnerCloseListener mOnSpinnerCloseListener;

    private boolean mIsInteractable = true;

    /**
     * True from the moment the list is opened until the spinner's window has the focus again.
     */
    private boolean mOpenInitiated;

    public DynamicWidthSpinner(Context context) {
        super(context);
    }

    public DynamicWidthSpinner(Context context, int mode) {
        super(context, mode);
    }

    public DynamicWidthSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicWidthSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnDisplayListListener(OnDisplayListListener listener) {
        mOnDisplayListListener = listener;
    }

    public void setOnSpinnerSetSelectionCalledListener(OnSpinnerSetSelectionCalledListener listener) {
        mOnSpinnerSetSelectionCalledListener = listener;
    }

    public void setOnCloseListener(OnSpinnerCloseListener listener) {
        mOnSpinnerCloseListener = listener;
    }

    /**
     * A non-interactive spinner shows its selection but does not open its list.
     */
    public void setIsInteractable(boolean isInteractable) {
        mIsInteractable = isInteractable;
    }

    /**
     * @return true while the list is open
     */
    public boolean getOpenInitiated() {
        return mOpenInitiated;
    }

    /**
     * Selects the item, first telling the listener where the selection came from, so the
     * item-selected callback that follows can tell it apart from a pick in the list. The item
     * already selected gets no callback, so then the listener is not told either: the origin
     * would otherwise stick to the user's next pick.
     */
    public void setSelection(int position, CameraSelectionOriginatedFrom selectionOriginatedFrom) {
        if (mOnSpinnerSetSelectionCalledListener != null && position != getSelectedItemPosition()) {
            mOnSpinnerSetSelectionCalledListener.onSpinnerSetSelectionCalled(selectionOriginatedFrom);
        }
        setSelection(position);
    }

    @Override
    public boolean performClick() {
        if (!mIsInteractable) {
            return false;
        }

        mOpenInitiated = true;
        if (mOnDisplayListListener != null) {
            mOnDisplayListListener.onDisplayList();
        }
        return super.performClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mIsInteractable && super.onTouchEvent(event);
    }

    /**
     * The list is a popup window; when it closes, the spinner's window gets the focus back.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (mOpenInitiated && hasWindowFocus) {
            mOpenInitiated = false;
            if (mOnSpinnerCloseListener != null) {
                mOnSpinnerCloseListener.onSpinnerClosed();
            }
        }
    }

    /**
     * Measures as wide as the selected item plus the spinner's padding, unless the width is fixed.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        SpinnerAdapter adapter = getAdapter();
        int position = getSelectedItemPosition();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY || adapter == null
                || position < 0 || position >= adapter.getCount()) {
            return;
        }

        View selectedView = adapter.getView(position, null, this);
        if (selectedView.getLayoutParams() == null) {
            selectedView.setLayoutParams(generateDefaultLayoutParams());
        }
        selectedView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        int width = selectedView.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, getMeasuredHeight());
    }

    public interface OnDisplayListListener {
        void onDisplayList();
    }

    public interface OnSpinnerSetSelectionCalledListener {
        void onSpinnerSetSelectionCalled(CameraSelectionOriginatedFrom selectionOriginatedFrom);
    }

    public interface OnSpinnerCloseListener {
        void onSpinnerClosed();
    }
}
