/*
 * Draws an overlay bitmap inside a rectangle that can be moved and resized, plus an optional
 * watermark stamp. One finger that goes down inside the rectangle drags it. A second finger
 * switches to pinch scaling, where a detector subclass passes both finger positions to
 * ScaleListener so the scale can anchor on the pinched side. Each move or scale is kept only if
 * enough of the rectangle stays on screen; it is then sent to the ScaleAndDragListener and
 * redrawn. setDependencies() sets the height limits; until it is called the maximum is 0 and
 * enlarging is refused.
 */
package com.alronex.graphicblender.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.alronex.graphicblender.core.StampBitmap;

public class DraggableView extends View {

    public interface ScaleAndDragListener {
        void onNewArea(RectF rect);
    }

    private final WatermarkImageCreator watermarkImageCreator = new WatermarkImageCreator();

    private ScaleGestureDetector mScaleDetector;
    private ScaleAndDragListener scaleAndDragListener;
    /**
     * Overlay position in view pixels. It is moved and scaled in place and returned by reference.
     */
    private final RectF originalRect = new RectF();
    private Bitmap overlayBitmap;
    private Bitmap watermarkBitmap;
    private StampBitmap watermarkStampBitmap;

    /**
     * Set on the first draw, so the watermark rect is worked out only once, from the height at
     * that time.
     */
    private boolean isOverlayRectInitialized;
    private boolean isDragging;

    private boolean isScaling;

    /**
     * Last pointer position, stored relative to the view centre.
     */
    private float mLastTouchX;
    private float mLastTouchY;

    /**
     * -1 means no pointer is tracked.
     */
    private int mActivePointerId = -1;

    /**
     * How far inside each edge of the view the rect must still reach; 32 dp in pixels.
     */
    private float dragPaddingPx;
    private int scaleMinHeight;
    private int scaleMaxHeight;

    private Paint debugPaint;

    public DraggableView(Context context) {
        super(context);
        // 1x1 placeholder, so onDraw has a bitmap before the first onNewOverlayImage.
        overlayBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        init(context);
    }

