/*
 * Places a vertical LinearLayout as the scroll view's single child. That layout holds a
 * FrameLayout header area (zoom view underneath, header view on top) followed by the content
 * views. While the view is scrolled to the top, finger moves grow the header area by half the
 * distance dragged down from where the pull began. Lifting or cancelling snaps it back to the
 * recorded resting height. Pulling works only after setHeaderLayoutParams has set a positive
 * height.
 */
package com.sollanor.pulltozoomview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Scroll view holding a header, laid over a zoom view, above the scroll content. Pulling down while
 * at the top stretches the header so the zoom view grows with it; releasing restores the height
 * set by setHeaderLayoutParams. Scroll changes are reported to a ScrollViewListener.
 */
public class PullToZoomScrollViewEx extends ScrollView {

    /**
     * Receives the vertical scroll offset in pixels, as a float.
     */
    public interface ScrollViewListener {
        void onScrollChanged(float scrollY);
    }

    /**
     * Content views are appended below the header area, in the order setScrollContentView is
     * called.
     */
    private final LinearLayout mRoot;
    private final FrameLayout mHeaderContainer;
    private View mHeaderView;
    private ScrollViewListener mScrollViewListener;
    /**
     * Stays 0 until setHeaderLayoutParams is called. A MATCH_PARENT (-1) or WRAP_CONTENT (-2)
     * height also leaves it non-positive, and pulling stays off in all these cases.
     */
    private int mHeaderHeight;
    /** Touch position where the current pull began, or -1 while not pulling. */
    private float mPullStartY = -1;

    public PullToZoomScrollViewEx(Context context) {
        this(context, null);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToZoomScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new FrameLayout(context);
        mRoot.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mRoot, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Each call adds another child above anything already in the container, and only the
        // latest one is returned by getHeaderView.
        mHeaderContainer.addView(headerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * The zoom view fills the header area behind the header view.
     */
    public void setZoomView(View zoomView) {
        // Index 0 draws the zoom view beneath the header view, whichever of the two setters runs
        // first.
        mHeaderContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View contentView) {
        mRoot.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams params) {
        // Kept as the resting height that a release restores.
        mHeaderHeight = params.height;
        mHeaderContainer.setLayoutParams(params);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mScrollViewListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Pulling is considered only at scroll offset 0. Once the view has scrolled, moves
                // go straight to the normal scroll handling.
                if (mHeaderHeight > 0 && getScrollY() == 0) {
                    if (mPullStartY < 0) {
                        // The first move seen at the top sets the origin, not the ACTION_DOWN
                        // point.
                        mPullStartY = event.getY();
                    }
                    // Half the finger travel: starting at y=100 and moving to 300 gives pull 100,
                    // so a 200 px resting header becomes 300 px.
                    int pull = (int) ((event.getY() - mPullStartY) / 2);
                    // Dragging above the origin gives a negative pull, which is clamped so the
                    // header never shrinks below its resting height.
                    setHeaderHeight(mHeaderHeight + Math.max(0, pull));
                    if (pull > 0) {
                        // Consuming the stretching move keeps ScrollView from also scrolling. A
                        // non-positive pull falls through to normal scrolling.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPullStartY = -1;
                if (mHeaderHeight > 0) {
                    // The height is restored at once, with no animation.
                    setHeaderHeight(mHeaderHeight);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Reassigning the same params object makes the container lay out again at the new height.
     */
    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        params.height = height;
        mHeaderContainer.setLayoutParams(params);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        if (mScrollViewListener != null) {
            mScrollViewListener.onScrollChanged(top);
        }
    }
}
