package com.vellarex.framework.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that reports scrolling, reports when scrolling has stopped, and tells whether it is
 * at the bottom.
 */
public class SmartScrollView extends ScrollView {

    /**
     * Scrolling counts as stopped when the position has not changed for this long.
     */
    private static final int STOP_CHECK_DELAY = 100;

    private OnScrollListener onScrollListener;
    private int lastScrollY = -1;

    private final Runnable stopCheck = new Runnable() {
        @Override
        public void run() {
            if (lastScrollY == getScrollY()) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStopped();
                }
            } else {
                lastScrollY = getScrollY();
                postDelayed(this, STOP_CHECK_DELAY);
            }
        }
    };

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(l, t, oldl, oldt);
            onScrollListener.onScrolling();
        }
        // Restarts the stop check on every change, so it fires once the position settles.
        removeCallbacks(stopCheck);
        lastScrollY = t;
        postDelayed(stopCheck, STOP_CHECK_DELAY);
    }

    /**
     * True when the bottom of the content is shown.
     */
    public boolean isAtBottom() {
        View child = getChildAt(0);
        if (child == null) {
            return true;
        }
        return getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() >= child.getHeight();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(stopCheck);
        super.onDetachedFromWindow();
    }

    public interface OnScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollStopped();

        void onScrolling();
    }
}