    public DraggableView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        overlayBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        init(context);
    }

    public DraggableView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        overlayBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        init(context);
    }

    private void init(Context context) {
        mScaleDetector = new ScaleGestureDetectorImplementation(context, new ScaleListener());
        dragPaddingPx = getDragPaddingPx();

        // Debug paint for rect
        debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugPaint.setColor(Color.parseColor("#aaff0000"));
        debugPaint.setStrokeWidth(3);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setTextSize(32);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Avoid moving while scaling
        if (isScaling) {
            // isScaling is set at the second pointer-down further below, so the detector first
            // receives the events after that one.
            mScaleDetector.onTouchEvent(ev);
        }

        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                final int pointerIndex = ev.getActionIndex();
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                // A drag starts only on a touch inside the rect, but every touch still stops the
                // parent from intercepting.
                if (originalRect.contains(x, y)) {
                    isDragging = true;
                    isScaling = false;

                    // Only differences are used later, so the centre offset cancels out in dx and
                    // dy.
                    mLastTouchX = x - getWidth() / 2;
                    mLastTouchY = y - getHeight() / 2;
                    // At ACTION_DOWN only one pointer is down, so index 0 is the touching finger.
                    mActivePointerId = ev.getPointerId(0);
                }

                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                if (isDragging) {
                    final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                    final float x = ev.getX(pointerIndex) - getWidth() / 2;
                    final float y = ev.getY(pointerIndex) - getHeight() / 2;
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    // A move that breaks the padding rule is dropped, but the last position is
                    // still updated below, so the rect does not jump when the finger comes back.
                    if (isValidTranslation(originalRect, dx, dy)) {
                        translateRect(originalRect, dx, dy);
                        if (scaleAndDragListener != null) {
                            // The listener gets the live rect, not a copy.
                            scaleAndDragListener.onNewArea(originalRect);
                        }
                        invalidate();
                    }

                    mLastTouchX = x;
                    mLastTouchY = y;
                }

                break;
            }

            case MotionEvent.ACTION_UP: {
                isDragging = false;
                isScaling = false;
                mActivePointerId = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                isScaling = false;
                mActivePointerId = -1;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                // Exactly two pointers start scaling; a third stops both drag and scale until the
                // gesture ends.
                if (ev.getPointerCount() == 2) {
                    isDragging = false;
                    isScaling = true;
                } else {
                    isDragging = false;
                    isScaling = false;
                }
                break;
            }
        }
        // Consumes every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The watermark placement needs the view height, which is known only after layout.
        if (!isOverlayRectInitialized) {
            if (watermarkBitmap != null) {
                watermarkStampBitmap = watermarkImageCreator.calculateWatermarkRect(getHeight(), watermarkBitmap);
            }
            isOverlayRectInitialized = true;
        }

        canvas.save();

        // A null source rect draws the whole bitmap stretched to originalRect.
        canvas.drawBitmap(overlayBitmap, null, originalRect, null);

        if (watermarkStampBitmap != null) {
            canvas.drawBitmap(watermarkStampBitmap.getBitmap(), null, watermarkStampBitmap.getPositionRect(), null);
        }

        canvas.restore();
    }

    public void setScaleAndDragListener(ScaleAndDragListener scaleAndDragListener) {
        this.scaleAndDragListener = scaleAndDragListener;
    }

    public void onNewOverlayImage(Bitmap overlayBitmap) {
        this.overlayBitmap = overlayBitmap;
        // An all-zero rect means no position yet. The first image then goes to the top-left at
        // half the view height; later images reuse the current rect. Before layout getHeight() is
        // 0, so the rect stays all zero and the next call places it again.
        if (originalRect.left == 0 && originalRect.top == 0 && originalRect.right == 0 && originalRect.bottom == 0) {
            // Default overlay scale/pos
            float ratio = ((float) getHeight() / 2 / (float) overlayBitmap.getHeight());
            // Keeps the aspect ratio: a view height of 1000 and a 400x300 bitmap give a ratio of
            // about 1.667 and a rect of about 667x500.
            RectF rect = new RectF(0, 0, ratio * overlayBitmap.getWidth(), ratio * overlayBitmap.getHeight());
            initOverlayRect(rect);
        } else {
            invalidate();
        }
    }

    /**
     * Copies the values, so the caller's rect is not kept; the listener is not notified.
     */
    public void initOverlayRect(RectF rect) {
        originalRect.left = rect.left;
        originalRect.top = rect.top;
        originalRect.right = rect.right;
        originalRect.bottom = rect.bottom;

        invalidate();
    }

    /**
     * Returns the rect itself, so callers see later moves and scales.
     */
    public RectF getOriginalRect() {
        return originalRect;
    }

    /**
     * Must be called before pinching, because the limits decide whether onScale may act; a value
     * of 0 or less falls back to the defaults.
     */
    public void setDependencies(Bitmap watermarkBitmap, int scaleMinHeight, int scaleMaxHeight) {
        this.watermarkBitmap = watermarkBitmap;
        this.scaleMinHeight = scaleMinHeight > 0 ? scaleMinHeight : 160; // Default scaleMinHeight
        this.scaleMaxHeight = scaleMaxHeight > 0 ? scaleMaxHeight : 1920; // Default scaleMaxHeight
    }

    private int getDragPaddingPx() {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics()); // 32 dp equivalent in pixels
    }

    /**
     * Tests the moved rect without changing the real one.
     */
    private boolean isValidTranslation(RectF rect, float dx, float dy) {
        return isValidRect(rect.left + dx, rect.top + dy, rect.right + dx, rect.bottom + dy);
    }

    private boolean isValidScale(RectF rect, float diffLeft, float diffTop, float diffRight, float diffBottom) {
        return isValidRect(rect.left - diffLeft, rect.top - diffTop, rect.right + diffRight, rect.bottom + diffBottom);
    }

    /**
     * With a 1080-pixel-wide view and 84 px of padding, left must stay below 996 and right above
     * 84; top and bottom work the same way with the height.
     */
    private boolean isValidRect(float left, float top, float right, float bottom) {
        return left < getWidth() - dragPaddingPx &&
                top < getHeight() - dragPaddingPx &&
                right > dragPaddingPx &&
                bottom > dragPaddingPx;
    }

    private void translateRect(RectF rect, float dx, float dy) {
        rect.left += dx;
        rect.top += dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    private void scaleRect(RectF rect, float diffLeft, float diffTop, float diffRight, float diffBottom) {
        rect.left -= diffLeft;
        rect.top -= diffTop;
        rect.right += diffRight;
        rect.bottom += diffBottom;
    }

    /**
     * Works out how far each edge moves for one detector step and applies it to originalRect.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private float scaleFactor;

        private float diffHorizontal;
        private float diffVertical;

        private float diffLeft;
        private float diffTop;
        private float diffRight;
        private float diffBottom;

        /**
         * Raw finger positions, set before each event reaches the detector; all zero unless
         * exactly two pointers are down.
         */
        private float x1;
        private float x2;
        private float y1;
        private float y2;

        private float horizontalArithmeticMean;
        private float verticalArithmeticMean;

        /**
         * Edges of the band from 25% to 75% of the rect; a pinch centred outside that band anchors
         * on that side.
         */
        private float dragStartHorizontalThreshold;
        private float dragEndHorizontalThreshold;
        private float dragStartVerticalThreshold;
        private float dragEndVerticalThreshold;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scaleFactor = detector.getScaleFactor();

            final float rectWidth = originalRect.right - originalRect.left;
            final float rectHeight = originalRect.bottom - originalRect.top;

            // Enforce min and max size for the rect
            if (!((scaleFactor < 1 && rectHeight > scaleMinHeight) ||
                    (scaleFactor > 1 && rectHeight < scaleMaxHeight))) {
                // A factor of exactly 1, or a step that would pass a limit, is skipped. Returning
                // true still makes the detector measure the next factor from the current span.
                return true;
            }

            // Each side takes half the change, so the total matches the factor: a width of 400 and
            // a factor of 1.1 give 20 px per side, 440 in all.
            final float widthToPercentage = (scaleFactor - 1.0f) / 2;
            diffHorizontal = rectWidth * widthToPercentage;

            final float heightToPercentage = (scaleFactor - 1.0f) / 2;
            diffVertical = rectHeight * heightToPercentage;

            // For a rect with left 100 and width 400, the horizontal band runs from 200 to 400.
            dragStartHorizontalThreshold = originalRect.left + 25 * rectWidth / 100;
            dragEndHorizontalThreshold = originalRect.left + 75 * rectWidth / 100;
            dragStartVerticalThreshold = originalRect.top + 25 * rectHeight / 100;
            dragEndVerticalThreshold = originalRect.top + 75 * rectHeight / 100;

            // Default Scale from the center
            diffLeft = diffHorizontal;
            diffRight = diffHorizontal;
            diffTop = diffVertical;
            diffBottom = diffVertical;

            // If the coordinates were reset to zero, the midpoint is 0,0, which counts as left of
            // and above any rect that starts past the origin.
            horizontalArithmeticMean = (x1 + x2) / 2;
            verticalArithmeticMean = (y1 + y2) / 2;

            // When shrinking, the diffs are negative. A pinch in the left quarter keeps the left
            // edge fixed and moves the right edge in by twice the step: a width of 400 and a
            // factor of 0.9 give -20, so right moves in by 40.
            if (scaleFactor < 1) {
                // diffLeft & diffTop will put the rect of the same size to touch the two corners adjacent to that side
                // and diffRight & diffBottom will place the new rect inside the container
                if (horizontalArithmeticMean < dragStartHorizontalThreshold) {
                    diffLeft = 0;
                    diffRight = 2 * diffHorizontal;
                } else if (horizontalArithmeticMean > dragEndHorizontalThreshold) {
                    diffLeft = 2 * diffHorizontal;
                    diffRight = 0;
                }

                if (verticalArithmeticMean < dragStartVerticalThreshold) {
                    diffTop = 0;
                    diffBottom = 2 * diffVertical;
                } else if (verticalArithmeticMean > dragEndVerticalThreshold) {
                    diffTop = 2 * diffVertical;
                    diffBottom = 0;
                }
            } else { // scaleFactor > 1
                // This is the same as the above case reversed, places the rect outside of the container, at the same point
                if (horizontalArithmeticMean < dragStartHorizontalThreshold) {
                    // When growing with a pinch on the left, only the left edge moves out, by
                    // twice the step, and the right edge stays where it is.
                    diffLeft = 2 * diffHorizontal;
                    diffRight = 0;
                } else if (horizontalArithmeticMean > dragEndHorizontalThreshold) {
                    diffLeft = 0;
                    diffRight = 2 * diffHorizontal;
                }

                if (verticalArithmeticMean < dragStartVerticalThreshold) {
                    diffTop = 2 * diffVertical;
                    diffBottom = 0;
                } else if (verticalArithmeticMean > dragEndVerticalThreshold) {
                    diffTop = 0;
                    diffBottom = 2 * diffVertical;
                }
            }

            // The whole step is dropped if it would leave less than the padding on screen.
            if (isValidScale(originalRect, diffLeft, diffTop, diffRight, diffBottom)) {
                scaleRect(originalRect, diffLeft, diffTop, diffRight, diffBottom);
                if (scaleAndDragListener != null) {
                    scaleAndDragListener.onNewArea(originalRect);
                }

                invalidate();
            }

            return true;
        }

        /**
         * Stored for use by the next onScale call.
         */
        void onNewCoordinates(float x1, float y1, float x2, float y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    /**
     * Records both finger positions into ScaleListener before passing each event to the standard
     * detector.
     */
    private class ScaleGestureDetectorImplementation extends ScaleGestureDetector {

        final private ScaleListener scaleListener;

        ScaleGestureDetectorImplementation(Context context, ScaleListener listener) {
            super(context, listener);
            scaleListener = listener;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getPointerCount() == 2) {
                scaleListener.onNewCoordinates(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
            } else {
                // Zeros mean there is no valid pair of fingers.
                scaleListener.onNewCoordinates(0, 0, 0, 0);
            }

            return super.onTouchEvent(event);
        }
    }
}
