// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry serves: a plain pull-to-refresh
// layout without header views.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Wraps its swipe_target child. Pulling the target down while it is at its top, past a threshold, starts
 * refreshing, as does {@link #setRefreshing(boolean) setRefreshing(true)}; either calls the
 * {@link OnRefreshListener} once until refreshing is set back to false.
 */
public class SwipeToLoadLayout extends FrameLayout {

    private OnRefreshListener mRefreshListener;
    private boolean mRefreshing;
    private boolean mLoadMoreEnabled = true;
    private View mTarget;
    private float mDownY;
    private final int mTouchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTarget = findViewById(getResources().getIdentifier("swipe_target", "id", getContext().getPackageName()));
        if (mTarget == null) {
            mTarget = getChildAt(0);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    /**
     * The flag is only stored and never read, so this stub never loads more; in the library,
     * enabling it lets the user pull up past the bottom to reveal a load-more footer and notify
     * its load-more listener.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setRefreshing(boolean refreshing) {
        boolean start = refreshing && !mRefreshing;
        mRefreshing = refreshing;
        if (start && mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && !mRefreshing && mTarget != null
                && event.getY() - mDownY > mTouchSlop && !mTarget.canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTarget == null || mRefreshing) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mTarget.setTranslationY(Math.max(0, event.getY() - mDownY) / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean pulled = mTarget.getTranslationY() > 48 * getResources().getDisplayMetrics().density;
                mTarget.animate().translationY(0);
                if (pulled && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setRefreshing(true);
                }
                break;
        }
        return true;
    }
}
