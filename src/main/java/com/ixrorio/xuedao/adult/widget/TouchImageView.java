/*
 * Shows a drawable through one shared Matrix. resetMatrix rebuilds the matrix from scratch (fit,
 * centre, then scale by mZoom) whenever the drawable, the view size or the requested zoom changes.
 * Touch input edits the matrix in place: pinch steps multiply into it around the fingers' focus,
 * and one-finger drags add translations. mZoom is the running zoom relative to the fitted size,
 * kept inside the min/max bounds, and it decides whether the parent may take over the gesture.
 */
package com.ixrorio.xuedao.adult.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 支持双指缩放和拖动的图片控件，缩放倍数限制在 [minZoom, maxZoom]
 */
public class TouchImageView extends AppCompatImageView {

    private final Matrix mMatrix = new Matrix();
    private float mMinZoom = 1f;
    private float mMaxZoom = 3f;
    /**
     * Cumulative zoom relative to the fitted image; each pinch factor is computed against it, so
     * pinching keeps it within [mMinZoom, mMaxZoom].
     */
    private float mZoom = 1f;
    /**
     * Previous point of the dragging finger; each move translates the matrix by the difference
     * from it.
     */
    private float mLastX, mLastY;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // The MATRIX scale type makes the view draw with the matrix given to setImageMatrix
        // instead of scaling the drawable itself.
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The product is clamped before dividing: at mZoom 2.5 with a pinch factor of 1.5,
                // the target 3.75 clips to 3, so the matrix is scaled by only 3 / 2.5 = 1.2.
                float target = Math.max(mMinZoom, Math.min(mZoom * detector.getScaleFactor(), mMaxZoom));
                float factor = target / mZoom;
                mZoom = target;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(mMatrix);
                return true;
            }
        });
        // This detector has no callbacks of its own; it exists so setOnDoubleTapListener has
        // something to attach to and so it sees every event.
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
    }

    public void setMaxZoom(float maxZoom) {
        mMaxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        mMinZoom = minZoom;
    }

    /** 以控件中心为基准缩放到指定倍数（相对适应屏幕的大小） */
    public void setZoom(float zoom) {
        mZoom = Math.max(mMinZoom, Math.min(zoom, mMaxZoom));
        resetMatrix();
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        mGestureDetector.setOnDoubleTapListener(listener);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    //图片先适应控件居中，再按 mZoom 缩放
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        // mMatrix can still be null because the superclass constructor may call the overridden
        // setImageDrawable before this class's fields are initialised; a zero width means no
        // layout yet, and onSizeChanged calls back later.
        if (drawable == null || mMatrix == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth(), dh = drawable.getIntrinsicHeight();
        // Example: a 540×540 image in a 1080×1920 view gives fit = min(2, 3.56) = 2, so it draws
        // at 1080×1080 and is moved down by (1920 − 1080) / 2 = 420.
        float fit = Math.min(getWidth() / dw, getHeight() / dh);
        mMatrix.reset();
        mMatrix.postScale(fit, fit);
        mMatrix.postTranslate((getWidth() - dw * fit) / 2, (getHeight() - dh * fit) / 2);
        // Zoom is applied last and around the view centre, so a zoomed image stays centred.
        mMatrix.postScale(mZoom, mZoom, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves are ignored during a pinch or with several fingers, but the last point
                // still updates so a later drag does not jump.
                if (!mScaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    setImageMatrix(mMatrix);
                }
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                // When one of two fingers lifts, the last point moves to the finger still down, so
                // the next move does not shift the image by the distance between the fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            }
            default:
                break;
        }
        // 放大状态下拦截父控件(ViewPager)的滑动
        getParent().requestDisallowInterceptTouchEvent(mZoom > 1f);
        // Consuming every event keeps the full down, move and up sequence coming to both
        // detectors.
        return true;
    }
}
